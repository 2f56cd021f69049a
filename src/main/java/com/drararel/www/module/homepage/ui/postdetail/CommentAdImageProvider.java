/*
 * Renders a native ad as a row in the comment list, styled like a user comment. convert creates a
 * NativeAdView, sizes the image from the ad's ratio, and fills the avatar, name, text, picture and
 * logo once the ad data arrives through the load callback. setupLikeHateButtons gives each bound
 * row a random like and hate count and a shared listener, which lets the user vote once per bind.
 * The row layout and view type are fixed per provider instance.
 */
package com.drararel.www.module.homepage.ui.postdetail;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararel.www.R;
import com.drararel.www.bean.CommentItem;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.utils.CommonUtil;
import com.drararel.www.utils.image.GlideUtil;
import com.drararel.www.utils.image.MyImageView;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.zaldarel.ads.DataSourceType;
import com.zaldarel.ads.nati.NativeAdData;
import com.zaldarel.ads.nati.NativeAdRef;
import com.zaldarel.ads.nati.view.NativeAdDataLoadedListener;
import com.zaldarel.ads.nati.view.NativeAdView;
import com.zaldarel.ads.utils.RandomAdIconsUtil;

import java.util.Random;

public class CommentAdImageProvider extends BaseItemProvider<CommentItem, BaseViewHolder> {
    private int itemViewType;
    private String tag = "CommentAdImageProvider";
    private Random random;

    public CommentAdImageProvider(int itemViewType) {
        this.itemViewType = itemViewType;
        // One Random per provider supplies the fake like and hate counts for every row it binds.
        random = new Random();
    }

    @Override
    public int viewType() {
        return this.itemViewType;
    }

    @Override
    public void convert(BaseViewHolder helper, CommentItem data, int position) {
        LogUtil.info("item", "PostAdImageItemProvider convert");
        NativeAdRef nativeAdRef = data.adRef;
        // A new NativeAdView is created on every bind, and the image click is forwarded to it.
        final NativeAdView adView = new NativeAdView(mContext);
        final TextView tv_comment_username = helper.getView(R.id.tv_comment_username);
        final MyImageView iv_comment_head = helper.getView(R.id.iv_comment_head);
        final MyImageView iv_gdt_logo = helper.getView(R.id.iv_gdt_logo);

        setupLikeHateButtons(helper);

        final TextView tv_comment_content = helper.getView(R.id.tv_comment_content);
        final ImageView iv_comment_img = helper.getView(R.id.iv_comment_img);
        double ratio = nativeAdRef.getRatio();
        // A zero ratio leaves the image at its layout size; otherwise width is the pixel value of
        // 308 dp (40 * 7 + 28), and height is width times ratio, e.g. a width of 924 px with ratio
        // 0.5 gives 462 px.
        if (ratio != 0) {
            ViewGroup.LayoutParams params = iv_comment_img.getLayoutParams();
            params.width = CommonUtil.dp2px(mContext, 40 * 7 + 28);
            params.height = (int) (params.width * ratio);
            iv_comment_img.setLayoutParams(params);
        }

        // All text and image filling happens inside this callback, so the row keeps whatever the
        // views last showed until the ad data is delivered.
        adView.loadAd(nativeAdRef, new NativeAdDataLoadedListener() {
            @Override
            public void onAdLoaded(NativeAdData nativeAdData) {
                LogUtil.info(tag, "nativeAdData.getIcon():" + nativeAdData.getIcon());
                // An ad without an icon falls back to a default ad icon resource instead of an
                // avatar URL.
                if (TextUtils.isEmpty(nativeAdData.getIcon())) {
                    GlideUtil.loadImageResource(mContext, RandomAdIconsUtil.getInstance().getDefaultAdIcon(), iv_comment_head);
                } else {
                    GlideUtil.loadAvatar(mContext, nativeAdData.getIcon(), iv_comment_head);
                }
                String content = nativeAdData.getDesc();
                String name = RandomAdIconsUtil.getInstance().getDefaultAdName();
                // With no description, the title becomes the comment text and a default ad name is
                // used as the username; with a description, the title is the username and the
                // description is the text.
                if (TextUtils.isEmpty(content)) {
                    content = nativeAdData.getTitle();
                } else {
                    name = nativeAdData.getTitle();
                }

                tv_comment_username.setText(name);
                tv_comment_content.setText(content);

                GlideUtil.loadImage(mContext, nativeAdData.getPic(), iv_comment_img);
                // The logo view is shown only for ads whose data source is SDK_GDT and hidden for
                // any other source.
                iv_gdt_logo.setVisibility(nativeAdRef.getDataSourceType() == DataSourceType.SDK_GDT ? View.VISIBLE : View.GONE);

                iv_comment_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtil.info(tag, "itemView is click");
                        adView.onAdClick(adView);
                    }
                });
            }
        });

    }

    public void setupLikeHateButtons(BaseViewHolder helper) {
        // A null holder is ignored; lookup or parsing failures below are caught and printed,
        // leaving the row partly set up.
        if (helper == null) {
            return;
        }
        try {
            RelativeLayout rl_comment_like_layout = helper.getView(R.id.rl_comment_like_layout);
            TextView tv_like_count = helper.getView(R.id.tv_like_count);
            ImageView iv_like = helper.getView(R.id.iv_like);

            RelativeLayout rl_comment_hate_layout = helper.getView(R.id.rl_comment_hate_layout);
            TextView tv_hate_count = helper.getView(R.id.tv_hate_count);
            ImageView iv_hate = helper.getView(R.id.iv_hate);

            // nextInt(5) yields 0 to 4 and a 0 is shown as "1", so the displayed counts run from 1
            // to 4, e.g. 0 shows "1" and 3 shows "3".
            int like_count = random.nextInt(5);
            int hate_count = random.nextInt(5);

            String like = like_count == 0 ? "1" : "" + like_count;
            String hate = hate_count == 0 ? "1" : "" + hate_count;
            tv_like_count.setText(like);
            tv_hate_count.setText(hate);

            // Icons are reset to the unpressed state because a recycled row may still show a
            // pressed icon from an earlier vote.
            iv_like.setImageResource(R.mipmap.icon_item_post_like_normal);
            iv_hate.setImageResource(R.mipmap.icon_item_post_dislike_normal);

            AdClickListener adClickListener = new AdClickListener(rl_comment_like_layout, tv_like_count, iv_like, rl_comment_hate_layout, tv_hate_count, iv_hate);
            // One listener serves both layouts and tells them apart by view id; setting it also
            // makes the layouts clickable again on rebind.
            rl_comment_like_layout.setOnClickListener(adClickListener);
            rl_comment_hate_layout.setOnClickListener(adClickListener);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the six views of one row so that a vote can update the counterpart icon and lock both
     * buttons.
     */
    private class AdClickListener implements View.OnClickListener {
        RelativeLayout likeLayout, hateLayout;
        TextView likeCount, hateCount;
        ImageView likeIcon, hateIcon;

        public AdClickListener(RelativeLayout likeLayout, TextView likeCount, ImageView likeIcon, RelativeLayout hateLayout, TextView hateCount, ImageView hateIcon) {
            this.likeLayout = likeLayout;
            this.likeCount = likeCount;
            this.likeIcon = likeIcon;
            this.hateLayout = hateLayout;
            this.hateCount = hateCount;
            this.hateIcon = hateIcon;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_comment_like_layout:
                    likeIcon.setImageResource(R.mipmap.icon_item_post_like_press);
                    hateIcon.setImageResource(R.mipmap.icon_item_post_dislike_normal);

                    String likeStr = likeCount.getText().toString();
                    if (!TextUtils.isEmpty(likeStr)) {
                        // The count text is always a number set by setupLikeHateButtons or a
                        // previous click, e.g. "3" becomes "4".
                        int like = Integer.parseInt(likeStr);
                        likeStr = String.valueOf(like + 1);
                    } else {
                        likeStr = "1";
                    }
                    likeCount.setText(likeStr);

                    // Disabling both layouts limits each bound row to a single vote, either like
                    // or hate.
                    hateLayout.setClickable(false);
                    likeLayout.setClickable(false);
                    break;

                case R.id.rl_comment_hate_layout:
                    likeIcon.setImageResource(R.mipmap.icon_item_post_like_normal);
                    hateIcon.setImageResource(R.mipmap.icon_item_post_dislike_press);

                    String hateStr = hateCount.getText().toString();
                    if (!TextUtils.isEmpty(hateStr)) {
                        int hate = Integer.parseInt(hateStr);
                        hateStr = String.valueOf(hate + 1);
                    } else {
                        hateStr = "1";
                    }
                    hateCount.setText(hateStr);

                    hateLayout.setClickable(false);
                    likeLayout.setClickable(false);
                    break;
            }
        }
    }

    @Override
    public int layout() {
        return R.layout.item_comment_ad_image_layout;
    }
}
