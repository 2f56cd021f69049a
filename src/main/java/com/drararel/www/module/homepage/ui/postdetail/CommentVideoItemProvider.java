/*
 * Binds a video comment row: avatar, name, body, a video cover that opens a full-screen preview on
 * tap, votes and replies, followed by the hot icon, dividers and new-comment hint. A banner ad is
 * shown only for new comments. convert calls bindUserAndContent before bindStatusViews. Both read
 * the adapter's shared list mData: its first item supplies the post id for replies, and the next
 * item decides whether the dividers are hidden.
 */
package com.drararel.www.module.homepage.ui.postdetail;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.drararel.www.R;
import com.drararel.www.bean.CommentItem;
import com.drararel.www.bean.CommentUser;
import com.drararel.www.utils.ListUtils;
import com.drararel.www.utils.PostUtil;
import com.drararel.www.utils.ViewUtils;
import com.drararel.www.utils.image.GlideUtil;
import com.drararel.www.utils.image.MyImageView;
import com.drararel.www.widget.preview.PhotoPreviewAct;
import com.drararel.www.widget.preview.PrevieMediaType;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

/**
 * @Describe 视频评论
 */
public class CommentVideoItemProvider extends BaseItemProvider<CommentItem, BaseViewHolder> {
    /**
     * View type given by the adapter, which passes 4 to match what its getViewType returns for
     * "video".
     */
    private int itemType;

    public CommentVideoItemProvider(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int viewType() {
        return itemType;
    }

    @Override
    public int layout() {
        return R.layout.item_comment_video_layout;
    }

    @Override
    public void convert(BaseViewHolder helper, CommentItem data, int position) {
        if (data == null) {
            return;
        }
        bindUserAndContent(helper, data, position);
        bindStatusViews(helper, data, position);
        RelativeLayout relativeLayout = (RelativeLayout) helper.getView(R.id.ad_banner_container);
        // The container is hidden on every bind because rows are recycled, and is shown again only
        // when the comment is new.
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
        if (userInfo != null) {
            MyImageView headPhotoImg = helper.getView(R.id.iv_comment_head);
            GlideUtil.loadAvatar(mContext, userInfo.profile_image, headPhotoImg);
            helper.setText(R.id.tv_comment_username, userInfo.username);
        }
        // Null or empty content hides the body view so the cover sits directly under the header.
        if (!TextUtils.isEmpty(commentItem.content)) {
            helper.getView(R.id.tv_comment_content).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_comment_content, commentItem.content);
        } else {
            helper.getView(R.id.tv_comment_content).setVisibility(View.GONE);
        }
        // The cover and its tap handler are set only when the video has at least one thumbnail;
        // the first thumbnail is the cover image.
        if (commentItem.video != null && ListUtils.size(commentItem.video.thumbnail) > 0) {
            String imgUrl = commentItem.video.thumbnail.get(0);
            MyImageView imageView = helper.getView(R.id.iv_video_cover);
            GlideUtil.loadImage(mContext, imgUrl, imageView);
            // URL, width and height are copied into final locals so the listener keeps the values
            // of this bind. The URL comes from the first entry of the video list.
            final String videoUrl = commentItem.video.video.get(0);
            final int width = commentItem.video.width;
            final int height = commentItem.video.height;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap is ignored when the URL is empty or when
                    // ViewUtils.isFastClickWithin(600) reports true, so a quick second tap does
                    // not open the preview again.
                    if (TextUtils.isEmpty(videoUrl)) {
                        return;
                    }
                    if (ViewUtils.isFastClickWithin(600)) {
                        return;
                    }
                    // The preview is opened with data of type VIDEO that carries the URL and the
                    // video's width and height.
                    PhotoPreviewAct.start(
                            mContext,
                            PhotoPreviewAct.buildPreviewData(PrevieMediaType.VIDEO, videoUrl, width, height)
                    );
                }
            });
        }
        // Tapping the header opens the user's profile; a comment without a user ignores the tap.
        helper.getView(R.id.ll_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userInfo == null) {
                    return;
                }
                PostUtil.openUserProfile(mContext, userInfo.id);
            }
        });
        PostUtil.bindCommentVotes(commentItem, helper);
        // The post id for the reply section comes from the list's first item, and replies are
        // bound only when that item has a postItem.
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
        // splitLine 1 shows the full-width divider; every other value shows the short one.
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
        // This comes after the divider choice and overrides it. The last row hides both lines, and
        // so does a row whose next item is of type "exemption"; for example, position 1 hides both
        // when item 2 is that type.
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
