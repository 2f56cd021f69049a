package com.drararel.www.module.attention.model;

import com.drararel.www.bean.PostData;
import com.drararel.www.common.DataCall;
import com.drararel.www.encrypt.DigestUtils;
import com.drararel.www.net.response.NetCallBack;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.utils.GsonUtil;

class AttentionModel$2 extends NetCallBack {
    DataCall callback;
    AttentionModel model;

    AttentionModel$2(AttentionModel attentionModel, DataCall dataCall) {
        this.model = attentionModel;
        this.callback = dataCall;
    }

    /**
     * Network errors are ignored here, so the DataCall never hears about a failed request.
     */
    @Override
    public void onError(int i, String str) {
    }

    @Override
    public void onSuccess(String str) {
        LogUtil.info(this.model.logTag, "已关注人帖子列表  加载  成功：" + str.length());
        if (this.callback != null) {
            // Unlike the success path in AttentionModel$1, a decrypt or parse exception is not
            // caught and escapes to the caller of onSuccess.
            String decryptAes = DigestUtils.decryptAes(str);
            LogUtil.info(this.model.logTag, "已关注人帖子列表  加密  成功：" + decryptAes.length());
            this.callback.onSuccess(GsonUtil.fromJson(decryptAes, PostData.class));
        }
    }
}
