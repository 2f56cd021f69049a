/*
 * Hands a profile request's outcome to the presenter's view, the Personal to showUserInfo or the
 * error to showFailure, and does nothing once that view is null.
 */
package com.drararel.www.module.homepage.present;

import com.drararel.www.bean.Personal;
import com.drararel.www.common.DataCall;

class PersonalInfoCallback implements DataCall<Personal> {

    PostDetailPresenter presenter;

    @Override
    public void onSuccess(Personal personal) {
        if (presenter.view == null) return;
        presenter.view.showUserInfo(personal);
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        if (presenter.view == null) return;
        presenter.view.showFailure(errorCode, msg);
    }
}
