/*
 * Loads a user's profile and paged posts through PerModel, and files a report on a user. nextPage
 * holds the cursor for the next post page across calls. loadPostData with page 3 continues from
 * that cursor, and any other page starts from "0". Network failures reach the view with a fixed
 * code 1000, whatever the model reported, and destroy detaches the model.
 */
package com.drararel.www.module.my.present;

import com.drararel.www.bean.BaseResult;
import com.drararel.www.bean.Personal;
import com.drararel.www.bean.PostData;
import com.drararel.www.common.DataCall;
import com.drararel.www.module.my.model.PerModel;
import com.drararel.www.module.my.ui.IPerView;
import com.drararel.www.mvp.mvp.BasePresenter;

public class PerPresenter extends BasePresenter<IPerView> {

    private String logTag = "PerPresenter";

    private PerModel model;
    /**
     * Public and mutable, so code outside this class can reset paging by setting it.
     */
    public String nextPage = "0";

    public PerPresenter() {
        this.model = new PerModel();
    }

    @Override
    public void destroy() {
        this.model.detach();

    }



    public void loadPersonal(final String uid) {
        model.loadUserInfo(uid, new DataCall<Personal>() {
            @Override
            public void onSuccess(final Personal data) {
                if (view == null) {
                    return;
                }
                if (data != null) {
                    view.showPersonal( data);
                }else{
                    view.onPersonalFailed(4000, "解析数据失败");
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                if (view == null) {
                    return;
                }
                // The model's code and errorMsg are replaced by a fixed code 1000 and a
                // network-failure message.
                view.onPersonalFailed(1000, "请求网络数据失败");
            }
        });
    }



    /**
     * 提交举报信息
     */
    public void submitReport(String uid) {


        // Both callbacks are empty, so the view gets no feedback on the report.
        model.reportUser(uid, new DataCall<BaseResult>() {
            @Override
            public void onSuccess(BaseResult data) {

            }

            @Override
            public void onFailure(int code, String errorMsg) {

            }
        });
    }


    public void loadPostData(final int page, String uid) {

        String nextPageCursor = "0";
        if (page == 3) {
            nextPageCursor = nextPage;
        }

        model.loadPosts(uid, nextPageCursor, new DataCall<PostData>() {
            @Override
            public void onSuccess(PostData data) {
                if (view == null) {
                    return;
                }
                // The cursor advances only when info is present and both count and np are
                // non-zero; for example, count 20 and np 1234 set nextPage to "1234", while count
                // 0 keeps the old cursor for the next page-3 call. data itself must be non-null,
                // since data.info is read.
                if (data.info != null && data.info.count != 0 && data.info.np != 0) {
                    nextPage = String.valueOf(data.info.np);
                }
                view.showPostData(data, page);
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                if (view == null) {
                    return;
                }
                view.showNetworkError(1000, "请求网络数据失败");
            }
        });
    }

}
