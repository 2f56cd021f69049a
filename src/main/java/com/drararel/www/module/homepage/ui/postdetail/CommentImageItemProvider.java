/*
 * Binds a comment row in the post detail list: avatar and name, text, an optional picture
 * thumbnail with a full-size preview, vote buttons, second-level replies, separator lines, and a
 * banner ad on rows flagged isNew. convert runs bindContent and then bindLines inside one try
 * block, so an exception in either is printed and the rest of that row's binding is skipped. Each
 * optional view is set to visible or gone on every bind, so a recycled holder does not keep the
 * previous row's state.
 */
package com.drararel.www.module.homepage.ui.postdetail;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drararel.www.R;
import com.drararel.www.bean.CommentItem;
import com.drararel.www.bean.CommentUser;
import com.drararel.www.utils.ListUtils;
import com.drararel.www.utils.PostUtil;
import com.drararel.www.utils.image.GlideUtil;
import com.drararel.www.utils.image.MyImageView;
import com.drararel.www.widget.preview.PhotoPreviewAct;
import com.drararel.www.widget.preview.PrevieMediaType;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

public class CommentImageItemProvider extends BaseItemProvider<CommentItem, BaseViewHolder> {


    private int itemType;

    public CommentImageItemProvider(int type) {
        itemType = type;
    }

    @Override
    public int viewType() {
        return itemType;
    }

    @Override
    public int layout() {
        return R.layout.item_comment_image_layout;
    }

    @Override
    public void convert(BaseViewHolder holder, CommentItem mData, int position) {
        if (mData == null) {
            return;
        }
        try {
            //绑定数据的方法
            bindContent(holder, mData, position);
            //热门、最新标识
            bindLines(holder, mData, position);

            //广告条
            RelativeLayout adBannerContainer = holder.getView(R.id.ad_banner_container);
            // The banner container is hidden first, so a recycled holder from a new-comment row
            // does not keep its ad when it is bound to an ordinary row.
            adBannerContainer.setVisibility(View.GONE);
            if (mData.isNew) {//最新时插入广告条
                adBannerContainer.setVisibility(View.VISIBLE);
                PostUtil.loadBannerAd(mContext, adBannerContainer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void bindContent(BaseViewHolder holder, final CommentItem commentItem, int position) {
        if (commentItem == null) {
            return;
        }

        final CommentUser user = commentItem.user;
        // With a null user, the avatar and name are not touched and keep whatever the holder
        // showed before.
        if (user != null) {
            final MyImageView avatar = holder.getView(R.id.iv_comment_head);
            GlideUtil.loadAvatar(mContext, user.profile_image, avatar);
            holder.setText(R.id.tv_comment_username, user.username);
        }

        if (!TextUtils.isEmpty(commentItem.content)) {
            holder.getView(R.id.tv_comment_content).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_comment_content, commentItem.content);
        } else {
            holder.getView(R.id.tv_comment_content).setVisibility(View.GONE);
        }


        // The list shows thumbnail[0], and a tap opens images[0] at full size. An empty original
        // URL makes the tap do nothing.
        if (commentItem.image != null && ListUtils.size(commentItem.image.thumbnail) > 0) {
            String pictureUrl = commentItem.image.thumbnail.get(0);
            final String originUrl = commentItem.image.images.get(0);

            MyImageView commentImg = holder.getView(R.id.iv_comment_img);
            commentImg.setVisibility(View.VISIBLE);
            GlideUtil.loadImage(mContext, pictureUrl, commentImg);

            commentImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(originUrl)) {
                        return;
                    }
                    PhotoPreviewAct.start(mContext, PhotoPreviewAct.buildPreviewData(PrevieMediaType.IMAGE, originUrl));
                }
            });

        } else {
            // The old listener is removed as well as the view hidden, so a reused holder cannot
            // open the previous comment's picture.
            MyImageView commentImg = holder.getView(R.id.iv_comment_img);
            commentImg.setOnClickListener(null);
            commentImg.setVisibility(View.GONE);
        }

        //点击头像进入对应的个人中心
        holder.getView(R.id.ll_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set even when user is null. A tap then does nothing.
                if (user == null) {
                    return;
                }
                PostUtil.openUserProfile(mContext, user.id);
            }
        });

        //点赞点踩
        PostUtil.bindCommentVotes(commentItem, holder);

        // Here mData is the inherited adapter list, not convert's parameter. Item 0 is read for
        // its postItem, whose id is passed to the second-level comment binding. That binding is
        // skipped when item 0 has no post.
        CommentItem firstHotComment = mData.get(0);
        if (firstHotComment != null && firstHotComment.postItem != null) {
            String postId = firstHotComment.postItem.id;
            //二级评论列表
            PostUtil.bindSecondComments(mContext, commentItem, postId, holder);
        }
    }

    /**
     * 绑定lines上的内容
     *
     * @param helper
     * @param commentItem
     * @param position
     */
    private void bindLines(BaseViewHolder helper, CommentItem commentItem, int position) {
        View mLineMatch = helper.getView(R.id.v_match_line);
        View mLineShort = helper.getView(R.id.v_short_line);
        ImageView mIvHotBg = helper.getView(R.id.iv_hot_bg);
        if (commentItem.isShowHotIcon) {
            mIvHotBg.setVisibility(View.VISIBLE);
        } else {
            mIvHotBg.setVisibility(View.GONE);
        }
        // splitLine 1 selects the full-width line, and any other value selects the short line.
        if (commentItem.splitLine == 1) {//通栏分割线
            mLineMatch.setVisibility(View.VISIBLE);
            mLineShort.setVisibility(View.GONE);

        } else {//短分割线
            mLineMatch.setVisibility(View.GONE);
            mLineShort.setVisibility(View.VISIBLE);
        }

        if (commentItem.isNew) {
            helper.getView(R.id.tv_new_comment_hint).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_new_comment_hint).setVisibility(View.GONE);
        }

        // These checks must come after the split-line choice because they override it. Example: in
        // a list of 5, position 4 hides both lines, and so does position 2 when item 3 has type
        // "exemption".
        if (position == mData.size() - 1) {
            mLineMatch.setVisibility(View.GONE);
            mLineShort.setVisibility(View.GONE);
        } else if (position < mData.size() - 1 && TextUtils.equals(mData.get(position + 1).type, "exemption")) {
            mLineMatch.setVisibility(View.GONE);
            mLineShort.setVisibility(View.GONE);
        }

    }
}
