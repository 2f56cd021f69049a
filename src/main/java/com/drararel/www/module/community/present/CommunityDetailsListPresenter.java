/*
 * Loads a forum's topic list for an ICommunityDetailsListView through CommunityDetailsListModel.
 * Each model result already arrives on the main looper and is posted once more through
 * BdjApplication.mainHandler. There the view is checked for null, then shown the list or a page
 * state: 5000 for a null result, or the model's error code on failure. page_type is passed back
 * unchanged so the view can tell which load finished.
 */
package com.drararel.www.module.community.present;

import com.drararel.www.BdjApplication;
import com.drararel.www.bean.CommunityDetailsListData;
import com.drararel.www.module.community.model.CommunityDetailsListModel;
import com.drararel.www.module.community.ui.ICommunityDetailsListView;
import com.drararel.www.module.homepage.model.RequestPostCall;
import com.drararel.www.mvp.mvp.BasePresenter;
import com.drararel.www.net.util.LogUtil;

public class CommunityDetailsListPresenter extends BasePresenter<ICommunityDetailsListView> {

    private String tag = "CommunityDetailsListPresenter";
    private CommunityDetailsListModel model;

    public CommunityDetailsListPresenter() {
        model = new CommunityDetailsListModel();
    }

    /**
     * 请求某个条目的帖子 列表
     *
     * @param page_type 页码标记
     */
    public void loadPostList(final String community_id, String top_num, String lasttag, final int page_type) {
        model.loadPostList(community_id, top_num, lasttag, page_type, new RequestPostCall() {
            @Override
            public void onSuccess(final Object o) {
                BdjApplication.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Guards against a view that was detached between the request and the
                        // delivery.
                        if (view == null) {
                            return;
                        }
                        if (o != null) {
                            if (o instanceof CommunityDetailsListData) {
                                CommunityDetailsListData postData = (CommunityDetailsListData) o;
                                LogUtil.info(tag, "loadNetPost postData:" + postData);
                                view.showDetailsList(postData, page_type);
                            }
                        } else {
                            // A null result shows page state 5000, which differs from the 4000 the
                            // model sends on errors.
                            view.showPageState(page_type, 5000);
                        }
                    }
                });
            }

            @Override
            public void onError(final int code, String errorMsg) {
                BdjApplication.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view == null) {
                            return;
                        }
                        // code comes from the model; CommunityDetailsListModel sends 4000 on both
                        // of its error paths.
                        view.showPageState(page_type, code);
                    }
                });
            }
        });
    }


    /**
     * Only cancels requests; callbacks that are still queued find view null and show nothing.
     */
    @Override
    public void destroy() {
        model.cancelRequests(); // model 释放资源
    }

}
