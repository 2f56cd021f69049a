/*
 * Sends the network requests for publishing. Posts are uploaded as multipart forms to the
 * create-topic URL: postWithFiles uses the short client, and postWithFilesProgress uses the long
 * client and forwards upload progress. Links are published with a POST, and links are analysed
 * with a GET. Every response body is AES-decrypted, parsed with Gson and checked for a success
 * status: result == 0 for posts, code == 200 for links. A success status goes to the callback's
 * success method, and anything else goes to its error or failure method with the server's code and
 * text. Every request is tagged with this model, so cancelRequests can drop any in-flight request
 * on both clients.
 */
package com.drararel.www.module.main.publish.model;

import android.text.TextUtils;

import com.drararel.www.bean.AnalysisLinkResult;
import com.drararel.www.bean.PublishLinkResult;
import com.drararel.www.bean.PublishPostResult;
import com.drararel.www.encrypt.DigestUtils;
import com.drararel.www.module.homepage.model.RequestPostCall;
import com.drararel.www.module.manager.TimeOutReport;
import com.drararel.www.mvp.mvp.BaseModel;
import com.drararel.www.net.OkHttp;
import com.drararel.www.net.response.NetCallBack;
import com.drararel.www.net.response.ReportCallBack;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.network.OkManager;
import com.drararel.www.publish.RequestPostProgressCall;
import com.drararel.www.utils.GsonUtil;
import com.drararel.www.utils.PublishUtil;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class PublishPostModel extends BaseModel {
    private String TAG = "PublishPostModel";
    /**
     * okHttp carries the plain form upload, the link post and the link analysis; uploadOkHttp is
     * used only by the progress-reporting upload.
     */
    private OkHttp okHttp;
    private OkHttp uploadOkHttp;

    public PublishPostModel() {
        okHttp = new OkHttp(OkManager.getShortClient());
        uploadOkHttp = new OkHttp(OkManager.getLongClient());

    }

    /**
     * The text params and files are sent together as one multipart form, and the result is
     * reported to the RequestPostCall through onSuccess or onError.
     */
    public void postWithFiles(final Map<String, String> params, Map<String, File> files, final RequestPostCall callback) {
        String url = PublishUtil.getCreateTopicUrl();
        LogUtil.info(TAG, "request before:===>" + url);
        okHttp.newFormBuilder()
                .url(url)
                .tag(this)
                .params(params)
                .files(files)
                .execute(new ReportCallBack() {
                    @Override
                    public void onResponse(Response response) {
                        LogUtil.info(TAG, "发布帖子 code 值: " + response.code());

                        // Report request timing by post type
                        long requestTime=response.receivedResponseAtMillis() - response.sentRequestAtMillis();
                        // type is read from the same params map that was sent. The values "41",
                        // "10" and "29" are reported as "1", "3" and "6"; any other or empty type
                        // is not reported.
                        String type = params.get("type");
                        if(!TextUtils.isEmpty(type))
                        {
                            if(type.equals("41"))
                            {
                                new TimeOutReport().reportOkHttpTimeout(response,"1",requestTime);
                            }else if(type.equals("10"))
                            {
                                new TimeOutReport().reportOkHttpTimeout(response,"3",requestTime);

                            }else if(type.equals("29"))
                            {
                                new TimeOutReport().reportOkHttpTimeout(response,"6",requestTime);

                            }
                        }

                    }

                    @Override
                    public void onSuccess(String response) {
                        LogUtil.info(TAG, response);
                        // An empty body calls neither onSuccess nor onError on the callback.
                        if (!TextUtils.isEmpty(response)) {

                            try {
                                // A failure in decryption, in parsing, or from a null parse result
                                // while reading .result is caught below and reported as error
                                // 4000.
                                String nResponse = DigestUtils.decryptAes(response);
                                LogUtil.info(TAG, "loadNetPost onSuccess nResponse:" + nResponse);

                                PublishPostResult publishPostResult = GsonUtil.fromJson(nResponse, PublishPostResult.class);
                                // 0 is the only success value; any other result is passed on
                                // together with the server's result_desc.
                                if (publishPostResult.result == 0) {
                                    if (callback != null)
                                        callback.onSuccess(publishPostResult);
                                } else {
                                    if (callback != null)
                                        callback.onError(publishPostResult.result, publishPostResult.result_desc);
                                }
                                LogUtil.info(TAG, "request after: onSuccess response===>" + response);
                            } catch (Exception e) {
                                if (callback != null)
                                    callback.onError(4000, "解析数据失败");
                            }

                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // Transport errors reported by ReportCallBack are passed through with
                        // their original code and message.
                        LogUtil.info(TAG, errorMsg);
                        if (callback != null)
                            callback.onError(errorCode, errorMsg);
                    }

                    @Override
                    public void onProgress(long currentBytes, long totalBytes) {
                        // In this method progress is only logged, because RequestPostCall has no
                        // progress hook.
                        super.onProgress(currentBytes, totalBytes);

                        LogUtil.errorWithTag("ff", "currentBytes = " + currentBytes + "totalBytes = " + totalBytes);
                    }
                });
    }

    /**
     * Same request, timing report and parsing as postWithFiles, but sent on the long client.
     * Failures go to onFailure instead of onError, and upload progress is forwarded to the
     * callback.
     */
    public void postWithFilesProgress(final Map<String, String> params, Map<String, File> files, final RequestPostProgressCall<PublishPostResult> callback) {
        String url = PublishUtil.getCreateTopicUrl();
        LogUtil.info(TAG, "request before:===>" + url);
        uploadOkHttp.newFormBuilder()
                .url(url)
                .tag(this)
                .params(params)
                .files(files)
                .execute(new ReportCallBack() {
                    @Override
                    public void onResponse(Response response) {
                        LogUtil.info(TAG, "首页列表 头部占位 发帖显示 code 值: " + response.code());

                        // Report request timing by post type
                        long requestTime=response.receivedResponseAtMillis() - response.sentRequestAtMillis();
                        String type = params.get("type");
                        if(!TextUtils.isEmpty(type))
                        {
                            // Same type-to-report mapping as in postWithFiles, checked in a
                            // different order, with the same outcome for every value.
                            if(type.equals("41"))
                            {
                                new TimeOutReport().reportOkHttpTimeout(response,"1",requestTime);
                            }else if(type.equals("29"))
                            {
                                new TimeOutReport().reportOkHttpTimeout(response,"6",requestTime);

                            }
                            else if(type.equals("10"))
                            {
                                new TimeOutReport().reportOkHttpTimeout(response,"3",requestTime);

                            }
                        }

                    }

                    @Override
                    public void onSuccess(String response) {
                        LogUtil.info(TAG, response);
                        if (!TextUtils.isEmpty(response)) {

                            try {
                                String nResponse = DigestUtils.decryptAes(response);
                                LogUtil.info(TAG, "loadNetPost onSuccess nResponse:" + nResponse);

                                PublishPostResult publishPostResult = GsonUtil.fromJson(nResponse, PublishPostResult.class);
                                if (publishPostResult.result == 0) {
                                    if (callback != null)
                                        callback.onSuccess(publishPostResult);
                                } else {
                                    if (callback != null)
                                        callback.onFailure(publishPostResult.result, publishPostResult.result_desc);
                                }
                                LogUtil.info(TAG, "request after: onSuccess response===>" + response);
                            } catch (Exception e) {
                                if (callback != null)
                                    callback.onFailure(4000, "解析数据失败");
                            }

                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        LogUtil.info(TAG, errorMsg);
                        if (callback != null)
                            callback.onFailure(errorCode, errorMsg);
                    }

                    @Override
                    public void onProgress(long currentBytes, long totalBytes) {
                        super.onProgress(currentBytes, totalBytes);
                        // The callback receives every progress step that ReportCallBack delivers;
                        // the two byte counts together give the upload fraction.
                        if (callback != null)
                            callback.onProgress(currentBytes, totalBytes);

                        LogUtil.errorWithTag("ff", "currentBytes = " + currentBytes + "totalBytes = " + totalBytes);
                    }
                });
    }

    /**
     * Uses a plain okhttp3 Callback instead of the project's wrappers, so this method handles
     * failures and reads the body itself.
     */
    public void postLink(final Map<String, String> params, final RequestPostCall callback) {
        String url = PublishUtil.getPushTopicUrl();
        LogUtil.info(TAG, "request before:===>" + url);

        okHttp.newPostBuilder()
                .url(url)
                .tag(this)
                .params(params)
                .execute(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Any IOException, such as a timeout or a lost connection, becomes error
                        // 1000 and is not parsed further.
                        LogUtil.info(TAG, "onFailure：" + e.getMessage());
                        if (callback != null)
                            callback.onError(1000, "请求网络数据失败");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        LogUtil.info(TAG, "onSuccess response:" + response);

                        long requestTime=response.receivedResponseAtMillis() - response.sentRequestAtMillis();
                        // Every link post is reported with an empty type string, unlike the form
                        // uploads, which report only some types.
                        new TimeOutReport().reportOkHttpTimeout(response,"",requestTime);

                        ResponseBody body = response.body();
                        // string() reads the whole body in one go, and the body can be read this
                        // way only once.
                        String result = body.string();

                        if (!TextUtils.isEmpty(result)) {

                            try {
                                String nResponse = DigestUtils.decryptAes(result);
                                LogUtil.info(TAG, "loadNetPost onSuccess nResponse:" + nResponse);

                                PublishLinkResult publishLinkResult = GsonUtil.fromJson(nResponse, PublishLinkResult.class);
                                // Link responses use code == 200 as success rather than result ==
                                // 0, and the server's message is passed on when the call fails.
                                if (publishLinkResult.code == 200) {
                                    if (callback != null)
                                        callback.onSuccess(publishLinkResult);
                                } else {
                                    if (callback != null)
                                        callback.onError(publishLinkResult.code, publishLinkResult.message);
                                }
                                LogUtil.info(TAG, "request after: onSuccess response ===> " + response);
                            } catch (Exception e) {
                                if (callback != null)
                                    callback.onError(4000, "解析数据失败");
                            }
                        }
                    }
                });
    }

    public void analysisLink(final Map<String, String> params, final RequestPostCall callback) {
        String url = PublishUtil.getSpiderVideoUrl();
        LogUtil.info(TAG, "request before:===>" + url);
        // This is a GET request, so the params are sent with the request rather than as a form
        // body.
        okHttp.newGetBuilder()
                .url(url)
                .tag(this)
                .params(params)
                .execute(new NetCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtil.info(TAG, response);
                        if (!TextUtils.isEmpty(response)) {

                            try {
                                String nResponse = DigestUtils.decryptAes(response);
                                LogUtil.info(TAG, "loadNetPost onSuccess nResponse:" + nResponse);

                                AnalysisLinkResult analysisLinkResult = GsonUtil.fromJson(nResponse, AnalysisLinkResult.class);
                                // The same code == 200 rule as postLink decides between onSuccess
                                // and onError.
                                if (analysisLinkResult.code == 200) {
                                    if (callback != null)
                                        callback.onSuccess(analysisLinkResult);
                                } else {
                                    if (callback != null)
                                        callback.onError(analysisLinkResult.code, analysisLinkResult.message);
                                }
                                LogUtil.info(TAG, "request after: onSuccess response===>" + response);
                            } catch (Exception e) {
                                if (callback != null)
                                    callback.onError(4000, "解析数据失败");
                            }

                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        LogUtil.info(TAG, errorMsg);
                        if (callback != null)
                            callback.onError(errorCode, errorMsg);
                    }
                });
    }

    /**
     * Cancels everything tagged with this model on both clients, so that requests the owner has
     * given up on are dropped.
     */
    public void cancelRequests() {
        if (okHttp != null) {
            okHttp.cancelByTag(this);
        }
        if (uploadOkHttp != null) {
            uploadOkHttp.cancelByTag(this);
        }
    }
}
