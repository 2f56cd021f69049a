/*
 * Binds the profile header row of the post list from the Personal object carried by a PostItem.
 * convert fills the like, fan, follow and post counters, the level, avatar, introduction,
 * certification line and gender icon, and styles the follow button from personal.relationship.
 * Click listeners on the fan and follow counters open a user list, and the follow button hands off
 * to CommonUtil to follow or unfollow. viewType returns the number given to the constructor, and
 * the adapter must return that same number for header items.
 */
package com.drararel.www.module.my.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararel.www.R;
import com.drararel.www.bean.Personal;
import com.drararel.www.bean.PostItem;
import com.drararel.www.utils.BDJAppUtil;
import com.drararel.www.utils.CommonUtil;
import com.drararel.www.utils.DensityUtil;
import com.drararel.www.utils.SkipUtil;
import com.drararel.www.utils.StringUtils;
import com.drararel.www.utils.ToastUtil;
import com.drararel.www.utils.image.GlideUtil;
import com.drararel.www.utils.image.UiUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

public class PerHeadItemProvider extends BaseItemProvider<PostItem, BaseViewHolder> {
    /**
     * View-type key returned by viewType; PerPostAdapter passes 7, the same value its getViewType
     * returns for items of type "head".
     */
    private int layoutId;
    private Activity activity;
    private boolean isOwnProfile;

    public PerHeadItemProvider(int layoutId) {
        this.layoutId = layoutId;
    }

    public PerHeadItemProvider(int layoutId, final Activity activity, boolean isOwnProfile) {
        this(layoutId);
        this.activity = activity;
        this.isOwnProfile = isOwnProfile;
    }

    @Override
    public int viewType() {
        return layoutId;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void convert(BaseViewHolder holder, final PostItem postItem, int position) {
        final Personal personal = postItem.personal;

        final ImageView personHeadImage = (ImageView) holder.getView(R.id.personHeadImage);
        final ImageView headBg = holder.getView(R.id.iv_header_bg);

        final TextView introduceView = holder.getView(R.id.tv_introduce);

        final RelativeLayout fansCountLayout = holder.getView(R.id.rl_fans_count);
        final RelativeLayout followCountLayout = holder.getView(R.id.rl_follow_count);


        final TextView priaseCountView = holder.getView(R.id.tv_priase_count);
        final TextView fansCountView = holder.getView(R.id.tv_fans_count);
        final TextView followCountView = holder.getView(R.id.tv_follow_count);
        final TextView gradeView = holder.getView(R.id.tv_grade);
        final TextView tieziCountView = holder.getView(R.id.tv_tiezi_count);

        // Each counter goes through StringUtils.formatCount and falls back to the literal "0" when
        // the result is null or empty, so setText is called on every bind and a recycled row never
        // keeps the previous user's number.
        String total_cmt_like_count = StringUtils.formatCount(personal.total_cmt_like_count, true);
        if (!TextUtils.isEmpty(total_cmt_like_count)) {
            priaseCountView.setText(total_cmt_like_count);
        } else {
            priaseCountView.setText("0");
        }


        String fans_count = StringUtils.formatCount(personal.fans_count, true);
        if (!TextUtils.isEmpty(fans_count)) {
            fansCountView.setText(fans_count);
        } else {
            fansCountView.setText("0");
        }

        String follow_count = StringUtils.formatCount(personal.follow_count, true);
        if (!TextUtils.isEmpty(follow_count)) {
            followCountView.setText(follow_count);
        } else {
            followCountView.setText("0");
        }

        gradeView.setText("Lv" + personal.level);

        // The post count is first turned into a string with String.valueOf, and unlike the
        // counters above only a null result falls back to "0个帖子"; an empty string would produce
        // the suffix alone.
        String tiezi_count = StringUtils.formatCount(String.valueOf(personal.tiezi_count), true);
        if (tiezi_count != null) {
            tieziCountView.setText(tiezi_count + "个帖子");
        } else {
            tieziCountView.setText("0个帖子");
        }

        // The fan and follow counters open the same user list screen for personal.id and differ
        // only in the third argument: 100 for the fan counter, 200 for the follow counter.
        fansCountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SkipUtil.startUserListActivity(mContext, personal.id, 100);
            }
        });

        followCountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SkipUtil.startUserListActivity(mContext, personal.id, 200);
            }
        });

        headBg.setBackgroundColor(UiUtils.getResources().getColor(R.color.color_ffffff));


        final RelativeLayout followLayout = holder.getView(R.id.rl_follow);
        final TextView followText = holder.getView(R.id.tv_follow);
        final ImageView followIcon = holder.getView(R.id.iv_follow);

        // The red background is applied first, then the branch picks the final style: a
        // relationship other than 2 and 4 shows the red follow label with its icon, while 2 or 4
        // shows the grey followed label and hides the icon.
        followLayout.setBackgroundResource(R.drawable.shape_rectangle_red_normal);

        if (personal.relationship != 2 && personal.relationship != 4) {
            followLayout.setBackgroundResource(R.drawable.shape_rectangle_red_normal);
            followIcon.setVisibility(View.VISIBLE);
            followText.setText(mContext.getString(R.string.attention));
            followText.setTextColor(mContext.getResources().getColor(R.color.white));
            followText.setBackgroundResource(R.drawable.shape_rectangle_red_normal);
        } else {
            followLayout.setBackgroundResource(R.drawable.shape_per_head_attention_f2f2f2);
            followIcon.setVisibility(View.GONE);
            followText.setText(mContext.getString(R.string.has_follow));
            followText.setTextColor(mContext.getResources().getColor(R.color.color_929292));
            followText.setBackgroundResource(R.drawable.shape_per_head_attention_f2f2f2);
        }

        // The listener reads personal.relationship at tap time rather than bind time, so the
        // choice between follow and unfollow uses whatever value the Personal object holds then;
        // it does nothing without a context or without network.
        followLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext == null) {
                    return;
                }
                if (!BDJAppUtil.isNetworkAvailable(mContext)) {
                    ToastUtil.showShort("当前网络不可用");
                    return;
                }

                if (personal.relationship != 2 && personal.relationship != 4) {
                    CommonUtil.followUser(mContext, personal, followLayout, followIcon, followText);
                } else {
                    CommonUtil.unfollowUser(mContext, personal, followLayout, followIcon, followText);
                }

            }
        });


        final boolean is_vip = personal.is_vip;

        GlideUtil.loadAvatar(mContext, postItem.personal.profile_image_large, personHeadImage);
        personHeadImage.setBackground(UiUtils.getResources().getDrawable(R.drawable.shape_circle_d8d8d8));


        int screenWidth = DensityUtil.getScreenSize(mContext)[0];

        int height = headBg.getHeight();

        // An empty or null introduction is replaced by the default_desc string.
        introduceView.setText(TextUtils.isEmpty(postItem.personal.introduction) ? mContext.getString(R.string.default_desc) : postItem.personal.introduction);

        ImageView personGradeImageView = (ImageView) holder.getView(R.id.iv_person_grade);
        /**
         * 获取认证
         */
        final String jie_v = postItem.personal.jie_v + "";
        // Both flags are turned into text by string concatenation, so the checks below compare
        // strings; a null flag becomes "null".
        final String sina_v = postItem.personal.sina_v + "";
        final TextView personDescTextView = (TextView) holder.getView(R.id.tv_person_desc);
        final View vline = (View) holder.getView(R.id.v_line_gender_vip_desc);

        // The description is set even when the row ends up hidden, with default_authentication
        // standing in for an empty v_desc. A "1" in either flag then shows the badge, divider and
        // description; otherwise a "0" in either hides them. When neither flag is "1" or "0", the
        // three views keep whatever visibility the recycled row already had.
        String personDesc = TextUtils.isEmpty(postItem.personal.v_desc) ? mContext.getString(R.string.default_authentication) : postItem.personal.v_desc;
        personDescTextView.setText("认证: " + personDesc);
        //认证的布局的显示和隐藏
        if (jie_v.equals("1") || sina_v.equals("1")) {
            personGradeImageView.setVisibility(View.VISIBLE);
            vline.setVisibility(View.VISIBLE);
            personDescTextView.setVisibility(View.VISIBLE);
        } else if (jie_v.equals("0") || sina_v.equals("0")) {
            personGradeImageView.setVisibility(View.GONE);
            vline.setVisibility(View.GONE);
            personDescTextView.setVisibility(View.GONE);
        }


        /**
         * 设置性别
         */
        final ImageView personGenderImageView = (ImageView) holder.getView(R.id.person_gender);
        // The gender icon is always made visible and shows the male icon only for sex "m"; any
        // other value gets the female icon.
        personGenderImageView.setVisibility(View.VISIBLE);
        personGenderImageView.setImageResource(postItem.personal.sex.equals("m") ? R.drawable.icon_male : R.drawable.icon_famale);

    }

    /**
     * Returns the same header layout whatever key is held in layoutId.
     */
    @Override
    public int layout() {
        return R.layout.item_per_header;
    }
}
