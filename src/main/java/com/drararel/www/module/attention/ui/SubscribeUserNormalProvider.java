/*
 * Binds one recommended-user row: the avatar, the VIP badge and name colour, the fan count, and a
 * follow button whose state is stored in the view's has_follow tag. Tapping the button calls
 * CommonUtil to follow or unfollow, depending on that tag. Tapping the row opens the user's
 * profile and reports an analytics event.
 */
package com.drararel.www.module.attention.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drararel.www.R;
import com.drararel.www.bean.SubscribeUserData;
import com.drararel.www.utils.CommonUtil;
import com.drararel.www.utils.MobclickAgentUtil;
import com.drararel.www.utils.PostUtil;
import com.drararel.www.utils.image.GlideUtil;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

public class SubscribeUserNormalProvider extends BaseItemProvider<SubscribeUserData.SubscribeUserItem, BaseViewHolder> {
    /**
     * Used as the view type, not as a layout. layout() always returns the fixed normal-row layout.
     */
    private int layoutId;

    public SubscribeUserNormalProvider(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public int viewType() {
        return layoutId;
    }

    @Override
    public int layout() {
        return R.layout.item_subscribe_user_normal_layout;
    }

    @Override
    public void convert(BaseViewHolder helper, SubscribeUserData.SubscribeUserItem item, int layoutPosition) {
        if (null == item) return;
        try {
            // With no header URL nothing is loaded, and iv_head is left as it was.
            if (!TextUtils.isEmpty(item.header)) {
                ImageView iv_head = (ImageView) helper.getView(R.id.iv_head);
                GlideUtil.loadAvatar(this.mContext, item.header, iv_head);
            }

            // BaseViewHolder.setGone treats the flag as "visible", so the badge shows only for VIP
            // users.
            helper.setGone(R.id.iv_vip, item.is_vip);
            helper.setText(R.id.tv_user_name, TextUtils.isEmpty(item.screen_name) ? "" : item.screen_name);
            // VIP users get the color_ff2d55 name colour and all others get color_333333.
            int nameColorResId = item.is_vip ? R.color.color_ff2d55 : R.color.color_333333;
            helper.setTextColor(R.id.tv_user_name, this.mContext.getResources().getColor(nameColorResId));
            // fans_count is formatted into the str_fans_count resource, which therefore needs a
            // format specifier that accepts its type.
            helper.setText(R.id.tv_user_fans, String.format(this.mContext.getResources().getString(R.string.str_fans_count), item.fans_count));
            final TextView followView = (TextView) helper.getView(R.id.tv_subscribe_follow);
            // is_follow equal to 0 means not followed, and any other value is treated as followed.
            // The boolean stored under has_follow is what the click listener later reads.
            if (item.is_follow == 0) {
                followView.setBackgroundResource(R.drawable.post_detail_follow_seletor);
                followView.setTextColor(this.mContext.getResources().getColor(R.color.color_ff2d55));
                followView.setText(this.mContext.getString(R.string.attention));
                followView.setTag(R.id.has_follow, false);
            } else {
                followView.setBackgroundResource(R.drawable.post_detail_follow_selected);
                followView.setTextColor(this.mContext.getResources().getColor(R.color.color_929292));
                followView.setText(this.mContext.getString(R.string.has_follow));
                followView.setTag(R.id.has_follow, true);
            }
            followView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is read at click time, so the choice between follow and unfollow
                    // follows the state the view holds now, not the one it had at bind time.
                    boolean hasFollow = (boolean) followView.getTag(R.id.has_follow);
                    if (hasFollow) {
                        // The numeric uid is passed to CommonUtil as a string, along with the
                        // button so the call can work on the view.
                        CommonUtil.unfollowUser(SubscribeUserNormalProvider.this.mContext, String.valueOf(item.uid), followView);
                    } else {
                        CommonUtil.followUser(SubscribeUserNormalProvider.this.mContext, String.valueOf(item.uid), followView);
                    }
                }
            });
            View ll_normal_item_layout = helper.getView(R.id.ll_normal_item_layout);
            ll_normal_item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the profile first and then reports the click event.
                    PostUtil.openUserProfile(SubscribeUserNormalProvider.this.mContext, "" + item.uid);
                    MobclickAgentUtil.getInstance().reportEvent(SubscribeUserNormalProvider.this.mContext, "commenduser_click", "推荐关注模块内容点击量");
                }
            });
        } catch (Exception e) {
            // Exceptions during binding are printed and swallowed.
            e.printStackTrace();
        }
    }
}
