/*
 * Shows one pending post as a header row with a cover, a status line and a progress bar, and
 * carries out the post. handleIntent() reads a PublishInfo and previews its first media item. It
 * then publishes an image at once or hands a video to prepareVideo(), which sends small mp4 files
 * as they are and compresses the rest before calling publish(). publish() fills publishInfo.params
 * and uploadFiles and posts them through PublishPostModel; compression and upload share one
 * progress bar. publishInfo, compressState and compressedVideo carry state between these steps.
 * Failures make the status text tappable for a retry through startPublish(), and the remove button
 * calls cancel().
 */
package com.drararel.www.publish;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drararel.www.BdjApplication;
import com.drararel.www.R;
import com.drararel.www.bean.PublishInfo;
import com.drararel.www.bean.PublishPostResult;
import com.drararel.www.module.main.publish.model.PublishPostModel;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.utils.FileUtil;
import com.drararel.www.utils.ListUtils;
import com.drararel.www.utils.ToastUtil;
import com.drararel.www.utils.ViewUtils;
import com.drararel.www.utils.image.GlideUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.vincent.videocompressor.BdjVideoCompressUtil;
import com.vincent.videocompressor.VideoCompress;
import com.vincent.videocompressor.VideoInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 发布任务的头部视图
 **/
public class PublishHeadView extends LinearLayout implements View.OnClickListener {

    private View contentView;
    private TextView statusText;
    private ImageView removeButton;
    private ProgressBar progressBar;

    private ImageView coverImage;
    private ImageView videoTag;
    private PublishInfo publishInfo;

    private PublishPostModel postModel;
    /**
     * Rebuilt on every publish(); it holds the single file under the key "video" or "image".
     */
    private Map<String, File> uploadFiles = new HashMap<>();
    /**
     * Null until a compression starts; a direct upload in prepareVideo() never sets it, so only
     * compression moves it to BEGIN, SUCCESS or FAILURE.
     */
    private CompressState compressState;
    /**
     * Width, height and path of the video to upload, set either by compression or, for a small
     * mp4, straight from the selected media.
     */
    private VideoInfo compressedVideo;

    public enum PublishType{
        IMAGE,
        VIDEO;
    }

    public enum CompressState{
        BEGIN,
        SUCCESS,
        FAILURE;
    }
    private PublishListener listener;
    public void setListener(PublishListener l) {
        listener = l;
    }

    /**
     * Called after a post succeeds, 2 seconds after the success text appears, and also when the
     * task is cancelled.
     */
    public interface PublishListener {
        void onPublished();
    }

    public PublishHeadView(Context context) {
        this(context, null);
    }

    public PublishHeadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PublishHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with no parent and then added as the only child, after this view's own params
        // are set to full width and wrapped height.
        contentView = View.inflate(context, R.layout.layout_publish_head_view, null);
        LayoutParams major_params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(major_params);
        statusText = contentView.findViewById(R.id.tv_status_hint);
        removeButton = contentView.findViewById(R.id.iv_remove_task);
        coverImage = contentView.findViewById(R.id.iv_image_cover);
        videoTag = contentView.findViewById(R.id.iv_video_tag);
        progressBar = contentView.findViewById(R.id.pb_publish_progressbar);
        removeButton.setOnClickListener(this);
        addView(contentView);
        // A single model serves every publish() and cancel() call of this view.
        postModel = new PublishPostModel();
    }


    private void setPicOrVideoPreview(LocalMedia media) {
        if (media==null){
            return;
        }
        String path = media.getPath();
        // The cover is loaded from the media file itself, for videos as well as images.
        File imageFile = new File(path);
        GlideUtil.loadFile(getContext(), imageFile, coverImage);

        String selectedPictureType = media.getPictureType();
        // Any picture type containing "video" shows the video badge; an empty or other type hides
        // it.
        if (!TextUtils.isEmpty(selectedPictureType) && selectedPictureType.contains("video")) {

            videoTag.setVisibility(VISIBLE);
        } else {

            videoTag.setVisibility(GONE);
        }
    }

    private void bindStatusClick() {
        // Re-enables tapping the status text, which onClick() disables before each retry.
        statusText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Returns early for either button when ViewUtils.isFastClickWithin(2000) is true.
        if(ViewUtils.isFastClickWithin(2000)){
            return;
        }

        switch (v.getId()) {
            case R.id.iv_remove_task:
                cancel();
                break;
            case R.id.tv_status_hint:
                // The listener is removed before retrying so further taps cannot start a second
                // publish; only the failure paths call bindStatusClick() again.
                statusText.setOnClickListener(null);
                startPublish();
                break;
            default:
                break;
        }
    }


    public void handleIntent(Intent intent) {

        if (intent==null){
            return;
        }

        // Expects a PublishInfo under the "data" extra; without it, or without a first media item,
        // the view shows nothing and publishes nothing.
        publishInfo = intent.getParcelableExtra("data");
        if (publishInfo==null){
            return;
        }


        if (ListUtils.size(publishInfo.selectList)==0){
            return;
        }
        // Only the first selected item is previewed and uploaded.
        LocalMedia media = publishInfo.selectList.get(0);
        if (media==null){
            return;
        }

        setPicOrVideoPreview(media);

        String selectedPictureType = media.getPictureType();
        // A type containing "video" goes to prepareVideo(), and one containing "image" is
        // published at once; any other type stops after the preview.
        if (!TextUtils.isEmpty(selectedPictureType) && selectedPictureType.contains("video")) {
            prepareVideo(media);
        } else if ( !TextUtils.isEmpty(selectedPictureType) && selectedPictureType.contains("image") ){
            publish(PublishType.IMAGE);
        }

    }

    /**
     * 开始发布
     */
    private void startPublish() {

        // A tap before handleIntent() has set publishInfo does nothing, not even change the status
        // text.
        if (publishInfo==null){
            return;
        }

        statusText.setText("正在发送中...");
        statusText.setTextColor(getResources().getColor(R.color.color_333333));

        if (ListUtils.size(publishInfo.selectList)==0){
            return;
        }
        LocalMedia media = publishInfo.selectList.get(0);
        if (media==null){
            return;
        }
        String selectedPictureType = media.getPictureType();
        if (!TextUtils.isEmpty(selectedPictureType) && selectedPictureType.contains("video")) {
            // A finished compression is reused. Otherwise prepareVideo() runs again, including
            // after a failed compression or after a direct small-file upload that left
            // compressState unset.
            if (compressState==CompressState.SUCCESS){
                publish(PublishType.VIDEO);
            } else{
                prepareVideo(media);
            }
        } else if ( !TextUtils.isEmpty(selectedPictureType) && selectedPictureType.contains("image") ){
            publish(PublishType.IMAGE);
        }

    }

    /**
     * 准备视频资源，安全性校验和压缩
     * @param media
     */
    private void prepareVideo(LocalMedia media) {

        if (media==null){
            return;
        }

        String picType= media.getPictureType();


        if (TextUtils.isEmpty(picType) || !picType.contains("video")){
            return;
        }

        /**
         * 如果文件不存在中文字符，而且宽高不为0，分辨率没问题，并且视频格式是 mp4 则不用转码
         * 视频文件在20m以内直接上传，否则先压缩
         */
        if (!FileUtil.containsChinese(media.getPath())
                && media.getWidth()!=0 && media.getHeight()!=0
                && !TextUtils.isEmpty(picType) && picType.contains("mp4")){

            // Example: a 15 MB mp4 with a non-zero size is sent as is. A file of 20,971,520 bytes
            // or more, a width or height of 0, a non-mp4 type, or a path for which
            // FileUtil.containsChinese() is true goes to compression.
            File videoFile = new File(media.getPath());
            if (videoFile.exists() && videoFile.isFile()){
                if (videoFile.length()<20*1024*1024){
                    LogUtil.info("PublishHeadView","文件在20mb以内直接上传:");
                    // The original path fills both path fields, because no converted file exists.
                    compressedVideo = new VideoInfo(media.getWidth(),
                            media.getHeight(),
                            media.getPath(),
                            media.getPath());
                    // The compression share of the bar is filled at once, since video upload
                    // progress is drawn above 100.
                    progressBar.setProgress(100);
                    publish(PublishType.VIDEO);
                    return;
                }
            }
        }

        // The compression listener's callbacks update compressState, the bar and the status text;
        // on success the result goes to publish(VIDEO).
        BdjVideoCompressUtil.getInstance(getContext())
                .compressVideo(media.getPath(), null, new VideoCompress.CompressListener() {
                    @Override
                    public void onStart() {
                        compressState = CompressState.BEGIN;

                        LogUtil.info("PublishHeadView","开始压缩===========>");
                        statusText.setText("正在发送中...");
                        statusText.setTextColor(getResources().getColor(R.color.color_333333));

                    }

                    @Override
                    public void onSuccess(VideoInfo videoInfo) {


                        compressState = CompressState.SUCCESS;
                        compressedVideo = videoInfo;
                        LogUtil.info("PublishHeadView","压缩成功，准备发布===========>");
                        publish(PublishType.VIDEO);

                    }

                    @Override
                    public void onProgress(float percent) {
                        // The float percent is truncated, so 42.9 shows as 42.
                        progressBar.setProgress((int)percent);
                    }

                    @Override
                    public void onFail() {

                        compressState = CompressState.FAILURE;
                        LogUtil.info("PublishHeadView","压缩失败===========>");
                        statusText.setText("发送失败，点击重试");
                        statusText.setTextColor(getResources().getColor(R.color.color_ff2d55));
                        // After a failure the status text becomes tappable again for a retry
                        // through startPublish().
                        bindStatusClick();

                    }
                });
    }


    /**
     * 实际发布
     */
    public void publish(final PublishType type){

        // Any exception while building or sending the request is only printed, and the status text
        // keeps its current value.
        try {
        uploadFiles.clear();
        String post_type;
            // Videos are posted with type "41", and everything else with "10".
            if (type==PublishType.VIDEO){
                post_type="41";
            } else{
                post_type="10";
            }

            PublishInfo info = this.publishInfo;
            LocalMedia media = null;

            if (info!=null){
                if (ListUtils.size(this.publishInfo.selectList)>0){
                    media = this.publishInfo.selectList.get(0) ;
                }
            }
            // The mimeType sent below is the first item's picture type, or null when there is no
            // item.
            String pictureType = media != null ?media.getPictureType():null;

            if (type==PublishType.VIDEO){
                // 视频
                if (this.publishInfo==null || this.compressedVideo==null ){
                    return;
                }
                File file = new File(this.compressedVideo.url);
                String md5 = FileUtil.getFileMd5(file);
                // The upload name puts the current time in milliseconds before the file name; for
                // example, 123 and a.mp4 give 123a.mp4.
                String name = System.currentTimeMillis()+file.getName();
                // size is sent as width:height, for example "720:1280".
                this.publishInfo.params.put("size", this.compressedVideo.width+":"+this.compressedVideo.height);
                this.publishInfo.params.put("type", post_type);
                this.publishInfo.params.put("name", "video");
                this.publishInfo.params.put("mimeType",pictureType);
                this.publishInfo.params.put("filename",name);
                this.publishInfo.params.put("md5",md5);
                uploadFiles.put("video", file);

            } else{
                if (media==null){
                    return;
                }
                //图片
                File file = new File(media.getPath());
                String md5 = FileUtil.getFileMd5(file);
                String name = System.currentTimeMillis()+file.getName();
                this.publishInfo.params.put("type", post_type);
                this.publishInfo.params.put("name", "image");
                this.publishInfo.params.put("mimeType",pictureType);
                this.publishInfo.params.put("filename", name);
                this.publishInfo.params.put("md5",md5);
                uploadFiles.put("image", file);
                // Only image uploads set the bar maximum here; the video path keeps whatever
                // maximum the bar already has.
                progressBar.setMax(100); // 图上传的进度

            }

            if (postModel==null){
                return;
            }

            // Sends publishInfo.params together with uploadFiles; each callback posts its view
            // updates through BdjApplication.mainHandler.
            postModel.postWithFilesProgress(this.publishInfo.params,
                    uploadFiles,
                    new RequestPostProgressCall<PublishPostResult>()
                    {
                        @Override
                        public void onSuccess(PublishPostResult object)
                        {
                            BdjApplication.mainHandler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    LogUtil.info("PublishHeadView", "发布成功===========>");
                                    statusText.setText("发布成功");
                                    statusText.setTextColor(getResources().getColor(R.color.color_333333));

                                    // The success text stays for 2000 ms before the toast and
                                    // onPublished() follow.
                                    BdjApplication.mainHandler.postDelayed(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            ToastUtil.showCustom("发布成功",Toast.LENGTH_SHORT);

                                            if (listener!=null){
                                                listener.onPublished();
                                            }
                                        }
                                    },2000);

                                }
                            });

                        }

                        @Override
                        public void onFailure(int errorCode, String error_msg) {

                            BdjApplication.mainHandler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {

                                    ToastUtil.showCustom("发送失败，点击重试",Toast.LENGTH_SHORT);
                                    LogUtil.info("PublishHeadView", "发布失败===========>");
                                    statusText.setText("发送失败，点击重试");
                                    statusText.setTextColor(getResources().getColor(R.color.color_ff2d55));
                                    bindStatusClick();
                                }
                            });

                        }

                        @Override
                        public void onProgress(final long currentBytes, final long totalBytes)
                        {
                            LogUtil.info("PublishHeadView", "onProgress()====> " + "currentBytes = " + currentBytes + "   totalBytes = " + totalBytes);
                            BdjApplication.mainHandler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // 进度值是放大一百倍后的
                                    double result = 0.1 * currentBytes / totalBytes * 1000;
                                    if (type==PublishType.VIDEO){
                                        // Video progress is drawn from 100 upward, above the
                                        // compression share, so 50 percent sent shows as 150.
                                        progressBar.setProgress((int) (100 + result));
                                        LogUtil.info("PublishHeadView", "发布进度 《视频》===========>" + (int) result  );
                                    } else{
                                        progressBar.setProgress((int) result);
                                        LogUtil.info("PublishHeadView", "发布进度 《图片》===========>" + result  );
                                    }


                                }
                            });
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void cancel(){
        // Compression is cancelled only while it is in progress; pending post requests are
        // cancelled in every case.
        if (compressState==CompressState.BEGIN){
            BdjVideoCompressUtil.getInstance(getContext()).cancel();
        }
        if (postModel!=null){
            postModel.cancelRequests();
        }

        // Cancelling also calls onPublished(), so that call alone does not tell a cancel from a
        // success.
        if (listener!=null){
            listener.onPublished();
        }

    }


}
