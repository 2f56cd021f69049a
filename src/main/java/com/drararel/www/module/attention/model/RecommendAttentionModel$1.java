package com.drararel.www.module.attention.model;

import com.drararel.www.bean.RecommendTypeData;
import com.drararel.www.common.DataCall;
import com.drararel.www.encrypt.DigestUtils;
import com.drararel.www.net.response.NetCallBack;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.utils.GsonUtil;

class RecommendAttentionModel$1 extends NetCallBack {
    RecommendAttentionModel model;
    DataCall callback;

    RecommendAttentionModel$1(RecommendAttentionModel recommendAttentionModel, DataCall dataCall) {
        this.model = recommendAttentionModel;
        this.callback = dataCall;
    }

    @Override
    public void onSuccess(String str) {
        // The null check sits inside the try, so with a null callback nothing runs and the catch
        // is never reached.
        try {
            if (this.callback != null) {
                LogUtil.info(this.model.logTag, "loadSubscribeCategory Success response:" + str);
                String decryptAes = DigestUtils.decryptAes(str);
                LogUtil.info(this.model.logTag, "loadNetPost onSuccess nResponse:" + decryptAes);
                this.callback.onSuccess(GsonUtil.fromJson(decryptAes, RecommendTypeData.class));
            }
        } catch (Exception e) {
            LogUtil.errorWithTagAndThrowable(this.model.logTag, "解析数据失败", e);
            // Parse failures map to code 4000, network failures to 1000.
            this.callback.onFailure(4000, "解析数据失败");
        }
    }

    @Override
    public void onError(int i, String str) {
        LogUtil.info(this.model.logTag, "loadSubscribeCategory onFailure errorCode:" + i + "  errorMsg:" + str);
        if (this.callback != null) {
            this.callback.onFailure(1000, "请求网络数据失败");
        }
    }
}
