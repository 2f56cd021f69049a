/*
 * Network model for the post-detail screen: it loads a page of comments, reports a comment,
 * follows or unfollows a user and toggles a post like. Each method sends a GET through one OkHttp
 * wrapper tagged with this instance and AES-decrypts the reply. It then either parses the reply
 * with Gson into a bean or reads a status field with org.json, and answers the caller's
 * RequestPostCall or DataCall. Follow and unfollow also change the cached user's follow count in
 * UserModule and post a ModifyUserEvent on EventBus. Because all requests share the tag,
 * cancelRequests drops any that are still pending.
 */
package com.drararel.www.module.homepage.model.postdetail;

import com.drararel.www.bean.PostDetailCommentData;
import com.drararel.www.bean.ReportCommentResult;
import com.drararel.www.common.DataCall;
import com.drararel.www.encrypt.DigestUtils;
import com.drararel.www.eventbus.ModifyUserEvent;
import com.drararel.www.module.homepage.model.RequestPostCall;
import com.drararel.www.module.manager.UserModule;
import com.drararel.www.mvp.mvp.BaseModel;
import com.drararel.www.net.OkHttp;
import com.drararel.www.net.response.NetCallBack;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.network.OkManager;
import com.drararel.www.utils.GsonUtil;
import com.drararel.www.utils.Ports;
import com.drararel.www.utils.PostUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PostDetailModel extends BaseModel {
    /**
     * Package-private so that PostDetailCallBack can log under the same tag through its model
     * reference.
     */
    String logTag = "PostDetailModel";
    private OkHttp okHttp;

    public PostDetailModel() {
        okHttp = new OkHttp(OkManager.getShortClient());
    }


    /**
     * Requests page `page` of post pid's comments in the given sort order. The parsed
     * PostDetailCommentData goes to callback.onSuccess, and a failure goes to onError.
     */
    public void loadPostDetail(String pid, int page, String sort, final RequestPostCall callback){
        String url = PostUtil.buildCommentListUrl(pid, page, sort);

        LogUtil.info(logTag, "request before:===>" + url);

        okHttp.newGetBuilder()
                .tag(PostDetailModel.this)
                .url(url)
                .execute(new NetCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        // callback.onSuccess runs inside this try, so an exception thrown by the
                        // caller's handler is also caught and leads to a further call,
                        // onError(4000).
                        try {
                            LogUtil.info(logTag, "request after: onSuccess response===>" + response);
                            String nResponse = DigestUtils.decryptAes(response);
                            LogUtil.info(logTag, "loadNetPost onSuccess nResponse:" + nResponse);
                            PostDetailCommentData  data =  GsonUtil.fromJson(nResponse, PostDetailCommentData.class);
                            if(callback != null){
                                callback.onSuccess(data);
                            }
                        } catch (Exception e) {
                            if(callback != null){
                                callback.onError(4000, "解析数据失败");
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String error) {
                        // Transport errors pass through with their original code and message.
                        LogUtil.info(logTag, "request after: onFailure errorCode===>" + code + "  errorMsg:" + error);
                        if(callback != null){
                            callback.onError(code, error);
                        }
                    }
                });
    }

    public void cancelRequests() {
        // Covers every method here, since each request is tagged with this instance.
        okHttp.cancelByTag(this);
    }

    /**
     * 举报评论
     */
    public void reportComment(String pid, String commentId, final DataCall<ReportCommentResult> callback) {
        // Builds the report URL from the post and comment ids; the decrypted reply is parsed into
        // a ReportCommentResult.
        String url = PostUtil.buildCommentReportUrl(pid, commentId);

        LogUtil.info(logTag, "request before:===>" + url);

        okHttp.newGetBuilder()
                .tag(PostDetailModel.this)
                .url(url)
                .execute(new NetCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            // Returning here before any other work means the catch is only reached
                            // with a non-null callback, so its onFailure call needs no null check.
                            if(callback == null) return;

                            LogUtil.info(logTag, "reportComment Success response:" + response);
                            String nResponse = DigestUtils.decryptAes(response);
                            LogUtil.info(logTag, "loadNetPost onSuccess nResponse:" + nResponse);
                            final ReportCommentResult result = GsonUtil.fromJson(nResponse, ReportCommentResult.class);
                            callback.onSuccess(result);
                        } catch (Exception e) {
                            LogUtil.errorWithTagAndThrowable(logTag, "解析数据失败", e);
                            callback.onFailure(4000, "解析数据失败");
                        }
                    }

                    @Override
                    public void onError(int code, String error) {
                        // The transport code and message are only logged. The caller always
                        // receives the fixed code 1000 instead.
                        LogUtil.info(logTag, "reportComment onFailure errorCode:" + code + "  errorMsg:" + error);
                        if (callback != null)
                            callback.onFailure(1000, "请求网络数据失败");
                    }
                });
    }

    /**
     * 关注某个用户
     */
    public void followUser(String uid, final DataCall<Boolean> callback){
        // The uid replaces the literal "userId" placeholder in the follow URL.
        okHttp.newGetBuilder()
                .tag(PostDetailModel.this)
                .url(Ports.followUserUrl.replace("userId", uid))
                .tag(this)
                .execute(new NetCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        if (callback == null) return;
                        try {
                            String nResponse = DigestUtils.decryptAes(response);
                            LogUtil.info(logTag, "loadNetPost onSuccess nResponse:" + nResponse);
                            JSONObject nResult = new JSONObject(nResponse);
                            // optInt yields 0 when "code" is absent or not numeric, so a reply
                            // with no code field also takes this success branch.
                            if (nResult.optInt("code") == 0) {
                                UserModule instance = UserModule.getInstance();
                                // The pre-increment changes the cached user's follow_count in
                                // place and passes the new value on: a count of 5 becomes 6 and
                                // setFollowCount(6) is called. Its boolean result is what the
                                // caller receives.
                                boolean setFollowCountSuccess = instance.setFollowCount(++instance.getUser().follow_count);
                                // Posted to EventBus subscribers before the caller is answered.
                                EventBus.getDefault().post(new ModifyUserEvent(2));
                                callback.onSuccess(setFollowCountSuccess);
                            } else {
                                callback.onFailure(1000, nResult.optString("msg"));
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON is only logged; the callback receives
                            // neither onSuccess nor onFailure.
                            LogUtil.errorWithTagAndThrowable(logTag, "", e);
                        }
                    }

                    @Override
                    public void onError(int code, String error) {
                        if (callback == null) return;
                        // A transport failure is reported as onSuccess(false), so callers see
                        // false both here and when setFollowCount returns false.
                        callback.onSuccess(false);
                    }
                });
    }

    /**
     * 取消关注某个用户
     */
    public void unfollowUser(String uid, final DataCall<Boolean> callback) {
        okHttp.newGetBuilder()
                .tag(PostDetailModel.this)
                .url(Ports.unfollowUserUrl.replace("userId", uid))
                .tag(this)
                .execute(new NetCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        if (callback == null) return;
                        try {
                            String nResponse = DigestUtils.decryptAes(response);
                            LogUtil.info(logTag, "loadNetPost onSuccess nResponse:" + nResponse);
                            JSONObject nResult = new JSONObject(nResponse);
                            if (nResult.optInt("code") == 0) {
                                UserModule instance = UserModule.getInstance();
                                // Mirror of followUser: the pre-decrement turns a count of 5 into
                                // 4 before setFollowCount(4) is called.
                                boolean setFollowCountSuccess = instance.setFollowCount(--instance.getUser().follow_count);
                                EventBus.getDefault().post(new ModifyUserEvent(2));
                                callback.onSuccess(setFollowCountSuccess);
                            } else {
                                callback.onFailure(1000, nResult.optString("msg"));
                            }
                        } catch (JSONException e) {
                            LogUtil.errorWithTagAndThrowable(logTag, "", e);
                        }
                    }

                    @Override
                    public void onError(int code, String error) {
                        if (callback == null) return;
                        // As in followUser, network errors come back as onSuccess(false) rather
                        // than onFailure.
                        callback.onSuccess(false);
                    }
                });
    }

    /**
     * Succeeds only when the decrypted JSON has "result" equal to 1. Any other value gives
     * onFailure(0, ""), and that includes a missing field, which optInt reads as 0.
     */
    public void likePost(String id,final DataCall<Boolean> callback){
                   okHttp.newGetBuilder()
                           .tag(this)
                           .url(Ports.deleteBookmarkUrl.replace("postId", id))
                           .execute(new NetCallBack() {
                               @Override
                               public void onSuccess(String response) {
                                   try {
                                       if (callback == null) return;
                                       String nResponse = DigestUtils.decryptAes(response);
                                       LogUtil.info(logTag, "loadNetPost onSuccess nResponse:" + nResponse);
                                       JSONObject  nResult = new JSONObject(nResponse);
                                       if (nResult.optInt("result") == 1) {
                                           callback.onSuccess(true);
                                       } else {
                                           callback.onFailure(0, "");
                                       }
                                   } catch (JSONException e) {
                                       LogUtil.error(logTag, e);
                                   }
                               }

                               @Override
                               public void onError(int code, String error) {
                                   // Transport errors pass their code and message straight
                                   // through.
                                   callback.onFailure(code, error);
                               }
                           });

    }
    /**
     * Same flow as likePost against its own URL: a "result" of 1 gives onSuccess(true) and any
     * other value gives onFailure(0, "").
     */
    public void unlikePost(String id,final DataCall<Boolean> callback){
                    okHttp.newGetBuilder()
                            .tag(PostDetailModel.this)
                            .url(Ports.addBookmarkUrl.replace("postId", id))
                            .execute(new NetCallBack() {
                                @Override
                                public void onSuccess(String response) {
                                    try {
                                        if (callback == null) return;
                                        String nResponse = DigestUtils.decryptAes(response);
                                        LogUtil.info(logTag, "loadNetPost onSuccess nResponse:" + nResponse);
                                        JSONObject  nResult = new JSONObject(nResponse);
                                        if (nResult.optInt("result") == 1) {
                                            callback.onSuccess(true);
                                        } else {
                                            callback.onFailure(0, "");
                                        }
                                    } catch (JSONException e) {
                                        LogUtil.error(logTag, e);
                                    }
                                }

                                @Override
                                public void onError(int code, String error) {
                                    callback.onFailure(code, error);
                                }
                            });
              }

}
