/*
 * Binds the head row of a post detail list: the post's text, its share, like and dislike buttons,
 * and one media block chosen by the post's type string ("text", "image", "gif" or "video").
 * convert first switches which media view is visible. bindPost then fills the views, loads the
 * media through GlideUtil or starts the BdjPlayer, and posts a ScrollToPositionEvent when an image
 * or gif load ends. State survives across binds: initialLoadPending turns false after the first
 * successful image or gif load or video start, and from then on binds at position 0 are skipped.
 * replayCount counts replays for every post this instance binds. Votes and replays go to PostModel
 * and ReportManager.
 */
package com.drararel.www.module.homepage.ui.postdetail;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.drararel.www.BdjApplication;
import com.drararel.www.R;
import com.drararel.www.bean.CommentItem;
import com.drararel.www.bean.Gif;
import com.drararel.www.bean.Image;
import com.drararel.www.bean.PostItem;
import com.drararel.www.bean.Video;
import com.drararel.www.bean.report.CountData;
import com.drararel.www.bean.report.PlayTime;
import com.drararel.www.bean.report.RePlay;
import com.drararel.www.bean.report.SourceData;
import com.drararel.www.eventbus.ScrollToPositionEvent;
import com.drararel.www.module.homepage.model.PostModel;
import com.drararel.www.module.manager.ReportManager;
import com.drararel.www.module.manager.UserModule;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.player.BdjPlayer;
import com.drararel.www.player.BdjPlayerListener;
import com.drararel.www.utils.DensityUtil;
import com.drararel.www.utils.DialogUtil;
import com.drararel.www.utils.ListUtils;
import com.drararel.www.utils.ShareUtil;
import com.drararel.www.utils.StringUtils;
import com.drararel.www.utils.ViewUtils;
import com.drararel.www.utils.image.GlideUtil;
import com.drararel.www.utils.image.MyImageView;
import com.drararel.www.widget.preview.PhotoPreviewAct;
import com.drararel.www.widget.preview.PrevieMediaType;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class CommentHeadItemProvider extends BaseItemProvider<CommentItem, BaseViewHolder> {
    private Activity activity;

    /**
     * Taken from DensityUtil.getScreenSize, with index 1 used as the height and index 0 as the
     * width. Media is scaled to the full width, and tall media is capped at this height.
     */
    private final int screenHeight;
    private int screenWidth;

    /**
     * Starts true. It is cleared only when an image or gif finishes loading or a video is started.
     * For text posts, or posts whose media data is missing, it stays true.
     */
    private boolean initialLoadPending = true;

    /**
     * Loaded once from application resources and reused on every bind to show the stored vote
     * state. The click handlers instead fetch fresh pressed drawables from mContext.
     */
    private final Drawable likePressedDrawable;
    private final Drawable likeNormalDrawable;
    private final Drawable dislikePressedDrawable;
    private final Drawable dislikeNormalDrawable;

    /**
     * Returned by viewType so the adapter sends rows of this type to this provider.
     */
    private int itemType;

    /**
     * Read again from UserModule on each bindPost. In the switch below, 1 shows like as pressed
     * and 2 shows dislike as pressed; both values lock the two vote buttons.
     */
    private int likeState = 0;

    /**
     * Post-incremented on each replay click, so successive replay reports carry 1, 2, 3 and so on.
     * It is a provider field, so the count is shared by every post this instance binds, not kept
     * per post.
     */
    private int replayCount = 1;

    public CommentHeadItemProvider(Activity activity, int type) {
        itemType = type;
        this.activity = activity;
        screenHeight = DensityUtil.getScreenSize(activity)[1];
        screenWidth = DensityUtil.getScreenSize(activity)[0];
        likePressedDrawable = BdjApplication.appContext.getResources().getDrawable(R.mipmap.icon_item_post_like_press);
        likeNormalDrawable = BdjApplication.appContext.getResources().getDrawable(R.mipmap.icon_item_post_like_normal);
        dislikePressedDrawable = BdjApplication.appContext.getResources().getDrawable(R.mipmap.icon_item_post_dislike_press);
        dislikeNormalDrawable = BdjApplication.appContext.getResources().getDrawable(R.mipmap.icon_item_post_dislike_normal);
    }

    @Override
    public int viewType() {
        return itemType;
    }

    @Override
    public int layout() {
        return R.layout.item_comment_head_layout;
    }

    @Override
    public void convert(BaseViewHolder holder, CommentItem data, int position) {
        // Either a null row or a null postItem leaves the recycled views as they were.
        if (data == null) {
            return;
        }
        PostItem mData = data.postItem;
        if (mData == null) {
            return;
        }
        // Visibility is set before bindPost, so it is still updated when bindPost returns early
        // for position 0.
        updateMediaVisibility(mData, holder);
        bindPost(mData, holder, position);
    }

    /**
     * 控制各种类型的显示
     *
     * @param mData
     * @param holder
     */
    private void updateMediaVisibility(PostItem mData, BaseViewHolder holder) {
        // Shows the one media view matching the type: none for "text", the subsampling view for
        // "image", the gif view for "gif", the video container for "video". Any other type leaves
        // all three visibilities unchanged.
        if (mData == null) {
            return;
        }
        RelativeLayout rlVideoContainer = holder.getView(R.id.rl_video_container);
        SubsamplingScaleImageView largeImageView = holder.getView(R.id.iv_img_large);
        MyImageView ivImgGif = holder.getView(R.id.iv_img_gif);
        if (TextUtils.equals(mData.type, "text")) {
            rlVideoContainer.setVisibility(View.GONE);
            largeImageView.setVisibility(View.GONE);
            ivImgGif.setVisibility(View.GONE);
        } else if (TextUtils.equals(mData.type, "image")) {
            rlVideoContainer.setVisibility(View.GONE);
            largeImageView.setVisibility(View.VISIBLE);
            ivImgGif.setVisibility(View.GONE);
        } else if (TextUtils.equals(mData.type, "gif")) {
            rlVideoContainer.setVisibility(View.GONE);
            largeImageView.setVisibility(View.GONE);
            ivImgGif.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(mData.type, "video")) {
            rlVideoContainer.setVisibility(View.VISIBLE);
            largeImageView.setVisibility(View.GONE);
            ivImgGif.setVisibility(View.GONE);
        }
    }

    private void bindPost(final PostItem post, final BaseViewHolder holder, final int position) {

        // Once media has loaded, rebinding the head at position 0 would reset layout params,
        // reload the image or restart the video, so the bind is skipped. Example: a later refresh
        // of position 0 after the video started returns here.
        if (!initialLoadPending && position == 0) {
            return;
        }

        if (post == null) {
            return;
        }
        // Read before the listeners and the switch so the pressed icons and the locked buttons
        // match the stored vote.
        likeState = UserModule.getInstance().getFeedbackState(post.id);

        final TextView tvContent = holder.getView(R.id.tv_content);
        final TextView tvLike = holder.getView(R.id.tv_like);
        final TextView tvDisLike = holder.getView(R.id.tv_dislike);
        final TextView tvShare = holder.getView(R.id.tv_share);

        String content = TextUtils.isEmpty(post.text) ? "" : post.text;
        tvContent.setText(content);

        tvShare.setText(String.valueOf(post.forward));

        final ProgressBar pbLoading = holder.getView(R.id.pb_loading);
        // One PostModel per bind, shared by the like and dislike listeners.
        final PostModel postModel = new PostModel();
        //分享按钮
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns without opening the share dialog when ViewUtils.isFastClickWithin(1500)
                // reports a repeat click.
                if (ViewUtils.isFastClickWithin(1500)) {
                    return;
                }
                DialogUtil.showShareDialog(DialogUtil.filterType, activity, post, "detail");
            }
        });

        //顶
        tvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons are disabled so this bind accepts only one vote, either like or
                // dislike.
                tvLike.setClickable(false);
                tvDisLike.setClickable(false);

                // The count is raised locally before the request is sent. If formatCount returns
                // an empty string, "0" is shown instead.
                post.up++;
                String hotCount = StringUtils.formatCount(String.valueOf(post.up), true);
                if (!TextUtils.isEmpty(hotCount)) {
                    tvLike.setText(hotCount);
                } else {
                    tvLike.setText("0");
                }
                Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_item_post_like_press);
                tvLike.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                // The callback is null, so the outcome of the request is not handled here.
                postModel.favoritePost(post.id, null);

                // Reporting sits in its own try block, so a reporting exception is only logged and
                // the vote already shown stays on screen.
                try {
                    SourceData sourceData = new SourceData();
                    sourceData.setSource("detail");
                    ReportManager.shareInstance().addPostUp(post, sourceData);
                } catch (Exception e) {
                    LogUtil.info("CommentHeadItemProvider", e.getMessage());
                }
            }
        });

        //踩
        tvDisLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the like handler: both buttons locked, local down count raised, then
                // hidePost is sent.
                tvDisLike.setClickable(false);
                tvLike.setClickable(false);

                post.down++;
                String noHotCount = StringUtils.formatCount(String.valueOf(post.down), true);
                if (!TextUtils.isEmpty(noHotCount)) {
                    tvDisLike.setText(noHotCount);
                } else {
                    tvDisLike.setText("0");
                }


                Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_item_post_dislike_press);
                tvDisLike.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

                // The callback is null, so the outcome of the request is not handled here.
                postModel.hidePost(post.id, null);

                // Reporting sits in its own try block, so a reporting exception is only logged and
                // the vote already shown stays on screen.
                try {
                    SourceData sourceData = new SourceData();
                    sourceData.setSource("detail");
                    ReportManager.shareInstance().addPostHate(post, sourceData);
                } catch (Exception e) {
                    LogUtil.info("CommentHeadItemProvider", e.getMessage());
                }

            }
        });


        //点赞、踩 按钮状态
        switch (likeState) {
            // This runs after the listeners are set because setOnClickListener makes a view
            // clickable again. Cases 1 and 2 then turn clicking off. Case 0 leaves both buttons
            // clickable.
            case 0:
                tvLike.setCompoundDrawablesWithIntrinsicBounds(likeNormalDrawable, null, null, null);
                tvDisLike.setCompoundDrawablesWithIntrinsicBounds(dislikeNormalDrawable, null, null, null);
                break;
            case 1:

                tvLike.setClickable(false);
                tvDisLike.setClickable(false);

                tvLike.setCompoundDrawablesWithIntrinsicBounds(likePressedDrawable, null, null, null);
                tvDisLike.setCompoundDrawablesWithIntrinsicBounds(dislikeNormalDrawable, null, null, null);

                break;
            case 2:

                tvLike.setClickable(false);
                tvDisLike.setClickable(false);

                tvLike.setCompoundDrawablesWithIntrinsicBounds(likeNormalDrawable, null, null, null);
                tvDisLike.setCompoundDrawablesWithIntrinsicBounds(dislikePressedDrawable, null, null, null);

                break;
            default:
                break;

        }


        // On bind the raw counts are shown with String.valueOf, while the click handlers show
        // StringUtils.formatCount output.
        tvLike.setText(String.valueOf(post.up));
        tvDisLike.setText(String.valueOf(post.down));

        if (TextUtils.equals(post.type, "image")) {
            final Image image = post.image;
            // Returning here leaves initialLoadPending true, so the head is bound again on the
            // next pass.
            if (image == null || ListUtils.size(image.big) == 0) {
                return;
            }
            final SubsamplingScaleImageView largeImageView = holder.getView(R.id.iv_img_large);
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) largeImageView.getLayoutParams();
            final int height;
            // Scales the image to full screen width, keeping its aspect ratio. Example:
            // screenWidth 1080 and an image 600 wide by 1200 high gives height 2160. With a
            // missing dimension, the height falls back to WRAP_CONTENT.
            if (image.height > 0 && image.width > 0) {
                height = (screenWidth * image.height) / image.width;
            } else {
                height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            }
            layoutParams.width = screenWidth;
            layoutParams.height = height;
            final String imageUrl = (image.big != null && ListUtils.size(image.big) > 0) ? image.big.get(0) : null;
            if (TextUtils.isEmpty(imageUrl)) {
                return;
            }
            boolean isLongImg = false;
            // WRAP_CONTENT is negative, so it is never taken as a long image. Example: height 2160
            // against screenHeight 1920 marks the image as long, and the view is first held at
            // 1920 while the file loads.
            if (height > screenHeight) {
                isLongImg = true;
                layoutParams.height = screenHeight;
            }
            largeImageView.setLayoutParams(layoutParams);

            LogUtil.info("CommentHeadItemProvider", "正在加载 png/jpeg图 url:===>" + imageUrl);
            if (isLongImg) { //长图
                // Long images are downloaded as a file and decoded by SubsamplingScaleImageView
                // from its path. On success the view height is restored to the full scaled height,
                // here 2160.
                GlideUtil.downloadFile(mContext, imageUrl, new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(@NonNull File file, @Nullable Transition<? super File> transition) {
                        LogUtil.info("CommentHeadItemProvider", "width = " + largeImageView.getWidth() + "height =" + largeImageView.getHeight());
                        layoutParams.height = height;
                        largeImageView.setLayoutParams(layoutParams);
                        pbLoading.setVisibility(View.GONE);
                        largeImageView.setImage(ImageSource.uri(file.getPath()));
                        largeImageView.setMaxScale(20);
                        largeImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                        initialLoadPending = false;
                        // The event is posted on both success and failure. Only success clears
                        // initialLoadPending, so after a failure the head is bound again.
                        EventBus.getDefault().post(new ScrollToPositionEvent(2, true));
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        LogUtil.info("CommentHeadItemProvider", "onLoadFailed:===>");
                        pbLoading.setVisibility(View.GONE);
                        EventBus.getDefault().post(new ScrollToPositionEvent(2, true));
                    }

                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        LogUtil.info("CommentHeadItemProvider", "onLoadStarted:===>");
                        pbLoading.setVisibility(View.VISIBLE);
                    }
                });
            } else {// 宽图
                // Wide images are loaded as a bitmap sized screenWidth by height and handed to the
                // same view through ImageSource.bitmap.
                GlideUtil.loadBitmapIntoTarget(mContext, imageUrl, screenWidth, height, new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        LogUtil.info("CommentHeadItemProvider", "onResourceReady  resource = " + resource);
                        LogUtil.info("CommentHeadItemProvider", "onResourceReady  width = " + largeImageView.getWidth() + "height =" + largeImageView.getHeight());
                        largeImageView.setImage(ImageSource.bitmap(resource));
                        pbLoading.setVisibility(View.GONE);
                        initialLoadPending = false;
                        EventBus.getDefault().post(new ScrollToPositionEvent(2));
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        LogUtil.info("CommentHeadItemProvider", "onLoadFailed:===>");
                        pbLoading.setVisibility(View.GONE);
                        EventBus.getDefault().post(new ScrollToPositionEvent(2));
                    }

                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        LogUtil.info("CommentHeadItemProvider", "onLoadStarted:===>");
                        pbLoading.setVisibility(View.VISIBLE);
                    }
                });
            }


            // A tap opens PhotoPreviewAct with the first big URL, the same URL that was loaded
            // above.
            largeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoPreviewAct.start(mContext, PhotoPreviewAct.buildPreviewData(PrevieMediaType.IMAGE, imageUrl));
                }
            });

        } else if (TextUtils.equals(post.type, "gif")) {
            final Gif gif = post.gif;

            if (gif == null || ListUtils.size(gif.images) == 0) {
                return;
            }

            final ImageView ivImgGif = holder.getView(R.id.iv_img_gif);

            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivImgGif.getLayoutParams();

            // A zero width is replaced by screenWidth before the division. Example: width 0 and
            // height 400 becomes width 1080, so height = 1080 * 400 / 1080 = 400.
            gif.width = gif.width == 0 ? screenWidth : gif.width;

            int height = (screenWidth * gif.height) / gif.width;

            layoutParams.width = screenWidth;
            layoutParams.height = height;
            ivImgGif.setLayoutParams(layoutParams);


            final String imageUrl = gif.images.get(0);

            LogUtil.info("CommentHeadItemProvider", "正在加载 gif图 url:===>" + imageUrl);

            // The progress bar is shown before the request starts. Both callbacks return false, so
            // Glide still puts the result or error on ivImgGif.
            pbLoading.setVisibility(View.VISIBLE);

            GlideUtil.loadImageWithListener(mContext, imageUrl, ivImgGif, new RequestListener() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                    pbLoading.setVisibility(View.GONE);
                    EventBus.getDefault().post(new ScrollToPositionEvent(3));
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    pbLoading.setVisibility(View.GONE);
                    initialLoadPending = false;
                    EventBus.getDefault().post(new ScrollToPositionEvent(3));
                    return false;
                }
            });

            ivImgGif.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoPreviewAct.start(mContext, PhotoPreviewAct.buildPreviewData(PrevieMediaType.GIF, imageUrl));
                }
            });


        } else if (TextUtils.equals(post.type, "video")) {
            final Video video = post.video;
            if (video == null) {
                return;
            }

            // May be an empty string, in which case no thumbnail load is started.
            String videoThumbnailUrl = getVideoThumbnailUrl(video);

            final BdjPlayer mPlayer = holder.getView(R.id.videoplayer);
            ViewGroup.LayoutParams layoutParams = mPlayer.getLayoutParams();
            layoutParams.width = screenWidth;
            // If either dimension is zero, the layout keeps its own height. Otherwise the height
            // is scaled to full width and capped. Example: a 720 by 1280 video on a 1080-wide
            // screen gives 1920, then min(1920, screenHeight).
            if (video.height == 0 || video.width == 0) {
                //no op
            } else {
                int videoLayoutHeight = video.height * screenWidth / video.width;
                layoutParams.height = videoLayoutHeight > screenHeight ? screenHeight : videoLayoutHeight;
            }
            mPlayer.setLayoutParams(layoutParams);

            if (!TextUtils.isEmpty(videoThumbnailUrl)) {
                GlideUtil.loadImage(mContext, videoThumbnailUrl, mPlayer.thumbImageView);
            }

            // TOOL_BAR_EXIST is a static field, so this setting applies to every Jzvd player in
            // the process, not only this one.
            Jzvd.TOOL_BAR_EXIST = false;
            // Only the first video URL is played; the title is empty.
            mPlayer.setUp(post.video.video.get(0), "", 0);
            mPlayer.setAutoCompleteListener(new BdjPlayerListener() {
                @Override
                public void onAutoComplete() {
                    //视频播放完成后的中间按钮
                    bindPlayerCompleteButtons(holder, post, position, mPlayer);
                }

                @Override
                public void onNormal() {
                    // BaseViewHolder.setGone takes a visibility flag, so false hides the
                    // completion layout when the player returns to its normal state.
                    holder.setGone(R.id.ll_video_player_complete_Layout, false);
                }

                @Override
                public void onFullscreen() {
                }

                @Override
                public void onPreparing() {
                    try {
                        CountData countData = new CountData();
                        countData.setTotal(1);
                        ReportManager.shareInstance().addVideoPlay(post, countData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                //播放进度
                @Override
                public void onProgressRate(float rate) {
                    PlayTime playTime = new PlayTime();
                    // The played seconds are estimated as duration times the progress rate.
                    // Example: duration 30 at rate 0.02 gives 0.6, which is dropped; rate 0.5
                    // reports 15 with source "list".
                    float play_time = post.video.duration * rate;
                    if (play_time < 1) {
                        return;
                    }
                    playTime.setPlay_time(play_time);
                    playTime.setSource("list");
                    ReportManager.shareInstance().addVideoPlayTime(post, playTime);
                }

                @Override
                public void onProgressReached(int progress) {
                    PlayTime playTime1 = new PlayTime();
                    LogUtil.info("CommentHeadItemProvider", "视频播放总时长：" + (float) (post.video.duration * (progress / 100)));
                }

                @Override
                public void onStartSeek(int progress) {
                }

                @Override
                public void onStopSeek(int progress) {
                }
            });
            // The video starts on bind. initialLoadPending is cleared right after startVideo,
            // without waiting for playback to begin.
            mPlayer.startVideo();
            initialLoadPending = false;


        }
    }

    /**
     * Returns the first non-empty URL from thumbnail index 0, then index 1, or "" if neither has
     * one. Example: thumbnails ["", "u"] give "u".
     */
    private String getVideoThumbnailUrl(Video video) {
        String videoThumbnailUrl = "";
        if (ListUtils.size(video.thumbnail) > 0 && !TextUtils.isEmpty(video.thumbnail.get(0))) {
            videoThumbnailUrl = video.thumbnail.get(0);
        } else if (ListUtils.size(video.thumbnail) > 1 && !TextUtils.isEmpty(video.thumbnail.get(1))) {
            videoThumbnailUrl = video.thumbnail.get(1);
        }
        return videoThumbnailUrl;
    }

    private void bindPlayerCompleteButtons(BaseViewHolder holder, PostItem item, int position, BdjPlayer mPlayer) {
        // A true flag shows the completion layout. One listener, holding this post and this
        // player, is shared by all five buttons.
        holder.setGone(R.id.ll_video_player_complete_Layout, true);
        PlayerCompleteLayoutClickListener listener = new PlayerCompleteLayoutClickListener(item, position, mPlayer);
        holder.getView(R.id.iv_replay).setOnClickListener(listener);
        holder.getView(R.id.iv_qq_space).setOnClickListener(listener);
        holder.getView(R.id.iv_qq).setOnClickListener(listener);
        holder.getView(R.id.iv_friend_circle).setOnClickListener(listener);
        holder.getView(R.id.iv_wechat).setOnClickListener(listener);
    }

    /**
     * Dispatches the completion-layout buttons by view id. It keeps the post, position and player
     * captured when playback completed.
     */
    private class PlayerCompleteLayoutClickListener implements View.OnClickListener {
        private PostItem item;
        private int position;
        private BdjPlayer player;

        public PlayerCompleteLayoutClickListener(PostItem item, int position, BdjPlayer player) {
            this.item = item;
            this.position = position;
            this.player = player;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_replay:
                    if (player != null) {
                        player.clickPlayButton();
                        try {
                            RePlay rePlay = new RePlay();
                            // Post-increment: the first replay reports 1, and the outer counter
                            // then moves on to 2.
                            rePlay.setTotal(replayCount++);
                            rePlay.setSource("list");
                            ReportManager.shareInstance().addVideoRepent(item, rePlay);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                case R.id.iv_qq_space:
                    ShareUtil.shareToQzone(item, activity);
                case R.id.iv_qq:
                    ShareUtil.shareToQQ(item, activity);
                    break;
                case R.id.iv_friend_circle:
                    ShareUtil.shareToWeChatTimeline(item);
                    break;
                case R.id.iv_wechat:
                    ShareUtil.shareToWeChat(item);
                    break;
                default:
                    break;
            }
        }
    }

}
