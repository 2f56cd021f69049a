/*
 * Renders the head row of the follow feed. It inflates one small view per recommended user into
 * ll_recommend and wires a "more" button that opens RecommendAttentionAct. Tapping a user reports
 * an analytics event and opens that user's profile only when the user's id is non-empty.
 */
package com.drararel.www.module.attention.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drararel.www.R;
import com.drararel.www.bean.AttentionUser;
import com.drararel.www.bean.PostItem;
import com.drararel.www.utils.ListUtils;
import com.drararel.www.utils.MobclickAgentUtil;
import com.drararel.www.utils.PostUtil;
import com.drararel.www.utils.image.GlideUtil;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

import java.util.List;

/**
 * 关注-推荐模块
 */

public class PostHeadItemProvider extends BaseItemProvider<PostItem, BaseViewHolder> {

    private int viewType;

    public PostHeadItemProvider(int viewType, Activity activity) {
        this.viewType = viewType;
    }

    @Override
    public int viewType() {
        return viewType;
    }

    @Override
    public int layout() {
        return R.layout.item_recommend_attention;
    }

    @Override
    public void convert(BaseViewHolder helper, PostItem item, int pos) {
        LinearLayout ll_recommend = helper.getView(R.id.ll_recommend);

        // Recycled holders still contain the previous item's children, so they are removed before
        // refilling to avoid duplicates. When the item has no users, nothing is cleared and the
        // old children stay visible.
        if (item != null && ListUtils.size(item.attentionUsers) > 0) {
            ll_recommend.removeAllViews();
            fillRecommendUsers(item.attentionUsers, ll_recommend);
        }

        // A new listener is set on every bind, replacing the one from the previous bind of this
        // holder.
        helper.getView(R.id.ll_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgentUtil.getInstance().reportEvent(mContext, "E07_C12","推荐关注更多的点击");
                Intent recommendIntent = new Intent(mContext, RecommendAttentionAct.class);
                mContext.startActivity(recommendIntent);
            }
        });
    }

    /**
     * @description:填充推荐关注用户数据
     */
    private void fillRecommendUsers(List<AttentionUser> userList, LinearLayout ll_recommend) {
        LayoutInflater inflater = LayoutInflater.from(mContext);

        // One child view per user in list order; the count comes entirely from the list.
        for (int i = 0; i < userList.size(); ++i) {
            final AttentionUser user = userList.get(i);

            View child = inflater.inflate(
                    R.layout.item_attention_layout, ll_recommend, false);
            ImageView iv_head = (ImageView) child.findViewById(R.id.iv_head);
            TextView tv_name = (TextView) child.findViewById(R.id.tv_name);

            GlideUtil.loadAvatar(mContext, user.header, iv_head);
            tv_name.setText(user.screen_name);

            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event is reported before the id check, so taps on users without an id
                    // are still counted.
                    MobclickAgentUtil.getInstance().reportEvent(mContext, "E02_C11", "推荐关注的5个用户点击总数");

                    if (TextUtils.isEmpty(user.id)) return;
                    PostUtil.openUserProfile(mContext, user.id);
                }
            });
            ll_recommend.addView(child);
        }
    }
}
