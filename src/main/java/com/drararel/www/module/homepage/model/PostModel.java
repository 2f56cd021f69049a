/*
 * Backs the post feed: it parses decrypted post JSON into PostData, loads a cached feed from Realm
 * by tag, and sends per-post actions as GET requests. Every request is tagged with this model, so
 * release cancels them all at once before closing the Realm. Action methods update like or hate
 * records in UserModule after a successful reply and report a Boolean to the caller, using false
 * on request errors. NetPostCallBack ties the steps together for a feed request: decrypt, parse,
 * tag, deliver, then cache.
 */
package com.drararel.www.module.homepage.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.drararel.www.bean.PostData;
import com.drararel.www.bean.PostData_rm;
import com.drararel.www.bean.PostInfo;
import com.drararel.www.bean.PostItem;
import com.drararel.www.common.DataCall;
import com.drararel.www.common.FindCall;
import com.drararel.www.data.RealmUtil;
import com.drararel.www.module.manager.UserModule;
import com.drararel.www.mvp.mvp.BaseModel;
import com.drararel.www.net.OkHttp;
import com.drararel.www.net.response.NetCallBack;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.network.OkManager;
import com.drararel.www.utils.Ports;
import com.drararel.www.utils.PostUtil;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.drararel.www.data.TranData;
import com.drararel.www.encrypt.DigestUtils;

public class PostModel extends BaseModel {

    //==============================logTag==============================\\
    String logTag = PostModel.class.getSimpleName();
    //==============================http工具类==============================\\
    private OkHttp httpClient = new OkHttp(OkManager.getShortClient());
    //==============================realm==============================\\
    private final Realm realm = RealmUtil.getRealm();
    /**
     * 解析帖子数据
     * @param json 原始json数据
     * @return PostData
     */
    final PostData parsePostData(final String json)throws JSONException{
        // Text that is not a JSON object throws JSONException here; NetPostCallBack turns that
        // into failure code 4000.
        JSONObject gson = new JSONObject(json);

        JSONObject object = gson;
        PostData data = new PostData();

        // The info block is optional; when absent, data.info is left untouched, and when present
        // fastjson maps it onto PostInfo.
        JSONObject info = object.optJSONObject("info");
        if (null != info)
            data.info = JSON.parseObject(info.toString(), PostInfo.class);

        //遍历列表
        if (object.has("list")){
            // getJSONArray throws if list exists but is not an array, failing the whole parse;
            // without the key, data.list is left untouched.
            JSONArray jsonArray = object.getJSONArray("list");
            List<PostItem> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each entry is parsed on its own, so a bad one is logged and skipped: with three
                // entries where the second fails, the list keeps two.
                try {
                    PostItem post = JSON.parseObject(jsonArray.getJSONObject(i).toString(),PostItem.class);
                    // An entry equal, by PostItem.equals, to one already kept is dropped; contains
                    // scans the whole list, so this step is quadratic in size.
                    if(!list.contains(post))
                        list.add(post);
                }catch (Exception e){
                    LogUtil.info(logTag,"json parse err " + e.getMessage());
                }

            }

            data.list = list;
        }

        //遍历置顶
        if (object.has("top")){
            // Pinned posts follow the same rules as list: per-entry skip on errors, duplicate
            // check, stored in data.top only when the key exists.
            JSONArray jsonArray = object.getJSONArray("top");
            List<PostItem> top = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    PostItem post = JSON.parseObject(jsonArray.getJSONObject(i).toString(),PostItem.class);
                    if(!top.contains(post))
                        top.add(post);
                }catch (Exception e){
                    LogUtil.info(logTag,"json parse err " + e.getMessage());
                }
            }

            data.top = top;
        }

        return data;
    }

    /**
     * 加载缓存文章
     * @param tag 标签缓存
     * @param callback
     */
    public void findCachedPosts(String tag, final DataCall<PostData> callback){
        // Looks up the PostData_rm record whose tag field equals tag; results arrive as PostData
        // through FindCall.
        RealmUtil.loadPostLocal(PostData_rm.class, "tag", tag, new FindCall<PostData>() {
            @Override
            public void onSuccess(PostData data) {
                // A null result is dropped: for an empty cache the caller hears neither onSuccess
                // nor onFailure.
                if (callback == null || data == null)
                    return;
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int errorCode,String errorMsg) {
                if (callback == null)
                    return;
                // Load errors pass their code and message through unchanged.
                callback.onFailure(errorCode,errorMsg);
            }
        });

    }

    /**
     *  发送帖子状态
     * @param status 状态
     * @param post
     */
    public void sendPostStatus(int status,PostItem post){
        // Fire-and-forget: the URL is built from post.id and the status, and both outcomes are
        // only logged; a null post throws here before any request.
        httpClient.newGetBuilder().url(PostUtil.buildTopicReportUrl(post.id, String.valueOf(status))).tag(this).enqueue(new NetCallBack() {
            @Override
            public void onSuccess(String response) {
                LogUtil.info(logTag,"onSuccess: "+ response);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtil.errorWithTag(logTag,"errorCode: "+ errorCode + "errorMsg: " + errorMsg);
            }
        });
    }

    /**
     * 释放资源
     */
    public void release(){
        //取消请求
        httpClient.cancelByTag(this);
        //关闭数据库
        realm.close();

    }

    /**
     * 喜欢文
     * @param postId
     * @param callback
     */
    public void favoritePost(final String postId, final DataCall<Boolean> callback){
        // An empty or null id returns at once without calling the callback.
        if (TextUtils.isEmpty(postId))
            return;
        // String.replace swaps every occurrence of the text id in the URL template for postId.
        httpClient.newGetBuilder().url(Ports.upvoteUrl.replace("id", postId)).tag(this).enqueue(new NetCallBack() {
            @Override
            public void onSuccess(String response) {

                try {
                    // The reply body is ignored; the Boolean passed on is whatever addLike
                    // returns.
                    boolean added = UserModule.getInstance().addLike(postId);
                    if (callback==null)
                        return;
                    callback.onSuccess(added);
                }catch (Exception e){
                    // A thrown exception is reported as onSuccess(false); this method never calls
                    // onFailure.
                    LogUtil.error(logTag,e);
                    if (callback==null)
                        return;
                    callback.onSuccess(false);
                }

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback==null)
                    return;
                // Request errors also arrive as onSuccess(false), so a caller cannot tell them
                // apart from a false result.
                callback.onSuccess(false);
            }
        });
    }


    /**
     * 取消喜欢文
     * @param postId
     * @param callback
     */
    public void unfavoritePost(final String postId,final DataCall<Boolean> callback){
        if (TextUtils.isEmpty(postId))
            return;
        // Mirrors favoritePost, using the cancel-upvote URL and UserModule.removeLike.
        httpClient.newGetBuilder().url(Ports.cancelUpvoteUrl.replace("id", postId)).tag(this).enqueue(new NetCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    boolean removed = UserModule.getInstance().removeLike(postId);
                    if (callback==null)
                        return;
                    callback.onSuccess(removed);
                }catch (Exception e){
                    LogUtil.error(logTag,e);
                    if (callback==null)
                        return;
                    callback.onSuccess(false);
                }

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback==null)
                    return;
                callback.onSuccess(false);
            }
        });

    }

    /**
     * 隐藏这篇文
     * @param postId
     * @param callback
     */
    public void hidePost(final String postId,final DataCall<Boolean> callback){
        // No empty check here: a null postId makes replace throw NullPointerException before any
        // request is queued.
        httpClient.newGetBuilder().url(Ports.downvoteUrl.replace("id", postId)).tag(this).enqueue(new NetCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    // Sends the downvote request and records a hate locally; the callback receives
                    // only false, on an exception or a request error.
                    UserModule.getInstance().addHate(postId);
                }catch (Exception e){
                    LogUtil.error(logTag,e);
                    if (callback==null)
                        return;
                    callback.onSuccess(false);
                }

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback==null)
                    return;
                callback.onSuccess(false);
            }
        });
    }

    /**
     * 举报这篇文
     * @param postId
     * @param callback
     */
    public void reportPost(final String postId,final DataCall<Boolean> callback){
        // Sends the cancel-downvote request and, on success, removes the local hate record for
        // postId.
        httpClient.newGetBuilder().url(Ports.cancelDownvoteUrl.replace("id", postId)).tag(this).enqueue(new NetCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    UserModule.getInstance().removeHate(postId);
                }catch (Exception e){
                    LogUtil.error(logTag,e);
                    if (callback==null)
                        return;
                    callback.onSuccess(false);
                }

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback==null)
                    return;
                callback.onSuccess(false);
            }
        });
    }

    /**
     * 屏蔽作者
     * @param postId
     * @param callback
     */
    public void blockAuthor(final String postId, final DataCall<Boolean> callback){
        // Sends the comment-like request and adds a local like; an exception after success is
        // swallowed with no log and no callback.
        httpClient.newGetBuilder().url(Ports.commentLikeUrl.replace("id", postId)).tag(this).enqueue(new NetCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    UserModule.getInstance().addLike(postId);
                }catch (Exception e){

                }

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback==null)
                    return;
                callback.onSuccess(false);
            }
        });

    }

    /**
     * 删除这篇文
     * @param postId
     * @param callback
     */
    public void deletePost(final String postId,final DataCall<Boolean> callback){
        // Sends the comment-hate request and adds a local hate; the callback receives only false,
        // as in hidePost.
        httpClient.newGetBuilder().url(Ports.commentHateUrl.replace("id", postId)).tag(this).enqueue(new NetCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    UserModule.getInstance().addHate(postId);
                }catch (Exception e){
                    LogUtil.error(logTag,e);
                    if (callback==null)
                        return;
                    callback.onSuccess(false);
                }

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback==null)
                    return;
                callback.onSuccess(false);
            }
        });

    }

    /**
     * Callback for the encrypted post request: it decrypts, parses, hands back the data tagged with
     * tag, and caches it.
     */
    static class NetPostCallBack extends NetCallBack {

        /**
         * Gives access to parsePostData and the log tag.
         */
        PostModel model;
        /**
         * Written to data.tag before the data is delivered and cached.
         */
        String tag;
        DataCall callback;

        NetPostCallBack(PostModel postModel, String tag, DataCall callback) {
            this.model = postModel;
            this.tag = tag;
            this.callback = callback;
        }

        @Override
        public void onSuccess(String response) {
            // With no callback the response is dropped and nothing is decrypted or cached.
            if (callback == null) {
                return;
            }
            try {
                LogUtil.info(model.logTag, "开始解密");
                LogUtil.info(model.logTag, "response \n" + response + "\n");
                // decryptAes turns the response body into the JSON text that parsePostData reads.
                String decrypted = DigestUtils.decryptAes(response);
                LogUtil.info(model.logTag, "nResponse \n" + decrypted + "\n");
                LogUtil.info(model.logTag, "解密完成");
                PostData data = model.parsePostData(decrypted);
                LogUtil.info(model.logTag, "转译bean");
                data.tag = tag;
                // Delivery comes before caching, so the caller gets data without waiting on the
                // Realm save.
                callback.onSuccess(data);

                LogUtil.info(model.logTag, "回调数据");
                RealmUtil.saveModelAsync(TranData.getInstance().toPostDataRm(data));
                LogUtil.info(model.logTag, "插入数据库");
            } catch (Exception e) {
                // Any exception in decryption, parsing, conversion or saving becomes failure code
                // 4000, with the raw response logged.
                LogUtil.info(model.logTag, "json parse is error \n" + response + "\n");
                callback.onFailure(4000, "解析数据失败");
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            if (callback == null) {
                return;
            }
            // Transport errors pass their code and message through unchanged.
            callback.onFailure(errorCode, errorMsg);
        }
    }
}
