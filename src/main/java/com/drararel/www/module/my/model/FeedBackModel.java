/*
 * Uploads a feedback form carrying params and files on the OkManager short client and reports the
 * outcome through a DataCall. The response body is AES-decrypted, parsed into
 * PublishFeedBackResult and routed by its code, while network errors pass through unchanged.
 * Alongside this it logs upload progress, sends a timing report for each received response, and
 * lets cancel drop pending uploads by the model's tag.
 */
package com.drararel.www.module.my.model;

import android.text.TextUtils;

import com.drararel.www.bean.PublishFeedBackResult;
import com.drararel.www.common.DataCall;
import com.drararel.www.encrypt.DigestUtils;
import com.drararel.www.module.manager.TimeOutReport;
import com.drararel.www.mvp.mvp.BaseModel;
import com.drararel.www.net.OkHttp;
import com.drararel.www.net.response.ReportCallBack;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.network.OkManager;
import com.drararel.www.utils.GsonUtil;
import com.drararel.www.utils.Ports;

import java.io.File;
import java.util.Map;

import okhttp3.Response;

public class FeedBackModel extends BaseModel {
    private String tag = "FeedBackModel";
    private String params1 = "";
    private String params2 = "";
    private String params3 = "";
    private String params4 = "";
    private String params5 = "";
    private String params6 = "";
    private String params7= "";
    private  String params8 = "";
    private String params9 = "";
    private OkHttp http;
    private OkHttp secondaryHttp;

    public FeedBackModel() {
        http = new OkHttp(OkManager.getShortClient());
        secondaryHttp = new OkHttp(OkManager.getLongClient());
    }


    /**
     * 提交意见反馈及附件
     */
    public void uploadFeedBack(final Map<String,String> params, Map<String,File> fileMap, final DataCall callback) {
        String url = Ports.feedbackCreateUrl;
        LogUtil.info(tag, "request before:===>" + url);

        // Tagged with this model so cancel can find it; params and fileMap go to the builder as
        // given.
        http.newFormBuilder().url(url).tag(FeedBackModel.this).params(params).files(fileMap).enqueue(new ReportCallBack() {
            @Override
            public void onSuccess(String response) {
                LogUtil.info(tag, response);
                // An empty body ends the call silently, so the callback gets neither success nor
                // failure.
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                String nResponse;
                try {
                    // Decryption and parsing share one try block, so undecryptable text and
                    // malformed JSON both end in failure code 4000.
                    nResponse = DigestUtils.decryptAes(response);
                    LogUtil.info(tag, "loadNetPost onSuccess nResponse:" + nResponse);

                    PublishFeedBackResult result = GsonUtil.fromJson(nResponse, PublishFeedBackResult.class);
                    // A null parse result also returns without notifying the callback.
                    if (result == null) {
                        return;
                    }

                    // Only code 1 counts as success; any other code, for example 0, is forwarded
                    // with the server's info text as the failure message.
                    if (result.code == 1) {
                        if (null != callback) {
                            LogUtil.info(tag, "request after: onSuccess response===>" + response);
                            callback.onSuccess(result);
                        }
                    } else {
                        if (null != callback) {
                            LogUtil.info(tag, "request after: onFailure response===>" + response);
                            callback.onFailure(result.code, result.info);
                        }
                    }
                } catch (Exception e) {
                    if (null != callback) callback.onFailure(4000, "解析数据失败");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtil.info(tag, errorMsg);
                if (null != callback) {
                    callback.onFailure(errorCode, errorMsg);
                }
            }

            @Override
            public void onProgress(long progress, long max) {
                super.onProgress(progress, max);
                LogUtil.errorWithTag("ff","currentBytes = " + progress + "totalBytes = " + max);
            }

            @Override
            public void onResponse(Response response) {
                LogUtil.info(tag, "发表意见反馈 onSuccess response:" + response);
                // Header latency is the gap between the send and receive timestamps; for example,
                // sent at 1000 ms and received at 1350 ms gives 350, which goes to TimeOutReport
                // with an empty second argument.
                long headerMillis = response.receivedResponseAtMillis() - response.sentRequestAtMillis();
                TimeOutReport report = new TimeOutReport();
                report.reportOkHttpTimeout(response,"",headerMillis);
            }
        });
    }

    @Override
    public void cancel() {
        http.cancelByTag(FeedBackModel.this);
    }
}
