/*
 * Loads post lists for a feed URL, from a cache through loadPosts or from the network through
 * loadNetPost, and hands them to an IPostView with a mode number. Paging state is kept per URL in
 * three maps: the next-page marker and the first and last post ids. loadNetPost reads these to
 * build each request and updates them from each response according to the mode. loadPosts resets a
 * URL's ids to "0" when a cached list is found.
 */
package com.drararel.www.module.homepage.present;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.drararel.www.BdjApplication;
import com.drararel.www.bean.PostData;
import com.drararel.www.bean.PostInfo;
import com.drararel.www.bean.PostItem;
import com.drararel.www.common.Constants;
import com.drararel.www.common.DataCall;
import com.drararel.www.module.homepage.iview.IPostView;
import com.drararel.www.module.homepage.model.PostModel;
import com.drararel.www.module.manager.TimeOutReport;
import com.drararel.www.mvp.mvp.BasePresenter;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.network.base.ReportCallback;
import com.drararel.www.network.manager.main.MainRequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostPresenter extends BasePresenter<IPostView> {
    private String TAG = PostPresenter.class.getSimpleName();
    /**
     * Mode of the latest loadNetPost call; loadPosts always reports with mode 4.
     */
    public int loadMode = 4;
    /**
     * loadPosts posts its cached data and cache errors through this handler, while loadNetPost
     * calls the view directly.
     */
    public Handler handler = BdjApplication.mainHandler;
    /**
     * Per-URL paging state; a URL with no entry is requested with 0 and "0".
     */
    public Map<String, Long> nextPageMap = new HashMap<>();
    public Map<String, String> firstIdMap = new HashMap<>();
    public Map<String, String> lastIdMap = new HashMap<>();
    private PostModel model;

    public PostPresenter() {
        model = new PostModel();
    }

    /**
     * Shows the cached list for url, if any. An empty url does nothing, a null cache result calls
     * onPositionChanged(4, 5000) directly, and a cache error posts onPositionChanged(4,
     * errorCode).
     */
    public void loadPosts(final String url){
        if (TextUtils.isEmpty(url)){
            return;
        }
        model.findCachedPosts(url, new DataCall<PostData>() {
            @Override
            public void onSuccess(final PostData postData) {
                if (view == null){
                    return;
                }
                if (postData != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.showPostData(postData, 4);
                        }
                    });
                    // Reset so the next loadNetPost for this url asks with first and last ids of
                    // "0".
                    firstIdMap.put(url, "0");
                    lastIdMap.put(url, "0");
                } else {
                    view.onPositionChanged(4, 5000);
                }
            }

            @Override
            public void onFailure(final int errorCode, final String msg) {
                if (view == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.onPositionChanged(4, errorCode);
                    }
                });
            }
        });
    }

    /**
     * Requests one page for url and records paging state according to mode. The stored next-page
     * marker is sent only in mode 3; every other mode sends 0.
     */
    public void loadNetPost(final String url, final int mode) {
        LogUtil.info(TAG, "loadNetPost " + "start" + " + " + url);
        loadMode = mode;
        long nextPage = (nextPageMap.containsKey(url) && mode == 3 ? nextPageMap.get(url) : 0);
        String firstPid = (firstIdMap.containsKey(url) ? firstIdMap.get(url) : "0");
        String lastPid = (lastIdMap.containsKey(url) ? lastIdMap.get(url) : "0");
        String type = "list";
        // "feed" and "list" are both four letters, so start + 4 skips the word. For
        // "v2/topic/list/41", indexOf is 9, substring(13) is "/41", and removing the slashes
        // leaves "41".
        if (url.contains("feed")) {
            type = "feed";
        }
        int start = url.indexOf(type);
        String uri = url.substring(start + 4);
        uri = uri.replace("/","");
        String baseUrl = Constants.STATIC_BASE_URL;
        // Only the uri "1", as in "v2/topic/feed/1", goes to API_E_BASE_URL; every other uri uses
        // STATIC_BASE_URL.
        if (uri.equals("1")){
            baseUrl = Constants.API_E_BASE_URL;
        }
        MainRequestManager.getInstance(baseUrl).loadPosts(type, uri, firstPid, lastPid, "8.2.9", String.valueOf(nextPage), new ReportCallback<PostData>() {
            @Override
            public void onReport(int code, Long time, String responseStr) {
                try {
                    LogUtil.info(TAG, "加载网络帖子 code: " + code + "\n time：" + time + "\n body：" + responseStr);
                    // Timing is reported only for these four URLs.
                    if (!TextUtils.isEmpty(String.valueOf(code)) && !TextUtils.isEmpty(String.valueOf(responseStr))) {
                        if (url.contains("v2/topic/feed/1")) {
                            new TimeOutReport().reportRetrofitTimeout(code, url, "", time);
                        } else if (url.contains("v2/topic/list/41")) {
                            new TimeOutReport().reportRetrofitTimeout(code, url, "", time);
                        } else if (url.contains("v2/topic/list/10")) {
                            new TimeOutReport().reportRetrofitTimeout(code, url, "", time);
                        } else if (url.contains("v2/topic/list/29")) {
                            new TimeOutReport().reportRetrofitTimeout(code, url, "", time);
                        }
                    }
                    PostData postData = parsePostData(responseStr);
                    if (view == null) return;
                    if (postData != null) {
                        // Mode 3 advances the last id and the next page, mode 2 sets the first and
                        // last ids but keeps the next page, and mode 1 sets all three. Any other
                        // mode, such as 4, stores nothing. An empty or missing list makes these
                        // lookups throw, and the catch turns that into onPositionChanged(mode,
                        // 5000).
                        switch (mode) {
                            default:
                                break;
                            case 3:
                                lastIdMap.put(url, postData.list.get(postData.list.size() - 1).id);
                                nextPageMap.put(url, postData.info.np);
                                break;
                            case 2:
                                LogUtil.info(TAG, "LOAD_REFRESH:" + postData.list.get(0).id);
                                firstIdMap.put(url, postData.list.get(0).id);
                                lastIdMap.put(url, postData.list.get(postData.list.size() - 1).id);
                                break;
                            case 1:
                                LogUtil.info(TAG, "LOAD_REFRESH firstId");
                                firstIdMap.put(url, postData.list.get(0).id);
                                lastIdMap.put(url, postData.list.get(postData.list.size() - 1).id);
                                nextPageMap.put(url, postData.info.np);
                                break;
                        }
                        LogUtil.info(TAG, "loadNetPost onSuccess callBack");
                        view.showPostData(postData, mode);
                    }
                } catch (Exception e) {
                    LogUtil.info(TAG," Cfg.ErrorCode.ERROR_CODE_FAILURE 5000");
                    if (view == null) return;
                    view.onPositionChanged(mode, 5000);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                LogUtil.info(TAG,"Throwable : "+throwable.getMessage());
                if (view == null) return;
                view.onPositionChanged(mode, throwable.hashCode());
            }
        });
    }

    /**
     * Builds PostData from the raw body: info becomes PostInfo, and the list and top arrays become
     * PostItem lists with unparsable entries skipped and repeated ones (by equals) kept once.
     * getJSONObject throws when info is absent, so such a body fails the whole parse and
     * loadNetPost reports 5000. A missing list or top key leaves that field null.
     */
    private PostData parsePostData(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        PostData postData = new PostData();
        JSONObject data = json.getJSONObject("info");
        if (data != null) {
            postData.info = JSON.parseObject(data.toString(), PostInfo.class);
        }
        if (json.has("list")){
            JSONArray jsonArray = json.getJSONArray("list");
            List<PostItem> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    PostItem item = JSON.parseObject(jsonArray.getJSONObject(i).toString(), PostItem.class);
                    if (!list.contains(item)){
                        list.add(item);
                    }
                } catch (Exception e) {
                    LogUtil.info(TAG, "json parse err " + e.getMessage());
                }
            }
            postData.list = list;
        }
        if (json.has("top")){
            JSONArray jsonArray = json.getJSONArray("top");
            List<PostItem> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    PostItem item = JSON.parseObject(jsonArray.getJSONObject(i).toString(), PostItem.class);
                    if (!list.contains(item)){
                        list.add(item);
                    }
                } catch (Exception e) {
                    LogUtil.info(TAG, "json parse err " + e.getMessage());
                }
            }
            postData.top = list;
        }

        return postData;
    }

    /**
     * Forwards the position and item unchanged to the model's sendPostStatus.
     */
    public void updatePostItem(final int position, PostItem mPostItem) {
        model.sendPostStatus(position, mPostItem);
    }

    @Override
    public void destroy() {
        model.release();
    }
}
