/*
 * Connects ISearchPostView to SearchPostModel for hot search terms and topic search. The model
 * already delivers on the main looper, so the callbacks use the view directly after checking it is
 * still attached. Null data and errors both become a text message: showSearchKeyword for hot
 * search, and showSearchNotice with the page type for topic search.
 */
package com.drararel.www.module.community.present;

import com.drararel.www.bean.HotSearchResult;
import com.drararel.www.bean.PostSearchResult;
import com.drararel.www.module.community.model.SearchPostModel;
import com.drararel.www.module.community.ui.ISearchPostView;
import com.drararel.www.module.homepage.model.RequestPostCall;
import com.drararel.www.mvp.mvp.BasePresenter;
import com.drararel.www.net.util.LogUtil;

public class SearchPostPresenter extends BasePresenter<ISearchPostView> {
    private String tag = "SearchPostPresenter";
    SearchPostModel model;

    public SearchPostPresenter() {
        model = new SearchPostModel();
    }

    /**
     * view is used here before any null check, so this must be called while a view is attached.
     */
    public void loadHotSearch() {
        view.clearSearchResults();
        model.loadHotSearch(new RequestPostCall() {
            @Override
            public void onSuccess(Object data) {
                if (view == null) {
                    return;
                }
                if (data != null) {
                    if (data instanceof HotSearchResult) {
                        HotSearchResult postData = (HotSearchResult) data;
                        LogUtil.info(tag, "loadNetPost postData:" + postData);
                        view.showHotSearches(postData);
                    }
                } else {
                    // Hot-search parse errors arrive through onError, so this branch runs only
                    // when parsing returned null.
                    view.showSearchKeyword("解析数据失败");
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                if (view == null) {
                    return;
                }
                view.showSearchKeyword(errorMsg);
            }
        });
    }

    /**
     * Only page_type 2 clears earlier results first, and that touches view without a null check;
     * other page types leave results in place.
     */
    public void loadSearchPost(String kw, String last_tag, final int page_type) {
        // page_type 为 2 时先清空已有结果
        if (page_type == 2) {
            view.clearSearchResults();
        }
        model.loadSearchPost(kw, last_tag, new RequestPostCall() {
            @Override
            public void onSuccess(Object data) {
                if (view == null) {
                    return;
                }
                if (data != null) {
                    if (data instanceof PostSearchResult) {
                        PostSearchResult postData = (PostSearchResult) data;
                        LogUtil.info(tag, "loadNetPost postData:" + postData);
                        view.showPostResults(postData, page_type);
                    }
                } else {
                    // Reached when the model could not decrypt or parse the body, because the
                    // model sends null through onSuccess in that case.
                    view.showSearchNotice("解析数据失败", page_type);
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                if (view == null) {
                    return;
                }
                view.showSearchNotice(errorMsg, page_type);
            }
        });
    }

    @Override
    public void destroy() {
        model.cancelRequests(); // model 释放资源
    }

}
