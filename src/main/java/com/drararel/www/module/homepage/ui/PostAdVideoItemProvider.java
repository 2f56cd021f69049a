/*
 * Binds a post-list row that plays a video ad in an AdPlayer. convert randomizes the counters
 * through bindActionButtons, then creates a new NativeAdView, not attached to the row, and uses it
 * to load item.adRef. When the data arrives, the row gets a default icon, a name and text, a play
 * source and a thumbnail. Clicks on the thumbnail or on the player's adClickView are forwarded to
 * that same NativeAdView as ad clicks.
 */
package com.drararel.www.module.homepage.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararel.www.R;
import com.drararel.www.bean.PostItem;
import com.drararel.www.player.AdPlayer;
import com.drararel.www.utils.ad_video_cache.AdVideoCacheUtil;
import com.drararel.www.utils.image.GlideUtil;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.zaldarel.ads.nati.NativeAdData;
import com.zaldarel.ads.nati.NativeAdRef;
import com.zaldarel.ads.nati.view.NativeAdDataLoadedListener;
import com.zaldarel.ads.nati.view.NativeAdView;
import com.zaldarel.ads.utils.RandomAdIconsUtil;

import java.util.Random;

public class PostAdVideoItemProvider extends BaseItemProvider<PostItem, BaseViewHolder> {

    private int itemType;
    private Activity activity;
    private Random random;
    private String tag = "PostAdItemProvider";

    public PostAdVideoItemProvider(int itemType, Activity activity) {
        this.itemType = itemType;
        this.activity = activity;
        random = new Random();
    }

    @Override
    public int viewType() {
        return itemType;
    }

    @Override
    public void convert(BaseViewHolder helper, PostItem postItem, int position) {
        final TextView userName = helper.getView(R.id.tv_user_name);
        final ImageView headView = helper.getView(R.id.iv_head);
        final View adCode = helper.getView(R.id.tv_post_ad_code);
        // The ad label is always visible in this layout; nothing below hides it.
        adCode.setVisibility(View.VISIBLE);
        final TextView content = helper.getView(R.id.tv_content);
        bindActionButtons(helper);
        // A fresh NativeAdView is made on every bind. It is never added to the layout and is
        // reached only through the listener closures below, which use it to report clicks.
        final NativeAdView adView = new NativeAdView(mContext);
        NativeAdRef nativeAdRef = postItem.adRef;
        final AdPlayer adPlayer = helper.getView(R.id.adplayer);
        adView.loadAd(nativeAdRef, new NativeAdDataLoadedListener() {
            @Override
            public void onAdLoaded(NativeAdData adData) {
                // A null result leaves the row with only the counters and label from this bind,
                // plus whatever the recycled views already showed.
                if (adData == null) {
                    return;
                }
                try {
                    // The header always uses the default ad icon here; the ad's own icon is not
                    // read.
                    GlideUtil.loadImageResource(mContext, RandomAdIconsUtil.getInstance().getDefaultAdIcon(), headView);
                    String contentText = adData.getDesc();
                    String nameText = RandomAdIconsUtil.getInstance().getDefaultAdName();

                    // Same rule as the picture layout: a description becomes the body and the
                    // title becomes the name; with no description, the title becomes the body and
                    // the default name stays.
                    if (TextUtils.isEmpty(contentText)) {
                        contentText = adData.getTitle();
                    } else {
                        nameText = adData.getTitle();
                    }

                    userName.setText(nameText);
                    content.setText(contentText);

                    // The tag keeps the raw movie URL, while setUp receives the path
                    // AdVideoCacheUtil resolves for it, so the two can differ.
                    adPlayer.setTag(adData.getMovie());
                    String playUrl = AdVideoCacheUtil.getInstance().resolveVideoPath(mContext, adData.getMovie());
                    adPlayer.setUp(playUrl, "", 1);
                    GlideUtil.loadImage(mContext, adData.getPic(), adPlayer.thumbImageView);

                    // Both click targets report through adView.onAdClick, so tapping the thumbnail
                    // or the overlay counts as the same ad click.
                    adPlayer.thumbImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            adView.onAdClick(adView);
                        }
                    });
                    adPlayer.adClickView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            adView.onAdClick(adView);
                        }
                    });

                } catch (Exception e) {
                    // Any failure while filling the row is printed and the rest of the setup is
                    // skipped.
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Same counter generation as the image ad row, with one difference: a like here disables only
     * the like button and leaves dislike clickable, while a dislike disables both.
     */
    public void bindActionButtons(BaseViewHolder helper) {
        if (helper == null) {
            return;
        }
        try {
            RelativeLayout rl_like = helper.getView(R.id.rl_like);
            RelativeLayout rl_cai = helper.getView(R.id.rl_cai);
            TextView tv_like = helper.getView(R.id.tv_item_post_like);
            TextView tv_cai = helper.getView(R.id.tv_item_post_cai);
            TextView tv_ad = helper.getView(R.id.tv_ad_item_post);
            TextView tv_comment = helper.getView(R.id.tv_item_post_comment);
            Drawable drawableNormal = mContext.getResources().getDrawable(R.mipmap.icon_item_post_like_normal);
            tv_like.setCompoundDrawablesWithIntrinsicBounds(drawableNormal, null, null, null);

            // 广告条目的点赞、评论数随机生成
            int initLike = random.nextInt(400) + 100;
            // initLike is 100 to 499. The comment count divides it by 5 to 10 and the ad count by
            // 5 to 12; for example, 250 / 10 gives "25".
            String commentNum = initLike / (random.nextInt(6) + 5) + "";
            String adNum = initLike / (random.nextInt(8) + 5) + "";

            tv_like.setText(initLike == 0 ? "1" : initLike + "");
            tv_comment.setText(commentNum);
            tv_ad.setText(adNum);
            rl_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The like count is read back from the view and incremented. For example,
                    // "312" becomes "313".
                    String mLikeNumText = tv_like.getText().toString();
                    String likeNumText = "";
                    if (!TextUtils.isEmpty(mLikeNumText)) {
                        int likeNum = Integer.parseInt(mLikeNumText);
                        likeNumText = String.valueOf(likeNum + 1);
                    } else {
                        likeNumText = "1";
                    }
                    tv_like.setText(likeNumText);
                    Drawable drawableUp = mContext.getResources().getDrawable(R.mipmap.icon_item_post_like_press);

                    tv_like.setCompoundDrawablesWithIntrinsicBounds(drawableUp, null, null, null);
                    // Only the like button is disabled, so a later dislike can still restyle both
                    // icons.
                    rl_like.setClickable(false);
                }
            });

            rl_cai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Drawable drawableUp = mContext.getResources().getDrawable(R.mipmap.icon_item_post_dislike_press);
                    // Bounds are required before setCompoundDrawables, which does not size the
                    // drawable itself.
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
            // Setup errors are printed; counters set before the failure remain.
            e.printStackTrace();
        }
    }

    @Override
    public int layout() {
        return R.layout.item_post_ad_video_layout;
    }
}
