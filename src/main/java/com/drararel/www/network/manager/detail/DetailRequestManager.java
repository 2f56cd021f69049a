/*
 * Fetches a post's detail and its comments through two DetailService clients built from one
 * interface but pointed at different base URLs. Each call builds the Retrofit observable, runs it
 * on an IO thread, delivers on the Android main thread, and hands the result to an HttpSubscriber.
 * That subscriber gets the caller's ReportCallback and a TypeToken describing the BaseResponse
 * payload.
 */
package com.drararel.www.network.manager.detail;

import com.drararel.www.bean.PostDetailCommentData;
import com.drararel.www.bean.PostDetailData;
import com.drararel.www.common.Constants;
import com.drararel.www.network.CommonHelper;
import com.drararel.www.network.api.detail.DetailService;
import com.drararel.www.network.base.BaseResponse;
import com.drararel.www.network.base.HttpSubscriber;
import com.drararel.www.network.base.ReportCallback;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DetailRequestManager {
    private static DetailRequestManager instance;
    private DetailService detailService;
    private DetailService commentService;

    /**
     * The instance is created lazily on first call and then shared.
     */
    public static DetailRequestManager getInstance() {
        if (instance == null) {
            synchronized (DetailRequestManager.class) {
                instance = new DetailRequestManager();
            }
        }
        return instance;
    }

    /**
     * Both clients come from the same interface, so detail calls must go through detailService and
     * comment calls through commentService to reach the right host.
     */
    private DetailRequestManager() {
        detailService = CommonHelper.createService(DetailService.class, Constants.API_D_BASE_URL);
        commentService = CommonHelper.createService(DetailService.class, Constants.API_C_BASE_URL);
    }

    public void loadDetail(String tid, String sort, ReportCallback<PostDetailData> reportCallback) {
        // subscribeOn(io) moves the request to an IO thread wherever it sits in the chain, while
        // observeOn(main) makes the callback run on the UI thread.
        detailService.getTopicById(tid, sort)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new HttpSubscriber<PostDetailData>(reportCallback, new TypeToken<BaseResponse<PostDetailData>>() {
                }));
    }

    /**
     * All four paging and filter arguments are passed through unchanged as strings.
     */
    public void loadComments(String tid, String hottag, String page, String lastcid, ReportCallback<PostDetailCommentData> reportCallback) {
        commentService.getTopicComments(tid, hottag, page, lastcid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new HttpSubscriber<PostDetailCommentData>(reportCallback, new TypeToken<BaseResponse<PostDetailCommentData>>() {
                }));
    }

}
