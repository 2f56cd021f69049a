/*
 * Records a video as one or more camera segments, stitches the segments into one MP4, transcodes
 * that file with FFmpeg into a square clip, and passes the result to TougaoActivity. Lifecycle
 * callbacks open and preview the camera (onCreate, doOnResume) and release it (onPause). The
 * shutter button, the touch panel, the keys and MediaRecorder callbacks start and stop segments.
 * Each finished segment adds its path to recordedFiles and its length to recordedDurationMs, and
 * later segments and the progress UI read those values. Timed work and cross-thread results go
 * through one handler as message codes. Confirming runs mergeVideos on a worker thread; the FFmpeg
 * listener callbacks then lead to onVideoReady and goToUpload.
 */
package com.drararel.www.activity.video;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drararel.www.R;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.utils.DensityUtil;
import com.drararel.www.activity.TougaoActivity;
import com.drararel.www.util.DialogTools;
import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.media.ffmpeg.FFMpeg;
import com.media.ffmpeg.FFMpegException;
import com.media.ffmpeg.FFMpegReport;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class CameraActivity extends ActivityBase implements
        MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener,
        SurfaceHolder.Callback, View.OnTouchListener, RadioGroup.OnCheckedChangeListener, ShutterButtonListener,
        PanelTouchListener, FFMpeg.IFFMpegListener {

    /**
     * How long, in milliseconds, the keep-screen-on flag stays set after the last refresh when not
     * recording: 2 * 60 * 1000 = 120,000 ms.
     */
    private static int screenOnTimeoutMs = 2 * 60 * 1000;
    private CamcorderProfile camcorderProfile;
    // 设定最大的拍摄时长
    private int maxDurationMs;
    private ContentResolver contentResolver;
    private ParcelFileDescriptor outputFileDescriptor;
    private String currentVideoPath;
    /**
     * sourceVideoPath is the merged file written by mergeVideos and used as FFmpeg input;
     * outputVideoPath is the transcoded file handed to the upload screen.
     */
    private String sourceVideoPath, outputVideoPath;
    // 可用的储存空间
    private long availableStorageBytes;
    int cameraId;
    int numberOfCameras;// 摄像头个数
    private int defaultCameraId;// 后置摄像头id
    private int otherCameraId;// 前置摄像头id
    private CameraOrientationListener orientationListener;
    private SurfaceHolder surfaceHolder = null;
    private int previewWidth;
    private int previewHeight;
    private int desiredPreviewWidth = 640;
    private int desiredPreviewHeight = 480;
    /**
     * Device rotation fed into the recorder's orientation hint; while it stays ORIENTATION_UNKNOWN
     * the hint is 0.
     */
    int pendingOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;
    int currentOrientation = 0;
    private int lastOrientation;
    int displayOrientation;
    private VideoProgressDialog processingDialog;

    private OnScreenHint storageDialog;

    private Context appContext;

    /**
     * Paths of the finished segments in recording order; mergeVideos appends their tracks in this
     * same order.
     */
    List<String> recordedFiles = new ArrayList<String>();
    /**
     * Sum of the wall-clock lengths of all finished segments, in milliseconds; it limits the next
     * segment's maximum duration and sets the maximum of the processing dialog.
     */
    long recordedDurationMs = 0;// 已经录制的时长
    private MediaRecorder mediaRecorder;
    private View frameLayout, overlayView;
    private RelativeLayout cameraTopLayout;
    private LinearLayout controlLeftLayout;
    private ControlPanelLayout controlPanel;
    ShutterButton shutterButton;
    private RadioGroup controlRadioGroup, flashLayout;
    private TextView recordTips;
    MySeekBar recordSeekBar;
    TextView recordingTimeView;
    ImageView switchCameraButton;
    ImageView addGridButton;
    private ImageView confirmButton, cancelButton;

    /**
     * Uptime in milliseconds at which the current segment started; stopVideoRecording and
     * updateRecordingTime subtract it from the current uptime.
     */
    private long segmentStartTime;
    private Camera.Parameters cameraParameters;
    /**
     * Parameters cached on the first enableTorch call and reused by later torch on/off changes.
     */
    private Camera.Parameters torchParameters;

    private FFMpeg ffmpeg;
    private String lastVideoPath;
    private BroadcastReceiver storageReceiver = null;

    private static final String TAG = "videocamera";

    /**
     * These codes and the static ones below all go to the same handler, so each value must stay
     * distinct from the others.
     */
    public final int MSG_MERGE_SUCCESS = 0;
    public final int MSG_MERGE_FAIL = 1;
    public final int MSG_PROCESS_START = 2;
    public final int MSG_VIDEO_READY = 17;
    public final int MSG_CONVERT_PROGRESS = 3;
    public final int MSG_CONVERT_STARTED = 4;
    public final int MSG_CONVERT_COMPLETED = 5;
    public final int MSG_CONVERT_ERROR = 6;
    public final int MSG_PANEL_PRESSED = 18;
    public final int MSG_PANEL_RELEASED = 19;

    private final CameraErrorCallback errorCallback = new CameraErrorCallback();
    /**
     * True in auto mode, where the shutter button toggles recording; false in manual mode, where
     * holding the control panel drives recording through onPanelTouch.
     */
    private boolean autoFocusMode = true;
    boolean cameraConnectFailed = false;
    boolean cameraDisabled = false;
    boolean cameraSwitchDisabled = false;

    boolean isRecording = false;
    private boolean isReleased = false;
    private int recordedSeconds = 0;
    long lastStartTime;
    /**
     * Shared by the timers (time updates, screen timeout, shutter delay) and by worker threads
     * that report merge and conversion results back to this activity.
     */
    final Handler handler = new CameraHandler(this);
    boolean isPaused = false;
    boolean isPreviewing = false;
    static final int CAMERA_OPEN_DONE = 7;
    static final int CLEAR_SCREEN_DELAY = 8;
    static final int UPDATE_TIME = 9;
    static final int SHUTTER_CLICK_DONE = 16;
    /**
     * Minimum free storage in bytes (50,000,000); below this recording does not start, and the
     * recorder's file-size limit keeps this much free.
     */
    private static final long LOW_STORAGE_THRESHOLD = 50000000L;

    private void openCamera() {
        // The camera opens on a separate thread, but join() blocks the caller until it ends, so
        // the failure flags below are read only after the runnable has finished.
        Thread openCamera = new Thread(new OpenCameraRunnable(this));
        openCamera.start();
        try {
            openCamera.join();
            // The flags are checked in a fixed order and only the first one that is set is
            // reported; any of them skips initCameraState.
            if (cameraConnectFailed) {
                CameraUtil
                        .showError(CameraActivity.this,
                                R.string.cannot_connect_camera);
                return;
            }
            if (cameraDisabled) {
                CameraUtil.showError(CameraActivity.this, R.string.camera_disabled);
                return;
            }
            if (cameraSwitchDisabled) {
                CameraUtil.showError(CameraActivity.this, R.string.camera_switch_disabled);
                return;
            }
        } catch (InterruptedException e) {
        }
        // Also reached when join() is interrupted, because the catch block falls through to here.
        initCameraState();
    }

    final void goToUpload() {
        // Builds the upload intent with the transcoded file as "url", starts it, then deletes the
        // merged intermediate file and frees the converter before finishing.
        dismissProcessingDialog();
        Intent intent = new Intent(this, TougaoActivity.class);
        intent.putExtra("TOUGAO_TYPE", 41);
        intent.putExtra("url", outputVideoPath);
        int labelId = getIntent().getIntExtra("label_id", 0);
        String labelName = getIntent().getStringExtra("label_name");
        // The label is forwarded only when both parts are present: a non-zero id and a non-empty
        // name.
        if (labelId != 0 && !TextUtils.isEmpty(labelName)) {
            intent.putExtra("label_id", labelId);
            intent.putExtra("label_name", labelName);
        }

        startActivity(intent);
        // The merged file is no longer needed once the transcoded copy exists; a failed delete is
        // only logged.
        if (!TextUtils.isEmpty(sourceVideoPath)) {
            try {
                File sourceFile = new File(sourceVideoPath);
                sourceFile.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (ffmpeg != null) {
            ffmpeg.release();
        }
        finish();
    }

    private void adjustControlPanelHeight() {
        // 手机窗口的宽度，等于屏幕的宽度
        int windowWidth = DensityUtil.getScreenSize(this)[0];
        // 手机高度
        int windowHeight = DensityUtil.getScreenSize(this)[1];
        // 顶部栏高度
        int topHt = DensityUtil.dpToPx(this, 60);
        // 控制层最小高度
        int maxBottomHt = DensityUtil.dpToPx(this, 120);
        // 底部控制层高度
        int bottomHt = Math.max(windowHeight - topHt - windowWidth,
                maxBottomHt);
        // Example at 3 px per dp on a 1080x1920 screen: topHt = 180, minimum = 360, and 1920 - 180
        // - 1080 = 660, so the panel gets 660 px.
        if (bottomHt > 0) {
            RelativeLayout.LayoutParams cpLp = (RelativeLayout.LayoutParams) controlPanel
                    .getLayoutParams();
            cpLp.height = bottomHt;
            controlPanel.setLayoutParams(cpLp);
        }
        Log.e(TAG, "mControlPaneLayoutH&&" + maxBottomHt
                + "  screenWidth&" + windowWidth + "  screenHeight&"
                + windowHeight + "  cameraTop&" + topHt);
    }

    // 获取处理拼接视频的进度对话框
    private VideoProgressDialog getProcessingDialog() {
        // The dialog is created once and reused; style and non-cancelable state are set again on
        // each call.
        if (processingDialog == null) {
            processingDialog = new VideoProgressDialog(this);
        }
        processingDialog.setProgressStyle(1);
        processingDialog.setCancelable(false);
        return processingDialog;
    }

    final void dismissProcessingDialog() {
        if (processingDialog != null) {
            processingDialog.dismiss();
        }
    }

    // 上传前把视频转为需要的格式
    final void convertVideo() {
        // Starts an asynchronous FFmpeg job from sourceVideoPath to a new timestamped file;
        // progress, completion and errors come back through the IFFMpegListener methods of this
        // activity.
        try {
            ffmpeg = new FFMpeg();
            ffmpeg.setListener(this);
            outputVideoPath = VideoFileUtil.getVideoDir() + "/uploadvideo"
                    + System.currentTimeMillis() + ".mp4";
            // The square crop side is the shorter frame side, e.g. a 640x480 profile gives 480.
            int maxSize = Math.min(camcorderProfile.videoFrameHeight,
                    camcorderProfile.videoFrameWidth);
            String cmd = buildFfmpegCommand(sourceVideoPath, outputVideoPath,
                    maxSize);
            ffmpeg.init(cmd);
            ffmpeg.convertAsync();
        } catch (FFMpegException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            // Failures are only logged, so no listener callback may follow and the processing
            // dialog stays shown.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private String formatFileTime(long timeMillis) {
        // The file name pattern comes from a string resource, so its format depends on that
        // resource.
        Date date = new Date(timeMillis);
        SimpleDateFormat dateFormat = new SimpleDateFormat(getString(R.string.video_file_name_format));
        return dateFormat.format(date);
    }

    private static String formatDuration(long durationMs, boolean withMilliSec) {
        long hours, minutes, seconds;
        // Breaks the total into hours, leftover minutes and leftover seconds, each padded to two
        // digits; the hour field appears only when non-zero.
        seconds = durationMs / 1000;
        minutes = seconds / 60;
        hours = minutes / 60;
        long remainMinutes = minutes - hours * 60;
        long remainSeconds = seconds - minutes * 60;

        StringBuilder builder = new StringBuilder();

        if (hours > 0) {
            if (hours < 10) {
                builder.append('0');
            }
            builder.append(hours);
            builder.append(':');
        }

        if (remainMinutes < 10) {
            builder.append('0');
        }
        builder.append(remainMinutes);
        builder.append(':');

        if (remainSeconds < 10) {
            builder.append('0');
        }
        builder.append(remainSeconds);

        if (withMilliSec) {
            builder.append('.');
            // The fraction is in hundredths of a second: 3,725,450 ms gives seconds 3725, minutes
            // 62, hours 1, so "01:02:05.45"; 65,000 ms without the fraction gives "01:05".
            long milliSec = (durationMs - seconds * 1000) / 10;
            if (milliSec < 10) {
                builder.append('0');
            }
            builder.append(milliSec);
        }
        return builder.toString();
    }

    /*
     * 生成ffmpeg转码命令：按帧率和码率转为mp4，并裁剪为正方形
     */
    private String buildFfmpegCommand(String source, String target,
                                      int mclipWidth) {
        int fps = 15;
        // The frame rate defaults to 15 and is replaced by a remotely configured value when one is
        // present and parses as an integer; a bad value keeps 15.
        String fpsConfig = MobclickAgent.getConfigParams(this, "视频帧率");
        if (!TextUtils.isEmpty(fpsConfig)) {
            try {
                fps = Integer.parseInt(fpsConfig);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("ffmpeg ");
        stringBuffer.append("-i ");
        stringBuffer.append(source + " ");
        stringBuffer.append("-r " + fps + " ");
        stringBuffer.append("-b:v 800k ");
        stringBuffer.append("-preset ultrafast ");
        stringBuffer.append("-movflags faststart ");
        stringBuffer.append("-f mp4 ");
        stringBuffer.append("-vcodec libx264 ");
        stringBuffer.append("-filter:v ");
        // Crops a mclipWidth x mclipWidth square from the top-left corner; with fps 15 and width
        // 480 the command ends "-filter:v crop=480:480:0:0" followed by the target path.
        stringBuffer.append("crop=" + mclipWidth + ":" + mclipWidth + ":"
                + "0:0" + " ");
        stringBuffer.append(target);
        Log.e(TAG, "cmd&" + stringBuffer.toString());
        return stringBuffer.toString();
    }

    private void createNewVideoFile(int fileFormat) {
        // The new path sits under Storage.DIRECTORY and is named from the current time plus ".mp4"
        // or ".3gp"; the MIME type is computed but not kept.
        String filename = formatFileTime(System.currentTimeMillis()) + getFileExtension(fileFormat);
        getVideoMimeType(fileFormat);
        currentVideoPath = Storage.DIRECTORY + "/" + filename;
        Log.v(TAG, "New video filename: " + currentVideoPath);
    }

    private void updateProgress(int whatFrom, int totalPlayMillisec, double convertPercentage) {
        // 回调有两个来源，一个是录视频合并，一个是视频转码
        if (whatFrom == 1) {
            // 来自录视频
            processingDialog.setProgress((int) recordedDurationMs);
        } else {
            // Conversion progress is applied only when strictly between 0 and the recorded total,
            // e.g. 3000 of 8000 ms sets 3000 while 0 or 9000 is ignored.
            if (totalPlayMillisec > 0 && totalPlayMillisec < recordedDurationMs) {
                processingDialog.setProgress(totalPlayMillisec);
            }
        }
    }

    private void setPreviewDisplay(SurfaceHolder holder) {
        // On failure the camera is released before rethrowing, so callers must not expect a usable
        // camera after this throws.
        try {
            if (camera != null)
                camera.setPreviewDisplay(holder);
        } catch (Throwable ex) {
            releaseCamera();
            throw new RuntimeException("setPreviewDisplay failed", ex);
        }
    }

    private static boolean containsString(String value, List<String> list) {
        // A null list counts as not containing the value.
        return (list != null && list.indexOf(value) >= 0);
    }

    private String getVideoMimeType(int fileFormat) {
        // Only MPEG_4 maps to "video/mp4"; every other format is treated as 3GPP.
        if (fileFormat == MediaRecorder.OutputFormat.MPEG_4) {
            return "video/mp4";
        }
        return "video/3gpp";
    }

    private void deleteVideoFile(String fileName) {
        Log.v(TAG, "Deleting video " + fileName);
        // A failed delete is only logged and does not throw.
        File f = new File(fileName);
        if (!f.delete()) {
            Log.v(TAG, "Could not delete " + fileName);
        }
    }

    private String getFileExtension(int fileFormat) {
        // Same mapping as getVideoMimeType: MPEG_4 gives ".mp4", anything else ".3gp".
        return (fileFormat == MediaRecorder.OutputFormat.MPEG_4) ? ".mp4"
                : ".3gp";
    }

    private void addRecordedFile(String input) {
        // Appends the currentVideoPath field rather than the argument, so it must run before
        // releaseMediaRecorder sets that field to null.
        recordedFiles.add(currentVideoPath);
    }

    private void stopRecordingForStop(boolean validTime) {
        // The flag is ignored; every caller ends up in stopVideoRecording.
        stopVideoRecording();
    }

    private void initViews() {
        // Binds the layout, registers this activity for surface callbacks, and sets the seek bars'
        // range from RecordConfig, so RecordConfig must be final before this runs.
        frameLayout = (View) findViewById(R.id.frame_layout);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.camera_preview);
        SurfaceHolder holder = surfaceView.getHolder();
        holder.addCallback(this);

        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        shutterButton = (ShutterButton) findViewById(R.id.shutter_button);
        shutterButton.setBackgroundResource(R.drawable.record_bt_selector);
        shutterButton.setOnShutterButtonListener(this);
        shutterButton.requestFocus();
        shutterButton.setClickable(true);

        recordingTimeView = (TextView) findViewById(R.id.recording_time);
        orientationListener = new CameraOrientationListener(this, this);
        switchCameraButton = (ImageView) findViewById(R.id.record_switch_camera);
        // numberOfCameras must be read before initViews so the switch button can be hidden on
        // single-camera devices.
        if (numberOfCameras == 1) {
            switchCameraButton.setVisibility(View.GONE);
        }
        addGridButton = (ImageView) findViewById(R.id.record_add_grid);
        confirmButton = (ImageView) findViewById(R.id.record_confirm_bt);
        // Confirm stays disabled until updateRecordingTime sees at least the minimum duration.
        confirmButton.setEnabled(false);
        cancelButton = (ImageView) findViewById(R.id.record_cancel_bt);

        controlRadioGroup = (RadioGroup) findViewById(R.id.controlRadioGroup);
        controlRadioGroup.setOnCheckedChangeListener(this);

        flashLayout = (RadioGroup) findViewById(R.id.flash_layout);
        flashLayout.setOnCheckedChangeListener(new FlashCheckedChangeListener(this));
        recordTips = (TextView) findViewById(R.id.record_tips);
        controlLeftLayout = (LinearLayout) findViewById(R.id.control_left_layout);

        controlPanel = (ControlPanelLayout) findViewById(R.id.control_panel);
        recordSeekBar = (MySeekBar) findViewById(R.id.record_seekbar);
        // This second bar is fixed at the minimum duration over the maximum and is disabled, so it
        // only marks where the minimum lies.
        MySeekBar transperantSeekBar = (MySeekBar) findViewById(R.id.record_transprent_seekbar);
        transperantSeekBar.setMax(RecordConfig.maxDurationMs);
        transperantSeekBar.setProgress(RecordConfig.minDurationMs);
        transperantSeekBar.setEnabled(false);
        recordSeekBar.setMax(RecordConfig.maxDurationMs);
        cameraTopLayout = (RelativeLayout) findViewById(R.id.camera_top_layout);

        adjustControlPanelHeight();
    }

    private void updateRecordingUi(boolean isRecording) {
        // While recording the button shows the pressed image and the overlay is hidden; when
        // stopped, the time view shows the pause text and the overlay returns.
        if (isRecording) {
            shutterButton.setBackgroundResource(R.drawable.record_press);
            recordingTimeView.setVisibility(View.VISIBLE);
            if (overlayView != null) {
                overlayView.setVisibility(View.GONE);
            }
        } else {
            shutterButton.setBackgroundResource(R.drawable.record_bt_selector);
            recordingTimeView.setText(R.string.record_pause);
            recordingTimeView.setVisibility(View.VISIBLE);
            if (overlayView != null) {
                overlayView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Checks the storage space and updates the UI.
     */
    final void checkStorage() {
        // Refreshes the cached free space that startVideoRecording checks and prepareMediaRecorder
        // uses for the file-size limit.
        availableStorageBytes = Storage.getAvailableSpace();
        updateStorageWarning();
    }

    /**
     * Shows or hides the recording controls.
     */
    private void setControlsVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the layout from shifting while controls are hidden
        // during recording.
        switchCameraButton.setEnabled(visible);
        if (visible) {
            controlLeftLayout.setVisibility(View.VISIBLE);
            controlRadioGroup.setVisibility(View.VISIBLE);
        } else {
            controlLeftLayout.setVisibility(View.INVISIBLE);
            controlRadioGroup.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Updates the UI component if storage space is not enough.
     */
    final void updateStorageWarning() {
        // Negative values are status codes from Storage.getAvailableSpace, each with its own
        // message; any other value below the threshold gives the low-space message.
        String warning = null;
        if (availableStorageBytes == -1L) {
            warning = getString(R.string.no_storage);
        } else if (availableStorageBytes == -2L) {
            warning = getString(R.string.preparing_sd);
        } else if (availableStorageBytes == -3L) {
            warning = getString(R.string.access_sd_fail);
        } else if (availableStorageBytes < LOW_STORAGE_THRESHOLD) {
            warning = getString(R.string.spaceIsLow_content);
        }
        // One hint is reused and its text replaced; when space is fine again the hint is cancelled
        // and dropped so the next warning makes a new one.
        if (warning != null) {
            if (storageDialog == null) {
                storageDialog = OnScreenHint.makeText(this, warning);
            } else {
                storageDialog.setText(warning);
            }
            storageDialog.show();
        } else if (storageDialog != null) {
            storageDialog.cancel();
            storageDialog = null;
        }
    }

    @TargetApi(9)
    final void setupCamcorderProfile() {
        // The next segment may run only for what is left of the total, e.g. a 10,000 ms limit with
        // 3,500 ms recorded allows 6,500 ms.
        int camcorderProfileId = RecordConfig.profileQuality;

        maxDurationMs = RecordConfig.maxDurationMs - (int) recordedDurationMs;

        try {
            // A failed lookup is ignored and keeps the previous profile; setupPreviewSize runs
            // next, and setupRecordingProfile runs last, so its values win where both set a field.
            if (cameraId != -1 && camcorderProfileId != -1) {
                camcorderProfile = CamcorderProfile.get(cameraId,
                        camcorderProfileId);
            }
        } catch (RuntimeException e) {
        }
        setupPreviewSize();
        setupRecordingProfile();
    }

    private void setupPreviewSize() {

        try {
            // Picks a supported preview size near 640x480 and derives the recording frame size
            // from it.
            cameraParameters = camera.getParameters();
            // 设置预览尺寸
            Camera.Size s = CameraUtil.getOptimalPreviewSize(this,
                    cameraParameters.getSupportedPreviewSizes(),
                    desiredPreviewWidth, desiredPreviewHeight);
            // Example: 1280x720 has a shorter side 720 > 480, so frames become 640x360; 640x480
            // has 480, which is not greater, so frames stay 640x480.
            previewWidth = s.width;
            previewHeight = s.height;
            // The bit rate set below is replaced by setupRecordingProfile, which always runs after
            // this method.
            camcorderProfile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
            // 设置比特率
            camcorderProfile.videoBitRate = 1024000;

            // 预览尺寸较大时录制尺寸减半
            if (Math.min(previewWidth, previewHeight) > desiredPreviewHeight) {
                camcorderProfile.videoFrameWidth = previewWidth / 2;
                camcorderProfile.videoFrameHeight = previewHeight / 2;
            } else {
                camcorderProfile.videoFrameWidth = previewWidth;
                camcorderProfile.videoFrameHeight = previewHeight;
            }
            Log.e(TAG, "mDesiredPreviewWidth=" + previewWidth
                    + ". mDesiredPreviewHeight=" + previewHeight);
        } catch (RuntimeException e) {
        } catch (Exception e) {
        }
    }

    /**
     * 设置CamcorderProfile
     */
    private void setupRecordingProfile() {
        // Mono audio at 96 kbit/s, video at 512 kbit/s and 15 fps in MPEG-4; these values apply to
        // every segment and feed the preview frame rate in applyCameraParameters.
        try {
            // 格式 比特率 采样频率 通道
            camcorderProfile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
            camcorderProfile.videoBitRate = 512000;
            camcorderProfile.audioBitRate = 96000;
            camcorderProfile.audioChannels = 1;
            camcorderProfile.audioSampleRate = AudioConfig.sampleRate;
            camcorderProfile.videoFrameRate = 15;
        } catch (RuntimeException e) {
        } catch (Exception e) {
        }
    }

    private void initCameraState() {

    }

    final void startCameraPreview() {
        // Stops a running preview first, then sets orientation and parameters, since both are
        // applied before the preview is restarted.
        Log.v(TAG, "startPreview");
        if (camera != null)
            camera.setErrorCallback(errorCallback);
        if (isPreviewing && camera != null) {
            camera.stopPreview();
            isPreviewing = false;
        }
        // The preview rotation is recorded so surfaceChanged can tell whether the display turned
        // since the preview started.
        displayOrientation = CameraUtil.getDisplayRotation(CameraActivity.this);
        int degrees = CameraUtil.getDisplayOrientation(displayOrientation, cameraId);
        if (camera != null)
            camera.setDisplayOrientation(degrees);
        applyCameraParameters();// 参数设置

        setPreviewDisplay(surfaceHolder);
        try {
            if (camera != null)
                camera.startPreview();
        } catch (Throwable ex) {
            // As with setPreviewDisplay, a failure releases the camera and rethrows.
            releaseCamera();
            throw new RuntimeException("startPreview failed", ex);
        }
        isPreviewing = true;
    }

    private void releaseCamera() {
        // Calling this with no camera is a no-op, so onPause and onRecordConfirm may both call it.
        Log.v(TAG, "closeCamera");
        if (camera == null) {
            Log.d(TAG, "already stopped.");
            return;
        }
        try {
            // The shared holder does the actual release; then the local callbacks are detached and
            // the reference cleared so later code sees no camera.
            CameraHolder.instance().release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (camera != null) {
            camera.setZoomChangeListener(null);
            camera.setErrorCallback(null);
            camera = null;
        }
        isPreviewing = false;
    }

    private void stopAndReleaseCamera() {
        // The recording must stop before the camera is released because the recorder is attached
        // to that camera.
        stopVideoRecording();
        releaseCamera();
    }

    private void deleteEmptyVideo() {
        // Only zero-length files are deleted, and the path is cleared only when the delete
        // succeeds.
        if (currentVideoPath != null) {
            File currentVideoFile = new File(currentVideoPath);
            if (currentVideoFile.length() == 0
                    && currentVideoFile.delete()) {
                Log.v(TAG, "Empty video file deleted: " + currentVideoPath);
                currentVideoPath = null;
            }
        }
    }

    @SuppressLint("NewApi")
    private void prepareMediaRecorder() {
        // Builds a recorder for a new segment; on any failure it returns with mediaRecorder null
        // or released, which startVideoRecording checks.
        Log.v(TAG, "initializeRecorder");
        try {
            if (camera == null) {
                return;
            }
            // surfaceDestroyed sets the holder to null, so no recording can be prepared without a
            // live surface.
            if (surfaceHolder == null) {
                Log.v(TAG,
                        "Surface holder is null. Wait for surface changed.");
                return;
            }
            // After this call outputFileDescriptor is null, so the else branch below runs and each
            // segment gets a new timestamped file.
            closeFileDescriptor();
            mediaRecorder = new MediaRecorder();

            // The camera must be unlocked before MediaRecorder.setCamera can use it;
            // startVideoRecording locks it again if start fails.
            try {
                camera.unlock();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaRecorder.setCamera(camera);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setProfile(camcorderProfile);
            mediaRecorder.setMaxDuration(maxDurationMs);
            if (outputFileDescriptor != null) {
                mediaRecorder
                        .setOutputFile(outputFileDescriptor.getFileDescriptor());
            } else {
                createNewVideoFile(MediaRecorder.OutputFormat.MPEG_4);
                mediaRecorder.setOutputFile(currentVideoPath);
            }
            mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());

            // Caps the file so the threshold stays free, e.g. 200,000,000 free bytes gives a
            // 150,000,000 byte limit.
            long maxFileSize = availableStorageBytes - LOW_STORAGE_THRESHOLD;
            try {
                mediaRecorder.setMaxFileSize(maxFileSize);
            } catch (RuntimeException exception) {
            }
            int orientation = 0;// 设置点方向影响视频展示方向
            // Rear camera: (sensor + rotation) % 360, e.g. (90 + 270) % 360 = 0; front camera
            // mirrors: (sensor - rotation + 360) % 360, e.g. (270 - 90 + 360) % 360 = 180.
            if (pendingOrientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
                Camera.CameraInfo info = CameraHolder.instance().getCameraInfo()[cameraId];
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    orientation = (info.orientation - pendingOrientation + 360) % 360;
                } else {
                    orientation = (info.orientation + pendingOrientation) % 360;
                }
            }
            mediaRecorder.setOrientationHint(orientation);
            lastOrientation = currentOrientation;
            try {
                // A prepare failure releases the recorder and throws, but the outer catch takes
                // the exception, so the caller sees only mediaRecorder == null.
                mediaRecorder.prepare();
            } catch (IOException e) {
                Log.e(TAG, "prepare failed for " + currentVideoPath, e);
                releaseMediaRecorder();
                throw new RuntimeException(e);
            }
            // Listeners are attached only after a successful prepare; stopVideoRecording detaches
            // them before stop.
            mediaRecorder.setOnErrorListener(this);
            mediaRecorder.setOnInfoListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void releaseMediaRecorder() {
        // Empty output is deleted before reset and release, and the path is cleared even when no
        // recorder exists.
        Log.v(TAG, "Releasing media recorder.");
        if (mediaRecorder != null) {
            deleteEmptyVideo();
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        currentVideoPath = null;
    }

    final void startVideoRecording() {
        // Hides controls first and refreshes the storage figure that both the check below and the
        // recorder's size limit rely on.
        Log.v(TAG, "startVideoRecording");
        setControlsVisible(false);
        checkStorage();
        switchCameraButton.setVisibility(View.GONE);
        // Recording is refused when free space is under the threshold; the controls stay hidden in
        // that case.
        if (availableStorageBytes < LOW_STORAGE_THRESHOLD) {
            Log.v(TAG, "Storage issue, ignore the start request");
            return;
        }
        prepareMediaRecorder();
        if (mediaRecorder == null) {
            Log.e(TAG, "Fail to initialize media recorder");
            return;
        }
        try {
            // If start throws, the recorder and its file are discarded and the camera is locked
            // back for preview use.
            mediaRecorder.start();
        } catch (RuntimeException e) {
            Log.e(TAG, "Could not start media recorder. ", e);
            releaseMediaRecorder();
            camera.lock();
            return;
        }
        isRecording = true;
        // Records the segment start used for the elapsed time; the UI update then starts the 100
        // ms time loop.
        segmentStartTime = SystemClock.uptimeMillis();
        updateRecordingUi(isRecording);
        updateRecordingTime();
        // While recording the screen stays on with no timeout; keepScreenOn restores the timed
        // version after stopping.
        keepScreenOnNow();
    }

    final void stopVideoRecording() {
        Log.v(TAG, "stopVideoRecording");
        // Stops the current segment, keeps its file and length only if stop succeeds, then always
        // releases the recorder and shows the controls again.
        try {
            boolean valid = true;
            if (isRecording) {
                try {
                    // Listeners are detached before stop so no info or error callback reenters
                    // this method while it stops.
                    mediaRecorder.setOnErrorListener(null);
                    mediaRecorder.setOnInfoListener(null);
                    mediaRecorder.stop();
                } catch (RuntimeException e) {
                    Log.e(TAG, "stop fail", e);
                    if (currentVideoPath != null) {
                        deleteVideoFile(currentVideoPath);
                    }
                    valid = false;
                }
                if (valid) {
                    lastVideoPath = currentVideoPath;
                    Log.v(TAG, "Setting current video filename: "
                            + lastVideoPath);
                }

                isRecording = false;
                updateRecordingUi(isRecording);
                keepScreenOn();
                if (valid) {
                    addRecordedFile(currentVideoPath);
                    // Both totals grow by the segment's elapsed uptime; seconds are truncated per
                    // segment, e.g. 2,700 ms adds 2700 to the milliseconds and 2 to the seconds.
                    recordedDurationMs += SystemClock.uptimeMillis()
                            - segmentStartTime;
                    recordedSeconds += (SystemClock.uptimeMillis() - segmentStartTime) / 1000;
                }
            }
            setControlsVisible(true);
            releaseMediaRecorder();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void allowScreenSleep() {
        // Cancels the pending timeout and clears the flag at once.
        handler.removeMessages(CLEAR_SCREEN_DELAY);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void keepScreenOn() {
        // Sets the flag and replaces any pending timeout with a new one 120,000 ms from now.
        if (handler != null) {
            handler.removeMessages(CLEAR_SCREEN_DELAY);
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            handler.sendEmptyMessageDelayed(CLEAR_SCREEN_DELAY, screenOnTimeoutMs);
        }
    }

    private void keepScreenOnNow() {
        // Unlike keepScreenOn no timeout is queued, so the flag holds until another method changes
        // it.
        handler.removeMessages(CLEAR_SCREEN_DELAY);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    final void updateRecordingTime() {
        // The loop ends by itself once recording stops, because this returns without posting
        // another update.
        if (!isRecording) {
            return;
        }
        int seconds;
        // Despite its name this value is in milliseconds: current segment time plus finished
        // segments, e.g. 1,500 + 4,000 = 5,500 ms shown as "00:05".
        seconds = (int) (SystemClock.uptimeMillis() - segmentStartTime + recordedDurationMs);
        // The bar only moves forward, so it never drops back after a later update.
        if (seconds > recordSeekBar.getProgress()) {
            recordSeekBar.setProgress(seconds);
        }
        String text = formatDuration(seconds, false);
        recordingTimeView.setText("录制时间 " + text);
        if (seconds >= RecordConfig.minDurationMs) {

            confirmButton.setEnabled(true);
        }
        // At the total limit recording stops for good: the shutter is disabled and unhooked, and
        // the clips go straight to merging.
        if (seconds >= RecordConfig.maxDurationMs) {
            shutterButton.setEnabled(false);
            shutterButton.setOnShutterButtonListener(null);
            controlRadioGroup.setVisibility(View.INVISIBLE);
            stopVideoRecording();

            onRecordConfirm(null);
        } else {
            // Otherwise the next update is queued 100 ms later on the handler.
            handler.sendEmptyMessageDelayed(UPDATE_TIME, 100);
        }
    }

    private void applyCameraParameters() {
        // Applies preview size, frame rate, continuous-video focus if supported, and stabilization
        // if the driver reports support; errors are only logged.
        try {
            if (camera != null) {
                cameraParameters = camera.getParameters();
                if (cameraParameters != null) {
                    // 设置预览尺寸
                    cameraParameters.setPreviewSize(previewWidth, previewHeight);
                    // 设置帧率刷新率
                    cameraParameters
                            .setPreviewFrameRate(camcorderProfile.videoFrameRate);
                    // 聚焦模式
                    if (containsString(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO,
                            cameraParameters.getSupportedFocusModes())) {
                        cameraParameters
                                .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                    }

                    // Stabilization is read and set through raw string keys, so it is enabled only
                    // when the driver reports exactly "true".
                    if ("true".equals(cameraParameters
                            .get("video-stabilization-supported"))) {
                        cameraParameters.set("video-stabilization", "true");
                    }

                    camera.setParameters(cameraParameters);
                    // Parameters are read back so the cached copy matches what the driver
                    // accepted.
                    cameraParameters = camera.getParameters();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void closeFileDescriptor() {
        // Closes and clears the descriptor; a close failure is logged and the field is cleared
        // anyway.
        if (outputFileDescriptor != null) {
            try {
                outputFileDescriptor.close();
            } catch (IOException e) {
                Log.e(TAG, "Fail to close fd", e);
            }
            outputFileDescriptor = null;
        }
    }

    /**
     * Switches to using torch/flashlight as the flash mode.
     */
    final void enableTorch() {
        try {
            // Turns on torch mode; addGridButton's selected state records that the torch is on,
            // and onResume reads it to turn the torch back on.
            if (torchParameters == null) {
                torchParameters = camera.getParameters();
            }
            this.torchParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            // The parameters are applied and the button updated only when the camera and button
            // both exist; the flash options then close either way.
            if (camera != null && addGridButton != null) {
                camera.setParameters(torchParameters);
                addGridButton.setSelected(true);
                addGridButton
                        .setImageResource(R.drawable.record_sudoku_progress);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (flashLayout != null && recordingTimeView != null) {
            flashLayout.setVisibility(View.GONE);
            recordingTimeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns the torch/flashlight off.
     */
    final void disableTorch() {
        try {
            // Only applies when enableTorch has run once; the button icon is reset in any case.
            if (torchParameters != null) {
                this.torchParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(torchParameters);
            }
            addGridButton.setImageResource(R.drawable.record_soduku_normal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        flashLayout.setVisibility(View.GONE);
        recordingTimeView.setVisibility(View.VISIBLE);
    }

    // 打开相机并开始预览
    @Override
    protected void doOnResume() {
        // After a failed or disabled camera, resume does nothing more.
        if (cameraConnectFailed || cameraDisabled) {
            return;
        }
        isPaused = false;
        if (orientationListener != null) {
            orientationListener.enable();
        }
        // Opening the camera, building the profile and starting the preview happen only when no
        // preview is running; open errors show a message and end the resume.
        if (!isPreviewing) {
            try {
                camera = CameraUtil.openCamera(this, cameraId);
                setupCamcorderProfile();
                initCameraState();
                startCameraPreview();
            } catch (CameraHardwareException e) {
                CameraUtil.showError(this, R.string.cannot_connect_camera);
                return;
            } catch (CameraDisabledException e) {
                CameraUtil.showError(this, R.string.camera_disabled);
                return;
            }
        }
        keepScreenOn();
        // Listens for storage mount, eject and scan events on file URIs; the receiver is
        // unregistered in onPause.
        IntentFilter filter = new IntentFilter(
                Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        filter.addDataScheme("file");

        storageReceiver = new MediaStateReceiver(this);
        registerReceiver(storageReceiver, filter);
        // The cached free space is refreshed here, before any recording can start.
        availableStorageBytes = Storage.getAvailableSpace();

        handler.postDelayed(new DelayedResumeRunnable(this), 200);

        // lastStartTime and CAMERA_OPEN_DONE are set only when a preview is running; onPause
        // removes that message.
        if (isPreviewing) {
            lastStartTime = SystemClock.uptimeMillis();
            handler.sendEmptyMessageDelayed(CAMERA_OPEN_DONE, 100);
        }
    }

    /**
     * 把录制的片段拼接为一个视频，结果通过handler通知
     */
    public void mergeVideos(List<String> inputs) {
        // Loads every segment with mp4parser and joins all audio tracks into one track and all
        // video tracks into another, in list order.
        List<Movie> movies = new LinkedList<Movie>();
        try {
            for (String inputVideo : inputs) {
                movies.add(MovieCreator.build(inputVideo));
            }
            List<Track> videoTracks = new LinkedList<Track>();
            List<Track> audioTracks = new LinkedList<Track>();
            for (Movie movie : movies) {
                // A track is sorted by its handler type, "soun" for audio and "vide" for video;
                // tracks of any other type are dropped.
                for (Track track : movie.getTracks()) {
                    if (track.getHandler().equals(
                            "soun")) {
                        audioTracks.add(track);
                    }
                    if (track.getHandler().equals(
                            "vide")) {
                        videoTracks.add(track);
                    }
                }
            }
            Movie result = new Movie();
            // An empty list for one kind simply leaves that kind out of the result.
            if (audioTracks.size() > 0) {
                result.addTrack(new AppendTrack(
                        audioTracks
                                .toArray(new Track[audioTracks
                                        .size()])));
            }
            if (videoTracks.size() > 0) {
                result.addTrack(new AppendTrack(
                        videoTracks
                                .toArray(new Track[videoTracks
                                        .size()])));
            }
            Container out = new DefaultMp4Builder()
                    .build(result);
            // sourceVideoPath is set before writing, so the path names this merge's output even
            // when the write then fails.
            sourceVideoPath = VideoFileUtil.getVideoDir()
                    + "/uploadvideo" + System.currentTimeMillis() + ".mp4";
            FileChannel fc = new RandomAccessFile(sourceVideoPath, "rw")
                    .getChannel();
            out.writeContainer(fc);

            fc.close();
            // Success is reported before the lists are cleared, and the input list is emptied only
            // on success; only an IOException sends MSG_MERGE_FAIL.
            handler.sendEmptyMessage(MSG_MERGE_SUCCESS);
            movies.clear();
            inputs.clear();
        } catch (IOException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(MSG_MERGE_FAIL);
        }

    }

    @Override
    public void onShutterButtonFocus(boolean detectedFaces) {

    }

    @Override
    public void onShutterButtonClick() {
        // Only active in auto mode; each click flips between starting and stopping a segment based
        // on isRecording.
        if (autoFocusMode) {
            boolean recording = isRecording;
            shutterButton.setEnabled(false);
            if (recording) {
                stopRecordingForStop(true);
            } else {
                startVideoRecording();
            }
            // The button was disabled above, and SHUTTER_CLICK_DONE is queued 200 ms later for the
            // handler.
            handler.sendEmptyMessageDelayed(SHUTTER_CLICK_DONE, 200);
        }
    }

    @Override
    public void onPanelTouch(boolean pressed) {
        // Manual mode only: a press queues MSG_PANEL_PRESSED 300 ms later, and a release removes
        // it, so a touch shorter than 300 ms never sends the press message.
        if (!autoFocusMode) {
            if (pressed) {
                this.handler.removeMessages(MSG_PANEL_PRESSED);
                this.handler.removeMessages(MSG_PANEL_RELEASED);
                this.handler.sendEmptyMessageDelayed(MSG_PANEL_PRESSED, 300);
            } else {
                this.handler.removeMessages(MSG_PANEL_PRESSED);
                this.handler.removeMessages(MSG_PANEL_RELEASED);
                // A release message is sent only while a segment is running.
                if (isRecording) {
                    this.handler.sendEmptyMessage(MSG_PANEL_RELEASED);
                }
            }
        }
    }

    public void showProcessingProgress() {
        if (processingDialog != null) {
            processingDialog.show();
            processingDialog.setTitle("视频处理中...");
            // The bar's maximum is the total recorded milliseconds, matching the values
            // updateProgress applies.
            int percent = (int) recordedDurationMs;
            processingDialog.setMax(percent);
        }
    }

    // 点击闪光灯选项以外的区域时收起选项
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Closes the flash options when a touch falls outside the box from addGridButton's left
        // edge to flashLayout's other edges; the event is still passed on.
        if (flashLayout != null && flashLayout.isShown()
                && !new Rect(addGridButton.getLeft(), flashLayout.getTop(), flashLayout.getRight(),
                flashLayout.getBottom()).contains((int) event.getX(), (int) event.getY())) {
            flashLayout.setVisibility(View.GONE);
            recordingTimeView.setVisibility(View.VISIBLE);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Ignored while paused; during recording back only stops the current segment, otherwise it
        // frees the converter and leaves.
        if (!isPaused) {
            if (isRecording) {
                stopRecordingForStop(false);
            } else {
                if (ffmpeg != null) {
                    ffmpeg.release();
                }
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = this;
        // Remote limits are given in seconds and stored in milliseconds, e.g. "15" becomes 15,000;
        // a value of 0 keeps the current RecordConfig value.
        if (!TextUtils.isEmpty(MobclickAgent.getConfigParams(this,
                "视频-最大录制时间"))) {
            int maxRecord = Integer.parseInt(MobclickAgent.getConfigParams(
                    this, "视频-最大录制时间"));
            if (maxRecord != 0) {
                RecordConfig.maxDurationMs = maxRecord * 1000;
            }
        }
        if (!TextUtils.isEmpty(MobclickAgent.getConfigParams(this,
                "视频-最小录制时间"))) {
            int minRecord = Integer.parseInt(MobclickAgent.getConfigParams(
                    this, "视频-最小录制时间"));
            if (minRecord != 0) {
                RecordConfig.minDurationMs = minRecord * 1000;
            }
        }
        LogUtil.info(TAG, "===" + screenOnTimeoutMs);
        CameraUtil.initScreenBrightness(getWindow(), getContentResolver());
        // Read before initViews, which hides the camera switch when this count is 1.
        numberOfCameras = CameraHolder.instance().getNumberOfCameras();// 有后置摄像头为1 两个为2
        Log.i("devuser", "mNumberOfCameras    " + numberOfCameras);
        CameraUtil.setupWindow(getWindow());
        contentResolver = getContentResolver();
        setContentView(R.layout.video_camera);// 包含surfaceview

        // The views must exist before openCamera and getProcessingDialog run.
        initViews();
        defaultCameraId = CameraHolder.instance().getBackCameraId();
        otherCameraId = CameraHolder.instance().getFrontCameraId();
        // The rear camera is the starting choice; onSwitchCamera later toggles between ids 0 and
        // 1.
        cameraId = defaultCameraId;
        openCamera();
        getProcessingDialog();
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        Log.e(TAG,
                "MediaRecorder error. what=" + what + ". extra=" + extra);
        // Only the unknown-error code stops the segment and rechecks storage; other codes are only
        // logged.
        if (what == MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN) {
            stopVideoRecording();
            checkStorage();
        }
    }

    @Override
    public void onError(Exception e) {
        // Called by FFMpeg on conversion failure; the error goes to the handler as
        // MSG_CONVERT_ERROR.
        handler.obtainMessage(MSG_CONVERT_ERROR).sendToTarget();
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        // maxDurationMs is the remaining total, so reaching it means the overall limit; both
        // limits end the current segment, and the file-size limit also shows a notice.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            if (isRecording) {
                stopRecordingForStop(true);
            }
        } else if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
            if (isRecording) {
                stopRecordingForStop(true);
            }
            Toast.makeText(this, R.string.video_reach_size_limit,
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isPaused) {
            return true;
        }
        switch (keyCode) {
            // Back shows the cancel/re-shoot dialog; the key is consumed only when not recording,
            // otherwise it also goes to the default handling.
            case KeyEvent.KEYCODE_BACK:
                onRecordCancel(null);
                if (!isRecording) {
                    return true;
                }
                break;
            // Only the first press, not auto-repeats, clicks the shutter; the camera key does the
            // same.
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (event.getRepeatCount() == 0) {
                    shutterButton.performClick();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_CAMERA:
                if (event.getRepeatCount() == 0) {
                    shutterButton.performClick();
                    return true;
                }
                break;
            // The menu key is consumed while recording.
            case KeyEvent.KEYCODE_MENU:
                if (isRecording) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean retVal;
        switch (keyCode) {
            // Clears the pressed look left by a camera-key press.
            case KeyEvent.KEYCODE_CAMERA:
                shutterButton.setPressed(false);
                retVal = true;
                break;
            default:
                retVal = super.onKeyUp(keyCode, event);
                break;
        }
        return retVal;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The torch is turned off while the camera is still held, before it is released below.
        disableTorch();
        isPaused = true;
        // isPaused is already true here, so a surfaceChanged callback during teardown returns
        // early.
        stopAndReleaseCamera();
        closeFileDescriptor();

        // Pairs with the registration in doOnResume.
        if (storageReceiver != null) {
            unregisterReceiver(storageReceiver);
            storageReceiver = null;
        }
        allowScreenSleep();

        if (storageDialog != null) {
            storageDialog.cancel();
            storageDialog = null;
        }

        // orientationListener is created in initViews, so this relies on onCreate having run.
        orientationListener.disable();
        handler.removeMessages(CAMERA_OPEN_DONE);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Recomputes the panel height once the activity is fully created.
        adjustControlPanelHeight();
        super.onPostCreate(savedInstanceState);
    }

    public void onProtectiveCurtainClick(View view) {
    }

    /**
     * 弹出取消拍摄/重新拍摄选项
     *
     * @param view
     */
    public void onRecordCancel(View view) {
        // The listener handles the chosen option.
        DialogTools.showOptionsDialog(CameraActivity.this,
                new String[]{"取消拍摄", "重新拍摄"}, new RecordCancelListener(this), false);
    }

    public void onRecordConfirm(View view) {
        // Merging needs at least one recorded segment; the camera is released first and the merge
        // runs on a worker thread, which reports back through the handler.
        if (recordedFiles.size() != 0) {
            showProcessingProgress();
            releaseCamera();
            // 在子线程中合并视频
            Thread mergeThread = new Thread(new MergeVideosRunnable(this));
            mergeThread.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The torch comes back on only if its button is still selected; onStop clears that state,
        // so after a full stop the torch stays off.
        if (addGridButton != null && addGridButton.isSelected()) {
            enableTorch();
        }
    }

    @Override
    protected void onStop() {
        // Clearing the selection stops onResume from turning the torch back on.
        addGridButton.setSelected(false);
        super.onStop();
    }

    public void onSwitchCamera(View view) {
        if (camera == null) {
            return;
        }
        // Toggles only between ids 0 and 1, then reopens through openCamera.
        cameraId = (cameraId == 0) ? 1 : 0;
        openCamera();
        Log.i("CameraActivity", "点击了摄像头设置");
        MobclickAgent.onEvent(appContext, "视频拍摄", "镜头反转");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // During recording the screen stays on without a timeout, so only idle interaction renews
        // the 120,000 ms timer.
        if (!isRecording) {
            keepScreenOn();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        if (holder.getSurface() == null) {
            Log.d(TAG, "holder.getSurface() == null");
            return;
        }
        Log.v(TAG, "surfaceChanged. w=" + width + ". h=" + height);

        // The holder is stored even when paused or without a camera so later preview and recording
        // can use it.
        surfaceHolder = holder;
        if (isPaused || camera == null) {
            return;
        }
        // If a preview at the same rotation is already running and the surface is being created,
        // only the display is reattached; otherwise the segment is stopped and the preview
        // restarted.
        if (isPreviewing
                && CameraUtil.getDisplayRotation(this) == displayOrientation
                && holder.isCreating()) {
            // Set preview display if the surface is being created. Preview was
            // already started.
            setPreviewDisplay(holder);
        } else {
            stopVideoRecording();
            startCameraPreview();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            // Auto mode: the shutter toggles recording and panel touches are ignored.
            case R.id.record_control_auto_bt:
                autoFocusMode = true;
                shutterButton.setClickable(true);
                recordTips.setText(R.string.record_tips_auto);
                controlPanel.setOnPanelTouchListener(null);
                Log.i("CameraActivity", "点击了自动");
                MobclickAgent.onEvent(appContext, "视频拍摄", "自动");
                break;

            // Manual mode: the shutter is not clickable and panel presses are routed to
            // onPanelTouch.
            case R.id.record_control_bt:
                shutterButton.setClickable(false);
                controlPanel.setOnPanelTouchListener(this);
                autoFocusMode = false;
                recordTips.setText(R.string.record_tips_touch);
                Log.i("CameraActivity", "点击了手动");
                MobclickAgent.onEvent(appContext, "视频拍摄", "手动");
                break;

            default:
                break;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // A null holder makes prepareMediaRecorder return without building a recorder.
        surfaceHolder = null;
    }

    public void onAddGrid(View view) {
        // Toggles the flash options; they and the recording time view are shown one at a time.
        if (flashLayout.getVisibility() == View.GONE) {
            flashLayout.setVisibility(View.VISIBLE);
            recordingTimeView.setVisibility(View.GONE);
        } else {
            flashLayout.setVisibility(View.GONE);
            recordingTimeView.setVisibility(View.VISIBLE);
        }
        Log.i("CameraActivity", "点击了闪光灯设置");
        MobclickAgent.onEvent(appContext, "视频拍摄", "闪光灯");
    }

    public void onVideoReady(String path) {
        // Queues MSG_VIDEO_READY one second later and starts a thread that receives the output
        // path.
        handler.sendEmptyMessageDelayed(MSG_VIDEO_READY, 1000);
        new VideoReadyThread(this, path).start();
    }

    // 合并结束转换格式
    @Override
    public void onConversionCompleted() {
        // Reached when FFMpeg finishes; the transcoded outputVideoPath is the file passed on.
        onVideoReady(outputVideoPath);
    }

    @Override
    public void onConversionProcessing(FFMpegReport report) {
        // Each progress report is forwarded to the handler as the message object.
        handler.obtainMessage(MSG_CONVERT_PROGRESS, report).sendToTarget();
    }

    @Override
    public void onConversionStarted() {
        handler.obtainMessage(MSG_CONVERT_STARTED).sendToTarget();
    }

}
