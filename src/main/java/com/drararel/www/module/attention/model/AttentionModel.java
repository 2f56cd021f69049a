/*
 * Turns encrypted attention responses into beans for listeners. Each of the two network callbacks
 * decrypts the response string with DigestUtils.decryptAes, parses the plaintext with GsonUtil,
 * and hands the result to its listener. AttentionDataCallBack yields AttentionData for an
 * AttentionCall, and FollowedPostsCallBack yields PostData for a DataCall. The callbacks are
 * static and keep a reference to the model only to read its logTag.
 */
package com.drararel.www.module.attention.model;

import com.drararel.www.mvp.mvp.BaseModel;
import com.drararel.www.net.OkHttp;
import com.drararel.www.network.OkManager;
import com.drararel.www.bean.AttentionData;
import com.drararel.www.encrypt.DigestUtils;
import com.drararel.www.net.response.NetCallBack;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.utils.GsonUtil;
import com.drararel.www.bean.PostData;
import com.drararel.www.common.DataCall;

public class AttentionModel extends BaseModel {
    String logTag = "AttentionModel";
    private OkHttp okHttp ;

    public AttentionModel() {
        // The client comes from OkManager.getShortClient and is built once per model instance.
        okHttp = new OkHttp(OkManager.getShortClient());
    }

    static class AttentionDataCallBack extends NetCallBack {
        AttentionCall callback;
        AttentionModel model;

        AttentionDataCallBack(AttentionModel attentionModel, AttentionCall attentionCall) {
            this.model = attentionModel;
            this.callback = attentionCall;
        }

        /**
         * The original code and message are only logged. The listener always receives code 1000,
         * and nothing is reported when it is null.
         */
        @Override
        public void onError(int errorCode, String errorMsg) {
            LogUtil.info(this.model.logTag, "loadAttention onFailure errorCode:" + errorCode + "  errorMsg:" + errorMsg);
            if (this.callback != null) {
                this.callback.onFailure(1000, "请求网络数据失败");
            }
        }

        @Override
        public void onSuccess(String response) {
            LogUtil.info(this.model.logTag, "顶部推荐关注数据  加载  成功：" + response.length());
            if (this.callback != null) {
                // Decrypt and parse share one try, so a failure in either yields onFailure 4000.
                // An exception thrown by the listener's own onSuccess is caught too and is
                // followed by an onFailure call.
                try {
                    String decrypted = DigestUtils.decryptAes(response);
                    LogUtil.info(this.model.logTag, "顶部推荐关注数据  加密  成功：" + decrypted.length());
                    this.callback.onSuccess(GsonUtil.fromJson(decrypted, AttentionData.class));
                } catch (Exception e) {
                    LogUtil.errorWithTagAndThrowable(this.model.logTag, "顶部推荐关注数据  解析失败", e);
                    this.callback.onFailure(4000, "解析数据失败");
                }
            }
        }
    }

    static class FollowedPostsCallBack extends NetCallBack {
        DataCall callback;
        AttentionModel model;

        FollowedPostsCallBack(AttentionModel attentionModel, DataCall dataCall) {
            this.model = attentionModel;
            this.callback = dataCall;
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
        }

        @Override
        public void onSuccess(String response) {
            LogUtil.info(this.model.logTag, "已关注人帖子列表  加载  成功：" + response.length());
            // With a null listener, the response is logged and then dropped without decryption.
            if (this.callback != null) {
                // Unlike the success path in AttentionDataCallBack, a decrypt or parse exception is not
                // caught and escapes to the caller of onSuccess.
                String decrypted = DigestUtils.decryptAes(response);
                LogUtil.info(this.model.logTag, "已关注人帖子列表  加密  成功：" + decrypted.length());
                this.callback.onSuccess(GsonUtil.fromJson(decrypted, PostData.class));
            }
        }
    }
}
