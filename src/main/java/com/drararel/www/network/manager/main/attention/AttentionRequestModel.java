/*
 * Requests recommended friends and posts from followed accounts through one AttentionService
 * client. Both calls send the same fixed app name, platform and version arguments. Each request
 * runs on an IO thread and is delivered on the main thread to an HttpSubscriber wrapping the
 * caller's ReportCallback.
 */
package com.drararel.www.network.manager.main.attention;

import com.drararel.www.bean.AttentionData;
import com.drararel.www.bean.PostData;
import com.drararel.www.common.Constants;
import com.drararel.www.network.CommonHelper;
import com.drararel.www.network.api.attention.AttentionService;
import com.drararel.www.network.base.BaseResponse;
import com.drararel.www.network.base.HttpSubscriber;
import com.drararel.www.network.base.ReportCallback;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AttentionRequestModel {
    private static AttentionRequestModel instance;
    private AttentionService attentionService;

    /**
     * The constructor is public, so callers can bypass getInstance; each new object builds its own
     * service client.
     */
    public AttentionRequestModel() {
        attentionService = CommonHelper.createService(AttentionService.class, Constants.API_D_BASE_URL);
    }

    /**
     * This returns the shared instance, creating it on first call.
     */
    public static AttentionRequestModel getInstance() {
        if (instance == null) {
            synchronized (AttentionRequestModel.class) {
                instance = new AttentionRequestModel();
            }
        }
        return instance;
    }

    public void loadAttention(ReportCallback<AttentionData> reportCallback) {
        // No caller input is sent; the three fixed arguments are the whole request.
        attentionService.getRecommendFriends("sampleapp", "android", "8.2.9")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new HttpSubscriber<AttentionData>(reportCallback, new TypeToken<BaseResponse<AttentionData>>() {
                }));

    }

    /**
     * Only the page is taken from the caller, and it is appended after the fixed arguments.
     */
    public void loadAttentionPosts(String page, ReportCallback<PostData> reportCallback) {
        attentionService.getAttentionTopics("sampleapp", "android", "8.2.9", page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new HttpSubscriber<PostData>(reportCallback, new TypeToken<BaseResponse<PostData>>() {
                }));

    }

}
