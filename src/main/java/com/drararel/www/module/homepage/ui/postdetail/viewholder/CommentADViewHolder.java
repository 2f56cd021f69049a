/*
 * Binds a native advertisement into a comment-styled list row, so the ad shows an avatar, name,
 * text, picture and like/dislike counts like a user comment. bind sizes the picture from the ad
 * reference's ratio, then asks the NativeAdView to load the ad; when the data arrives, the
 * callback fills the views and resizes the picture again from the real image size. bind always
 * ends with setupActions, which shows random vote counts and attaches a listener that allows one
 * like or dislike per bind.
 */
package com.drararel.www.module.homepage.ui.postdetail.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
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
import com.zaldarel.ads.DataSourceType;
import com.zaldarel.ads.nati.NativeAdData;
import com.zaldarel.ads.nati.NativeAdRef;
import com.zaldarel.ads.nati.view.NativeAdDataLoadedListener;
import com.zaldarel.ads.nati.view.NativeAdView;
import com.zaldarel.ads.utils.RandomAdIconsUtil;

import java.util.Random;

public class CommentADViewHolder extends RecyclerView.ViewHolder {

    private static String TAG = "CommentADViewHolder";
    private NativeAdView nativeAdView;

    private TextView usernameView;
    private MyImageView headView;
    private TextView contentView;
    private ImageView picView;
    private View adCodeView;
    private View gdtLogoView;
    /**
     * One generator per holder; it supplies the displayed vote counts each time setupActions runs.
     */
    private Random random = new Random();
    RelativeLayout likeLayout;
    TextView likeCountView;
    ImageView likeIcon;
    RelativeLayout hateLayout;
    TextView hateCountView;
    ImageView hateIcon;

    public CommentADViewHolder(@NonNull View itemView) {
        super(itemView);

        usernameView = itemView.findViewById(R.id.tv_comment_username);
        headView = itemView.findViewById(R.id.iv_comment_head);
        gdtLogoView = itemView.findViewById(R.id.iv_gdt_logo);
        contentView = itemView.findViewById(R.id.tv_comment_content);
        picView = itemView.findViewById(R.id.iv_comment_img);
        adCodeView = itemView.findViewById(R.id.tv_comment_ad_code);
        likeLayout = itemView.findViewById(R.id.rl_comment_like_layout);
        likeCountView = itemView.findViewById(R.id.tv_like_count);
        likeIcon = itemView.findViewById(R.id.iv_like);
        hateLayout = itemView.findViewById(R.id.rl_comment_hate_layout);
        hateCountView = itemView.findViewById(R.id.tv_hate_count);
        hateIcon = itemView.findViewById(R.id.iv_hate);

        nativeAdView = itemView.findViewById(R.id.comment_ad_nativeAdView);
    }

    public void bind(CommentItem item, final Context context) {
        NativeAdRef adRef = item.adRef;
        double ratio = adRef.getRatio();
        adCodeView.setVisibility(View.VISIBLE);
        // A ratio of 0 from the ad reference falls back to 1.70, used as width over height: the
        // 180dp-wide picture gets a height of 180/1.70, about 105dp, before the real image size is
        // known.
        ratio = ratio == 0 ? 1.70 : ratio;

        final ViewGroup.LayoutParams layoutParams = picView.getLayoutParams();

        if (ratio != 0) {
            layoutParams.width = CommonUtil.dp2px(context, 180);
            layoutParams.height = (int) (layoutParams.width / ratio);
        }
        nativeAdView.loadAd(adRef, new NativeAdDataLoadedListener() {
            @Override
            public void onAdLoaded(NativeAdData nativeAdData) {
                LogUtil.info(TAG, "nativeAdData.getIcon():" + nativeAdData.getIcon());
                if (TextUtils.isEmpty(nativeAdData.getIcon()))
                    GlideUtil.loadImageResource(context, RandomAdIconsUtil.getInstance().getDefaultAdIcon(), headView);
                else
                    GlideUtil.loadAvatar(context, nativeAdData.getIcon(), headView);

                String title = nativeAdData.getTitle();
                String desc = RandomAdIconsUtil.getInstance().getDefaultAdName();

                // With no title, the description becomes the comment text and the username falls
                // back to a default ad name; with a title, the title is the text and the
                // description stands in as the username.
                if (TextUtils.isEmpty(title)) {
                    title = nativeAdData.getDesc();
                } else {
                    desc = nativeAdData.getDesc();
                }

                try {
                    if (nativeAdData.getHeight() != 0 && nativeAdData.getWidth() != 0) {
                        // This sizing uses height over width, the inverse of the ratio above: a
                        // 1280x720 image gives 0.5625, so a 180dp-wide picture becomes about 101dp
                        // tall.
                        double radio = (double) nativeAdData.getHeight() / (double) nativeAdData.getWidth();
                        if (radio != 0.0) {
                            layoutParams.width = CommonUtil.dp2px(context, 180);
                            layoutParams.height = (int) (layoutParams.width * radio);
                        }
                    }
                } catch (Exception e) {
                }

                usernameView.setText(desc);
                contentView.setText(title);
                GlideUtil.loadImage(context, nativeAdData.getPic(), picView);
                //处理gdt的logo显示
                gdtLogoView.setVisibility(adRef.getDataSourceType() == DataSourceType.SDK_GDT ?
                        View.VISIBLE : View.GONE);

                // Taps on the picture are forwarded to the ad view's own click handling.
                picView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtil.info(TAG,"itemView is click");
                       nativeAdView.onAdClick(nativeAdView);
                    }
                });

            }
        });
        // Runs inside bind regardless of when the load callback fires.
        setupActions();
    }

    public void setupActions() {
        try {
            // nextInt bounds are exclusive: likes range 0-49 and dislikes 0-4, and a drawn 0 is
            // shown as 1, so the row always shows at least one of each.
            int like = random.nextInt(50);
            int hate = random.nextInt(5);
            likeCountView.setText(like == 0 ? "1" : like + "");
            hateCountView.setText(hate == 0 ? "1" : hate + "");
            // Icons are reset to their normal state because a recycled holder may still show a
            // pressed icon from an earlier tap.
            likeIcon.setImageResource(R.mipmap.icon_item_post_like_normal);
            hateIcon.setImageResource(R.mipmap.icon_item_post_dislike_normal);
            AdClickListener clickListener = new AdClickListener(likeLayout, likeCountView,
                    likeIcon, hateLayout, hateCountView, hateIcon);
            // setOnClickListener makes a view clickable again, which re-enables the vote layouts
            // that an earlier tap disabled.
            likeLayout.setOnClickListener(clickListener);
            hateLayout.setOnClickListener(clickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The row's views are passed in so the listener acts only on the row it was created for.
     */
    private class AdClickListener implements View.OnClickListener {

        RelativeLayout likeLayout;
        TextView likeCountView;
        ImageView likeIcon;
        RelativeLayout hateLayout;
        TextView hateCountView;
        ImageView hateIcon;

        public AdClickListener(RelativeLayout likeLayout, TextView likeCountView, ImageView likeIcon,
                RelativeLayout hateLayout,TextView hateCountView,ImageView hateIcon) {
            this.likeLayout = likeLayout;
            this.likeCountView = likeCountView;
            this.likeIcon = likeIcon;
            this.hateLayout = hateLayout;
            this.hateCountView = hateCountView;
            this.hateIcon = hateIcon;

        }

        @Override
        public void onClick(View v) {
            // Dispatches on the id of the tapped layout; views with any other id fall through
            // without effect.
            switch (v.getId()){
                case R.id.rl_comment_like_layout:
                    likeIcon.setImageResource(R.mipmap.icon_item_post_like_press);
                    hateIcon.setImageResource(R.mipmap.icon_item_post_dislike_normal);

                    String likeCount = likeCountView.getText().toString();
                    // The text holds an integer set by setupActions, so 12 becomes 13; an empty
                    // text restarts at 1.
                    likeCount = TextUtils.isEmpty(likeCount) ? "1" : String.valueOf(Integer.parseInt(likeCount) + 1);
                    likeCountView.setText(likeCount);
                    // Disabling both layouts after either vote allows a single choice until
                    // setupActions runs again.
                    hateLayout.setClickable(false);
                    likeLayout.setClickable(false);

                    break;
                case R.id.rl_comment_hate_layout:

                    likeIcon.setImageResource(R.mipmap.icon_item_post_like_normal);
                    hateIcon.setImageResource(R.mipmap.icon_item_post_dislike_press);

                    String hateCount = hateCountView.getText().toString();
                    hateCount = TextUtils.isEmpty(hateCount) ? "1" : String.valueOf(Integer.parseInt(hateCount) + 1);
                    hateCountView.setText(hateCount);
                    hateLayout.setClickable(false);
                    likeLayout.setClickable(false);
                    break;
            }
        }
    }


}
