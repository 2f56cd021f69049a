/*
 * Runs a user search through SearchUserModel and shows either the result or a notice on
 * ISearchUserView, passing page_type back unchanged. Each callback returns early once the view has
 * been detached.
 */
package com.drararel.www.module.community.present;

import com.drararel.www.bean.UserSearchResult;
import com.drararel.www.module.community.model.SearchUserModel;
import com.drararel.www.module.community.ui.ISearchUserView;
import com.drararel.www.module.homepage.model.RequestPostCall;
import com.drararel.www.mvp.mvp.BasePresenter;
import com.drararel.www.net.util.LogUtil;

public class SearchUserPresenter extends BasePresenter<ISearchUserView> {
    private String tag = "SearchUserPresenter";
    SearchUserModel model;

    public SearchUserPresenter() {
        model = new SearchUserModel();
    }

    public void loadSearchUser(String searchName, int offset, final int page_type) {
        // No view is touched before the request, so unlike SearchPostPresenter this may be called
        // without an attached view.
        model.loadSearchUser(searchName, offset, new RequestPostCall() {
            @Override
            public void onSuccess(Object data) {
                if (view == null) {
                    return;
                }
                if (data != null) {
                    if (data instanceof UserSearchResult) {
                        UserSearchResult postData = (UserSearchResult) data;
                        LogUtil.info(tag, "loadNetPost postData:" + postData);
                        view.showUserResults(postData, page_type);
                    }
                } else {
                    // Only a null parse result lands here; decryption and parsing exceptions come
                    // through onError with code 1000.
                    view.showUserNotice("解析数据失败", page_type);
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                if (view == null) {
                    return;
                }
                // errorMsg is the model's fixed message, so network and parse failures show the
                // same notice.
                view.showUserNotice(errorMsg, page_type);
            }
        });
    }

    @Override
    public void destroy() {
        model.cancelRequests(); // model 释放资源
    }

}
