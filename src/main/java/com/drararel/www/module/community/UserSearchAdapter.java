/*
 * Binds each UserSearchItem to a row of the given layout: avatar, VIP badge, a name coloured by
 * VIP state, fans and tiezi counts, and a click on the row that opens the user's profile through
 * PostUtil.
 */
package com.drararel.www.module.community;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.drararel.www.R;
import com.drararel.www.bean.UserSearchItem;
import com.drararel.www.utils.PostUtil;
import com.drararel.www.utils.image.GlideUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserSearchAdapter extends BaseQuickAdapter<UserSearchItem,BaseViewHolder> {

    public UserSearchAdapter(int layoutResId, @Nullable List<UserSearchItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserSearchItem item) {
        // Any exception while binding is printed, and the row keeps whatever was set before it.
        try {
            // The avatar is loaded only when an image address is present; otherwise the ImageView
            // is left as it is.
            if (!TextUtils.isEmpty(item.profile_image)){
                ImageView avatar = (ImageView) helper.getView(R.id.iv_search_user_head);
                GlideUtil.loadAvatar(mContext,item.profile_image, avatar);
            }

            // setGone with true shows the badge; with false it is set to GONE.
            if (item.is_vip){
                helper.setGone(R.id.iv_search_user_vip,true);
            }else {
                helper.setGone(R.id.iv_search_user_vip,false);
            }

            // A null or empty name shows as empty text.
            helper.setText(R.id.tv_search_user_name,TextUtils.isEmpty(item.username) ? "" : item.username);

            int textColor = item.is_vip ? R.color.color_ff2d55 : R.color.color_333333;
            helper.setTextColor(R.id.tv_search_user_name,mContext.getResources().getColor(textColor));

            // Missing counts show as "0"; the two values fill the first and second placeholders of
            // str_user_fans_post_count.
            String fansCount = TextUtils.isEmpty(item.fans_count) ? "0" : item.fans_count;
            String tieziCount = TextUtils.isEmpty(item.tiezi_count) ? "0" : item.tiezi_count;
            helper.setText(R.id.tv_search_user_fans_post_count,
                    String.format(mContext.getResources().getString(R.string.str_user_fans_post_count),fansCount,tieziCount));

            // The listener is set again on every bind, so a recycled row opens the profile of the
            // item it now shows.
            helper.getView(R.id.rl_search_user_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PostUtil.openUserProfile(mContext,item.userid);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
