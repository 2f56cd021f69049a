/*
 * Shows a user's profile page: a RecyclerView whose first row is a profile header and whose other
 * rows are that user's posts, under a title bar that changes as the list scrolls. initData reads
 * the user id and asks PerPresenter for the profile. showPersonal builds the header and, only the
 * first time, requests the first post page, which showPostData appends. Scrolling drives
 * updateTitleAlpha, which fades the plain title out and the avatar, name and follow button in.
 * Follow taps and UpdateUserHeadFollowEvent reload the profile, and videos are released on stop,
 * on pause, or when their row leaves the screen.
 */
package com.drararel.www.module.my.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.JZMediaManager;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdMgr;

import com.drararel.www.R;
import com.drararel.www.base.swipeback.SwipeBackAppAct;
import com.drararel.www.bean.Personal;
import com.drararel.www.bean.PostData;
import com.drararel.www.bean.PostItem;
import com.drararel.www.eventbus.UpdateUserHeadFollowEvent;
import com.drararel.www.module.my.present.PerPresenter;
import com.drararel.www.mvp.mvp.CreatePresenter;
import com.drararel.www.mvp.mvp.InjectPresenter;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.player.BdjPlayer;
import com.drararel.www.utils.AndroidPUtils;
import com.drararel.www.utils.BDJAppUtil;
import com.drararel.www.utils.CommonUtil;
import com.drararel.www.utils.Log;
import com.drararel.www.utils.ToastUtil;
import com.drararel.www.utils.ViewUtils;
import com.drararel.www.utils.image.GlideUtil;
import com.drararel.www.widget.ClassicsFooter;
import com.drararel.www.widget.dialog.YesNoCallback;
import com.drararel.www.widget.dialog.YesOrNoDialog;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@CreatePresenter(PerPresenter.class)
public class PersonalAct extends SwipeBackAppAct implements IPerView {
    /** Intent extra: the id of the user whose page is shown. */
    public static final String EXTRA_USER_ID = "user_id";

    @BindView(R.id.rlv)
    RecyclerView rlv;
    @InjectPresenter
    PerPresenter presenter;
    @BindView(R.id.iv_report)
    ImageView iv_report;
    @BindView(R.id.rl_tiezi_layout)
    RelativeLayout rlTieziLayout;
    @BindView(R.id.tv_tiezi_count)
    TextView tvTopCountTips;

    // -------标题-------
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.nav_iv_personHeadImage)
    ImageView navIvPersonHeadImage;
    @BindView(R.id.nav_iv_person_grade)
    ImageView navIvPersonGrade;
    @BindView(R.id.nav_tv_follow)
    TextView navTvFollow;

    @BindView(R.id.nav_tv_title)
    TextView navTvTitle;
    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.rl_titlebar_layout)
    RelativeLayout rl_titlebar_layout;

    @BindView(R.id.srl_refresh)
    RefreshLayout srlRefresh;

    private PerPostAdapter postAdapter;

    /**
     * Backing list shared with postAdapter: once showPersonal has run, index 0 holds the header
     * item and posts follow it; the same list is handed back through setNewData after each change.
     */
    private List<PostItem> posts = new ArrayList<>();
    /**
     * Set by the first showPersonal so that later profile reloads do not request the first post
     * page again.
     */
    private boolean headLoaded;
    /**
     * Read from EXTRA_USER_ID in initData and reused for every profile and post request; it is
     * null until then.
     */
    private String userId;


    @Override
    protected Object createContentView() {
        return R.layout.act_personal;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so UpdateUserHeadFollowEvent is delivered
        // for the activity's whole lifetime.
        EventBus.getDefault().register(this);
        // On devices that support dark status-bar text, the title bar is pushed down by the notch
        // height reported by AndroidPUtils.
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_titlebar_layout
                    .getLayoutParams();
            layoutParams.topMargin = AndroidPUtils.getNotchHeight(this);
            rl_titlebar_layout.setLayoutParams(layoutParams);
        }

        // Pull-to-refresh and automatic loading are off, so more posts load only when the user
        // pulls up the footer.
        srlRefresh.setEnableRefresh(false);
        srlRefresh.setEnableAutoLoadMore(false);
        srlRefresh.setRefreshFooter(new ClassicsFooter(context));

        // Full width and a maximum height of 600 are passed on to every post provider.
        postAdapter = new PerPostAdapter(posts, this, true, 600);
        rlv.setLayoutManager(new LinearLayoutManager(context));
        rlv.setAdapter(postAdapter);


        srlRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                LogUtil.info("PersonalAct", "LoadMore");
                // Type 3 marks a load-more request; showPostData and showNetworkError finish the
                // footer animation only for that type.
                presenter.loadPostData(3, userId);
            }
        });
        rlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateTitleAlpha(recyclerView);
            }
        });

        rlv.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // When a row leaves the screen and its video player holds the URL now playing,
                // every video is released unless the current player's currentScreen is 2.
                Jzvd jzVideoPlayerStandard = (Jzvd) view.findViewById(R.id.videoplayer);
                if (jzVideoPlayerStandard != null && jzVideoPlayerStandard.jzDataSource.containsTheUrl(JZMediaManager.getCurrentUrl())) {
                    Jzvd currentPlay = JzvdMgr.getCurrentJzvd();
                    if (currentPlay != null && currentPlay.currentScreen != 2) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });

        navTvFollow.setBackgroundResource(R.drawable.post_detail_follow_seletor);

        // Follows or unfollows the shown user based on the relationship value at tap time, then
        // reloads the profile so showPersonal rebuilds the header. It stops early without network
        // or before a profile has arrived.
        navTvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!BDJAppUtil.isNetworkAvailable(context)) {
                    ToastUtil.showShort("当前网络不可用");
                    return;
                }

                if (personal == null) {
                    return;
                }
                if (personal.relationship != 2 && personal.relationship != 4) {
                    CommonUtil.followUser(context, personal, null, null, navTvFollow);
                } else {
                    CommonUtil.unfollowUser(context, personal, null, null, navTvFollow);
                }

                reloadUser();
            }
        });

        // No off-screen rows are kept in the view cache, so rows coming back into view are bound
        // again.
        rlv.setItemViewCacheSize(0);

        tv_title.setVisibility(View.VISIBLE);

    }


    /**
     * Applies the loaded profile to the title bar: post count, name, dark icons, white background,
     * avatar, and a follow button styled from personal.relationship. navTvTitle stays hidden until
     * scrolling shows it. It is called only from showPersonal after personal is stored, and its
     * first lines read personal directly.
     */
    private void getScreenBrightness() {
        tvTopCountTips.setText(personal.tiezi_count + "个帖子");
        navTvTitle.setText(personal.username);

        navTvTitle.setVisibility(View.GONE);

        iv_back.setImageResource(R.drawable.icon_left_tran_black);
        iv_report.setImageResource(R.drawable.icon_more_black);
        if (personal != null && !TextUtils.isEmpty(personal.username)) {
            tv_title.setText(personal.username);
        }
        tv_title.setVisibility(View.VISIBLE);
        rl_titlebar_layout.setBackgroundColor(getResources().getColor(R.color.color_ffffff));

        // The status bar is styled at most once, here or in updateTitleAlpha, whichever runs first
        // on a device with dark-font support; needStatusBarInit guards both places.
        if (needStatusBarInit) {
            if (ImmersionBar.isSupportStatusBarDarkFont()) {
                ImmersionBar.with(this).statusBarColor(R.color.color_ffffff, 1.0f).statusBarDarkFont(true, 0.2f).init();
                statusBarDarkSet = true;
                needStatusBarInit = false;
            }
        }
        GlideUtil.loadAvatar(context, personal.profile_image_large, navIvPersonHeadImage);
        navIvPersonHeadImage.setBackground(getResources().getDrawable(R.drawable.shape_circle_d8d8d8));

        if (personal.relationship != 2 && personal.relationship != 4) {
            navTvFollow.setBackgroundResource(R.drawable.bg_per_head_follow_normal_shape);
            navTvFollow.setText(context.getString(R.string.attention));
            navTvFollow.setTextColor(context.getResources().getColor(R.color.color_ff2d55));
        } else {
            navTvFollow.setBackgroundResource(R.drawable.shape_per_head_attention_f2f2f2);
            navTvFollow.setText(context.getString(R.string.has_follow));
            navTvFollow.setTextColor(context.getResources().getColor(R.color.color_929292));
        }
    }

    /**
     * statusBarDarkSet and needStatusBarInit are flipped together the first time the status bar is
     * styled.
     */
    private boolean statusBarDarkSet = false;
    private boolean needStatusBarInit = true;  //至少需要初始化一次statusBar信息

    /**
     * Works from the scroll distance in pixels given by getScrollYDistance, with fixed thresholds.
     * From 1 to 400 the title bar gets dark icons and a white background; above 258 the avatar,
     * follow button and name replace the plain title; above 685 the pinned post-count strip
     * appears.
     */
    private void updateTitleAlpha(@NonNull RecyclerView recyclerView) {
        if (getScrollYDistance(recyclerView) > 0 && getScrollYDistance(recyclerView) <= 400) {
            //根据距离改变顶部颜色（透明度）
            iv_back.setImageResource(R.drawable.icon_left_tran_black);
            iv_report.setImageResource(R.drawable.icon_more_black);
            if (personal != null && !TextUtils.isEmpty(personal.username)) {
                tv_title.setText(personal.username);
            }
            tv_title.setVisibility(View.VISIBLE);

            // For a distance of 200 this gives 200 / 400 * 255 = 127.5; the value is used only by
            // the status-bar call below, which runs at most once.
            float alpha = getScrollYDistance(recyclerView) / (float) 400 * 255;

            LogUtil.errorWithTag("PersonalAct", "alpha = " + alpha);


            if (alpha >= 255) {
                alpha = 255;
            }
            rl_titlebar_layout.setBackgroundColor(getResources().getColor(R.color.color_ffffff));

            if (needStatusBarInit) {
                if (ImmersionBar.isSupportStatusBarDarkFont()) {
                    ImmersionBar.with(this).statusBarColor(R.color.color_ffffff, (int) alpha).statusBarDarkFont(true, 0.2f).init();
                    statusBarDarkSet = true;
                    needStatusBarInit = false;
                }
            }
        }


        if (getScrollYDistance(recyclerView) > 685) {
            rlTieziLayout.setVisibility(View.VISIBLE);
        } else {
            rlTieziLayout.setVisibility(View.GONE);
        }

        if (getScrollYDistance(recyclerView) > 258) {
            navIvPersonHeadImage.setVisibility(View.VISIBLE);
            navTvFollow.setVisibility(View.VISIBLE);
            navTvTitle.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.GONE);
            if (personal != null) {
                if (personal != null) {
                    // The certification badge shows when either jie_v or sina_v equals "1".
                    if (personal.jie_v.equals("1") || personal.sina_v.equals("1")) {
                        navIvPersonGrade.setVisibility(View.VISIBLE);
                    } else {
                        navIvPersonGrade.setVisibility(View.GONE);
                    }
                }
                // Mirrors the header row's follow button: values other than 2 and 4 show the red
                // follow label, while 2 or 4 show the grey followed label and also grey
                // navTvTitle.
                if (personal.relationship != 2 && personal.relationship != 4) {
                    navTvFollow.setBackgroundResource(R.drawable.bg_per_head_follow_normal_shape);
                    navTvFollow.setText(context.getString(R.string.attention));
                    navTvFollow.setTextColor(context.getResources().getColor(R.color.color_ff2d55));
                } else {
                    navTvTitle.setTextColor(context.getResources().getColor(R.color.color_929292));
                    navTvFollow.setBackgroundResource(R.drawable.shape_per_head_attention_f2f2f2);
                    navTvFollow.setText(context.getString(R.string.has_follow));
                    navTvFollow.setTextColor(context.getResources().getColor(R.color.color_929292));
                }
            }
        } else {
            navIvPersonHeadImage.setVisibility(View.GONE);
            navTvFollow.setVisibility(View.GONE);
            navTvTitle.setVisibility(View.GONE);
            navIvPersonGrade.setVisibility(View.GONE);
            tv_title.setVisibility(View.VISIBLE);
        }


        //透明度随距离改变
        int height = 345;
        // The fade spans 345 pixels. A distance of 172 gives fraction 127.1 and alpha 127, so the
        // plain title is drawn at alpha 128 and navTvTitle at 127. From 345 on, alpha is clamped
        // to 255, which hides the plain title and makes navTvTitle opaque.
        float fraction = getScrollYDistance(recyclerView) / (float) height * 255;
        int alpha = (int) fraction;
        Log.e("TAG", "alpha--->" + alpha);
        if (alpha > 255) {
            alpha = 255;
        }
        tv_title.setTextColor(Color.argb(255 - alpha, 51, 51, 51));

        navTvFollow.getBackground().setAlpha(Color.argb(255 - alpha, 51, 51, 51));
        navTvTitle.setTextColor(Color.argb(alpha, 51, 51, 51));

        // The avatar receives fraction directly rather than the clamped alpha.
        navIvPersonHeadImage.setAlpha(fraction);
    }

    /**
     * Estimates how far the list has scrolled by treating every row above the first visible one as
     * being as tall as that row. For first visible position 2, height 300 and top -50, the result
     * is 300 * 2 + 50 = 650. It needs a LinearLayoutManager and a laid-out visible row.
     */
    private int getScrollYDistance(@NonNull RecyclerView recyclerView) {
        int position;
        LinearLayoutManager layoutManager =
                (LinearLayoutManager) recyclerView.getLayoutManager();
        /**
         * position:出现在屏幕上第一个列表项的Recyclerview中的列表项position
         */
        position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView1 = layoutManager.findViewByPosition(position);
        /**
         * itemHeight:每一个列表项的高
         */
        int itemHeight = firstVisiableChildView1.getHeight();
        /**
         * 先求出已经划过列表项的高度之和，再减去当前第一个列表项的top值（0，或者负数），即可得到当前列表向上滚动的距离
         */
        int distance = itemHeight * position - firstVisiableChildView1.getTop();
        Log.d("getScollYDistance", "滑动距离:=" + distance + "itemheight:=" + itemHeight);
        return distance;
    }

    @Override
    protected void initData() {
        super.initData();
        // Only the profile is requested here; posts are requested later, from showPersonal or
        // onPersonalFailed.
        userId = getIntent().getStringExtra(EXTRA_USER_ID);
        presenter.loadPersonal(userId);
    }

    @Override
    public void showPersonal(Personal personal) {
        // A null profile is ignored, so neither the header nor the first post page is requested.
        if (personal == null)
            return;
        this.personal = personal;

        // The header is a synthetic PostItem with id "0" and type "head", which PerPostAdapter
        // maps to the header provider.
        PostItem head = new PostItem();
        head.id = "0";
        head.type = "head";
        head.personal = personal;

        navTvFollow.setVisibility(View.VISIBLE);

        getScreenBrightness();


        // Position 0 is removed only when posts.contains finds a match for the new head; the new
        // head is then inserted at index 0, ahead of the posts.
        if (posts.contains(head)) {
            posts.remove(0);
        }
        posts.add(0, head);
        postAdapter.setNewData(posts);

        // Posts are requested with type 1 only after the first successful profile; reloads after
        // follow changes replace the header alone.
        if (!headLoaded)
            presenter.loadPostData(1, userId);
        headLoaded = true;
    }

    @Override
    public void onPersonalFailed(int type, String errorMsg) {
        // Even without a profile the first post page is still requested, so the list shows posts
        // without a header row.
        presenter.loadPostData(1, userId);
    }

    @Override
    public void showPostData(PostData data, int type) {
        // A null result only ends a pending load-more animation; type 1 and type 2 requests get no
        // feedback.
        if (data == null) {
            if (type == 3)
                srlRefresh.finishLoadMore();
            return;
        }
        // An empty page turns load-more off, and no shown code turns it back on. It then finishes
        // whichever indicator matches the request type.
        if (data.info.count == 0) {
            ToastUtil.showShort("没有更多帖子");
            srlRefresh.setEnableLoadMore(false);
            if (type == 1)
                rlv.scrollToPosition(0);
            if (type == 2)
                srlRefresh.finishRefresh();
            if (type == 3)
                srlRefresh.finishLoadMore();
            return;
        }
        // New posts are appended after the existing items, so each load-more page extends the
        // list; type 1 then scrolls back to the top.
        posts.addAll(data.list);
        postAdapter.setNewData(posts);

        if (type == 1)
            rlv.scrollToPosition(0);
        if (type == 2)
            srlRefresh.finishRefresh();
        if (type == 3)
            srlRefresh.finishLoadMore();
    }

    @Override
    public void showNetworkError(int type, String msg) {
        // Only load-more requests have an indicator to stop here.
        ToastUtil.showShort("当前网络不佳，请稍后再试");
        if (type == 3)
            srlRefresh.finishLoadMore();
    }

    private Personal personal;

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @OnClick({R.id.ll_back, R.id.iv_report})
    public void onViewClicked(View view) {
        // Clicks are dropped when ViewUtils.isFastClickWithin(1500) reports true. Reporting needs
        // a logged-in user and a confirmation in YesOrNoDialog before submitReport is called with
        // personal.id.
        if (ViewUtils.isFastClickWithin(1500))
            return;
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_report:
                if (!CommonUtil.checkLogin(this)) {
                    return;
                }
                YesOrNoDialog dialog = YesOrNoDialog.newInstance("提示", "确定举报当前用户吗？", "取消", "确定", new YesNoCallback() {
                    @Override
                    public void onConfirm() {
                        ToastUtil.showCustom("举报成功，我们会尽快处理", 0);
                        if (personal == null || TextUtils.isEmpty(personal.id)) {
                            return;
                        }
                        presenter.submitReport(personal.id);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                dialog.show(getFragmentManager(), "report user dialog");
                break;
        }
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.color_00000000;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // On pause, videos are released only when BdjPlayer.autoCompleted is false; onStop
        // releases every video regardless.
        if (!BdjPlayer.autoCompleted) {
            Jzvd.releaseAllVideos();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Jzvd.releaseAllVideos();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UpdateUserHeadFollowEvent(UpdateUserHeadFollowEvent followEvent) {
        if (followEvent.following) {
            navTvTitle.setTextColor(context.getResources().getColor(R.color.color_929292));
            navTvFollow.setBackgroundResource(R.drawable.shape_per_head_attention_f2f2f2);
            navTvFollow.setText(context.getString(R.string.has_follow));
            navTvFollow.setTextColor(context.getResources().getColor(R.color.color_929292));
        } else {
            navTvFollow.setBackgroundResource(R.drawable.bg_per_head_follow_normal_shape);
            navTvFollow.setText(context.getString(R.string.attention));
            navTvFollow.setTextColor(context.getResources().getColor(R.color.color_ff2d55));
        }
        reloadUser();
    }

    private void reloadUser() {
        presenter.loadPersonal(userId);
    }
}
