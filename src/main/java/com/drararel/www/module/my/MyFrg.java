/*
 * Shows the user's own profile page: a header, counters, a paged grid of square entries, and
 * shortcuts to posts, collections, comments, fans, follows, messages, settings and feedback.
 * MyPresenter fetches the data and answers through the IMyView callbacks, which draw into views
 * bound by ButterKnife. On each resume the cached UserData from UserModule is drawn first. Then
 * loadPersonal refreshes it, and the result is merged back into the cache and drawn again.
 * EventBus login and user-change events also redraw the header, and onResume sets an eye-care
 * brightness on the host window.
 */
package com.drararel.www.module.my;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.drararel.www.R;
import com.drararel.www.base.BaseFrg;
import com.drararel.www.bean.Personal;
import com.drararel.www.bean.Square;
import com.drararel.www.bean.SquareData;
import com.drararel.www.bean.UserData;
import com.drararel.www.eventbus.BdjEvent;
import com.drararel.www.eventbus.LoginEvent;
import com.drararel.www.eventbus.ModifyUserEvent;
import com.drararel.www.module.manager.UserModule;
import com.drararel.www.module.my.present.MyPresenter;
import com.drararel.www.module.my.ui.IMyView;
import com.drararel.www.module.my.ui.MyCommentAct;
import com.drararel.www.module.my.ui.NewFeedBackAct;
import com.drararel.www.module.my.ui.PostListAct;
import com.drararel.www.module.my.ui.SettingAct;
import com.drararel.www.module.my.ui.SquareGridAdapter;
import com.drararel.www.module.my.ui.SquareVpAdapter;
import com.drararel.www.module.my.ui.SysMsgAct;
import com.drararel.www.module.my.ui.UserInfoAct;
import com.drararel.www.module.my.ui.UserListAct;
import com.drararel.www.mvp.mvp.CreatePresenter;
import com.drararel.www.mvp.mvp.InjectPresenter;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.utils.AndroidPUtils;
import com.drararel.www.utils.BrightnessManager;
import com.drararel.www.utils.CommonUtil;
import com.drararel.www.utils.ListUtils;
import com.drararel.www.utils.StringUtils;
import com.drararel.www.utils.ViewUtils;
import com.drararel.www.utils.image.GlideUtil;
import com.drararel.www.widget.preview.HackyViewPager;
import com.drararel.www.widget.preview.PhotoPreviewAct;
import com.drararel.www.widget.preview.PrevieMediaType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@CreatePresenter(MyPresenter.class)
public class MyFrg extends BaseFrg implements IMyView {

    private String tag = "MyFrg";
    @BindView(R.id.iv_head_bg)
    ImageView iv_head_bg;
    @BindView(R.id.test_ad)
    FrameLayout testadlayout;
    @BindView(R.id.rl_head)
    RelativeLayout rl_head;
    Unbinder unbinder;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.ll_name_desc_arrow)
    LinearLayout ll_name_desc_arrow;
    @BindView(R.id.tv_praise)
    TextView praise;
    @BindView(R.id.tv_fans)
    TextView tvFans;
    @BindView(R.id.tv_attention)
    TextView tvAttention;
    @BindView(R.id.tv_grade)
    TextView tvGrade;
    @BindView(R.id.iv_gender)
    ImageView ivGender;
    @BindView(R.id.iv_grade)
    ImageView ivGrade;
    @BindView(R.id.tv_author_level)
    TextView tvAuthorLevel;
    @BindView(R.id.tv_my_posts)
    TextView tvMyPosts;
    @BindView(R.id.tv_my_collects)
    TextView tvMyCollects;
    @BindView(R.id.tv_sys_msg_count)
    TextView tvSysMsgCount;
    @BindView(R.id.tv_my_comment)
    TextView tvMyComment;
    @BindView(R.id.iv_my_top_right_arrow)
    ImageView ivMyTopRightArrow;
    @BindView(R.id.tv_un_desc)
    TextView tvUnDesc;
    @BindView(R.id.tv_un_name)
    TextView tvUnName;

    @BindView(R.id.ll_name)
    LinearLayout llName;
    @BindView(R.id.ll_points)
    LinearLayout llPoints;
    @BindView(R.id.viewpager)
    HackyViewPager viewPager;
    @BindView(R.id.rl_square)
    RelativeLayout rlSquare;

    @BindView(R.id.rl_fans)
    RelativeLayout rlFans;
    @BindView(R.id.rl_attention)
    RelativeLayout rlAttention;
    @BindView(R.id.rl_grade)
    RelativeLayout rlGrade;


    /**
     * Number of columns in each square page's grid; with a page size of 10 that gives two full
     * rows per page.
     */
    private final int gridColumns = 5;

    @InjectPresenter
    MyPresenter presenter;
    /**
     * Items per square page. showSquareList and createIndicators declare a local or parameter with
     * the same name that holds the page count, so buildSquarePages reads this field through
     * this.pageSize.
     */
    private final int pageSize = 10;
    private UserModule userModule;

    @Override
    protected Object getLayoutId() {
        return R.layout.frg_my_layout;
    }

    @Override
    protected void initView(View view, ViewGroup root, Bundle savedInstanceState) {
        // The singleton is needed before loadUserInfo runs, because it supplies the cached user
        // and the user id.
        userModule = UserModule.getInstance();

        // 状态栏高度
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_head.getLayoutParams();
        int status_bar_height = AndroidPUtils.getStatusBarHeight(getActivity());

        // Pushes the header down below the status bar while keeping its bottom edge in place. For
        // example, a 200px header with a 24px status bar becomes 176px tall with a 24px top
        // margin. This assumes the layout gives the header a fixed pixel height rather than a wrap
        // or match constant.
        layoutParams.height = layoutParams.height - status_bar_height;

        layoutParams.setMargins(0, status_bar_height, 0, 0);

        loadUserInfo();
    }

    /**
     * Sizes and fills the unread-message badge. Up to 9 shows the digits at 18dp wide, 10–99 at
     * 24dp, and 100 or more shows "99+" at 32dp. Zero or a negative count hides it. The null check
     * covers callbacks that arrive before binding or after unbind.
     */
    private void updateSysMsgCount(int count) {
        if (tvSysMsgCount == null) {
            return;
        }
        if (count <= 0) {
            tvSysMsgCount.setVisibility(View.GONE);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvSysMsgCount.getLayoutParams();
            int pxInt = 18;
            String countStr = String.valueOf(count);
            if (count < 10) {
                pxInt = 18;
            } else if (count < 100) {
                pxInt = 24;
            } else {
                pxInt = 32;
                countStr = "99+";
            }
            params.width = CommonUtil.dp2px(context, pxInt);
            tvSysMsgCount.setText(countStr);
            tvSysMsgCount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When logged in, the cached user is drawn at once and the unread count is requested only if a
     * cached user exists. loadPersonal is still sent with the stored id, and its answer arrives in
     * onPersonalLoaded. When logged out, every field is reset.
     */
    private void loadUserInfo() {

        if (CommonUtil.isLoggedIn()) {
            // 已经登录情况下
            UserData user = userModule.getUser();

            if (user != null) {

                showUserData(user);

                presenter.loadUnreadCount();

            }
            presenter.loadPersonal(userModule.getUserId());

        } else {
            showLoggedOutState();
        }
    }

    @Override
    public void loadData() {
        super.loadData();

        // Paired with the unregister in onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        presenter.loadSquare();
    }

    /**
     * Splits the square list into pages of ten, each shown in the ViewPager with one indicator dot
     * per page. Any exception thrown while building the pages is printed and dropped, so the
     * square area then simply stays hidden.
     */
    private void showSquareList(List<Square> squareList) {

        try{
            if (squareList.size() <= 0) {
                LogUtil.info(tag, " 我的页面 doSquare方法 ：数据为空");
                return;
            }

            // Page count is the ceiling of size over ten. For example, 23 items give 2.3, so 3
            // pages; exactly 20 items give 2 pages.
            double pageD = squareList.size() * 1.0 / pageSize;

            int pageSize = (int) Math.ceil(pageD);

            List<View> pageView = buildSquarePages(squareList, pageSize);

            // A null result means the fragment had no context, so there is nothing to attach.
            if (null == pageView) {
                return;
            }

            final ImageView[] pointViews = createIndicators(pageSize);

            if (null != viewPager) {
                // The listener is added before the adapter is set, so the dots already follow page
                // changes once the first page shows.
                setPageChangeListener(pointViews);
                viewPager.setAdapter(new SquareVpAdapter(pageView));
            }

            // The square section is only made visible once it holds at least one page.
            if (null != rlSquare) {
                rlSquare.setVisibility(View.VISIBLE);
            }}catch (Exception e){e.printStackTrace();}
    }

    private void setPageChangeListener(final ImageView[] pointViews) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                for (int i = 0; i < pointViews.length; i++) {

                    // Lights the dot for the selected page and greys the rest, so only one dot is
                    // red at a time.
                    pointViews[i].setImageResource(i == position ? R.drawable.shape_red_point : R.drawable.shape_gray_point);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Creates one dot per page inside llPoints, with the first dot lit to match the ViewPager's
     * starting page.
     */
    private ImageView[] createIndicators(int pageSize) {
        ImageView[] pointViews = new ImageView[pageSize];

        for (int i = 0; i < pointViews.length; i++) {
            pointViews[i] = new ImageView(getContext());
            pointViews[i].setImageResource(i == 0 ? R.drawable.shape_red_point : R.drawable.shape_gray_point);
            if (pointViews[i] != null) {
                // The view has to be added before getLayoutParams below. addView gives it
                // LinearLayout.LayoutParams; without that the cast would get null.
                llPoints.addView(pointViews[i]);
            }

            LinearLayout.LayoutParams pointParams = (LinearLayout.LayoutParams) pointViews[i].getLayoutParams();
            // Each dot is 6dp square. Every dot after the first gets an 8dp left margin, so the
            // gaps fall only between dots.
            pointParams.width = pointParams.height = CommonUtil.dp2px(getContext(), 6);


            if (i != 0) {
                pointParams.setMargins(CommonUtil.dp2px(getContext(), 8), 0, 0, 0);
            }
            pointViews[i].setLayoutParams(pointParams);

        }
        return pointViews;
    }

    /**
     * Builds one five-column RecyclerView grid per page, each holding up to ten consecutive items.
     * The grids are inflated against the ViewPager without being attached, because SquareVpAdapter
     * attaches them itself.
     */
    private List<View> buildSquarePages(List<Square> squareList, int pageSize) {
        List<View> pageView = new ArrayList<>();

        if (getContext() == null) {
            return null;
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());

        for (int i = 0; i < pageSize; i++) {
            List<Square> curSquareList = new ArrayList<>();

            // End index for this page's slice. With 23 items, pages end at 10, 20 and then 23,
            // since 30 is larger than 22. With exactly 20 items the second page's 20 is not at
            // most 19, so it falls back to the list size, which is also 20.
            int toIndex = ((i + 1) * this.pageSize) <= squareList.size() - 1 ? (i + 1) * this.pageSize
                    : squareList.size();

            curSquareList.addAll(squareList.subList(i * this.pageSize, toIndex));

            RecyclerView rv_square = (RecyclerView) inflater.inflate(R.layout.recycler_grid_layout, viewPager, false);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), gridColumns, OrientationHelper.VERTICAL, false);
            rv_square.setLayoutManager(gridLayoutManager);

            // The page index and page size are passed so the adapter knows which page its slice
            // belongs to.
            SquareGridAdapter adapter = new SquareGridAdapter(this, curSquareList, i, this.pageSize);
            rv_square.setAdapter(adapter);

            pageView.add(rv_square);

        }
        return pageView;
    }

    /**
     * Resets the header to the logged-out look: the placeholder name and description are shown,
     * all counters read "0", and the default avatar and blurred background are set. VIP marks, the
     * unread badge and the shortcut counts are hidden or cleared.
     */
    private void showLoggedOutState() {

        tvDesc.setVisibility(View.GONE);
        llName.setVisibility(View.GONE);
        tvUnDesc.setVisibility(View.VISIBLE);
        tvUnName.setVisibility(View.VISIBLE);

        ivMyTopRightArrow.setVisibility(View.GONE);

        tvUsername.setText("");
        praise.setText("0");
        tvFans.setText("0");
        tvAttention.setText("0");
        tvGrade.setText("0");
        ivHead.setImageResource(R.drawable.icon_default_head);

        ivHead.setBackground(null);
        iv_head_bg.setImageResource(R.drawable.flur);
        ivGender.setVisibility(View.GONE);
        tvDesc.setText(R.string.click_login);
        ivGrade.setVisibility(View.GONE);
        tvAuthorLevel.setVisibility(View.GONE);
        tvSysMsgCount.setVisibility(View.GONE);
        tvMyPosts.setText("");
        tvMyComment.setText("");
        tvMyCollects.setText("");
    }

    // 显示用户信息
    private void showUserData(UserData userData) {
        if (userData == null)
            return;
        tvDesc.setVisibility(View.VISIBLE);
        llName.setVisibility(View.VISIBLE);
        tvUnDesc.setVisibility(View.GONE);
        tvUnName.setVisibility(View.GONE);

        GlideUtil.loadAvatar(getContext(), userData.profile_image_large, ivHead);
        ivHead.setBackground(getResources().getDrawable(R.drawable.shape_circle_d8d8d8));
        ivMyTopRightArrow.setVisibility(View.VISIBLE);
        tvUsername.setText(userData.username);
        // 根据is_vip 判断名字颜色 ff2d55 -> 333333
        int color = userData.is_vip ? R.color.color_ff2d55 : R.color.color_333333;
        tvUsername.setTextColor(context.getResources().getColor(color));
        LogUtil.info(tag, "个人签名：" + userData.v_desc + "  " + userData.introduction);
        // 优先显示 introduction，其次 v_desc，都没有则显示默认签名
        if (TextUtils.isEmpty(userData.introduction) && TextUtils.isEmpty(userData.v_desc)) {
            tvDesc.setText(getString(R.string.default_desc));
        } else if (!TextUtils.isEmpty(userData.introduction) && !TextUtils.isEmpty(userData.v_desc)) {
            tvDesc.setText(userData.introduction);
        } else if (TextUtils.isEmpty(userData.introduction) && !TextUtils.isEmpty(userData.v_desc)) {
            tvDesc.setText(userData.v_desc);
        } else if (!TextUtils.isEmpty(userData.introduction) && TextUtils.isEmpty(userData.v_desc)) {
            tvDesc.setText(userData.introduction);
        } else {
            tvDesc.setText(getString(R.string.default_desc));
        }

        // formatCount output is used when non-empty; an empty result falls back to "0". The same
        // rule applies to fans and follows below.
        String count = StringUtils.formatCount(userData.total_cmt_like_count, true);
        if (!TextUtils.isEmpty(count)) {
            praise.setText(count);
        } else {
            praise.setText("0");
        }
        String fanCount = StringUtils.formatCount(String.valueOf(userData.fans_count), true);

        if (!TextUtils.isEmpty(fanCount)) {
            tvFans.setText(fanCount);
        } else {
            tvFans.setText("0");
        }

        String attentionCount = StringUtils.formatCount(String.valueOf(userData.follow_count), true);
        if (!TextUtils.isEmpty(attentionCount)) {
            tvAttention.setText(attentionCount);
        } else {
            tvAttention.setText("0");
        }

        // A null level is shown as "Lv0".
        String level = userData.level == null ? "0" : userData.level;
        tvGrade.setText("Lv" + level);
        ivGender.setVisibility(View.GONE);
        // The icon is still chosen although the view stays hidden. sex is compared against "m",
        // and any other value picks the female icon.
        ivGender.setImageResource(userData.sex.equals("m") ? R.drawable.icon_male : R.drawable.icon_famale);

        // VIP users see both the grade badge and the author line, and the author line always shows
        // v_desc after the prefix.
        if (userData.is_vip) {
            ivGrade.setVisibility(View.VISIBLE);
            tvAuthorLevel.setVisibility(View.VISIBLE);
        } else {
            ivGrade.setVisibility(View.GONE);
            tvAuthorLevel.setVisibility(View.GONE);
        }

        tvAuthorLevel.setText("认证：" + userData.v_desc);

        // A count of zero shows an empty label instead of "0".
        tvMyPosts.setText(userData.tiezi_count == 0 ? "" : "" + userData.tiezi_count);
        tvMyComment.setText(userData.comment_count == 0 ? "" : "" + userData.comment_count);
        tvMyCollects.setText(userData.bookmark == 0 ? "" : "" + userData.bookmark);
    }

    /**
     * Shared by every click branch and rebuilt each time before use.
     */
    private Intent intent;

    @OnClick({R.id.iv_head, R.id.ll_name_desc_arrow, R.id.rl_attention, R.id.rl_fans, R.id.rl_sys_msg, R.id.rl_my_posts, R.id.rl_my_collects,
            R.id.rl_my_comments, R.id.rl_my_setting, R.id.rl_my_feedback, R.id.rl_grade})
    public void onViewClicked(View view) {

        // Any click within 1500 ms of the previous one is dropped, which stops one tap from
        // opening two screens.
        if (ViewUtils.isFastClickWithin(1500)) {
            return;
        }

        switch (view.getId()) {
            // Posts (400) and collections (500) open the same list screen, told apart by
            // post_list_page_key. They are started for REQUEST_CODE_MY_INFO, so returning reloads
            // the profile counts.
            case R.id.rl_my_posts:
                // 我的帖子
                if (CommonUtil.checkLogin(getContext())) {
                    intent = new Intent(getContext(), PostListAct.class);
                    intent.putExtra("post_list_page_key", 400);
                    startActivityForResult(intent, REQUEST_CODE_MY_INFO);
                }
                break;
            case R.id.rl_my_collects:
                // 我的收藏
                if (CommonUtil.checkLogin(getContext())) {
                    intent = new Intent(getContext(), PostListAct.class);
                    intent.putExtra("post_list_page_key", 500);
                    startActivityForResult(intent, REQUEST_CODE_MY_INFO);
                }
                break;
            case R.id.rl_my_comments:
                // 我的评论
                if (CommonUtil.checkLogin(getContext())) {

                    intent = new Intent(getContext(), MyCommentAct.class);
                    startActivityForResult(intent, REQUEST_CODE_MY_INFO);


                }
                break;
            // Settings and feedback open for everyone. Name and phone are added only when a cached
            // user exists.
            case R.id.rl_my_setting:
                // 设置
                intent = new Intent(getContext(), SettingAct.class);

                // 如果已经登录
                if (CommonUtil.isLoggedIn() && userModule.getUser() != null) {
                    intent.putExtra("name", userModule.getUser().username);
                    intent.putExtra("phone", userModule.getUser().phone);
                    startActivity(intent);
                } else {
                    startActivity(intent);
                }

                break;
            case R.id.rl_my_feedback:
                // 意见反馈
                intent = new Intent(getContext(), NewFeedBackAct.class);
                // 如果已经登录
                if (CommonUtil.isLoggedIn() && userModule.getUser() != null) {
                    intent.putExtra("name", userModule.getUser().username);
                    intent.putExtra("phone", userModule.getUser().phone);
                    startActivity(intent);
                } else {
                    startActivity(intent);
                }

                break;
            case R.id.ll_name_desc_arrow:
                // 用户信息
                if (CommonUtil.checkLogin(getContext())) {
                    intent = new Intent(getContext(), UserInfoAct.class);

                    startActivity(intent);

                }
                break;
            // The preview type comes from the text after the last dot of the avatar URL. Only an
            // exact, case-sensitive "gif" gives GIF. For example, "a/b.gif" is GIF, while
            // "a/b.GIF" or "a/b.gif?x=1" is IMAGE, and an empty URL does nothing.
            case R.id.iv_head:
                if (CommonUtil.checkLogin(getContext())) {
                    String imageUrl = userModule.getProfileImage();
                    if (TextUtils.isEmpty(imageUrl)) {
                        return;
                    }
                    int dotIndex = imageUrl.lastIndexOf(".");
                    PrevieMediaType type;
                    if (dotIndex == -1) {
                        type = PrevieMediaType.IMAGE;
                    } else {
                        // 扩展名不含 "."
                        String suffix = imageUrl.substring(dotIndex + 1);
                        if (TextUtils.equals(suffix, "gif")) {
                            type = PrevieMediaType.GIF;
                        } else {
                            type = PrevieMediaType.IMAGE;
                        }
                    }
                    PhotoPreviewAct.start(context, PhotoPreviewAct.buildPreviewData(type, imageUrl));
                }
                break;
            // Fans (100) and follows (200) share UserListAct, told apart by user_list_page_key,
            // and both pass the current user id.
            case R.id.rl_fans:
                // 我的粉丝
                if (CommonUtil.checkLogin(getContext())) {
                    intent = new Intent(context, UserListAct.class);
                    intent.putExtra("user_list_page_key", 100);
                    intent.putExtra("userid", userModule.getUserId());
                    startActivityForResult(intent, REQUEST_CODE_MY_INFO);
                }
                break;
            case R.id.rl_attention:
                // 我的关注
                if (CommonUtil.checkLogin(getContext())) {
                    intent = new Intent(context, UserListAct.class);
                    intent.putExtra("user_list_page_key", 200);
                    intent.putExtra("userid", userModule.getUserId());
                    startActivityForResult(intent, REQUEST_CODE_MY_INFO);
                }
                break;
            // Messages use their own request code, so returning only reloads the unread badge.
            case R.id.rl_sys_msg:
                // 消息
                if (CommonUtil.checkLogin(getContext())) {
                    intent = new Intent(context, SysMsgAct.class);
                    intent.putExtra("userid", userModule.getUserId());
                    startActivityForResult(intent, REQUEST_CODE_SYS_MSG);
                }
                break;
            case R.id.rl_grade:
                if (CommonUtil.checkLogin(getContext())) {
                    String tradeRuler = userModule.getTradeRuler();
                    // Opens the page at the URL stored as the trade ruler, passing 500 on to
                    // openWebPage.
                    CommonUtil.openWebPage(getContext(), tradeRuler,500);
                }
                break;
        }
    }

    private static final int REQUEST_CODE_MY_INFO = 1000;
    private static final int REQUEST_CODE_SYS_MSG = 2000;

    /**
     * Runs on the main thread because it changes views. The two instanceof checks are separate
     * ifs, so an event that is both types is handled by each.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BdjEvent(BdjEvent event) {
        if (event instanceof LoginEvent) {
            LoginEvent loginEvent = (LoginEvent) event;
            // A login event with no user data leaves the header as it is; logging out resets it at
            // once.
            if (loginEvent.loggedIn) {
                LogUtil.info(tag, "loginEvent.hasLogin):" + loginEvent.loggedIn);
                if (loginEvent.userData != null) {
                    showUserData(loginEvent.userData);
                }
            } else {
                showLoggedOutState();

                LogUtil.info(tag, "loginEvent.hasLogin):" + loginEvent.loggedIn);
            }

        }

        if (event instanceof ModifyUserEvent) {
            ModifyUserEvent modifyUserEvent = (ModifyUserEvent) event;

            // Only type 1 causes a redraw. The data comes from the UserModule cache, not from the
            // event.
            if (modifyUserEvent.type != 1) {
                return;
            }
            UserData userData = userModule.getUser();
            if(null  != userData){
                showUserData(userData);
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSquareLoaded(SquareData squareData) {
        // Guards against both a missing payload and an empty list before paging; ListUtils.size is
        // used so a null list also counts as empty.
        if (null == squareData || ListUtils.size(squareData.square_list) <= 0) {
            LogUtil.info(tag, " 我的页面 doSquare方法 ：数据为空");
            return;
        }

        showSquareList(squareData.square_list);

    }

    @Override
    public void onSquareError(int code, String msg) {
        LogUtil.info(tag, " 我的页面 广场数据 ：数据为空  " + code);

    }

    /**
     * Merges the server's personal record into the cached UserData, saves it with setUser and
     * redraws. Any exception, such as a null jie_v or a count too large for an int, is caught and
     * skips the rest of the merge, so the cache and screen keep the old values.
     */
    @Override
    public void onPersonalLoaded(Personal personal) {
        try{
            if (personal != null && CommonUtil.isLoggedIn()) {
                // 刷下user
                UserData userData = userModule.getUser();
                if (userData != null) {
                    userData.is_vip = personal.is_vip;
                    // 如果is_vip==false && jie_v == 1 || sina_v == 1 is_vip== true
                    if (personal.jie_v.equals("1") || personal.sina_v.equals("1")) {
                        userData.is_vip = true;
                    }

                    // Null strings become "" so that later equals and isEmpty calls on the cached
                    // user do not hit null.
                    userData.background_image = personal.background_image == null ? "" : personal.background_image;
                    userData.profile_image = personal.profile_image == null ? "" : personal.profile_image;
                    userData.profile_image_large = personal.profile_image_large == null ? "" : personal.profile_image_large;
                    userData.sex = personal.sex == null ? "" : personal.sex;
                    userData.username = personal.username == null ? "" : personal.username;
                    userData.level = personal.level == null ? "" : personal.level;
                    userData.phone = personal.phone == null ? "" : personal.phone;

                    // Only all-digit strings are parsed. "1234" gives 1234, while "12k", "" or
                    // "-3" give 0.
                    if (personal.fans_count.matches("[0-9]+")) {
                        LogUtil.info(tag, " fans_count纯数字： " + personal.fans_count);
                        userData.fans_count = Integer.parseInt(personal.fans_count);
                    } else {
                        userData.fans_count = 0;
                    }

                    if (personal.follow_count.matches("[0-9]+")) {
                        LogUtil.info(tag, " follow_count 纯数字： " + personal.follow_count);
                        userData.follow_count = Integer.parseInt(personal.follow_count);
                    } else {
                        userData.follow_count = 0;
                    }

                    userData.tiezi_count = personal.tiezi_count;
                    userData.bookmark = personal.bookmark;
                    userData.comment_count = personal.comment_count;
                    userData.v_desc = personal.v_desc == null ? "" : personal.v_desc;
                    userData.introduction = personal.introduction == null ? "" : personal.introduction;

                    userData.relationship = personal.relationship;
                    // 赞
                    if (personal.total_cmt_like_count == null) {
                        userData.total_cmt_like_count = "0";
                    } else {
                        userData.total_cmt_like_count = personal.total_cmt_like_count;
                    }
                    userModule.setUser(userData);
                    showUserData(userData);
                }
            }}catch (Exception e){e.printStackTrace();}

    }

    /**
     * Receives the unread message count from the presenter.
     */
    @Override
    public void onStatusChanged(int result) {
        LogUtil.info(tag, "vGetMsgCount:" + result);

        updateSysMsgCount(result);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from posts, collections, comments, fans or follows reloads the profile, but
        // only when logged in with a non-empty user id. Returning from messages only reloads the
        // unread count.
        switch (requestCode) {
            case REQUEST_CODE_MY_INFO:
                // 请求用户信息
                // 已经登录情况下
                if (!CommonUtil.isLoggedIn()) {
                    return;
                }

                if (TextUtils.isEmpty(userModule.getUserId())) {
                    return;
                }

                presenter.loadPersonal(userModule.getUserId());
                break;

            case REQUEST_CODE_SYS_MSG:
                presenter.loadUnreadCount();
                break;
            default:
                break;
        }
    }

    /**
     * Public hook to refresh the unread badge. It does nothing before the presenter exists or when
     * logged out.
     */
    public void refresh() {

        if (null == presenter || !CommonUtil.isLoggedIn()) {
            return;
        }

        presenter.loadUnreadCount();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // The Unbinder is kept so onDestroyView can release the bindings made on this view.
        unbinder = ButterKnife.bind(this, v);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With eye care off, the current system brightness is saved in mode and the window is set
        // to follow the system setting.
        if (!BrightnessManager.getInstance().enabled) {
            //APP初始态 保存系统亮度
            int systemBrightness = getScreenBrightness();
            BrightnessManager.getInstance().mode = systemBrightness;
            setScreenBrightness(-1);
        } else {
            // With eye care on, the window uses half of the lower of the saved and current system
            // brightness, and mode is updated to the current system value. For example, saved 200
            // and system 120 give mode 120 and a window level of 60.
            int tempMode = BrightnessManager.getInstance().mode;
            int systemBrightness = getScreenBrightness();
            if (tempMode > systemBrightness) {
                tempMode = systemBrightness;
            }
            BrightnessManager.getInstance().mode = systemBrightness;  //系统亮度变化后，要动态更新保护眼亮度
            systemBrightness = tempMode / 2;
            setScreenBrightness(systemBrightness);
            LogUtil.info(tag, "护眼模式  开启，   当前屏幕亮度：  " + systemBrightness);
        }

        // The header is refreshed on every resume so that changes made on other screens show up.
        loadUserInfo();
        LogUtil.info(tag, "onResume + 刷新个人信息~~");

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Sets only this activity's window. -1 is the window's follow-the-system value. Any other
     * value is raised to at least 1 and divided by 255, so 60 becomes about 0.235 and 0 or a
     * negative number becomes about 0.004. The context must be an Activity.
     */
    @Override
    public void setScreenBrightness(int brightness) {
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (brightness == -1)
            lp.screenBrightness = -1f;
        else {
            if (brightness <= 0) {
                brightness = 1;
            }
            lp.screenBrightness = (brightness / 255f);
        }
        window.setAttributes(lp);
    }

    /**
     * Reads the system brightness setting, normally on a 0–255 scale, and returns 0 when the
     * setting is missing.
     */
    private int getScreenBrightness() {
        int nowBrightnessValue = 0;
        ContentResolver resolver = context.getContentResolver();
        try {
            nowBrightnessValue = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return nowBrightnessValue;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView and loadData, so a recreated view registers
        // again. The bindings are released last, after which the bound views must not be used.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();

    }
}
