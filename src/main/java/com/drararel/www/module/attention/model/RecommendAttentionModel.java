/*
 * Sends follow requests and turns encrypted recommendation responses into beans for a DataCall
 * listener. requestFollow enqueues a GET tagged with this model, so cancelRequests can cancel the
 * requests it started. Its callback, like the two static callbacks for RecommendTypeData and
 * SubscribeUserData, decrypts the body with DigestUtils.decryptAes and parses it with GsonUtil.
 * Every path maps a network error to code 1000 and a decrypt or parse error to 4000. The static
 * callbacks keep a model reference only to read its logTag.
 */
package com.drararel.www.module.attention.model;

import com.drararel.www.bean.FollowData;
import com.drararel.www.common.DataCall;
import com.drararel.www.encrypt.DigestUtils;
import com.drararel.www.mvp.mvp.BaseModel;
import com.drararel.www.net.OkHttp;
import com.drararel.www.net.response.NetCallBack;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.network.OkManager;
import com.drararel.www.utils.GsonUtil;
import com.drararel.www.utils.PostUtil;
import com.drararel.www.bean.RecommendTypeData;
import com.drararel.www.bean.SubscribeUserData;

public class RecommendAttentionModel extends BaseModel {
    String logTag = "RecommendAttentionModel";
    private OkHttp okHttp ;

    public RecommendAttentionModel() {
        okHttp = new OkHttp(OkManager.getShortClient());
    }

    /**
     * Cancels the requests tagged with this instance, and requestFollow sets that tag on each
     * request it sends.
     */
    public void cancelRequests() {
        okHttp.cancelByTag(this);
    }

    /**
     * The URL comes from PostUtil.buildFollowUrl with isFollow and uid as given. callback may be
     * null: the success path then returns before decrypting, and the error path only logs.
     */
    public void requestFollow(final boolean isFollow, String uid, final DataCall<FollowData> callback) {
        String followUrl = PostUtil.buildFollowUrl(isFollow,uid);
        LogUtil.info(logTag, "request before:===>" + followUrl);
        okHttp.newGetBuilder().tag(this).url(followUrl).enqueue(new NetCallBack() {
            @Override
            public void onSuccess(final String response) {
                try {
                    // The null check sits inside the try, so with no listener nothing is decrypted
                    // or parsed and the catch is never reached with a null callback.
                    if (callback == null) return;
                    LogUtil.info(logTag, "requestFollowAction Success response:" + response);
                    String nResponse = DigestUtils.decryptAes(response);

                    LogUtil.info(logTag, "loadNetPost onSuccess nResponse:" + nResponse);
                    FollowData data = GsonUtil.fromJson(nResponse, FollowData.class);
                    callback.onSuccess(data);

                } catch (Exception e) {
                    LogUtil.errorWithTagAndThrowable(logTag, "解析数据失败", e);
                    callback.onFailure(4000, "解析数据失败");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // The server's code and message are logged, but the listener always gets the fixed
                // code 1000.
                LogUtil.info(logTag, "requestFollowAction onFailure errorCode:" + errorCode + "  errorMsg:" + errorMsg);
                if (callback == null) return;
                callback.onFailure(1000, "请求网络数据失败");
            }
        });
    }

    static class SubscribeCategoryCallBack extends NetCallBack {
        RecommendAttentionModel model;
        DataCall callback;

        SubscribeCategoryCallBack(RecommendAttentionModel recommendAttentionModel, DataCall dataCall) {
            this.model = recommendAttentionModel;
            this.callback = dataCall;
        }

        @Override
        public void onSuccess(String response) {
            try {
                if (this.callback != null) {
                    LogUtil.info(this.model.logTag, "loadSubscribeCategory Success response:" + response);
                    String decrypted = DigestUtils.decryptAes(response);
                    LogUtil.info(this.model.logTag, "loadNetPost onSuccess nResponse:" + decrypted);
                    this.callback.onSuccess(GsonUtil.fromJson(decrypted, RecommendTypeData.class));
                }
            } catch (Exception e) {
                LogUtil.errorWithTagAndThrowable(this.model.logTag, "解析数据失败", e);
                this.callback.onFailure(4000, "解析数据失败");
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            LogUtil.info(this.model.logTag, "loadSubscribeCategory onFailure errorCode:" + errorCode + "  errorMsg:" + errorMsg);
            if (this.callback != null) {
                this.callback.onFailure(1000, "请求网络数据失败");
            }
        }
    }

    static class SubscribeUserCallBack extends NetCallBack {
        RecommendAttentionModel model;
        DataCall callback;

        SubscribeUserCallBack(RecommendAttentionModel recommendAttentionModel, DataCall dataCall) {
            this.model = recommendAttentionModel;
            this.callback = dataCall;
        }

        /**
         * As in SubscribeCategoryCallBack, the incoming code is logged and replaced by 1000.
         */
        @Override
        public void onError(int errorCode, String errorMsg) {
            LogUtil.info(this.model.logTag, "loadSubscribeUser onFailure errorCode:" + errorCode + "  errorMsg:" + errorMsg);
            if (this.callback != null) {
                this.callback.onFailure(1000, "请求网络数据失败");
            }
        }

        @Override
        public void onSuccess(String response) {
            // Same flow as SubscribeCategoryCallBack: decrypt, parse SubscribeUserData, and map an
            // exception to 4000.
            try {
                if (this.callback != null) {
                    LogUtil.info(this.model.logTag, "loadSubscribeUser Success response:" + response);
                    String decrypted = DigestUtils.decryptAes(response);
                    LogUtil.info(this.model.logTag, "loadNetPost onSuccess nResponse:" + decrypted);
                    this.callback.onSuccess(GsonUtil.fromJson(decrypted, SubscribeUserData.class));
                }
            } catch (Exception e) {
                LogUtil.errorWithTagAndThrowable(this.model.logTag, "解析数据失败", e);
                this.callback.onFailure(4000, "解析数据失败");
            }
        }
    }
}
