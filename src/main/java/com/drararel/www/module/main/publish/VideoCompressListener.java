/*
 * Mirrors video compression callbacks into the publish screen. It records timings, shows or hides
 * the progress layout and stores the resulting `VideoInfo`. It also sets the static
 * `compressState` that `onClickView` and `updatePublishButton` check to lock the screen while
 * compression runs.
 */
package com.drararel.www.module.main.publish;

import android.view.View;

import com.drararel.www.net.util.LogUtil;
import com.drararel.www.utils.LogUtils;
import com.vincent.videocompressor.VideoCompress;
import com.vincent.videocompressor.VideoInfo;

/**
 * 压缩回调
 */
class VideoCompressListener implements VideoCompress.CompressListener {
    /**
     * Every callback dereferences this field, so it has to be assigned before compression starts.
     */
    PublishPostAct activity;

    @Override
    public void onStart() {
        //开始压缩
        activity.compressStartTime = System.currentTimeMillis();
        LogUtil.errorWithTag("PublishPostAct", "开始压缩:  startTime =:" + activity.compressStartTime + "s\n");
        activity.ll_video_compress_progress_layout.setVisibility(View.VISIBLE);
        PublishPostAct.compressState = PublishPostAct.STATE_START;
    }

    /**
     * Only the state changes here. The progress value `v` is not shown on screen.
     */
    @Override
    public void onProgress(float v) {
        //压缩进度
        PublishPostAct.compressState = PublishPostAct.STATE_PROGRESS;
    }

    @Override
    public void onSuccess(VideoInfo videoInfo) {
        //压缩完毕
        activity.ll_video_compress_progress_layout.setVisibility(View.GONE);
        activity.videoInfo = videoInfo;
        long endTime = System.currentTimeMillis();
        // Elapsed time is in whole seconds by integer division, for example 2500 ms gives 2.
        LogUtil.errorWithTag("PublishPostAct", "压缩完毕:  endTime =:" + endTime + "耗时  =:" + (endTime - activity.compressStartTime) / 1000L + "s\n");
        LogUtils.debug("PublishPostAct", "视频信息:===========>" + videoInfo.toString());
        // The state is set to success before `updatePublishButton`, so the button can re-enable as
        // soon as the comment has text.
        PublishPostAct.compressState = PublishPostAct.STATE_SUCCESS;
        activity.updatePublishButton();
    }

    @Override
    public void onFail() {
        //压缩失败
        activity.ll_video_compress_progress_layout.setVisibility(View.GONE);
        activity.compressEndTime = System.currentTimeMillis();
        LogUtil.errorWithTag("PublishPostAct", "压缩失败:  endTime =:" + (activity.compressEndTime - activity.compressStartTime) + "s\n");
        // A failed state unlocks the clicks and the button, while `videoInfo` keeps whatever it
        // held before.
        PublishPostAct.compressState = PublishPostAct.STATE_FAILED;
        activity.updatePublishButton();
    }
}
