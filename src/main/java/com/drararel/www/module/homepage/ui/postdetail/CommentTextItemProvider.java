/*
 * Binds a text comment row in the post-detail comment list. convert fills the avatar, name, body,
 * votes and replies through bindUserAndContent, then sets the hot icon, dividers and new-comment
 * hint through bindStatusViews, and last shows a banner ad only for comments flagged as new. Both
 * helpers read the adapter's shared list mData. Its first item supplies the post id for the reply
 * section, and the item after the current position decides whether the dividers stay visible.
 */
package com.drararel.www.module.homepage.ui.postdetail;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.drararel.www.R;
import com.drararel.www.bean.CommentItem;
import com.drararel.www.bean.CommentUser;
import com.drararel.www.utils.PostUtil;
import com.drararel.www.utils.image.GlideUtil;
import com.drararel.www.utils.image.MyImageView;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

/**
 * @Describe 文字评论
 */
public class CommentTextItemProvider extends BaseItemProvider<CommentItem, BaseViewHolder> {
    /**
     * View type this provider answers for; the adapter passes 1, the same number its getViewType
     * returns for "text".
     */
    private int itemType;

    public CommentTextItemProvider(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int viewType() {
        return itemType;
    }

    @Override
    public int layout() {
        return R.layout.item_comment_text_layout;
    }

    @Override
    public void convert(BaseViewHolder helper, CommentItem data, int position) {
        if (data == null) {
            return;
        }
        bindUserAndContent(helper, data, position);
        bindStatusViews(helper, data, position);
        RelativeLayout relativeLayout = (RelativeLayout) helper.getView(R.id.ad_banner_container);
        // Rows are recycled, so the ad container is hidden on every bind before it is shown again
        // only for a new comment; otherwise an old comment reusing a row could keep an earlier ad.
        relativeLayout.setVisibility(View.GONE);
        if (data.isNew) {
            relativeLayout.setVisibility(View.VISIBLE);
            PostUtil.loadBannerAd(mContext, relativeLayout);
        }
    }

    public void bindUserAndContent(BaseViewHolder helper, CommentItem commentItem, int position) {
        if (commentItem == null) {
            return;
        }
        final CommentUser userInfo = commentItem.user;
        // With no user, the avatar and name views are left untouched.
        if (userInfo != null) {
            MyImageView headPhotoImg = helper.getView(R.id.iv_comment_head);
            GlideUtil.loadAvatar(mContext, userInfo.profile_image, headPhotoImg);
            helper.setText(R.id.tv_comment_username, userInfo.username);
        }
        // Null or empty content hides the body view instead of leaving a blank text line.
        if (!TextUtils.isEmpty(commentItem.content)) {
            helper.getView(R.id.tv_comment_content).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_comment_content, commentItem.content);
        } else {
            helper.getView(R.id.tv_comment_content).setVisibility(View.GONE);
        }
        // The click listener reads userInfo.id only when the comment has a user.
        helper.getView(R.id.ll_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userInfo != null) {
                    PostUtil.openUserProfile(mContext, userInfo.id);
                }
            }
        });
        PostUtil.bindCommentVotes(commentItem, helper);
        // The post id for the reply section is taken from the list's first item, not from this
        // comment, and replies are bound only when that item carries a postItem.
        CommentItem item = mData.get(0);
        if (item != null && item.postItem != null) {
            PostUtil.bindSecondComments(mContext, commentItem, item.postItem.id, helper);
        }
    }

    private void bindStatusViews(BaseViewHolder helper, CommentItem commentItem, int position) {
        //用来控制item间的分割线的显示
        View match_line = helper.getView(R.id.v_match_line);
        View short_line = helper.getView(R.id.v_short_line);
        MyImageView hotIcon = (MyImageView) helper.getView(R.id.iv_hot_bg);
        //控制热门图标的显示
        if (commentItem.isShowHotIcon) {
            hotIcon.setVisibility(View.VISIBLE);
        } else {
            hotIcon.setVisibility(View.GONE);
        }
        // splitLine 1 picks the full-width divider; any other value, 0 included, picks the short
        // one.
        if (commentItem.splitLine == 1) {
            match_line.setVisibility(View.VISIBLE);
            short_line.setVisibility(View.GONE);
        } else {
            match_line.setVisibility(View.GONE);
            short_line.setVisibility(View.VISIBLE);
        }
        if (commentItem.isNew) {
            helper.getView(R.id.tv_new_comment_hint).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_new_comment_hint).setVisibility(View.GONE);
        }
        // This runs after the divider choice above and overrides it. Example with 5 items:
        // position 4 hides both lines; position 2, with item 3 of type "exemption", also hides
        // both.
        if (position == (mData.size() - 1)) {
            match_line.setVisibility(View.GONE);
            short_line.setVisibility(View.GONE);
        } else if (position < (mData.size() - 1)) {
            //如果不是最后一个，判断是否处于免责说明之前
            CommentItem item = mData.get(position + 1);
            if (TextUtils.equals(item.type, "exemption")) {
                //下一个是免责说明
                match_line.setVisibility(View.GONE);
                short_line.setVisibility(View.GONE);
            }
        }
    }
}
