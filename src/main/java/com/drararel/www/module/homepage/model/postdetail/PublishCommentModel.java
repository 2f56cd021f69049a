/*
 * Publishes a comment, with optional image files, to a post as a form request and reports the
 * upload timing. publishComment builds the create URL from pid and sends params and files tagged
 * with this model. In onResponse it reports the round-trip time under a label chosen by the
 * cmt_type param. onSuccess decrypts the reply and parses a PublishCommentResult. Only an inner
 * code of 1 counts as success; any other code and its info go to onError.
 */
package com.drararel.www.module.homepage.model.postdetail;

import android.text.TextUtils;

import com.drararel.www.bean.PublishCommentResult;
import com.drararel.www.encrypt.DigestUtils;
import com.drararel.www.module.homepage.model.RequestPostCall;
import com.drararel.www.module.manager.TimeOutReport;
import com.drararel.www.mvp.mvp.BaseModel;
import com.drararel.www.net.OkHttp;
import com.drararel.www.net.response.ReportCallBack;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.network.OkManager;
import com.drararel.www.utils.GsonUtil;
import com.drararel.www.utils.PostUtil;

import java.io.File;
import java.util.Map;

import okhttp3.Response;

/**
 * Description: 发布评论
 */
public class PublishCommentModel extends BaseModel {
    private String logTag = "PublishCommentModel";
    private OkHttp okHttp;

    public PublishCommentModel() {
        // Uses OkManager's long client, where the other post-detail models here use the short one.
        okHttp = new OkHttp(OkManager.getLongClient());
    }

    /***
     * 发布评论
     *
     * @param pid      帖子id
     * @param params Map字段
     * @param File  图片文件
     * @param callback 发布评论回调
     */
    public void publishComment(String pid, final Map<String, String> params, Map<String, File> File, final RequestPostCall callback) {
        final String url = PostUtil.buildCommentCreateUrl(pid);

        LogUtil.info(logTag, "request before:===>" + url);

        okHttp.newFormBuilder()
                .url(url)
                .tag(PublishCommentModel.this)
                .params(params)
                .files(File)
                .execute(new ReportCallBack() {
                    @Override
                    public void onResponse(Response response) {
                        LogUtil.info(logTag, "发布评论 code 值: " + response.code());
                        // Elapsed time from OkHttp's send and receive timestamps: 2000 ms and 2600
                        // ms give 600.
                        long costTime = response.receivedResponseAtMillis() - response.sentRequestAtMillis();
                        String type = params.get("cmt_type");
                        // Three cmt_type values are reported, each with its own label: "41" as
                        // "1", "10" as "3" and "29" as "6". A missing, empty or other type reports
                        // nothing.
                        if (!TextUtils.isEmpty(type)) {
                            if (type.equals("41")) {
                                new TimeOutReport().reportOkHttpTimeout(response, "1", costTime);
                            } else if (type.equals("10")) {
                                new TimeOutReport().reportOkHttpTimeout(response, "3", costTime);
                            }else if (type.equals("29")) {
                                new TimeOutReport().reportOkHttpTimeout(response, "6", costTime);
                            }
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        // A null or empty reply stops here without any callback.
                        if(!TextUtils.isEmpty(response)){
                            try {
                                String nResponse = DigestUtils.decryptAes(response);
                                LogUtil.info(logTag, "loadNetPost onSuccess nResponse:" + nResponse);

                                PublishCommentResult data = GsonUtil.fromJson(nResponse, PublishCommentResult.class);
                                // A parsed code of 1 means the comment was published. Any other
                                // code, such as 0, becomes onError(0, info) carrying the server's
                                // message.
                                if (data.data.code == 1) {
                                    if (callback != null) {
                                        callback.onSuccess(data);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onError(data.data.code, data.data.info);
                                    }
                                }
                                LogUtil.info(logTag, "request after: onSuccess response===>" + response);
                            } catch (Exception e) {
                                if(callback != null){
                                    callback.onError(4000, "解析数据失败");
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String error) {
                        LogUtil.info(logTag, "request after: onFailure errorCode===>" + code + "  errorMsg:" + error);
                        if(callback != null){
                            callback.onError(code, error);
                        }
                    }
                });
    }

    public void cancelRequests() {
        // Cancels the publish request tagged in publishComment, if it is still running.
        okHttp.cancelByTag(this);
    }

}
