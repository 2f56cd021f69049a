/*
 * Binds a post-list row that shows a native ad. convert fills the like, comment and ad counters
 * with random numbers through bindActionButtons, then asks the row's NativeAdView to load
 * item.adRef. When the ad data arrives, bindAd picks one of three layouts from the runtime type of
 * NativeAdData: a GdtNativeExpressAdData template placed in the template container, a
 * ToutiaoNativeExpressAdData view rendered into the video container, or any other type shown as a
 * picture with a name and text. The expressAdView field is shared by every row this provider
 * binds, so it only ever holds the view from the latest GdtNativeExpressAdData bind.
 */
package com.drararel.www.module.homepage.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararel.www.R;
import com.drararel.www.bean.PostItem;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.utils.DensityUtil;
import com.drararel.www.utils.Log;
import com.drararel.www.utils.image.GlideUtil;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;
import com.zaldarel.ads.DataSourceType;
import com.zaldarel.ads.nati.NativeAdData;
import com.zaldarel.ads.nati.NativeAdRef;
import com.zaldarel.ads.nati.view.NativeAdView;
import com.zaldarel.ads.third.gdt.nati.GdtNativeExpressAdData;
import com.zaldarel.ads.third.toutiao.nati.ToutiaoNativeExpressAdData;
import com.zaldarel.ads.utils.RandomAdIconsUtil;

import java.util.Random;

public class PostAdImageItemProvider extends BaseItemProvider<PostItem, BaseViewHolder> {

    private int itemType;
    private Activity activity;
    /**
     * One Random per provider, shared by every row bind, supplies the counter values in
     * bindActionButtons.
     */
    private Random random;
    private String tag = "PostAdImageItemProvider";

    public PostAdImageItemProvider(int itemType, Activity activity) {
        this.itemType = itemType;
        this.activity = activity;
        random = new Random();
    }

    @Override
    public int viewType() {
        return itemType;
    }

    @Override
    public void convert(BaseViewHolder helper, PostItem item, int position) {

        LogUtil.info("item","PostAdImageItemProvider convert");
        // The ad reference comes from the list item. Actual ad data is only available later, in
        // the loadAd callback.
        NativeAdRef nativeAdRef = item.adRef;

        NativeAdView mNativeAdView = helper.getView(R.id.rl_nativeAdView);
        final View adCode = helper.getView(R.id.tv_post_ad_code);
        // The ad label is shown up front. bindAd hides it again for both express-ad types and
        // leaves it visible for the picture layout.
        adCode.setVisibility(View.VISIBLE);
        final TextView userName = helper.getView(R.id.tv_user_name);
        final ImageView headView = helper.getView(R.id.iv_head);

        final ImageView ivGdtLogo = helper.getView(R.id.iv_gdt_logo);
        final ViewGroup ivVideoView = helper.getView(R.id.iv_video_view);
        final ViewGroup ivTemplateView = helper.getView(R.id.iv_template);
        final ImageView mVip = helper.getView(R.id.iv_vip);
        final RelativeLayout mRlHeader = helper.getView(R.id.rl_header);

        final TextView content = helper.getView(R.id.tv_content);
        final ImageView mPicture = helper.getView(R.id.iv_picture);
        // Counters and vote handlers are set before the ad loads, so they are in place even if
        // loadAd never calls back.
        bindActionButtons(helper);

        if (mNativeAdView != null) {
            // Every view the ad needs is captured here and handed to bindAd. No layout work
            // happens until the NativeAdView delivers its data.
            mNativeAdView.loadAd(nativeAdRef, nativeAdData -> bindAd(headView, mPicture, adCode, nativeAdRef, ivVideoView, content, ivGdtLogo, ivTemplateView, userName, nativeAdData));
        }
    }

    /**
     * Overwritten on each GdtNativeExpressAdData bind. It is not tied to a particular row.
     */
    private NativeExpressADView expressAdView;
    /**
     * Media listener attached to each GDT express view. All of its callbacks are empty, so video
     * events produce no reaction in the row.
     */
    private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onVideoLoading(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
        }

        @Override
        public void onVideoStart(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onVideoPause(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onVideoComplete(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onVideoCached(NativeExpressADView nativeExpressADView) {
        }
    };

    /**
     * Fills the row from loaded ad data. The header icon is set in every case, then exactly one of
     * three branches chooses which containers are visible.
     */
    private void bindAd(ImageView ivHead, ImageView ivPicture, View llAdCode, NativeAdRef nativeAdRef, ViewGroup ivVideoView, TextView content, ImageView ivGdtLogo, ViewGroup ivTemplateView, TextView userName, NativeAdData nativeAdData) {

        LogUtil.info(tag, "nativeAdData.getIcon():" + nativeAdData.getIcon());
        // An empty icon falls back to the default icon from RandomAdIconsUtil. A non-empty icon
        // URL is loaded only when mContext is set.
        if (TextUtils.isEmpty(nativeAdData.getIcon())) {
            GlideUtil.loadImageResource(mContext, RandomAdIconsUtil.getInstance().getDefaultAdIcon(), ivHead);
        } else if (nativeAdData.getIcon() != null && mContext != null) {
            GlideUtil.loadImage(mContext, nativeAdData.getIcon(), ivHead);
        }
        llAdCode.setVisibility(View.VISIBLE);

        if (nativeAdData instanceof GdtNativeExpressAdData) {
            LogUtil.info(tag, "帖子广告来源 1：" + nativeAdRef.getDataSourceType());
            Log.d("1111", "帖子广告来源 1：" + nativeAdRef.getDataSourceType());
            ivVideoView.setVisibility(View.GONE);
            content.setVisibility(View.GONE);
            // Express templates draw their own content, so the text, picture, label and logo views
            // are all hidden and only the template container stays visible.
            llAdCode.setVisibility(View.GONE);
            ivPicture.setVisibility(View.GONE);
            ivGdtLogo.setVisibility(View.GONE);
            ivTemplateView.setVisibility(View.VISIBLE);
            // The name line shows the default ad name because the express view carries no separate
            // title here.
            userName.setText(RandomAdIconsUtil.getInstance().getDefaultAdName());

            expressAdView = ((GdtNativeExpressAdData) nativeAdData).getNativeExpressADView();
            expressAdView.setMediaListener(mediaListener);

            // An Android view can have only one parent, and addView throws IllegalStateException
            // for a child that is still attached. The express view may still sit in a previously
            // bound row, so its old parent is cleared first.
            if (expressAdView.getParent() != null) {
                ((ViewGroup) expressAdView.getParent()).removeAllViews();
            }
            // Clearing the container removes any express view left from an earlier bind of this
            // recycled row.
            if (ivTemplateView.getChildCount() > 0) {
                ivTemplateView.removeAllViews();
            }
            ivTemplateView.addView(expressAdView);
            // render is called after the view is attached to ivTemplateView.
            expressAdView.render();
        } else if (nativeAdData instanceof ToutiaoNativeExpressAdData) {
            Log.d("1111", "帖子广告来源 2：" + nativeAdRef.getDataSourceType());
            LogUtil.info(tag, "帖子广告来源 2：" + nativeAdRef.getDataSourceType());
            // For this type the video container is the only content area; the template, picture,
            // text and label views are hidden.
            ivGdtLogo.setVisibility(View.GONE);
            ivTemplateView.setVisibility(View.GONE);
            ivPicture.setVisibility(View.GONE);
            content.setVisibility(View.GONE);
            llAdCode.setVisibility(View.GONE);
            ivTemplateView.setVisibility(View.GONE);
            userName.setText(RandomAdIconsUtil.getInstance().getDefaultAdName());

            ToutiaoNativeExpressAdData nativeAdData1 = (ToutiaoNativeExpressAdData) nativeAdData;
            // When getView returns null, nothing is rendered and the video container keeps
            // whatever visibility it had before.
            final View adViewToutiao = nativeAdData1.getView();
            if (adViewToutiao != null) {
                // The recycled container is emptied first, and the ad view is detached from any
                // earlier parent, for the same single-parent rule as the GDT branch.
                ivVideoView.removeAllViews();
                if (adViewToutiao.getParent() != null) {
                    ((ViewGroup) adViewToutiao.getParent()).removeAllViews();
                }
                // Rendering only proceeds if the ad view ended up detached.
                if (adViewToutiao.getParent() == null) {
                    ivVideoView.setVisibility(View.VISIBLE);
                    int width = DensityUtil.getScreenSize(mContext)[0]; //广告的宽
                    ViewGroup.LayoutParams layoutParams = ivVideoView.getLayoutParams();
                    layoutParams.width = width;
                    // The container height follows the ad ratio at full screen width. For example,
                    // width 1080 and ratio 1.5 give height 720; the int cast truncates any
                    // fraction.
                    layoutParams.height = (int) (layoutParams.width / nativeAdRef.getRatio());
                    // The ad data renders itself into ivVideoView with the same width and ratio
                    // used to size the container.
                    nativeAdData1.render(ivVideoView, width, mContext, nativeAdRef.getRatio());
                    Log.d("1111", "adview!=null+" + nativeAdRef.getRatio() + " width:" + width);
                }
            }

        } else {

            LogUtil.info(tag, "帖子广告来源  else：" + nativeAdRef.getDataSourceType() + " " + nativeAdRef.getResType());
            // Any other ad data type uses the plain layout: picture and text visible, video and
            // template containers hidden.
            ivPicture.setVisibility(View.VISIBLE);
            content.setVisibility(View.VISIBLE);
            ivVideoView.setVisibility(View.GONE);
            ivTemplateView.setVisibility(View.GONE);

            String contentText = nativeAdData.getDesc();
            String nameText = RandomAdIconsUtil.getInstance().getDefaultAdName();

            // With a description, the description becomes the body and the title becomes the name.
            // Without one, the title becomes the body and the name stays the random default. For
            // example, desc "" and title "T" give body "T" and the default name.
            if (TextUtils.isEmpty(contentText)) {
                contentText = nativeAdData.getTitle();
            } else {
                nameText = nativeAdData.getTitle();
            }

            // The picture is sized like the Toutiao container: full screen width, height = width /
            // ratio.
            ViewGroup.LayoutParams layoutParam = ivPicture.getLayoutParams();
            layoutParam.width = DensityUtil.getScreenSize(mContext)[0];
            layoutParam.height = (int) (layoutParam.width / nativeAdRef.getRatio());
            ivPicture.setLayoutParams(layoutParam);

            userName.setText(nameText);

            content.setText(contentText);

            // The picture is requested only when a URL exists and mContext is set; otherwise the
            // view keeps its previous image.
            if (nativeAdData.getPic() != null && mContext != null) {
                GlideUtil.loadImage(mContext, nativeAdData.getPic(), ivPicture);
            }

            // The GDT logo is shown only when the ad reference's source type is SDK_GDT, and
            // hidden for every other source.
            ivGdtLogo.setVisibility(nativeAdRef.getDataSourceType() == DataSourceType.SDK_GDT ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Gives the row a random like count plus comment and ad counts derived from it, and wires
     * one-shot like and dislike handlers. The try block only covers the setup; exceptions thrown
     * later inside the click handlers are not caught here.
     */
    public void bindActionButtons(BaseViewHolder helper) {
        if (helper == null) {
            return;
        }
        try {
            RelativeLayout rl_like = helper.getView(R.id.rl_like);
            RelativeLayout rl_cai = helper.getView(R.id.rl_cai);
            TextView tv_cai = helper.getView(R.id.tv_item_post_cai);
            TextView tv_like = helper.getView(R.id.tv_item_post_like);
            TextView tv_ad = helper.getView(R.id.tv_ad_item_post);
            TextView tv_comment = helper.getView(R.id.tv_item_post_comment);
            Drawable drawableNormal = mContext.getResources().getDrawable(R.mipmap.icon_item_post_like_normal);
            // Each bind resets the like icon to the normal state, because a recycled row may still
            // show the pressed icon.
            tv_like.setCompoundDrawablesWithIntrinsicBounds(drawableNormal, null, null, null);

            // 广告条目的点赞、评论数随机生成
            int initLike = random.nextInt(400) + 100;
            // initLike is 100 to 499. The comment count divides it by 5 to 10, and the ad count by
            // 5 to 12. For example, initLike 300 with nextInt(6) = 1 gives 300 / 6 = "50";
            // nextInt(8) = 7 gives 300 / 12 = "25".
            String commentNum = initLike / (random.nextInt(6) + 5) + "";
            String adNum = initLike / (random.nextInt(8) + 5) + "";

            // Because initLike is at least 100, the "1" branch is not reached with these bounds.
            tv_like.setText(initLike == 0 ? "1" : initLike + "");
            tv_comment.setText(commentNum);
            tv_ad.setText(adNum);
            // Because setOnClickListener marks a view clickable again, each rebind re-enables
            // voting that a previous click turned off.
            rl_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String mLikeNumText = tv_like.getText().toString();
                    String likeNumText = "";
                    if (!TextUtils.isEmpty(mLikeNumText)) {
                        // The text is parsed as an int. It holds a plain number because
                        // bindActionButtons or an earlier click set it.
                        int likeNum = Integer.parseInt(mLikeNumText);
                        likeNumText = String.valueOf(likeNum + 1);
                    } else {
                        likeNumText = "1";
                    }
                    tv_like.setText(likeNumText);
                    Drawable drawableUp = mContext.getResources().getDrawable(R.mipmap.icon_item_post_like_press);

                    tv_like.setCompoundDrawablesWithIntrinsicBounds(drawableUp, null, null, null);
                    // setCompoundDrawables does not size the drawable itself, so bounds are set
                    // from its minimum size first. setCompoundDrawablesWithIntrinsicBounds, used
                    // for the like icon, sizes its own.
                    Drawable drawableNormal = mContext.getResources().getDrawable(R.mipmap.icon_item_post_dislike_normal);
                    drawableNormal.setBounds(0, 0, drawableNormal.getMinimumWidth(), drawableNormal.getMinimumHeight());
                    tv_cai.setCompoundDrawables(drawableNormal, null, null, null);
                    tv_cai.setTextColor(mContext.getResources().getColor(R.color.color_333333));

                    // After either vote, both buttons stop responding, so one vote per bind.
                    rl_like.setClickable(false);
                    rl_cai.setClickable(false);
                }
            });

            // Disliking marks the dislike icon and text as pressed, resets the like icon without
            // changing its count, and disables both buttons.
            rl_cai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Drawable drawableUp = mContext.getResources().getDrawable(R.mipmap.icon_item_post_dislike_press);
                    drawableUp.setBounds(0, 0, drawableUp.getMinimumWidth(), drawableUp.getMinimumHeight());
                    tv_cai.setCompoundDrawables(drawableUp, null, null, null);
                    tv_cai.setTextColor(mContext.getResources().getColor(R.color.red_bag_color));

                    Drawable drawableNormal = mContext.getResources().getDrawable(R.mipmap.icon_item_post_like_normal);
                    tv_like.setCompoundDrawablesWithIntrinsicBounds(drawableNormal, null, null, null);
                    rl_like.setClickable(false);
                    rl_cai.setClickable(false);

                }
            });

        } catch (Exception e) {
            // Setup failures are only printed; the row stays with whatever counters were set
            // before the exception.
            e.printStackTrace();
        }
    }

    @Override
    public int layout() {
        return R.layout.item_post_ad_image_layout;
    }
}
