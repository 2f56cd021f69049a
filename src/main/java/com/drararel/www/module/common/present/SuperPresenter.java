/*
 * Forwards each call to its own SuperModel and cancels that model's requests when the view
 * detaches.
 */
package com.drararel.www.module.common.present;

import com.drararel.www.module.common.model.SuperModel;
import com.drararel.www.mvp.mvp.BasePresenter;

public class SuperPresenter extends BasePresenter {
    //内部业务使用TAG
    private String logTag = "SuperPresenter";

    /**
     * Created with the presenter, so each presenter has its own model and its own set of
     * cancellable requests.
     */
    private final SuperModel model = new SuperModel();

    public void sendSettingWithFlag(String comment_id, boolean isSettingCheck) {
        this.model.sendSettingWithFlag(comment_id, isSettingCheck);
    }

    public void sendOption(String comment_id) {
        this.model.sendOption(comment_id);
    }

    public void sendSetting(String comment_id) {
        this.model.sendSetting(comment_id);
    }

    public void sendOptionWithFlag(String comment_id, boolean isOptionCheck) {
        this.model.sendOptionWithFlag(comment_id, isOptionCheck);
    }

    @Override
    public void detachView() {
        // Cancelling on detach stops requests that were started for a view that is going away.
        model.cancelRequests();
    }

}
