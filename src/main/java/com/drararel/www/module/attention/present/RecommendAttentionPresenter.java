/*
 * Drives the recommended-follow screen. It asks the request singleton for the category list and
 * for one page of users in a category, and it asks the model to follow or unfollow a user. Each
 * network reply is first passed to the timeout reporter along with its rebuilt URL. The raw body
 * is then parsed with Gson and handed to the attached view. Parse exceptions go to onError, and
 * transport failures show a toast before the matching error callback. Five of the six callbacks
 * return early when view is null at reply time. destroy cancels the model's outstanding requests.
 */
package com.drararel.www.module.attention.present;

import com.drararel.www.bean.FollowData;
import com.drararel.www.bean.RecommendTypeData;
import com.drararel.www.bean.SubscribeUserData;
import com.drararel.www.common.DataCall;
import com.drararel.www.module.attention.model.RecommendAttentionModel;
import com.drararel.www.module.attention.ui.IRecommendAttentionView;
import com.drararel.www.module.manager.TimeOutReport;
import com.drararel.www.mvp.mvp.BasePresenter;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.network.base.ReportCallback;
import com.drararel.www.network.manager.main.attention.RecommendAttentionRequestModel;
import com.drararel.www.utils.GsonUtil;
import com.drararel.www.utils.PostUtil;
import com.drararel.www.utils.ToastUtil;

public class RecommendAttentionPresenter extends BasePresenter<IRecommendAttentionView> {
    private String logTag = "RecommendAttentionPresenter";

    /**
     * Only the follow/unfollow call goes through this model, and destroy cancels its requests;
     * both list loads use RecommendAttentionRequestModel directly.
     */
    private RecommendAttentionModel model = new RecommendAttentionModel();

    //请求下面的内容
    public void loadSubscribeUsers(int typeId, int page) {
        // Only starts the loading indicator when it is not already running, so a page request made
        // during another load does not post a second start.
        if (!view.isLoading()) {
            view.showLoading();
        }

        RecommendAttentionRequestModel.getInstance().loadSubscribeUsers(typeId, page, new ReportCallback<SubscribeUserData>() {
            @Override
            public void onReport(int code, Long time, String body) {
                LogUtil.info(logTag, "下面：获取推荐红人列表 code: " + code + "\n time：" + time + "\n body：" + body);

                try {
                    // The callback only receives code, time and body, so the URL is rebuilt from
                    // the same typeId and page, purely to label the timeout report.
                    String originUrl = PostUtil.buildSubscribedUsersUrl(typeId, page);
                    new TimeOutReport().reportRetrofitTimeout(code, originUrl, "", time);

                    // Parsing sits inside the try so malformed JSON ends in onError(4000, ...); a
                    // null parse result is dropped without notifying the view.
                    SubscribeUserData data = GsonUtil.fromJson(body, SubscribeUserData.class);
                    if (view == null || data == null) {
                        return;
                    }

                    LogUtil.info(logTag, "下面：获取推荐红人列表 数据加载成功");
                    ((IRecommendAttentionView) view).showSubscribeUsers(data);
                } catch (Exception e) {
                    // This catch also receives anything thrown by the timeout report or by the
                    // view's showSubscribeUsers.
                    LogUtil.info(logTag, "下面：获取推荐红人列表 请求网络失败：  " + e.getMessage());
                    if (view == null) {
                        return;
                    }
                    ((IRecommendAttentionView) view).onError(4000, "解析数据失败");
                }
            }

            @Override
            public void onFailure(Throwable e) {
                LogUtil.info(logTag, "下面：获取推荐红人列表 数据加载失败: " + e.getMessage());
                if (view == null) {
                    return;
                }

                // A transport failure on the user page goes to onSubscribeError, not onError, so
                // the view can tell it apart from a category failure.
                ToastUtil.showCustom("当前网络不佳，请稍后再试", 2000);
                ((IRecommendAttentionView) view).onSubscribeError(4000, "解析数据失败");
            }
        });
    }

    //请求顶部
    public void loadRecommendTypes() {
        // Unlike loadSubscribeUsers, the spinner is started unconditionally here because this is
        // the first load the screen makes.
        view.showLoading();

        RecommendAttentionRequestModel.getInstance().loadRecommendTypes(new ReportCallback<RecommendTypeData>() {
            @Override
            public void onReport(int code, Long time, String body) {
                LogUtil.info(logTag, "顶部：获取推荐关注 分类类型 code: " + code + "\n time：" + time + "\n body：" + body);

                try {
                    String originUrl = PostUtil.buildSubscribeCategoryUrl();
                    new TimeOutReport().reportRetrofitTimeout(code, originUrl, "", time);

                    // Same order as the user request: report the timing, parse, then check for a
                    // view and data before delivering.
                    RecommendTypeData data = GsonUtil.fromJson(body, RecommendTypeData.class);
                    if (view == null || data == null) {
                        return;
                    }

                    LogUtil.info(logTag, "顶部：推荐关注 数据加载成功");
                    ((IRecommendAttentionView) view).showRecommendTypes(data);
                } catch (Exception e) {
                    LogUtil.info(logTag, "顶部：获取推荐关注 分类类型  请求网络失败：  " + e.getMessage());
                    if (view == null) {
                        return;
                    }
                    ((IRecommendAttentionView) view).onError(4000, "解析数据失败");
                }
            }

            @Override
            public void onFailure(Throwable e) {
                LogUtil.info(logTag, "顶部：获取推荐关注 分类类型  数据加载失败: " + e.getMessage());
                if (view == null) {
                    return;
                }

                // A category failure reaches onError through both paths, after a parse exception
                // or after a transport failure with a toast.
                ToastUtil.showCustom("当前网络不佳，请稍后再试", 2000);
                ((IRecommendAttentionView) view).onError(4000, "解析数据失败");
            }
        });
    }

    //关注或取消关注
    public void toggleFollow(final boolean follow, final String uid) {
        model.requestFollow(follow, uid, new DataCall<FollowData>() {
            @Override
            public void onSuccess(FollowData data) {
                if (view == null) {
                    return;
                }

                if (data != null) {
                    // Code 0 counts as success and goes to onFollowResult; any other code shows
                    // the server's msg as a toast and leaves follow state unchanged.
                    if (data.code == 0) {
                        ((IRecommendAttentionView) view).onFollowResult(data);
                    } else {
                        ((IRecommendAttentionView) view).showToast(data.msg);
                    }
                } else {
                    ((IRecommendAttentionView) view).showToast("解析数据失败");
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ((IRecommendAttentionView) view).showToast(msg);
            }
        });
    }

    @Override
    public void destroy() {
        model.cancelRequests();
    }
}
