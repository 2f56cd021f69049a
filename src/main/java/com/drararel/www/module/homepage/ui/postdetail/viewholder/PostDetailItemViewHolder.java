/*
 * Fills one post-detail list row for a post item: the author, the post text, and either a video
 * player or an image or GIF thumbnail, plus a follow button whose label depends on the author's
 * relationship value. The constructor looks up the views and attaches click handlers once. bind
 * then sets postItem and context, which those handlers and the player callbacks read later, so
 * bind must run before any click or playback. For video posts the player is set up once per
 * holder, and its callbacks send play, play-time, seek, fullscreen and replay counts to
 * ReportManager. rebindFollowState refreshes only the follow button and leaves the media views
 * alone.
 */
package com.drararel.www.module.homepage.ui.postdetail.viewholder;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.drararel.www.R;
import com.drararel.www.bean.PostItem;
import com.drararel.www.bean.User;
import com.drararel.www.bean.UserData;
import com.drararel.www.bean.Video;
import com.drararel.www.bean.report.CountData;
import com.drararel.www.bean.report.PlayTime;
import com.drararel.www.bean.report.PostClick;
import com.drararel.www.bean.report.RePlay;
import com.drararel.www.eventbus.FollowAcrionEvent;
import com.drararel.www.module.manager.ReportManager;
import com.drararel.www.module.manager.UserModule;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.player.BdjPlayer;
import com.drararel.www.player.BdjPlayerListener;
import com.drararel.www.utils.ListUtils;
import com.drararel.www.utils.PostUtil;
import com.drararel.www.utils.ShareUtil;
import com.drararel.www.utils.image.GlideUtil;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import org.greenrobot.eventbus.EventBus;

/**
 * 帖子详情viewholder
 */

public class PostDetailItemViewHolder extends RecyclerView.ViewHolder {

    private static String TAG = PostDetailItemViewHolder.class.getSimpleName();

    public TextView nicknameView;

    public View videoContainer;

    public View imageTextContainer;

    public TextView videoContentView;

    public TextView contentView;

    public ImageView imageView;

    public SubsamplingScaleImageView largeImageView;

    public ImageView avatarView;

    private TextView longPictureTag;

    public BdjPlayer player;

    private View userView;

    public TextView followButton;

    /**
     * Latest item passed to bind or rebindFollowState; the profile click, the share and replay
     * clicks and the player callbacks all read this field when they fire, not when they were
     * attached.
     */
    public PostItem postItem;

    public int position = 0;

    private View vipIconView;

    /**
     * Progress values captured by onStartSeek and onStopSeek; comparing them decides which drag
     * counter goes up.
     */
    private int dragStartProgress, dragEndProgress;

    //重播相关
    View completeLayout;
    private ImageView coverImageView;

    /**
     * Context from the last bind call, used for image loading, profile navigation and colors; the
     * QQ share buttons cast it to Activity.
     */
    private Context context;

    /**
     * Value sent with the next replay report; it is post-incremented, so successive replays report
     * 1, 2, 3 for the life of this holder.
     */
    private int replayCount = 1;
    /**
     * Running drag totals for this holder, never reset in this class, so each report carries the
     * cumulative count rather than 1.
     */
    private int forwardDragCount = 0;
    private int backwardDragCount = 0;

    /**
     * Looks up every child view once and attaches listeners that read their data only at click
     * time, so a recycled holder needs no new listeners.
     */
    public PostDetailItemViewHolder(@NonNull View itemView) {
        super(itemView);

        nicknameView = itemView.findViewById(R.id.post_detail_nickname);
        videoContainer = itemView.findViewById(R.id.post_detail_video_container);
        imageTextContainer = itemView.findViewById(R.id.post_detail_imagetext_container);
        videoContentView = itemView.findViewById(R.id.post_detail_video_content);
        contentView = itemView.findViewById(R.id.post_detail_content);
        imageView = itemView.findViewById(R.id.post_detail_imageview);
        largeImageView = itemView.findViewById(R.id.iv_img_large);
        avatarView = itemView.findViewById(R.id.post_detail_avatar);
        player = itemView.findViewById(R.id.post_detail_player);
        userView = itemView.findViewById(R.id.post_detail_userview);
        followButton = itemView.findViewById(R.id.post_detail_followbutton);
        longPictureTag = itemView.findViewById(R.id.iv_post_image_code);
        completeLayout = itemView.findViewById(R.id.ll_video_player_complete_Layout);
        coverImageView = itemView.findViewById(R.id.iv_bg);
        vipIconView = itemView.findViewById(R.id.iv_post_item_user_vip);

        userView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field at click time; if the post has no user, the click does nothing.
                User user = postItem.u;
                if (null != user) {
                    PostUtil.openUserProfile(context, user.uid);
                }
            }
        });

        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is built with no arguments, so this handler passes along neither the
                // post nor the user.
                EventBus.getDefault().post(new FollowAcrionEvent());
            }
        });
    }

    /**
     * Hides all optional views first because a recycled holder may still show the previous item's
     * state, then shows only what the item type needs. Any exception, such as a missing user or an
     * empty avatar list, is logged and the remaining steps are skipped, which leaves the row
     * partly filled.
     */
    public void bind(PostItem postItem, Context context) {

        this.context = context;

        try {

            this.postItem = postItem;

            completeLayout.setVisibility(View.GONE);
            vipIconView.setVisibility(View.GONE);
            longPictureTag.setVisibility(View.GONE);
            videoContainer.setVisibility(View.GONE);
            imageTextContainer.setVisibility(View.GONE);

            nicknameView.setText(postItem.u.name);

            // Only the first header entry is used; an empty list throws, and the surrounding try
            // catches it.
            GlideUtil.loadAvatar(context, this.postItem.u.header.get(0), avatarView);

            if (postItem.u.is_v) {
                vipIconView.setVisibility(View.VISIBLE);
            }

            // A type string other than video, image or gif leaves the image/text container visible
            // with both image views hidden, so only the text shows.
            if (this.postItem.type.equals("video")) {

                videoContainer.setVisibility(View.VISIBLE);
                bindVideo();
            } else {

                imageTextContainer.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                largeImageView.setVisibility(View.GONE);

                if (this.postItem.type.equals("image")) {

                    largeImageView.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    // The long-picture label text is set here, but the tag stays hidden unless
                    // bindImage finds long_picture equal to 1.
                    longPictureTag.setText("长图");
                    bindImage();
                } else if (this.postItem.type.equals("gif")) {

                    imageView.setVisibility(View.VISIBLE);
                    longPictureTag.setVisibility(View.VISIBLE);
                    longPictureTag.setText("GIF");
                    bindGif();
                }
            }

            // The text goes to both views because only one container is visible at a time, so the
            // row does not need to track which one is showing.
            videoContentView.setText(this.postItem.text);
            contentView.setText(this.postItem.text);

            updateFollowInfo();

        } catch (Exception e) {

            LogUtil.info(TAG, e.getMessage());
        }
    }

    /**
     * 只重新绑定关注状态
     */
    public void rebindFollowState(PostItem postItem, Context context) {

        this.context = context;

        try {

            LogUtil.info(TAG, "帖子详情updateFollowBtnState：");

            LogUtil.info(TAG, "帖子详情_用户详情updateFollowBtnState：" + postItem.u.relationship);

            this.postItem = postItem;

            updateFollowInfo();

        } catch (Exception e) {

            LogUtil.info(TAG, e.getMessage());
        }
    }

    /**
     * 绑定图片
     */
    private void bindImage() {
        PostUtil.bindImageThumbnail(context, postItem, imageView);

        // A null image object leaves the tag hidden.
        if (postItem.image != null && postItem.image.long_picture == 1) {
            longPictureTag.setVisibility(View.VISIBLE);
        }

        //大图浏览
        PostUtil.setFullPageListener(context, imageView, postItem, null, "detail");
    }

    /**
     * 绑定gif图片
     */
    private void bindGif() {

        // Uses the same full-page viewer as still images; bind has already made the GIF tag
        // visible.
        PostUtil.bindGifThumbnail(context, postItem, imageView);
        //大图浏览
        PostUtil.setFullPageListener(context, imageView, postItem, null, "detail");
    }

    /**
     * Set on the first bindVideo call and never cleared in this class, so later bindVideo calls on
     * this holder return at once and keep the first player setup.
     */
    private boolean videoPrepared = false;

    private void bindVideo() {
        if (videoPrepared)
            return;

        // The flag is set before any other work, so if a later step throws, the next bind will not
        // retry the setup.
        videoPrepared = true;
        Video video = postItem.video;

        String imageUrl = getCoverUrl(video);

        ViewGroup.LayoutParams layoutParams = player.getLayoutParams();
        // Index 0 is used as width and index 1 as height. For example, 720 by 1280 is taller than
        // wide, so the blurred cover fills the space around a portrait video, while 1280 by 720
        // hides the cover.
        int[] imageLayout = PostUtil.calcVideoSize(context, video);
        layoutParams.height = imageLayout[1];
        if (imageLayout[1] > imageLayout[0]) {
            coverImageView.setVisibility(View.VISIBLE);
            GlideUtil.loadBlurredImage(context, imageUrl, coverImageView,
                    0);
        } else {
            coverImageView.setVisibility(View.GONE);
        }

        //图片
        if (!TextUtils.isEmpty(imageUrl)) {
            GlideUtil.loadImage(context, imageUrl, player.thumbImageView);
        }

        bindCompleteClicks();

        player.setPlayerSize(imageLayout[0], imageLayout[1]);

        // TOOL_BAR_EXIST is a static field of Jzvd, so this setting applies to every Jzvd player
        // in the process, not just this one.
        Jzvd.TOOL_BAR_EXIST = false;

        // Plays the first entry of the video URL list; an empty list throws, and bind's try
        // catches it after videoPrepared is already true.
        player.setUp(postItem.video.video.get(0), "", 1);
        //播放状态回调
        player.setAutoCompleteListener(new BdjPlayerListener() {
            @Override
            public void onAutoComplete() {
                // Shows the replay and share buttons when playback ends; onNormal hides them
                // again.
                completeLayout.setVisibility(View.VISIBLE);

            }

            @Override
            public void onPreparing() {
                try {
                    CountData countData = new CountData();
                    // Each preparing callback reports one play, so a replay that prepares again is
                    // counted again.
                    countData.setTotal(1);

                    ReportManager.shareInstance().addVideoPlay(postItem, countData);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

            @Override
            public void onNormal() {
                completeLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFullscreen() {
                PostClick postClick = new PostClick();
                postClick.setSource("list");
                postClick.setType(ReportManager.shareInstance().getReportType(postItem.type,postItem));
                postClick.setContent("screen");
                ReportManager.shareInstance().addPostFullPage(postItem,postClick);

            }

            @Override
            public void onProgressReached(int percentage) {

            }

            @Override
            public void onProgressRate(float rate) {
                try {

                    PlayTime playTime = new PlayTime();

                    // Converts the fraction played into the unit of duration: duration 30 and rate
                    // 0.5 give 15. A rate above 1 is clamped to 30, and a rate of 0.02 gives 0.6,
                    // which is below 1 and is not reported.
                    float round = postItem.video.duration * rate;

                    if (round > postItem.video.duration) {
                        round = postItem.video.duration;
                    }

                    if (round < 1) {
                        return;
                    }

                    playTime.setPlay_time(round);
                    playTime.setSource("list");

                    ReportManager.shareInstance().addVideoPlayTime(postItem, playTime);
                    LogUtil.info(TAG, "round:" + round + " rate:" + rate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStartSeek(int startProgress) {

                // Kept only to compare with the stop position in onStopSeek.
                dragStartProgress = startProgress;
                LogUtil.info(TAG, "开始拖动时的进度：" + startProgress);
            }

            @Override
            public void onStopSeek(int stopProgress) {
                dragEndProgress = stopProgress;
                // Dragging to a later position increments backwardDragCount and reports it through
                // the Behand call; dragging to an earlier position increments forwardDragCount.
                // Start 40 and stop 70 report the backward total, and equal positions report
                // nothing.
                if (dragEndProgress > dragStartProgress) {

                    CountData countData = new CountData();
                    backwardDragCount++;
                    countData.setTotal(backwardDragCount);
                    ReportManager.shareInstance().addVideoProgressBarBehand(postItem, countData);
                } else if (dragEndProgress < dragStartProgress) {

                    CountData countData = new CountData();
                    forwardDragCount++;
                    countData.setTotal(forwardDragCount);
                    ReportManager.shareInstance().addVideoProgressBarFront(postItem, countData);
                }


                LogUtil.info(TAG, "停止拖动时的进度：" + stopProgress);
            }
        });
        
        // Playback starts only after the listener is attached, so the preparing and progress
        // callbacks of this first play reach it.
        player.startVideo();
    }

    /**
     * 获取封面地址，第一个为空时取第二个
     */
    private String getCoverUrl(Video video) {

        // Returns the first non-empty entry among the first two thumbnails, or an empty string
        // when neither qualifies; entries after the second are ignored.
        String imageUrl = "";
        if (ListUtils.size(video.thumbnail) > 0 && !TextUtils.isEmpty(video.thumbnail.get(0))) {
            imageUrl = video.thumbnail.get(0);
        } else if (ListUtils.size(video.thumbnail) > 1 && !TextUtils.isEmpty(video.thumbnail.get(1))) {
            imageUrl = video.thumbnail.get(1);
        }
        return imageUrl;
    }

    /**
     * 绑定分享与重播点击事件
     */
    private void bindCompleteClicks() {
        // One listener instance serves all five buttons and picks the action by view id.
        PlayerCompleteLayoutClickListener completeLayoutClickListener = new PlayerCompleteLayoutClickListener();
        itemView.findViewById(R.id.iv_replay).setOnClickListener(completeLayoutClickListener);
        itemView.findViewById(R.id.iv_qq_space).setOnClickListener(completeLayoutClickListener);
        itemView.findViewById(R.id.iv_qq).setOnClickListener(completeLayoutClickListener);
        itemView.findViewById(R.id.iv_friend_circle).setOnClickListener(completeLayoutClickListener);
        itemView.findViewById(R.id.iv_wechat).setOnClickListener(completeLayoutClickListener);
    }

    /**
     * 绑定关注信息
     */
    private void updateFollowInfo() {

        LogUtil.info(TAG, "---updateFollowInfo-----");

        // The current logged-in user; when there is none, or it has no id, the own-post check is
        // skipped and the button keeps its existing visibility.
        UserData user = UserModule.getInstance().getUser();

        // Only hides the button and disables the profile click for the user's own post; the text
        // and color below are still set.
        if (user != null && user.id != null && postItem.u.uid.equals(user.id)) {

            //自己
            followButton.setVisibility(View.GONE);
            userView.setClickable(false);
        }

        // Any relationship value other than 2 or 4, for example 0 or 3, keeps the default label
        // and the normal color.
        int followState = postItem.u.relationship;

        //默认关注
        String followText = "关注";
        int followTextColor = context.getResources().getColor(R.color.detail_follow_textcolor_normal);
        boolean followViewSelected = false;

        //已经关注（2、4）
        if (followState == 2 || followState == 4) {
            followText = "已关注";
            followTextColor = context.getResources().getColor(R.color.detail_follow_textcolor_selected);
            followViewSelected = true;
        }

        // All three values are written on every call, so a button reused from a followed author
        // goes back to the default when the new value is not 2 or 4.
        followButton.setSelected(followViewSelected);
        followButton.setText(followText);
        followButton.setTextColor(followTextColor);


    }

    /**
     * 分享/重播点击事件
     */
    private class PlayerCompleteLayoutClickListener implements View.OnClickListener {

        /**
         * An inner class, so it reads the holder's current postItem, context and player at click
         * time.
         */
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.iv_qq_space:
                    //qq空间，之后继续执行qq分享
                    ShareUtil.shareToQzone(postItem, (Activity) context);
                // Reached both by a direct QQ tap and by falling through after a Qzone share; both
                // casts require the bound context to be an Activity.
                case R.id.iv_qq: //qq
                    ShareUtil.shareToQQ(postItem, (Activity) context);
                    break;
                case R.id.iv_friend_circle: //朋友圈
                    ShareUtil.shareToWeChatTimeline(postItem);

                    break;
                case R.id.iv_wechat: //微信
                    ShareUtil.shareToWeChat(postItem);
                    break;
                case R.id.iv_replay: //重播
                    if (player != null) {
                        // Restarts playback through the player's own play-button logic; the replay
                        // is reported only when the player exists, and a reporting failure is
                        // printed without affecting playback.
                        player.clickPlayButton();
                        try {

                            RePlay rePlay = new RePlay();
                            rePlay.setTotal(replayCount++);
                            rePlay.setSource("detail");
                            ReportManager.shareInstance().addVideoRepent(postItem, rePlay);
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }
}
