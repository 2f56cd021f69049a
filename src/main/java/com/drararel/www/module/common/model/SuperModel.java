/*
 * Sends four kinds of GET requests through one OkHttp wrapper built on OkManager.getShortClient().
 * Each request goes to a URL that a PostUtil helper builds from an id, and two of the helpers also
 * take a boolean flag. Results are only logged, and callers receive no callback. Every request is
 * tagged with this model, so cancelRequests can cancel all of them at once.
 */
package com.drararel.www.module.common.model;

import com.drararel.www.mvp.mvp.BaseModel;
import com.drararel.www.net.OkHttp;
import com.drararel.www.net.response.NetCallBack;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.network.OkManager;
import com.drararel.www.utils.PostUtil;

public class SuperModel extends BaseModel {
    //内部业务使用TAG
    private String logTag = "SuperModel";

    private OkHttp httpClient;

    public SuperModel() {
        // One wrapper per model, and cancelRequests cancels through this same instance.
        httpClient = new OkHttp(OkManager.getShortClient());
    }

    /**
     * Requests the URL from PostUtil.buildDeleteTopicUrl, passing the flag as the string "true" or
     * "false".
     */
    public void sendSettingWithFlag(String comment_id, boolean isSettingCheck) {
        httpClient.newGetBuilder()
                .url(PostUtil.buildDeleteTopicUrl(comment_id, String.valueOf(isSettingCheck)))
                .tag(this)
                .execute(new NetCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        LogUtil.info(logTag, "onSuccess: " + data);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // Code and message are joined without a separator, for example "errorCode:
                        // 404errorMsg: ...".
                        LogUtil.errorWithTag(logTag, "errorCode: " + errorCode + "errorMsg: " + errorMsg);
                    }
                });
    }

    /**
     * Same flow as sendSettingWithFlag, but the URL comes from buildDeleteCommentUrl and the flag
     * is the string form of isOptionCheck.
     */
    public void sendOptionWithFlag(String comment_id, boolean isOptionCheck) {
        httpClient.newGetBuilder()
                .url(PostUtil.buildDeleteCommentUrl(comment_id, String.valueOf(isOptionCheck)))
                .tag(this)
                .execute(new NetCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        LogUtil.info(logTag, "onSuccess: " + data);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        LogUtil.errorWithTag(logTag, "errorCode: " + errorCode + "errorMsg: " + errorMsg);
                    }
                });
    }

    /**
     * Takes only the id, and the URL comes from buildDeleteAvatarUrl.
     */
    public void sendOption(String comment_id) {
        httpClient.newGetBuilder()
                .url(PostUtil.buildDeleteAvatarUrl(comment_id))
                .tag(this)
                .execute(new NetCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        LogUtil.info(logTag, "onSuccess: " + data);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        LogUtil.errorWithTag(logTag, "errorCode: " + errorCode + "errorMsg: " + errorMsg);
                    }
                });
    }

    /**
     * Takes only the id, and the URL comes from buildDeleteNicknameUrl.
     */
    public void sendSetting(String comment_id) {
        httpClient.newGetBuilder()
                .url(PostUtil.buildDeleteNicknameUrl(comment_id))
                .tag(this)
                .execute(new NetCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        LogUtil.info(logTag, "onSuccess: " + data);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        LogUtil.errorWithTag(logTag, "errorCode: " + errorCode + "errorMsg: " + errorMsg);
                    }
                });
    }

    public void cancelRequests() {
        // Cancels the requests that carry this model's tag, which covers every method above.
        this.httpClient.cancelByTag(this);
    }
}
