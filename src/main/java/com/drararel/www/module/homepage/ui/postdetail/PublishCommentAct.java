/*
 * Lets a user write a comment or reply on a post, optionally with one picked image or video, and
 * sends it as a form of text fields and files through the presenter. initData reads the post and
 * the reply target from the launching intent. The text watcher, the media handlers and the
 * compression callbacks all call updatePublishButton, which keeps the publish button in step with
 * the text, the selection and compressState. A picked video is either used as it is or compressed
 * first, and the resulting videoInfo is what submitComment uploads. When the presenter reports
 * back, showPublishResult returns a code to the caller and closes the screen, while
 * showPublishError leaves it open.
 */
package com.drararel.www.module.homepage.ui.postdetail;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drararel.www.R;
import com.drararel.www.base.swipeback.SwipeBackAppAct;
import com.drararel.www.bean.CommentItem;
import com.drararel.www.bean.PostItem;
import com.drararel.www.bean.PublishCommentResult;
import com.drararel.www.bean.report.SourceData;
import com.drararel.www.module.homepage.present.PublishCommentPresenter;
import com.drararel.www.module.manager.ReportManager;
import com.drararel.www.mvp.mvp.CreatePresenter;
import com.drararel.www.mvp.mvp.InjectPresenter;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.utils.DialogUtil;
import com.drararel.www.utils.FileUtil;
import com.drararel.www.utils.ListUtils;
import com.drararel.www.utils.MobclickAgentUtil;
import com.drararel.www.utils.PermissionUtil;
import com.drararel.www.utils.ToastUtil;
import com.drararel.www.utils.ViewUtils;
import com.drararel.www.utils.image.GlideUtil;
import com.drararel.www.utils.upscore.ScoreUtil;
import com.drararel.www.widget.LoadingView;
import com.drararel.www.widget.ParseTagEditText;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.vincent.videocompressor.BdjVideoCompressUtil;
import com.vincent.videocompressor.VideoCompress;
import com.vincent.videocompressor.VideoInfo;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 帖子发表评论界面
 */

@CreatePresenter(PublishCommentPresenter.class)
public class PublishCommentAct extends SwipeBackAppAct implements IPublishCommentView {

    /**
     * Injected because of the class-level CreatePresenter annotation; submitComment hands the
     * finished form to it, and the IPublishCommentView methods below are the callbacks this screen
     * exposes.
     */
    @InjectPresenter
    private PublishCommentPresenter presenter;

    @BindView(R.id.comment_edit_text)
    ParseTagEditText comment_edit_text;

    @BindView(R.id.preview_layout)
    RelativeLayout preview_layout;

    @BindView(R.id.preview_image_view)
    ImageView preview_image_view;
    @BindView(R.id.iv_video_player)
    ImageView iv_video_player;
    @BindView(R.id.tv_publish_comment)
    TextView tv_publish_comment;

    @BindView(R.id.loadingView)
    LoadingView loadingView;

    @BindView(R.id.ll_video_compress_progress_layout)
    LinearLayout ll_video_compress_progress_layout;
    /**
     * Set in onStart of either compression listener and used only to log how long compression
     * took.
     */
    private long compressStartTime;
    private long compressEndTime;
    @BindView(R.id.tv_progress)
    TextView tv_progress;
    /**
     * 以下为必须参数
     */
    private String replyPrecId;//回复 评论id
    private String postId;//回复帖子id

    /**
     * 以下为键值对 请求参数
     */
    private Map<String, String> formParams = new HashMap<>();
    /**
     * 以下为请求文件参数
     */
    private Map<String, File> formFiles = new HashMap<>();
    private String replyUserName;//用户 评论 名字
    private PostItem post;//当前加入的帖子
    private static int compressStateStarted = 1;   //开始
    private static int compressStateProgress = 2;//进行中
    private static int compressStateDone = 3; //压缩成功
    private static int compressStateFailed = 4;//压缩失败
    /**
     * Static, so one value is shared by every instance of this activity and keeps its last value
     * when the screen is opened again; it is assigned only inside the compression callbacks, using
     * the four constants above.
     */
    private static int compressState;


    /**
     * The same three permissions that are requested before picking; openPictureSelector checks
     * them again, and the permission dialog lists them when any is denied.
     */
    private String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    @Override
    protected Object createContentView() {
        return R.layout.act_edit_comment;
    }

    /**
     * Holds what the picker returned; the picker is configured for one item, and every reader uses
     * only index 0.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();

    @OnClick({R.id.tv_publish_comment, R.id.album_image_view, R.id.delete_image_view, R.id.tv_cancel_editor})
    public void onClickView(View view) {

        // Returns early when ViewUtils reports a click within 1500 ms, on top of the debouncing
        // done by the generated listeners, which keeps a quick second tap from submitting twice.
        if (ViewUtils.isFastClickWithin(1500)) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_publish_comment:
                MobclickAgentUtil.getInstance().reportEvent(context, "comment_click", "发布评论点击量");
                submitComment();
                break;
            case R.id.album_image_view:
                requestPermissionsAndPick();
                break;
            case R.id.delete_image_view:
                // Removing the media re-evaluates the button, because empty text with no media
                // must disable it again.
                hidePreview();
                updatePublishButton();
                break;
            case R.id.tv_cancel_editor:
                onBackPressed();
                break;
        }
    }


    @Override
    protected void initView(Bundle savedInstanceState) {

        getSwipeLayout().setEdgeTrackingEnabled(4);

        // 键盘自动弹出
        focusAndShowKeyboard();

        /**
         * 内容监听处理
         */
        comment_edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit re-evaluates the button, so typing the first character enables it and
                // deleting the last one disables it again when no media is selected.
                updatePublishButton();
            }
        });
    }

    /**
     * 点击评论按钮 自动弹出键盘
     */
    private void focusAndShowKeyboard() {

        // Focus is requested first because showSoftInput targets the edit text.
        comment_edit_text.setFocusable(true);
        comment_edit_text.setFocusableInTouchMode(true);
        comment_edit_text.requestFocus();
        // The keyboard request runs 100 ms later on a Timer thread rather than at once;
        // onActivityResult calls this method again so the keyboard comes back after the picker
        // closes.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(comment_edit_text, 0);
            }
        }, 100);
    }


    @Override
    protected void initData() {

        // Launch extras: postId, precid (the comment replied to) and userName are optional
        // strings, and post is a serialized PostItem used for the id fallback and for reporting.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        postId = intent.getStringExtra("postId");
        replyPrecId = intent.getStringExtra("precid");
        replyUserName = intent.getStringExtra("userName");
        post = (PostItem) intent.getSerializableExtra("post");

        // An explicit postId extra wins; the post's own id is used only when that extra is missing
        // or empty.
        if (post != null) {
            postId = TextUtils.isEmpty(postId) ? post.id : postId;
        }

        // Without a reply user name the default hint stays; with one, such as userName abc, the
        // hint becomes 回复:abc.
        if (TextUtils.isEmpty(replyUserName)) {
            return;
        }

        if (comment_edit_text == null) {
            return;
        }
        comment_edit_text.setHint("回复:" + replyUserName);
    }


    /**
     * 视频处理:
     * 路径含中文或宽高为0的视频直接压缩;
     * 小于20mb的mp4直接上传, 其余压缩后上传
     */
    private void handleSelectedMedia(List<LocalMedia> selectedMedia) {

        // Only the first picked item is examined; an empty selection or a missing type leaves
        // videoInfo as it was.
        if (ListUtils.size(selectedMedia) == 0) {
            return;
        }
        LocalMedia media = selectedMedia.get(0);
        String pictureType = media.getPictureType();

        if (TextUtils.isEmpty(pictureType)) {
            return;
        }

        // Only videos need preparation; an image falls through, and submitComment later reads its
        // path directly.
        if (pictureType.contains("video")) {



            // A path with Chinese characters, or a zero width or height, always goes through
            // compression whatever its size or container, and the method returns without trying
            // the direct-upload branch.
            if (FileUtil.containsChinese(media.getPath()) || media.getWidth() == 0 || media.getHeight() == 0) {

                // The callbacks run in order: onStart, onProgress(float), then onSuccess(VideoInfo)
                // or onFail. Success stores the compressed file in videoInfo
                // so that submitComment can upload it.
                BdjVideoCompressUtil.getInstance(context).compressVideo(media.getPath(), null, new VideoCompress.CompressListener() {
                    @Override
                    public void onStart() {
                        compressStartTime = System.currentTimeMillis();
                        LogUtil.errorWithTag("PublishCommentAct", "开始压缩: " + " startTime =:" + compressStartTime + "s\n");
                        ll_video_compress_progress_layout.setVisibility(View.VISIBLE);
                        compressState = compressStateStarted;
                    }

                    @Override
                    public void onProgress(float v) {
                        compressState = compressStateProgress;
                    }

                    @Override
                    public void onSuccess(VideoInfo videoInfo) {

                        // The compressed result replaces videoInfo, and the Done state is set
                        // before updatePublishButton so the button can be enabled again.
                        ll_video_compress_progress_layout.setVisibility(View.GONE);
                        PublishCommentAct.this.videoInfo = videoInfo;
                        long endTime = System.currentTimeMillis();
                        LogUtil.errorWithTag("PublishCommentAct", "压缩完毕: " + " endTime =:" + endTime + "耗时  =:" + (endTime - compressStartTime) / 1000 + "s\n");
                        LogUtil.errorWithTag("PublishCommentAct", "视频信息:===========>" + videoInfo.toString());
                        compressState = compressStateDone;
                        updatePublishButton();
                    }

                    @Override
                    public void onFail() {
                        // Failure leaves videoInfo unset, because clearSelection emptied it before
                        // picking; with empty text, submitComment then stops at the empty-content
                        // toast instead of sending.
                        ll_video_compress_progress_layout.setVisibility(View.GONE);
                        compressEndTime = System.currentTimeMillis();
                        LogUtil.errorWithTag("PublishCommentAct", "压缩失败: " + " endTime =:" + (compressEndTime - compressStartTime) + "s\n");
                        compressState = compressStateFailed;
                        updatePublishButton();

                    }
                });
                return;
            }

            String mp4Type = media.getPictureType();
            if (!TextUtils.isEmpty(mp4Type)) {

                if (mp4Type.contains("mp4")) {
                    File file = new File(media.getPath());
                    // Worked case: a 15 MB mp4 is under the 20 * 1024 * 1024 = 20,971,520-byte
                    // limit, so its original path fills both path fields of videoInfo and no
                    // compression runs. A missing file, or one of 20 MB or more, falls through to
                    // compression.
                    if (file.exists() && file.isFile() && file.length() < 20 * 1024 * 1024) {
                        LogUtil.errorWithTag("PublishCommentAct", "文件在20mb以内直接上传:");
                        videoInfo = new VideoInfo(media.getWidth(), media.getHeight(), media.getPath(), media.getPath());
                        return;
                    }

                }
            }


            // Non-mp4 videos and large mp4 files are compressed with handlers identical to those
            // above.
            BdjVideoCompressUtil.getInstance(context).compressVideo(media.getPath(), null, new VideoCompress.CompressListener() {
                @Override
                public void onStart() {
                    compressStartTime = System.currentTimeMillis();
                    LogUtil.errorWithTag("PublishCommentAct", "开始压缩: " + " startTime =:" + compressStartTime + "s\n");
                    ll_video_compress_progress_layout.setVisibility(View.VISIBLE);
                    compressState = compressStateStarted;

                }

                @Override
                public void onProgress(float v) {
                    compressState = compressStateProgress;

                }

                @Override
                public void onSuccess(VideoInfo videoInfo) {

                    ll_video_compress_progress_layout.setVisibility(View.GONE);
                    PublishCommentAct.this.videoInfo = videoInfo;
                    long endTime = System.currentTimeMillis();
                    LogUtil.errorWithTag("PublishCommentAct", "压缩完毕: " + " endTime =:" + endTime + "耗时  =:" + (endTime - compressStartTime) / 1000 + "s\n");
                    LogUtil.errorWithTag("PublishCommentAct", "视频信息:===========>" + videoInfo.toString());
                    compressState = compressStateDone;
                    updatePublishButton();
                }

                @Override
                public void onFail() {
                    ll_video_compress_progress_layout.setVisibility(View.GONE);
                    compressEndTime = System.currentTimeMillis();
                    LogUtil.errorWithTag("PublishCommentAct", "压缩失败: " + " endTime =:" + (compressEndTime - compressStartTime) + "s\n");
                    compressState = compressStateFailed;
                    updatePublishButton();
                }
            });

        }
    }

    //压缩视频 分辨率信息
    private VideoInfo videoInfo;

    /*
      提交评论
     */
    private void submitComment() {

        // Any exception while building or sending the form is printed and swallowed, so a failing
        // step ends the submit with no message to the user.
        try {
            // Only the text fields are reset here; the file entries in formFiles are emptied only
            // by clearSelection.
            formParams.clear();
            int selectedMediaCount = ListUtils.size(selectedMedia);
            String md5 = null;
            String fileName = null;
            String mimeType = null;
            // isSubmitImage selects the form layout: 0 for text only, 1 for an image, 2 for a
            // video. An image is read from the picked path, while a video is read from videoInfo,
            // which may point at the compressed copy. A video that has not produced videoInfo yet
            // stays at 0.
            int isSubmitImage = 0;
            if (selectedMediaCount > 0) {
                LocalMedia media = selectedMedia.get(0);
                mimeType = media.getPictureType();
                if (!TextUtils.isEmpty(mimeType) && mimeType.contains("image")) {
                    isSubmitImage = 1;
                    File file = new File(media.getPath());
                    md5 = FileUtil.getFileMd5(file);
                    // The current millisecond clock value is prefixed to the file's own name, so
                    // clip.mp4 at 1234567890123 becomes 1234567890123clip.mp4.
                    fileName = System.currentTimeMillis() + file.getName();

                    formFiles.put("image", file);
                } else if (videoInfo != null) {
                    isSubmitImage = 2;
                    File file = new File(videoInfo.url);
                    md5 = FileUtil.getFileMd5(file);
                    fileName = System.currentTimeMillis() + file.getName();
                    // size is sent as width:height, so a 720 by 1280 video gives 720:1280.
                    formParams.put("size", videoInfo.width + ":" + videoInfo.height);
                    formFiles.put("video", file);
                }
            }

            String content = comment_edit_text.getText().toString();
            formParams.put("content", TextUtils.isEmpty(content) ? "" : content);
            // When this is not a reply, precid is sent as 0.
            formParams.put("precid", TextUtils.isEmpty(replyPrecId) ? "0" : replyPrecId);
            // Each layout sends its own cmt_type value (29, 10 or 41); the media layouts also send
            // the part name, the picked item's mime type, the generated file name and the MD5 of
            // the uploaded file.
            switch (isSubmitImage) {
                case 0:
                    formParams.put("cmt_type", "29");
                    break;
                case 1:
                    formParams.put("cmt_type", "10");
                    formParams.put("name", "image");
                    formParams.put("mimeType", mimeType);
                    formParams.put("filename", fileName);
                    formParams.put("md5", md5);
                    break;
                case 2:
                    formParams.put("cmt_type", "41");
                    formParams.put("name", "video");
                    formParams.put("mimeType", mimeType);
                    formParams.put("filename", fileName);
                    formParams.put("md5", md5);

                    break;
                default:
                    break;
            }
            if (isSubmitImage != 0) {
                MobclickAgentUtil.getInstance().reportEvent(context, "comment_multimedia_click", "发布评论_发布多媒体评论点击量");

            }
            Log.e("file", "fileName:=========>  " + fileName + "    mimeType: =======>  " + mimeType + "params：： " + formParams.toString());
            // The emptiness check runs after the form is built: a comment needs text or at least
            // one file, otherwise a toast is shown and nothing is sent.
            if (TextUtils.isEmpty(content) && formFiles.isEmpty()) {
                ToastUtil.showShort("请输入评论内容 或选择图片视频");
                return;
            }
            presenter.publishComment(postId, formParams, formFiles);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 权限申请
     */
    private void requestPermissionsAndPick() {

        // The previous pick, its file parts and videoInfo are dropped before the permission
        // request starts.
        clearSelection();
        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions emits a single true only when all three permissions are granted; any
        // denial shows the permission dialog instead of the picker.
        rxPermissions
                .request(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            openPictureSelector();
                        } else {
                            DialogUtil.showPermissionDialog(PublishCommentAct.this, null, permissions);
                        }
                    }
                });
    }

    /**
     * 打开视图选择器
     */
    private void openPictureSelector() {

        if (PermissionUtil.hasDeniedPermission(PublishCommentAct.this, permissions)) {
            DialogUtil.showPermissionDialog(PublishCommentAct.this, null, permissions);
            return;
        }
        // Configured for exactly one image or video, with videos of 3 to 600 seconds, the camera
        // allowed, and no cropping or compression by the picker; the request code 188 must match
        // the check in onActivityResult.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofAll())
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(1)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(true)
                .isCamera(true)
                .imageFormat(".JPEG")
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .setOutputCameraPath("/bdj/PhotoPath")
                .enableCrop(false)
                .compress(false)
                .glideOverride(200, 200)
                .withAspectRatio(1, 1)
                .hideBottomControls(true)
                .isGif(true)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(true)
                .openClickSound(false)
                .previewEggs(true)
                .cropCompressQuality(100)
                .minimumCompressSize(100)
                .synOrAsy(true)
                .cropWH(200, 200)
                .rotateEnabled(false)
                .scaleEnabled(true)
                .videoQuality(1)
                .videoMaxSecond(600)
                .videoMinSecond(3)
                .recordVideoSecond(600)
                .isDragFrame(false)
                .forResult(188);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the picker is handled; cancelling leaves the selection
        // that requestPermissionsAndPick already cleared.
        if (requestCode == 188 && resultCode == RESULT_OK) {
            focusAndShowKeyboard();
            selectedMedia = PictureSelector.obtainMultipleResult(data);
            // handleSelectedMedia may start an asynchronous compression while refreshPreview shows
            // the thumbnail at once; the button state is settled again when compression reports
            // back.
            handleSelectedMedia(selectedMedia);
            refreshPreview();
        }
    }


    /**
     * 刷新
     */
    private void refreshPreview() {

        if (ListUtils.size(selectedMedia) > 0) {
            LocalMedia media = selectedMedia.get(0);
            // A video gets the play icon over its thumbnail, and an image hides it.
            if (media.getPictureType().contains("video")) {
                iv_video_player.setVisibility(View.VISIBLE);
            } else {
                iv_video_player.setVisibility(View.GONE);
            }
            preview_layout.setVisibility(View.VISIBLE);
            File file = new File(media.getPath());
            GlideUtil.loadFile(context, file, preview_image_view);
            updatePublishButton();
        }
    }

    /**
     * 更改颜色
     */
    private void updatePublishButton() {

        // The button is disabled when there is neither text nor a media item, or compression is
        // under way.
        if ((TextUtils.isEmpty(comment_edit_text.getText().toString()) && ListUtils.size(selectedMedia) == 0) || compressState == compressStateProgress || compressState == compressStateStarted) {
            tv_publish_comment.setEnabled(false);
            tv_publish_comment.setBackgroundResource(R.drawable.publish_comment_btn_normal_shape);
            tv_publish_comment.setTextColor(context.getResources().getColor(R.color.color_cccccc));
        } else {
            tv_publish_comment.setEnabled(true);
            tv_publish_comment.setBackgroundResource(R.drawable.publish_comment_btn_press_shape);
            tv_publish_comment.setTextColor(context.getResources().getColor(R.color.color_ff2d55));
        }
    }



    /**
     * 移出图片
     */
    private void hidePreview() {
        // Hides the preview and forgets the media, videoInfo and file parts, so the next submit is
        // text only.
        preview_layout.setVisibility(View.GONE);
        clearSelection();
    }

    /**
     * 清除选择的视图
     */
    private void clearSelection() {
        selectedMedia.clear();
        formFiles.clear();
        videoInfo = null;
    }

    /**
     * Closes the keyboard and starts the loading view with the text 发送中; showPublishResult and
     * showPublishError later replace that text.
     */
    @Override
    public void dismissLoading() {

        hideKeyboard();
        // 加载loadview
        loadingView.setText("发送中");
        loadingView.startLoading();
    }

    /**
     * 关闭弹出键盘
     */
    private void hideKeyboard() {

        // Skipped when the activity is finishing or its views are unbound, because the window
        // token comes from the edit text.
        if (isFinishing() || comment_edit_text == null) {
            return;
        }
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(comment_edit_text.getWindowToken(), 0);
    }




    @Override
    public void showPublishResult(PublishCommentResult publishCommentResult) {

        // The caller always gets RESULT_OK; the code extra separates success (0) from failure (1,
        // with msg).
        Intent intent = new Intent();
        if (publishCommentResult.data != null) {
            // 成功返回新评论
            if (publishCommentResult.data.code == 1) {
                intent.putExtra("code", 0);
                loadingView.setText("发送成功");
                // commentItem is put in the result only when the returned comment and its user are
                // both non-null.
                if (publishCommentResult.data.comment != null) {
                    CommentItem item = publishCommentResult.data.comment;
                    if (item.user != null) {
                        intent.putExtra("commentItem", item);
                    }
                }
                ScoreUtil.getInstance().onCommentAction();

            } else {
                intent.putExtra("code", 1);
                intent.putExtra("msg", "发送失败");
                loadingView.setText("发送失败");
            }
        } else {
            intent.putExtra("code", 1);
            intent.putExtra("msg", "发送失败");
            loadingView.setText("发送失败");
        }
        setResult(RESULT_OK, intent);
        // The screen closes only after the loading view finishes hiding, so the success or failure
        // text is shown first.
        loadingView.hideLoading(new LoadingView.HideloadingListener() {
            @Override
            public void onHide() {
                onBackPressed();
            }
        });
        // Reporting uses the source detail; its exceptions are printed and ignored so they cannot
        // stop the close already scheduled above.
        try {
            SourceData data = new SourceData();
            data.setSource("detail");
            ReportManager.shareInstance().addPostComment(post, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void showPublishError(String msg) {


        // An empty message falls back to 发送失败; the loading view stops but the screen stays open,
        // keeping the typed text and media for another try.
        if (TextUtils.isEmpty(msg)) {
            msg = "发送失败";

        }
        loadingView.setText(msg);
        loadingView.stopLoading();
    }


    @Override
    public void onBackPressed() {

        // Both back and the cancel button close the keyboard first, then finish, which also plays
        // the close animation.
        hideKeyboard();
        finish();
    }


    @Override
    protected void applyOpenAnimation() {
        overridePendingTransition(R.anim.activity_open_enter, 0);
    }

    @Override
    public void finish() {
        // The exit animation is set after super.finish so it replaces the default closing
        // transition.
        super.finish();
        overridePendingTransition(0, R.anim.activity_close_exit);
    }


    @Override
    protected boolean isStatusBarDarkMode() {
        return true;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }

}
