/*
 * Binds a video post row in a list. PostUtil.bindPostItem fills the shared post parts, then
 * bindVideo sizes the player box, loads the thumbnails and installs a BdjPlayerListener. That
 * listener's callbacks toggle overlays and send play, progress, seek, fullscreen and replay events
 * to the ReportManager singleton. When playback finishes, showCompleteLayout reveals an end
 * overlay whose buttons share one PlayerCompleteLayoutClickListener for replay and sharing. The
 * replay and seek counters and the seek start position are fields of the provider, so every row it
 * binds reads and writes the same values.
 */
package com.drararel.www.module.homepage.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.drararel.www.R;
import com.drararel.www.bean.PostItem;
import com.drararel.www.bean.Video;
import com.drararel.www.bean.report.CountData;
import com.drararel.www.bean.report.PlayTime;
import com.drararel.www.bean.report.PostClick;
import com.drararel.www.bean.report.PostShow;
import com.drararel.www.bean.report.RePlay;
import com.drararel.www.module.manager.ReportManager;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.player.BdjPlayer;
import com.drararel.www.player.BdjPlayerListener;
import com.drararel.www.utils.DensityUtil;
import com.drararel.www.utils.ListUtils;
import com.drararel.www.utils.PostUtil;
import com.drararel.www.utils.ShareUtil;
import com.drararel.www.utils.StringUtils;
import com.drararel.www.utils.image.GlideUtil;
import com.drararel.www.utils.image.MyImageView;
import com.drararel.www.utils.time.TimeFormatUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

public class PostVideoItemProvider extends BaseItemProvider<PostItem, BaseViewHolder> {

    private String TAG = "PostVideoItemProvider";

    private Activity activity;

    public int position = -1;
    private int screenWidth;
    private int maxVideoHeight;
    private String source;
    private int viewType;
    private boolean showDetail;

    private int replayCount = 1;//重播次数
    private int frontDragCount = 0;//拉动进度条向前的次数
    private int behindDragCount = 0;//拉动进度条向后的次数

    /**
     * Progress captured by onStartSeek and compared with currentProgress in onStopSeek to decide
     * which way the bar was dragged.
     */
    private int lastProgress;
    private int currentProgress;

    public PostVideoItemProvider(int viewType,Activity activity,int position) {
        this.viewType = viewType;
        this.activity = activity;
        this.position = position;
        screenWidth = DensityUtil.getScreenSize(activity)[0];
        // Three fifths of the screen height, used as the box height when the video's height is
        // unknown; on a 1920-pixel-tall screen that is 1152.
        maxVideoHeight = DensityUtil.getScreenSize(activity)[1] * 3 / 5;
    }

    public PostVideoItemProvider(int viewType,Activity activity,boolean showDetail,int position) {
        this(viewType,activity,position);
        this.showDetail = showDetail;
    }

    public PostVideoItemProvider(int viewType,Activity activity,int position,String source) {
        this(viewType,activity,position);
        this.source = source;
    }

    @Override
    public int layout() {
        return R.layout.item_post_viedo_layout;
    }

    @Override
    public int viewType() {
        return viewType;
    }

    @Override
    public void convert(BaseViewHolder holder, PostItem item, final int pos) {
        PostUtil.bindPostItem(activity,holder,item,showDetail,pos,this.position,
                source,"list");
        // Video binding runs after the shared post binding and before the show event is recorded.
        bindVideo(holder,item,pos);

        //上报
        PostShow postShow = new PostShow();
        postShow.setType(ReportManager.shareInstance().getReportType(item.type,item));
        ReportManager.shareInstance().addPostShow(item,postShow);
    }

    private void bindVideo(final BaseViewHolder holder, final PostItem item, final int pos) {
        if (item == null){
            return;
        }
        Video video = item.video;

        String picUrl = pickThumbnail(video);
        // The first entry of the video URL list is the one given to the player.
        final String videoPath = video.video.get(0);

        final BdjPlayer player = (BdjPlayer) holder.getView(R.id.videoplayer);
        final MyImageView iv_bg = (MyImageView) holder.getView(R.id.iv_bg);
        final ImageView iv_video_danger_signs = (ImageView) holder.getView(R.id.iv_danger);
        if (item.video_signs != 1){
            iv_video_danger_signs.setVisibility(View.GONE);
        }else {
            iv_video_danger_signs.setVisibility(View.VISIBLE);
        }
        final TextView tv_video_duration = holder.getView(R.id.post_video_time);
        // Duration is in seconds here; multiplying by 1000L makes the product a long before it
        // reaches formatDuration.
        tv_video_duration.setText(TimeFormatUtils.formatDuration(item.video.duration * 1000L));
        final TextView tv_play_count = (TextView) holder.getView(R.id.post_play_count);
        tv_play_count.setText(StringUtils.formatCount(String.valueOf(item.video.playcount), true) + "次播放");

        player.setUp(videoPath, "", 1);

        // 动态计算视频的宽高

        RelativeLayout rl_video = (RelativeLayout) holder.getView(R.id.rl_video);
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_video.getLayoutParams();
        //获取视频的宽高
        int[] videoSize = PostUtil.calcVideoSize(mContext, video);
        // The player is resized only when both computed dimensions are non-zero; otherwise it
        // keeps its current size.
        if (videoSize[0] != 0 && videoSize[1] != 0) {
            player.setPlayerSize(videoSize[0], videoSize[1]);
        }
        // An unknown height falls back to the maximum video height.
        layoutParams.height = videoSize[1] != 0 ? videoSize[1] : maxVideoHeight;
        // Jzvd.FULLSCREEN_ORIENTATION is a static field shared by all players. The blur branch below
        // overwrites the value set here, so the last assignment decides.
        if (video.width <= video.height) {
            //竖版视频
            Jzvd.FULLSCREEN_ORIENTATION = 1;
        } else {
            //横版视频
            Jzvd.FULLSCREEN_ORIENTATION = 0;
        }
        rl_video.setLayoutParams(layoutParams);

        // A computed width of 0 also counts as narrower than the screen, so unknown sizes get the
        // blurred backdrop and portrait fullscreen.
        if (videoSize[0] < screenWidth) {
            //显示模糊图
            iv_bg.setVisibility(View.VISIBLE);
            Jzvd.FULLSCREEN_ORIENTATION = 1;

            GlideUtil.loadBlurredImage(mContext, picUrl, iv_bg, 0);
        } else {
            iv_bg.setVisibility(View.GONE);
            Jzvd.FULLSCREEN_ORIENTATION = 0;
        }
        // The sharp thumbnail goes on the player itself, and a blurred copy of the same URL may
        // sit behind it.
        GlideUtil.loadImage(mContext, picUrl, player.thumbImageView);

        // Rows are reused and the listener hides these labels during playback, so they are made
        // visible again on every bind.
        tv_video_duration.setVisibility(View.VISIBLE);
        tv_play_count.setVisibility(View.VISIBLE);

        // Each bind installs a fresh listener that captures this row's holder, item, pos and
        // views.
        player.setAutoCompleteListener(new BdjPlayerListener() {

            @Override
            public void onAutoComplete() {
                showCompleteLayout(holder,item,pos,player);
                tv_video_duration.setVisibility(View.GONE);
                tv_play_count.setVisibility(View.GONE);
                iv_video_danger_signs.setVisibility(View.GONE);
            }

            @Override
            public void onNormal() {
                // Returning to the normal state hides the end overlay and clears both drag
                // counters.
                holder.setGone(R.id.ll_video_player_complete_Layout,false);
                frontDragCount = 0;
                behindDragCount = 0;
            }

            @Override
            public void onPreparing() {
                tv_video_duration.setVisibility(View.GONE);
                tv_play_count.setVisibility(View.GONE);
                if (item.video_signs == 1){
                    iv_video_danger_signs.setVisibility(View.VISIBLE);
                }
                // Each preparation counts as one play, reported with a total of 1.
                CountData countData = new CountData();
                countData.setTotal(1);
                ReportManager.shareInstance().addVideoPlay(item,countData);
            }

            /*
            * 监听视频播放进度,上报播放时长并打印
            * */
            @Override
            public void onProgressRate(float rate) {
                try {
                    PlayTime playTime = new PlayTime();
                    // Rate is a fraction of the video: a 30-second video at rate 0.5 gives 15. The
                    // result is clamped to the duration if rate exceeds 1, and anything under one
                    // second is not reported.
                    float round= item.video.duration * rate;
                    if (round>item.video.duration){
                        round=item.video.duration;
                    }
                    if (round<1){
                        return;
                    }
                    playTime.setPlay_time(round);
                    playTime.setSource("list");
                    ReportManager.shareInstance().addVideoPlayTime(item,playTime);
                    LogUtil.info(TAG,"round:"+round+" rate:"+rate);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void onFullscreen() {
                try {
                    if (item.video_signs == 1){
                        iv_video_danger_signs.setVisibility(View.VISIBLE);
                    }
                    PostClick postClick =new PostClick();
                    postClick.setSource("list");
                    postClick.setType(ReportManager.shareInstance().getReportType(item.type,item));
                    postClick.setContent("screen");
                    // The fullscreen event is tagged with source "list" and content "screen",
                    // using the same report type as the show event.
                    ReportManager.shareInstance().addPostFullPage(item,postClick);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            /*
            * 按播放进度计算播放时长并打印
            * */
            @Override
            public void onProgressReached(int pos) {
                PlayTime playTime = new PlayTime();
                // pos is a percentage: 40 on a 30-second video gives 12 seconds, and values below
                // one second return early.
                float postion= (item.video.duration * ((float) pos / 100));
                if (postion<1){
                    return;
                }
                playTime.setPlay_time(postion);
                playTime.setSource("list");
                LogUtil.info(TAG,"视频播放总时长："+postion);
            }

            @Override
            public void onStartSeek(int pos) {
                // Remembers where the drag started so onStopSeek can compare against it.
                lastProgress = pos;
                LogUtil.info(TAG,"开始拖动时的进度："+pos);
            }

            @Override
            public void onStopSeek(int pos) {
                currentProgress = pos;
                // Equal start and stop positions report nothing. Each direction keeps its own
                // running total and sends the whole total each time, so the third drag past the
                // start point reports behindDragCount 3.
                if (currentProgress > lastProgress){
                    //向后拉动进度条
                    CountData countData = new CountData();
                    behindDragCount += 1;
                    countData.setTotal(behindDragCount);
                    ReportManager.shareInstance().addVideoProgressBarBehand(item,countData);
                }else if (currentProgress < lastProgress){
                    //向前拉动进度条
                    CountData countData = new CountData();
                    frontDragCount += 1;
                    countData.setTotal(frontDragCount);
                    ReportManager.shareInstance().addVideoProgressBarFront(item,countData);
                }
                LogUtil.info(TAG,"停止拖动时的进度："+pos);
            }
        });
    }

    /*
    * 获取缩略图路径
    * */
    private String pickThumbnail(Video video) {
        String picUrl = "";
        // Prefers the first thumbnail; if it is empty and a second exists, that one is used,
        // otherwise the URL stays empty.
        if (ListUtils.size(video.thumbnail) > 0 && !TextUtils.isEmpty(video.thumbnail.get(0))) {
            picUrl = video.thumbnail.get(0);
        } else if (ListUtils.size(video.thumbnail) > 1 && !TextUtils.isEmpty(video.thumbnail.get(1))) {
            picUrl = video.thumbnail.get(1);
        }
        return picUrl;
    }

    private void showCompleteLayout(BaseViewHolder holder, PostItem item, int pos, BdjPlayer player) {
        // setGone with true shows the end overlay, the reverse of onNormal's call with false.
        holder.setGone(R.id.ll_video_player_complete_Layout, true);
        // 视频播放完成界面 点击事件监听器
        PlayerCompleteLayoutClickListener listener = new PlayerCompleteLayoutClickListener(item, player);
        holder.getView(R.id.iv_replay).setOnClickListener(listener);
        holder.getView(R.id.iv_qq_space).setOnClickListener(listener);
        holder.getView(R.id.iv_qq).setOnClickListener(listener);
        holder.getView(R.id.iv_friend_circle).setOnClickListener(listener);
        holder.getView(R.id.iv_wechat).setOnClickListener(listener);
    }

    /**
     * Dispatches on the clicked view's id; ids other than the five wired buttons do nothing.
     */
    private class PlayerCompleteLayoutClickListener implements View.OnClickListener {
        private PostItem item;
        private BdjPlayer player;

        public PlayerCompleteLayoutClickListener(PostItem item, BdjPlayer player) {
            this.item = item;
            this.player = player;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_replay: // 重新播放
                    if (player != null) {
                        // The player restarts first; the report after it is wrapped so a reporting
                        // failure is only printed.
                        player.startVideo();
                        try {
                            RePlay rePlay = new RePlay();
                            // Post-increment: the first replay reports 1 and the second 2. The
                            // counter lives on the provider and nothing here resets it.
                            rePlay.setTotal(replayCount++);
                            rePlay.setSource("list");
                            ReportManager.shareInstance().addVideoRepent(item,rePlay);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case R.id.iv_qq_space: // 分享到qq空间
                    // The QQ shares take the activity, while the WeChat shares take only the item.
                    ShareUtil.shareToQzone(item,activity);
                    break;
                case R.id.iv_qq: // 分享到qq好友
                    ShareUtil.shareToQQ(item,activity);
                    break;
                case R.id.iv_friend_circle: // 分享到微信朋友圈
                    ShareUtil.shareToWeChatTimeline(item);
                    break;
                case R.id.iv_wechat: // 分享到微信好友
                    ShareUtil.shareToWeChat(item);
                    break;
            }
        }
    }
}
