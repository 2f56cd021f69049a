/*
 * Adapts a NetCallBack to a RequestPostCall. A successful response is AES-decrypted and parsed as
 * JSON into CommunityData, and errors pass through unchanged.
 */
package com.drararel.www.module.community.model;

import com.drararel.www.bean.CommunityData;
import com.drararel.www.encrypt.DigestUtils;
import com.drararel.www.module.homepage.model.RequestPostCall;
import com.drararel.www.net.response.NetCallBack;
import com.drararel.www.utils.GsonUtil;

class CommunityDataCallback extends NetCallBack {
    /**
     * Set by the owner before the request completes; while it is null, nothing is delivered.
     */
    RequestPostCall mRequestCall;

    @Override
    public void onSuccess(String response) {
        CommunityData data = null;
        try {
            // Decryption runs first and the plaintext is then parsed, so an exception from either
            // step leads to the 4000 error.
            data = GsonUtil.fromJson(DigestUtils.decryptAes(response), CommunityData.class);
        } catch (Exception e) {
            if (mRequestCall != null) {
                mRequestCall.onError(4000, "解析数据失败");
            }
        }
        if (mRequestCall != null) {
            mRequestCall.onSuccess(data);
        }
    }

    @Override
    public void onError(int code, String errorMsg) {
        if (mRequestCall != null) {
            mRequestCall.onError(code, errorMsg);
        }
    }
}
