/*
 * Binds one comment into a post-detail list row: user name, avatar, VIP badge, hot badge, text,
 * vote buttons, an optional image, GIF or video thumbnail, and a view-all-comments link. bind
 * stores the context and item in fields that the click listeners and the bindImage, bindGif and
 * bindVideo helpers read later, so bind must run before any of them. Because rows are recycled,
 * bind first hides every optional view and each branch shows only what the current comment needs.
 * The three media helpers share one rule that fits the thumbnail into a 180 by 180 box converted
 * by DensityUtil.dpToPx.
 */
package com.drararel.www.module.homepage.ui.postdetail.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drararel.www.R;
import com.drararel.www.bean.CommentGif;
import com.drararel.www.bean.CommentImage;
import com.drararel.www.bean.CommentItem;
import com.drararel.www.bean.CommentUser;
import com.drararel.www.bean.CommentVideo;
import com.drararel.www.utils.DensityUtil;
import com.drararel.www.utils.ListUtils;
import com.drararel.www.utils.PostUtil;
import com.drararel.www.utils.StringUtils;
import com.drararel.www.utils.ViewUtils;
import com.drararel.www.utils.image.GlideUtil;
import com.drararel.www.utils.time.TimeFormatUtils;
import com.drararel.www.widget.preview.PhotoPreviewAct;
import com.drararel.www.widget.preview.PrevieMediaType;

public class CommentItemViewHolder extends RecyclerView.ViewHolder {

    private ImageView avatarView;
    private ImageView userVIcon;
    private TextView usernameView;
    private ImageView praiseIcon;
    private TextView praiseCountView;
    private View praiseView;
    private View hateView;
    private ImageView hateIcon;
    private TextView contentView;
    private ImageView thumbnailView;
    private TextView imageCodeView;
    private ImageView videoPlayButton;
    private TextView videoTimeView;
    private View mediaView;
    private ImageView hotIcon;
    private View moreView;
    private TextView moreCommentView;
    /**
     * Set by bind; the click listeners read it, so they can act only after a bind.
     */
    private Context context;

    private CommentItem item;

    /**
     * Shared by the avatar and the username; it reads the item current at tap time, so a recycled
     * row opens the profile of whichever comment was bound last.
     */
    private View.OnClickListener userClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A repeat tap that ViewUtils.isFastClickWithin(500) flags returns before any profile
            // is opened.
            if (ViewUtils.isFastClickWithin(500)) {
                return;
            }
            CommentUser userInfo = item.user;
            if (userInfo != null) {
                PostUtil.openUserProfile(context, userInfo.id);
            }
        }
    };

    public CommentItemViewHolder(@NonNull View itemView) {
        super(itemView);

        avatarView = itemView.findViewById(R.id.iv_post_comment_avatar);
        userVIcon = itemView.findViewById(R.id.iv_post_comment_user_v);
        usernameView = itemView.findViewById(R.id.iv_post_comment_user_name);
        praiseIcon = itemView.findViewById(R.id.iv_post_comment_praise_icon);
        praiseCountView = itemView.findViewById(R.id.iv_post_comment_praise_text);
        praiseView = itemView.findViewById(R.id.iv_post_comment_praise);
        hateView = itemView.findViewById(R.id.iv_post_comment_hate);
        hateIcon = itemView.findViewById(R.id.iv_post_comment_hate_icon);
        contentView = itemView.findViewById(R.id.iv_post_comment_content);
        thumbnailView = itemView.findViewById(R.id.iv_post_comment_image_thmail);
        imageCodeView = itemView.findViewById(R.id.iv_post_comment_image_code);
        videoPlayButton = itemView.findViewById(R.id.iv_post_comment_video_button);
        videoTimeView = itemView.findViewById(R.id.iv_post_comment_video_time);
        mediaView = itemView.findViewById(R.id.iv_post_comment_media);
        hotIcon = itemView.findViewById(R.id.iv_post_comment_hot_code);

        usernameView.setOnClickListener(userClickListener);
        avatarView.setOnClickListener(userClickListener);

        moreView = itemView.findViewById(R.id.iv_post_comment_more_view);
        moreCommentView = itemView.findViewById(R.id.iv_post_comment_more_comment);
        // Hidden at creation; bind shows it only for comments whose more_num is above zero.
        moreView.setVisibility(View.GONE);
    }

    public void bind(final CommentItem commentItem, Context context) {
        // Null input leaves the row showing whatever a previous bind set.
        if (commentItem == null || context == null) {
            return;
        }
        this.context = context;
        this.item = commentItem;
        // Optional views are reset first because the holder may be reused from a comment that
        // showed them.
        hotIcon.setVisibility(View.GONE);
        mediaView.setVisibility(View.GONE);
        moreView.setVisibility(View.GONE);

        // commentItem.user must be non-null; its name, VIP flag and avatar are read without a
        // check.
        usernameView.setText(commentItem.user.username);
        int vIconVisibility = commentItem.user.is_vip ? View.VISIBLE : View.GONE;
        userVIcon.setVisibility(vIconVisibility);
        //设置热门标识
        if (commentItem.magic == 1) {
            hotIcon.setVisibility(View.VISIBLE);
        }
        //加载头像
        GlideUtil.loadAvatar(context, commentItem.user.profile_image, avatarView);

        // Null or empty content hides the text view; setText still runs, so no earlier text stays
        // behind.
        if (commentItem.content == null || commentItem.content.length() == 0) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
        }
        contentView.setText(commentItem.content);
        // Video controls start hidden; only bindVideo shows them again.
        videoPlayButton.setVisibility(View.GONE);
        videoTimeView.setVisibility(View.GONE);
        bindLikeCount();

        // item.type must be non-null; any type other than image, gif or video leaves the media
        // area hidden.
        if (this.item.type.equals("image")) {
            mediaView.setVisibility(View.VISIBLE);
            bindImage();
        } else if (this.item.type.equals("gif")) {
            mediaView.setVisibility(View.VISIBLE);
            bindGif();
        } else if (this.item.type.equals("video")) {
            mediaView.setVisibility(View.VISIBLE);
            bindVideo();
        }
        // No dislike count view is handed to the vote helper; it receives null in that position.
        PostUtil.bindCommentVoteButtons(
                this.item,
                praiseView,
                praiseCountView,
                praiseIcon,
                hateView,
                null,
                hateIcon);

        if (this.item.more_num > 0) {
            moreView.setVisibility(View.VISIBLE);
            // The count goes through StringUtils.formatCount before being placed into the
            // view-all-comments label.
            String moreNumText = StringUtils.formatCount(String.valueOf(this.item.more_num), true);
            moreCommentView.setText("查看全部" + moreNumText + "条评论");
        }
    }

    /**
     * Reads item.image, which must be non-null for image comments.
     */
    private void bindImage() {
        CommentImage imageInfo = item.image;
        //图片元数据处理
        boolean isLongImage = imageInfo.long_picture == 1;
        int imgW = imageInfo.thumbnail_width;
        int imgH = imageInfo.thumbnail_height;
        // A zero dimension becomes a 1x1 ratio, which the rule below turns into a 1 by 1
        // thumbnail.
        if (imgH == 0 || imgW == 0) {
            imgH = imgW = 1;
        }
        //宽度最多180，按比例算出的高度超过180时改为高度180再算宽度
        int thumbnailH = 180;
        // Width is capped at 180 and height follows by integer math: 400x300 gives 180x135 and
        // 120x60 stays 120x60, while 200x600 first gives 180x540, so height is clamped to 180 and
        // width recomputed as 200*180/600 = 60.
        int thumbnailW = imgW < 180 ? imgW : 180;
        int scaledH = thumbnailW * imgH / imgW;
        if (scaledH > 180) {
            thumbnailW = imgW * 180 / imgH;
        } else {
            thumbnailH = scaledH;
        }
        //调整缩略图的大小
        ViewGroup.LayoutParams publishImageLayoutParams = thumbnailView.getLayoutParams();
        publishImageLayoutParams.height = DensityUtil.dpToPx(context, thumbnailH);
        publishImageLayoutParams.width = DensityUtil.dpToPx(context, thumbnailW);
        thumbnailView.setLayoutParams(publishImageLayoutParams);

        // long_picture equal to 1 adds the long-image label; any other value hides it.
        if (isLongImage) {
            imageCodeView.setText("长图");
            imageCodeView.setVisibility(View.VISIBLE);
        } else {
            imageCodeView.setVisibility(View.GONE);
        }

        final String thumbnailURL;
        // Only the first thumbnail link is loaded; with none, no image load is requested.
        if (ListUtils.size(imageInfo.thumbnail_link) > 0) {
            thumbnailURL = imageInfo.thumbnail_link.get(0);
            GlideUtil.loadImage(context, thumbnailURL, thumbnailView);
        }
        // images.get(0) throws on a null or empty list; the catch then skips attaching the preview
        // click listener.
        try {
            final String imageUrl = imageInfo.images.get(0);
            thumbnailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ViewUtils.isFastClickWithin(500)) {
                        return;
                    }
                    PhotoPreviewAct.start(context,
                            PhotoPreviewAct.buildPreviewData(PrevieMediaType.IMAGE, imageUrl));
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Same sizing as bindImage, applied to item.gif, with the label always set to GIF.
     */
    private void bindGif() {
        CommentGif gifInfo = item.gif;
        int imgW = gifInfo.thumbnail_width;
        int imgH = gifInfo.thumbnail_height;
        if (imgH == 0 || imgW == 0) {
            imgH = imgW = 1;
        }
        //宽度最多180，按比例算出的高度超过180时改为高度180再算宽度
        int thumbnailH = 180;
        int thumbnailW = imgW < 180 ? imgW : 180;
        int scaledH = thumbnailW * imgH / imgW;
        if (scaledH > 180) {
            thumbnailW = imgW * 180 / imgH;
        } else {
            thumbnailH = scaledH;
        }
        //调整缩略图的大小
        ViewGroup.LayoutParams publishImageLayoutParams = thumbnailView.getLayoutParams();
        publishImageLayoutParams.height = DensityUtil.dpToPx(context, thumbnailH);
        publishImageLayoutParams.width = DensityUtil.dpToPx(context, thumbnailW);
        thumbnailView.setLayoutParams(publishImageLayoutParams);

        imageCodeView.setText("GIF");
        imageCodeView.setVisibility(View.VISIBLE);
        final String thumbnailURL;
        if (ListUtils.size(gifInfo.thumbnail_link) > 0) {
            thumbnailURL = gifInfo.thumbnail_link.get(0);
            GlideUtil.loadImage(context, thumbnailURL, thumbnailView);
        }
        try {
            // As with images, a missing first URL is caught and no preview listener is attached.
            final String imageUrl = gifInfo.images.get(0);
            thumbnailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ViewUtils.isFastClickWithin(500)) {
                        return;
                    }
                    if (contentView == null) {
                        return;
                    } else {
                        PhotoPreviewAct.start(context,
                                PhotoPreviewAct.buildPreviewData(PrevieMediaType.GIF, imageUrl));
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Same sizing as bindImage for item.video; it also shows the play button and duration and
     * hides the media label.
     */
    private void bindVideo() {
        CommentVideo videoInfo = item.video;
        int imgW = videoInfo.thumbnail_width;
        int imgH = videoInfo.thumbnail_height;
        if (imgH == 0 || imgW == 0) {
            imgH = imgW = 1;
        }
        //宽度最多180，按比例算出的高度超过180时改为高度180再算宽度
        int thumbnailH = 180;
        int thumbnailW = imgW < 180 ? imgW : 180;
        int scaledH = thumbnailW * imgH / imgW;
        if (scaledH > 180) {
            thumbnailW = imgW * 180 / imgH;
        } else {
            thumbnailH = scaledH;
        }
        //调整缩略图的大小
        ViewGroup.LayoutParams publishImageLayoutParams = thumbnailView.getLayoutParams();
        publishImageLayoutParams.height = DensityUtil.dpToPx(context, thumbnailH);
        publishImageLayoutParams.width = DensityUtil.dpToPx(context, thumbnailW);
        thumbnailView.setLayoutParams(publishImageLayoutParams);

        imageCodeView.setVisibility(View.GONE);
        videoTimeView.setVisibility(View.VISIBLE);
        videoPlayButton.setVisibility(View.VISIBLE);

        final String thumbnailURL;
        if (ListUtils.size(videoInfo.thumbnail_link) > 0) {
            thumbnailURL = videoInfo.thumbnail_link.get(0);
            GlideUtil.loadImage(context, thumbnailURL, thumbnailView);
        }

        // The duration is multiplied by 1000 before formatting, so a value of 95 is passed as
        // 95000.
        String timeLength = TimeFormatUtils.formatDuration(videoInfo.duration * 1000);
        videoTimeView.setText(timeLength);

        try {
            // The click opens the first video URL in the preview screen; with no URL, the catch
            // skips the listener.
            final String videoUrl = videoInfo.video.get(0);
            thumbnailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ViewUtils.isFastClickWithin(500)) {
                        return;
                    }
                    PhotoPreviewAct.start(context,
                            PhotoPreviewAct.buildPreviewData(PrevieMediaType.VIDEO, videoUrl));
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Shows the raw like_count, so 0 appears as "0", without the formatting used for the
     * more-comments count.
     */
    private void bindLikeCount() {
        String likeStr = String.valueOf(item.like_count);
        praiseCountView.setText(likeStr);
    }
}
