/*
 * Loads subscription categories and the users in a chosen category through one
 * RecommendAttentionService client. The client comes from the one-argument createService overload,
 * so no base URL is given here. Both requests send fixed app name, platform and version arguments,
 * run on an IO thread, and deliver on the main thread to an HttpSubscriber wrapping the caller's
 * ReportCallback.
 */
package com.drararel.www.network.manager.main.attention;

import com.drararel.www.bean.RecommendTypeData;
import com.drararel.www.bean.SubscribeUserData;
import com.drararel.www.network.CommonHelper;
import com.drararel.www.network.api.attention.RecommendAttentionService;
import com.drararel.www.network.base.BaseResponse;
import com.drararel.www.network.base.HttpSubscriber;
import com.drararel.www.network.base.ReportCallback;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RecommendAttentionRequestModel {
    private static RecommendAttentionRequestModel instance;
    private RecommendAttentionService recommendAttentionService;

    /**
     * Unlike the other managers, this constructor passes no base URL. Because it is public, code
     * that uses new instead of getInstance gets a separate client.
     */
    public RecommendAttentionRequestModel() {
        recommendAttentionService = CommonHelper.createService(RecommendAttentionService.class);
    }

    /**
     * This creates the shared instance on first call and returns it afterwards.
     */
    public static RecommendAttentionRequestModel getInstance() {
        if (instance == null) {
            synchronized (RecommendAttentionRequestModel.class) {
                instance = new RecommendAttentionRequestModel();
            }
        }
        return instance;
    }

    /**
     * This request takes no caller input and uses only the fixed arguments.
     */
    public void loadRecommendTypes(ReportCallback<RecommendTypeData> reportCallback) {
        recommendAttentionService.getSubscribeCategories("sampleapp", "android", "8.2.9")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new HttpSubscriber<RecommendTypeData>(reportCallback, new TypeToken<BaseResponse<RecommendTypeData>>() {
                }));

    }

    /**
     * category_id and page are ints rather than strings, so they cannot be null. category_id is
     * sent before the fixed arguments and page after them.
     */
    public void loadSubscribeUsers(int category_id,int page, ReportCallback<SubscribeUserData> reportCallback) {
        recommendAttentionService.getSubscribedUsers(category_id,"sampleapp", "android", "8.2.9",page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new HttpSubscriber<SubscribeUserData>(reportCallback, new TypeToken<BaseResponse<SubscribeUserData>>() {
                }));

    }
}
