package com.drararel.www.module.attention.model;

import com.drararel.www.bean.SubscribeUserData;
import com.drararel.www.common.DataCall;
import com.drararel.www.encrypt.DigestUtils;
import com.drararel.www.net.response.NetCallBack;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.utils.GsonUtil;

class RecommendAttentionModel$2 extends NetCallBack {
    RecommendAttentionModel model;
    DataCall callback;

    RecommendAttentionModel$2(RecommendAttentionModel recommendAttentionModel, DataCall dataCall) {
        this.model = recommendAttentionModel;
        this.callback = dataCall;
    }

    @Override
    public void onError(int i, String str) {
        LogUtil.info(this.model.logTag, "loadSubscribeUser onFailure errorCode:" + i + "  errorMsg:" + str);
        if (this.callback != null) {
            // Network failures always reach the caller as code 1000, whatever the underlying code.
            this.callback.onFailure(1000, "请求网络数据失败");
        }
    }

    @Override
    public void onSuccess(String str) {
        // Same flow as RecommendAttentionModel$1: decrypt, parse SubscribeUserData, and map an
        // exception to 4000.
        try {
            if (this.callback != null) {
                LogUtil.info(this.model.logTag, "loadSubscribeUser Success response:" + str);
                String decryptAes = DigestUtils.decryptAes(str);
                LogUtil.info(this.model.logTag, "loadNetPost onSuccess nResponse:" + decryptAes);
                this.callback.onSuccess(GsonUtil.fromJson(decryptAes, SubscribeUserData.class));
            }
        } catch (Exception e) {
            LogUtil.errorWithTagAndThrowable(this.model.logTag, "解析数据失败", e);
            this.callback.onFailure(4000, "解析数据失败");
        }
    }
}
