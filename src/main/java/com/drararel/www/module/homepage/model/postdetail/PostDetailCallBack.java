package com.drararel.www.module.homepage.model.postdetail;

import com.drararel.www.bean.PostDetailData;
import com.drararel.www.encrypt.DigestUtils;
import com.drararel.www.module.homepage.model.RequestPostCall;
import com.drararel.www.net.response.NetCallBack;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.utils.GsonUtil;

/**
 * Shared NetCallBack for post-detail loads. The caller must set model before a response arrives,
 * because both handlers log through model.logTag. The id is stamped onto the parsed data.
 */
class  PostDetailCallBack extends NetCallBack {
    RequestPostCall  callback ;
    String id;
    PostDetailModel model;
    @Override
    public void onSuccess(String response) {
        // Starts from an empty PostDetailData, so it is never null at the onSuccess call below;
        // when parsing fails the catch returns before that call.
        PostDetailData data = new PostDetailData();
        try {
            LogUtil.info(model.logTag, "request after: onSuccess response===>" + response);
            String nResponse = DigestUtils.decryptAes(response);
            LogUtil.info(model.logTag, "loadNetPost onSuccess nResponse:" + nResponse);
            data = GsonUtil.fromJson(nResponse, PostDetailData.class);
            // The id is set after parsing, so it overrides any id field that came from the JSON.
            data.id = id;
        } catch (Exception e) {
            if(callback != null){
                callback.onError(4000, "解析数据失败");
            }
            return;
        }
        // This runs only when the try block completes, so when parsing fails the callback
        // receives onError(4000) alone.
        if(callback != null){
            callback.onSuccess(data);
        }
    }

    @Override
    public void onError(int code, String error) {
        LogUtil.info(model.logTag, "request after: onFailure errorCode===>" + code + "  errorMsg:" + error);
        if(callback != null){
            callback.onError(code, error);
        }
    }
}
