/*
 * Adapts a NetCallBack to a RequestPostCall. A successful response is AES-decrypted, parsed into a
 * banner list and passed on, and errors pass through unchanged.
 */
package com.drararel.www.module.community.model;

import com.drararel.www.bean.BannerInfo;
import com.drararel.www.encrypt.DigestUtils;
import com.drararel.www.module.homepage.model.RequestPostCall;
import com.drararel.www.net.response.NetCallBack;

import java.util.List;

class BannerCallback extends NetCallBack {
    /**
     * Set by the owner before the request completes; while it is null, every result and error is
     * dropped.
     */
    RequestPostCall mRequestCall;

    @Override
    public void onSuccess(String response) {
        List<BannerInfo> data = null;
        try {
            data = BannerDataAnalysis.parseBannerList(DigestUtils.decryptAes(response));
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
