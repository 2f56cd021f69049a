/*
 * Fetches the community list shown on the community picker with a GET to the recommend-tag URL on
 * the short client. The body is AES-decrypted, parsed into CommunityData and handed to the
 * callback. Transport errors are passed through unchanged, and a decryption or parsing failure is
 * reported as error 4000. The request is tagged with this model, so cancelRequests can drop it.
 */
package com.drararel.www.module.main.publish.model;

import com.drararel.www.bean.CommunityData;
import com.drararel.www.encrypt.DigestUtils;
import com.drararel.www.module.homepage.model.RequestPostCall;
import com.drararel.www.mvp.mvp.BaseModel;
import com.drararel.www.net.OkHttp;
import com.drararel.www.net.response.NetCallBack;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.network.OkManager;
import com.drararel.www.utils.GsonUtil;
import com.drararel.www.utils.PublishUtil;

public class SelectCommunityModel extends BaseModel {
    private String TAG = "SelectCommunityModel";
    private OkHttp okHttp;

    public SelectCommunityModel() {
        okHttp = new OkHttp(OkManager.getShortClient());
    }

    public void fetchCommunities(final RequestPostCall callback) {
        String url = PublishUtil.getRecommendTagUrl();
        LogUtil.info(TAG, "request before:===>" + url);

        okHttp.newGetBuilder()
                .url(url)
                .tag(this)
                .execute(new NetCallBack() {

                    @Override
                    public void onSuccess(String response) {

                        // communityData stays null if decryption or parsing throws.
                        CommunityData communityData = null;
                        try {
                            LogUtil.info(TAG, "loadNetPost onSuccess response:" + response);
                            // Unlike PublishPostModel, this method does not check for an empty
                            // body before decrypting, so an empty response goes straight into
                            // decryptAes.
                            String nResponse = DigestUtils.decryptAes(response);
                            LogUtil.info(TAG, "loadNetPost onSuccess nResponse:" + nResponse);

                            communityData = GsonUtil.fromJson(nResponse, CommunityData.class);

                        } catch (Exception e) {
                            if (callback != null)
                                callback.onError(4000, "解析数据失败");
                        }

                        if (callback != null)
                            callback.onSuccess(communityData);

                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // Both the code and the message are logged before being passed through
                        // unchanged.
                        LogUtil.info(TAG, "loadNetPost onFailure errorCode:" + errorCode + "  errorMsg:" + errorMsg);
                        if (callback != null)
                            callback.onError(errorCode, errorMsg);
                    }
                });
    }

    public void cancelRequests() {
        // okHttp is always set in the constructor, so no null check is needed here, unlike in
        // PublishPostModel.
        okHttp.cancelByTag(this);

    }
}
