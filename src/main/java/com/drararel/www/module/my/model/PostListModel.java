/*
 * Loads the signed-in user's posts and bookmarks through MyPostRequestManager, and deletes a post
 * through the OkHttp wrapper. Post pages arrive as raw JSON in a ReportCallback; their timing goes
 * to TimeOutReport, and the body is parsed by hand into PostData, skipping bad or duplicate items.
 * Bookmarks start two requests for the same page, and a shared AtomicBoolean lets only the first
 * success through. These callbacks are not posted to the main looper, so DataCall runs on whatever
 * thread each callback uses. deletePost is the one request that sets this instance as tag, which
 * detach uses to cancel it.
 */
package com.drararel.www.module.my.model;

import com.alibaba.fastjson.JSON;
import com.drararel.www.bean.BaseResult;
import com.drararel.www.bean.PostData;
import com.drararel.www.bean.PostInfo;
import com.drararel.www.bean.PostItem;
import com.drararel.www.common.DataCall;
import com.drararel.www.encrypt.DigestUtils;
import com.drararel.www.module.manager.TimeOutReport;
import com.drararel.www.module.manager.UserModule;
import com.drararel.www.mvp.mvp.BaseModel;
import com.drararel.www.net.OkHttp;
import com.drararel.www.net.response.NetCallBack;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.network.OkManager;
import com.drararel.www.network.base.BaseResponse;
import com.drararel.www.network.base.NetworkCallback;
import com.drararel.www.network.base.ReportCallback;
import com.drararel.www.network.manager.main.My.MyPostRequestManager;
import com.drararel.www.utils.GsonUtil;
import com.drararel.www.utils.Ports;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostListModel extends BaseModel {

    private String tag = PostListModel.class.getSimpleName();
    /**
     * Used only by deletePost; the loaders go through MyPostRequestManager instead.
     */
    private OkHttp http = new OkHttp(OkManager.getShortClient());

    /**
     * type and np decide the URL passed to timeout reporting. The request itself is issued by
     * MyPostRequestManager, with np as its page argument.
     */
    public void loadMyPosts(final int type, final long np, final DataCall<PostData> callback) {
        LogUtil.info(tag,"请求我的帖子：np"+np);
        // For type 3, String.replace swaps every "0" in the template for np, not only the first
        // one; any other type reports the bare template.
        String _url = type == 3 ? Ports.myTopicListUrl.replace("0",String.valueOf(np)) : Ports.myTopicListUrl;
        final String url = _url;
        MyPostRequestManager.getInstance().loadMyPosts("demoapp", "android", "8.2.9", String.valueOf(np), new ReportCallback<PostData>() {
            @Override
            public void onReport(int code, Long time, String body) {
                try {
                    LogUtil.info(tag,"加载网络帖子 code: "+code+"\n time："+time+"\n body："+body);
                    new TimeOutReport().reportRetrofitTimeout(code,url,"",time);
                    // parsePostData either returns a new PostData or throws, so parse failures end
                    // up in the catch below.
                    final PostData data = parsePostData(body);
                    if (null != data) {

                        LogUtil.info(tag,"我的帖子列表成功" + data.info.np + "result：" + body);

                        if (null == callback) {
                            return;
                        }
                        callback.onSuccess(data);
                    }

                } catch (Exception e) {
                    LogUtil.info(tag," Cfg.ErrorCode.ERROR_CODE_FAILURE 5000");

                    if (null == callback) {
                        return;
                    }
                    // The failure code is the exception's hashCode, not a fixed error code, so it
                    // differs from one failure to the next.
                    callback.onFailure(e.hashCode(),e.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                LogUtil.info(tag,"Throwable : "+e.getMessage());

                if (null == callback) {
                    return;
                }
                callback.onFailure(e.hashCode(),e.getMessage());
            }
        });
    }

    /**
     * Example: a list of [A, B, A] plus one unparsable entry yields [A, B]. top is read the same
     * way into its own list.
     */
    private PostData parsePostData(String result) throws JSONException {
        JSONObject jsonObject = new JSONObject(result);
        PostData postData = new PostData();

        // info is required: getJSONObject throws JSONException when the key is missing, and
        // loadMyPosts turns that into onFailure.
        JSONObject infoObject = jsonObject.getJSONObject("info");
        if (infoObject != null) {
            postData.info = JSON.parseObject(infoObject.toString(), PostInfo.class);
        }
        // list and top are optional; when a key is absent, the matching PostData field is left
        // unset.
        if (jsonObject.has("list")) {
            JSONArray listObject = jsonObject.getJSONArray("list");
            List<PostItem> postItems = new ArrayList<>();
            for (int index = 0; index < listObject.length(); index++) {
                try {
                    JSONObject _json = listObject.getJSONObject(index);
                    PostItem item = JSON.parseObject(_json.toString(), PostItem.class);
                    // Duplicates are found through PostItem.equals. Because contains scans the
                    // list, this step grows quadratically with the number of items.
                    if (!postItems.contains(item)) {
                        postItems.add(item);
                    }
                } catch (Exception e) {
                    // One malformed item is logged and skipped instead of failing the whole page.
                    LogUtil.info(tag,"json parse err " + e.getMessage());
                }
            }
            postData.list = postItems;
        }

        if (jsonObject.has("top")) {
            JSONArray topObject = jsonObject.getJSONArray("top");
            List<PostItem> topItems = new ArrayList<>();
            for (int index = 0; index < topObject.length(); index++) {
                try {
                    JSONObject _json = topObject.getJSONObject(index);
                    PostItem item = JSON.parseObject(_json.toString(), PostItem.class);
                    if (!topItems.contains(item)) {
                        topItems.add(item);
                    }
                } catch (Exception e) {
                    LogUtil.info(tag,"json parse err " + e.getMessage());
                }
            }
            postData.top = topItems;
        }
        return postData;
    }

    /**
     * Reads the user id from UserModule. When there is none, the failure is reported at once and
     * no request starts.
     */
    public void loadMyFavorites(final int type, final long np, final DataCall<PostData> callback) {

        String userId = UserModule.getInstance().getUserId();
        if (userId == null) {
            callback.onFailure(1000, "userid is null");
            return;
        }
        // url only feeds timeout reporting. For type 3, every "0" in the template becomes np; in
        // both cases every user_id becomes the id.
        final String url = type == 3 ? Ports.userBookmarkListUrl.replace("0", String.valueOf(np)).
                replace("user_id", UserModule.getInstance().getUserId()) :
                Ports.userBookmarkListUrl.replace("user_id", UserModule.getInstance().getUserId());
        // Two requests are started for the same page. Only the first success reaches
        // callback.onSuccess.
        final AtomicBoolean delivered = new AtomicBoolean(false);
        MyPostRequestManager.getInstance().loadMyPostsWithBaseSubscriber(userId,"demoapp", "android", "8.2.9",
                String.valueOf(np), new NetworkCallback<PostData>() {
            @Override
            public void onSuccess(BaseResponse<PostData> response, String jsonData) {

                if (null == callback) {

                    return;
                }
                if (!delivered.compareAndSet(false, true)) {
                    return;
                }
                // Gson parses the raw jsonData string; the BaseResponse wrapper is not read.
                PostData data = GsonUtil.fromJson(jsonData,PostData.class);
                LogUtil.info(tag,"我的收藏" + jsonData);
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(Throwable e) {
                LogUtil.info(tag,"Throwable : "+e.getMessage());
                if (null == callback) {
                    return;
                }
                // Failures do not check the delivered flag, so either request can call onFailure,
                // even after the other one has succeeded.
                callback.onFailure(e.hashCode(),e.getMessage());
            }
        });

        // This is the second request for the same page. Its timing goes to TimeOutReport even when
        // the first request has already delivered.
        MyPostRequestManager.getInstance().loadMyPostsPaged(userId, "demoapp", "android", "8.2.9", String.valueOf(np), new ReportCallback<PostData>() {
            @Override
            public void onReport(int code, Long time, String body) {
                LogUtil.info(tag,"加载网络帖子 code: "+code+"\n time："+time+"\n body："+body);
                new TimeOutReport().reportRetrofitTimeout(code,url,"",time);
                if (null == callback) {
                    return;
                }

                if (!delivered.compareAndSet(false, true)) {
                    return;
                }
                PostData data = GsonUtil.fromJson(body,PostData.class);
                LogUtil.info(tag,"我的收藏" + body);
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(Throwable e) {
                LogUtil.info(tag,"Throwable : "+e.getMessage());
                if (null == callback) {
                    return;
                }
                callback.onFailure(e.hashCode(),e.getMessage());
            }
        });
    }


    /**
     * The topic id is posted as tid. The reply is decrypted and mapped onto BaseResult, and the
     * wrapper's error code and message are passed through unchanged.
     */
    public void deletePost(String tid, final DataCall<BaseResult> callback) {
        LogUtil.info(tag, Ports.deleteTopicUrl);
        http.newPostBuilder().tag(PostListModel.this).url(Ports.deleteTopicUrl).addParam("tid", tid)
                .execute(new NetCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtil.info(tag, "deletePost onSuccess:" + response);
                        if (null == callback) {
                            return;
                        }
                        String nResponse = DigestUtils.decryptAes(response);
                        LogUtil.info(tag, "loadNetPost onSuccess nResponse:" + nResponse);
                        BaseResult result = GsonUtil.fromJson(nResponse,BaseResult.class);
                        callback.onSuccess(result);
                    }
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        LogUtil.info(tag, "deletePost onFailure  errorCode:" + errorCode + "  errorMsg:" +errorMsg);
                        if (null == callback) {return;}
                        callback.onFailure(errorCode,errorMsg);
                    }
                });
    }

    /**
     * Cancels the requests that use this instance as tag, which only deletePost sets.
     */
    public void detach() {
        http.cancelByTag(this);
    }
}
