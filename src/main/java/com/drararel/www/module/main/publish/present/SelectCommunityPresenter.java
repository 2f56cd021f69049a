/*
 * Loads the community list through SelectCommunityModel and returns it to the view. The caller's
 * which value is passed back unchanged with both the data and the error reports. The callbacks
 * call the view directly, without posting to a handler.
 */
package com.drararel.www.module.main.publish.present;

import com.drararel.www.bean.CommunityData;
import com.drararel.www.module.homepage.model.RequestPostCall;
import com.drararel.www.module.main.publish.model.SelectCommunityModel;
import com.drararel.www.module.main.publish.ui.ISelectCommunityView;
import com.drararel.www.mvp.mvp.BasePresenter;
import com.drararel.www.net.util.LogUtil;

public class SelectCommunityPresenter extends BasePresenter<ISelectCommunityView> {
    private String tag = "SelectCommunityPresenter";
    private SelectCommunityModel model = new SelectCommunityModel();

    public void loadCommunities(final int which) {
        model.fetchCommunities(new RequestPostCall() {
            @Override
            public void onSuccess(Object response) {
                // A null response is reported with error code 5000. A non-null response that is
                // not CommunityData produces no view call at all.
                if (response != null) {
                    if (response instanceof CommunityData) {
                        CommunityData postdata = (CommunityData) response;
                        LogUtil.info(tag, "loadNetPost postData:" + postdata);
                        view.showCommunities(postdata, which);
                    }
                } else {
                    view.showCommunitiesError(which, 5000);
                }
            }

            @Override
            public void onError(int errorCode, String str) {
                // The model's error code is passed through unchanged, and the message is not used.
                view.showCommunitiesError(which, errorCode);
            }
        });
    }

    @Override
    public void destroy() {
        model.cancelRequests();
    }
}
