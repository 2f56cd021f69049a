/*
 * Loads the two parts of the attention screen and pushes them to an IAttentionView. Both loads go
 * through the AttentionRequestModel singleton with a ReportCallback. onReport first reports the
 * status code and elapsed time to TimeOutReport, then parses the raw body with org.json,
 * converting each array element to a bean with fastjson, and shows the result; a parse error or a
 * request failure becomes an error on the view. nextPage is the paging cursor shared across calls:
 * loadFollowPosts sends it for type 3 and replaces it from the response for any type except 2.
 * Every view call is guarded because the view may be null.
 */
package com.drararel.www.module.attention.present;

import com.alibaba.fastjson.JSON;
import com.drararel.www.bean.AttentionData;
import com.drararel.www.bean.AttentionUser;
import com.drararel.www.bean.PostData;
import com.drararel.www.bean.PostInfo;
import com.drararel.www.bean.PostItem;
import com.drararel.www.module.attention.ui.IAttentionView;
import com.drararel.www.module.manager.TimeOutReport;
import com.drararel.www.mvp.mvp.BasePresenter;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.network.base.ReportCallback;
import com.drararel.www.network.manager.main.attention.AttentionRequestModel;
import com.drararel.www.utils.Ports;
import com.drararel.www.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttentionPresenter extends BasePresenter<IAttentionView> {
    private String logTag = "AttentionPresenter";
    public int pageType = 4;
    /**
     * Starts at "0" and is overwritten with the response's info.np by loadFollowPosts.
     */
    public String nextPage = "0";
    private AttentionRequestModel requestModel;

    public AttentionPresenter() {
        this.requestModel = new AttentionRequestModel();
    }

    @Override
    public void destroy() {
    }

    /**
     * 顶部：推荐关注
     * 数据加载
     */
    public void loadRecommend() {
        AttentionRequestModel.getInstance().loadAttention(new ReportCallback<AttentionData>() {

            @Override
            public void onReport(int code, Long time, String body) {

                LogUtil.info(logTag, "顶部：推荐关注 code: " + code + "\n time：" + time +
                        "\n body：" + body);
                try {
                    TimeOutReport statementManager = new TimeOutReport();
                    //主页接口 name = 5-last_coord-list
                    String endUrl = "http://d.api.sample.example/user/friend_recommend/sample-android-8.2.9/5-last_coord-list/";
                    // Reporting runs before parsing, so a response with an unparsable body is
                    // still timed and reported.
                    statementManager.reportRetrofitTimeout(code, endUrl, "", time);
                    // parseAttention always returns an object, but its hot_list stays unset when
                    // the body has no hot_list key.
                    AttentionData attentionData = parseAttention(body);
                    if (view != null && attentionData != null) {
                        LogUtil.info(logTag, "顶部：推荐关注 数据加载成功");
                        view.showRecommendUsers(attentionData.hot_list);
                    }

                } catch (Exception e) {
                    //发生异常 后续操作
                    LogUtil.info(logTag, "顶部：推荐关注  请求网络失败：  " + e.getMessage());
                    // view is null-checked on this path, as in the success branch.
                    if (view != null)
                        view.showRecommendError(1000, "请求网络数据失败");
                }
            }

            @Override
            public void onFailure(Throwable ex) {
                LogUtil.info(logTag, "顶部：推荐关注  数据加载失败: " + ex.getMessage());
                // The toast and the 5000 error are both skipped when the view is null.
                if (view != null && requestModel != null) {
                    ToastUtil.showCustom("当前网络不佳，请稍后再试", 2000);
                    view.showRecommendError(5000, "请求网络数据失败");
                }
            }
        });
    }

    /**
     * 解析推荐关注数据
     *
     * @param result 接口返回的JSON
     * @throws JSONException
     */
    private AttentionData parseAttention(String result) throws JSONException {
        // A body that is not a JSON object throws here, and onReport turns that into a 1000 error
        // on the view.
        JSONObject jsonObject = new JSONObject(result);
        AttentionData data = new AttentionData();
        if (jsonObject.has("hot_list")) {
            JSONArray array = jsonObject.getJSONArray("hot_list");
            List<AttentionUser> userList = new ArrayList<>();
            int length = array.length();
            for (int i = 0; i < length; i++) {
                // Each element has its own try, so a malformed user is logged and skipped while
                // the rest are kept.
                try {
                    JSONObject jsonValue = array.getJSONObject(i);
                    AttentionUser user = JSON.parseObject(jsonValue.toString(), AttentionUser.class);
                    // Duplicates are judged by AttentionUser's equals, and the first occurrence
                    // wins.
                    if (!userList.contains(user))
                        userList.add(user);
                } catch (Exception e) {
                    LogUtil.info(logTag, "json parse error 错误: " + e.getMessage());
                }
            }
            data.hot_list = userList;
        }
        return data;
    }


    /**
     * 下面：已关注人的帖子列表
     * 数据加载
     *
     * @param type 加载类型
     */
    public void loadFollowPosts(final int type) {
        // The cursor is sent only for type 3, and every other type asks for "0". For example, with
        // nextPage "25", type 3 sends "25" and type 1 sends "0".
        String model = "0";
        if (type == 3)
            model = nextPage;
        AttentionRequestModel.getInstance().loadAttentionPosts(model, new ReportCallback<PostData>() {
            @Override
            public void onReport(int code, Long time, String body) {
                LogUtil.info(logTag, "下面：已关注人的帖子列表：code: " + code + "\n time：" + time +
                        "\n body：" + body);
                try {
                    // nextPage is read before this response updates it, so the reported name
                    // carries the cursor as it stood when the response arrived.
                    String name = Ports.attentionListUrl.replace("np", nextPage);
                    TimeOutReport statementManager = new TimeOutReport();
                    statementManager.reportRetrofitTimeout(code, name, "", time);

                    PostData postData = parsePosts(body);
                    if (view != null && postData != null && postData.info != null) {
                        LogUtil.info(logTag, "下面：已关注人的帖子列表  数据加载成功");
                        // Type 2 keeps the current cursor, and any other type stores the new
                        // info.np. For example, a type 1 response with np 25 sets nextPage to
                        // "25", which the next type 3 call sends.
                        if (type != 2) {
                            nextPage = String.valueOf(postData.info.np);
                        }
                        view.showPosts(postData, type);
                    }

                } catch (Exception e) {
                    //发生异常 后续操作
                    LogUtil.info(logTag, "下面：已关注人的帖子列表 :  请求网络失败：  " + e.getMessage());
                    if (view != null)
                        view.showPostsError(type, 1000);
                }
            }

            @Override
            public void onFailure(Throwable ex) {
                LogUtil.info(logTag, "下面：已关注人的帖子列表 : 数据加载失败: " + ex.getMessage());
                // As in loadRecommend, the toast and error are shown only when both view and
                // requestModel are set.
                if (view != null && requestModel != null) {
                    ToastUtil.showCustom("当前网络不佳，请稍后再试", 2000);
                    view.showPostsError(type, 1000);
                }
            }
        });
    }

    /**
     * 解析帖子
     */
    private PostData parsePosts(String result) throws JSONException {
        JSONObject jsonObject = new JSONObject(result);
        PostData data = new PostData();
        // getJSONObject throws when info is missing or is not an object, so such a body ends in
        // the caller's catch with a 1000 error.
        JSONObject jsonInfo = jsonObject.getJSONObject("info");
        if (jsonInfo != null) {
            data.info = JSON.parseObject(jsonInfo.toString(), PostInfo.class);
        }

        // list and top are parsed the same way. Duplicates are removed within each array only, so
        // an item present in both keeps both copies.
        if (jsonObject.has("list")) {
            JSONArray array = jsonObject.getJSONArray("list");
            List<PostItem> postItems = new ArrayList<>();
            int length = array.length();
            for (int i = 0; i < length; i++) {
                try {
                    JSONObject jsonValue = array.getJSONObject(i);
                    PostItem item = JSON.parseObject(jsonValue.toString(), PostItem.class);
                    if (!postItems.contains(item))
                        postItems.add(item);
                } catch (Exception e) {
                    LogUtil.info(logTag, "json parse err " + e.getMessage());
                }
            }
            data.list = postItems;
        }
        if (jsonObject.has("top")) {
            JSONArray array = jsonObject.getJSONArray("top");
            List<PostItem> topItems = new ArrayList<>();
            int length = array.length();
            for (int i = 0; i < length; i++) {
                try {
                    JSONObject jsonValue = array.getJSONObject(i);
                    PostItem item = JSON.parseObject(jsonValue.toString(), PostItem.class);
                    if (!topItems.contains(item))
                        topItems.add(item);
                } catch (Exception e) {
                    LogUtil.info(logTag, "json parse err " + e.getMessage());
                }
            }
            data.top = topItems;
        }
        return data;
    }

}
