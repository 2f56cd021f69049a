/*
 * Runs the post-composition screen, where the user writes text, attaches one image or video or a
 * web link, picks a section and then publishes. Every click goes through `onClickView`, which
 * ignores input while a video compression is running, and `publishMode` chooses the publish path.
 * Mode 0 uploads text through `presenter.publishPost`, or, if media was picked, returns a
 * `PublishInfo` to the caller. Mode 1 sends an analysed link through `presenter.publishLink`. The
 * link flow runs `submitLink`, `parseLink`, `presenter.analyzeLink` and then `showAnalysisResult`,
 * and `linkParsed` decides whether a link may be published. `params` and `files` are reused by
 * every request, `compressState` is static and written by `VideoCompressListener`, and
 * `linkResult.title` follows the comment text through `updatePublishButton`.
 */
package com.drararel.www.module.main.publish;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drararel.www.BdjApplication;
import com.drararel.www.R;
import com.drararel.www.base.swipeback.SwipeBackAppAct;
import com.drararel.www.bean.AnalysisLinkResult;
import com.drararel.www.bean.CommunityItem;
import com.drararel.www.bean.PublishInfo;
import com.drararel.www.bean.PublishLinkResult;
import com.drararel.www.module.main.publish.present.PublishPostPresenter;
import com.drararel.www.module.main.publish.ui.ConventionClickableSpan;
import com.drararel.www.module.main.publish.ui.IPublishPostView;
import com.drararel.www.mvp.mvp.CreatePresenter;
import com.drararel.www.mvp.mvp.InjectPresenter;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.utils.AnalysisLinkUtil;
import com.drararel.www.utils.BDJThumbnailUtils;
import com.drararel.www.utils.DialogUtil;
import com.drararel.www.utils.FileUtil;
import com.drararel.www.utils.ListUtils;
import com.drararel.www.utils.MobclickAgentUtil;
import com.drararel.www.utils.PermissionUtil;
import com.drararel.www.utils.SoftKeyboardUtil;
import com.drararel.www.utils.ToastUtil;
import com.drararel.www.utils.URLMatcher;
import com.drararel.www.utils.ViewUtils;
import com.drararel.www.utils.image.GlideUtil;
import com.drararel.www.widget.LoadingView;
import com.drararel.www.widget.ParseTagEditText;
import com.drararel.www.widget.dialog.HasColorYesOrNoDialog;
import com.drararel.www.widget.dialog.YesNoCallback;
import com.drararel.www.widget.preview.PhotoPreviewAct;
import com.drararel.www.widget.preview.PrevieMediaType;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.vincent.videocompressor.VideoInfo;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Desc: 发帖页
 */

@CreatePresenter(PublishPostPresenter.class)
public class PublishPostAct extends SwipeBackAppAct implements IPublishPostView {

    @BindView(R.id.tv_select_plate)
    TextView tv_select_plate;
    @BindView(R.id.tv_convention_hint)
    TextView tv_convention_hint;
    @BindView(R.id.tv_publish)
    TextView tv_publish;
    @BindView(R.id.img_cancel)
    ImageView imgCancel;
    @BindView(R.id.rl_picture_video_big)
    RelativeLayout rl_picture_video_big;
    @BindView(R.id.iv_picture_video_small)
    ImageView iv_picture_video_small;
    @BindView(R.id.comment_edit_text)
    ParseTagEditText comment_edit_text;
    @BindView(R.id.bottom_layout_big)
    LinearLayout bottom_layout_big;
    @BindView(R.id.bottom_layout_small)
    RelativeLayout bottom_layout_small;
    @BindView(R.id.divide_line)
    View divide_line;
    @BindView(R.id.fl_picture_video_preview_layout)
    FrameLayout fl_picture_video_preview_layout;
    @BindView(R.id.iv_picture_video_preview)
    ImageView iv_picture_video_preview;
    @BindView(R.id.iv_cancel_picture_video)
    ImageView iv_cancel_picture_video;
    @BindView(R.id.rl_link_big)
    RelativeLayout rl_link_big;
    @BindView(R.id.iv_link_small)
    ImageView iv_link_small;
    @BindView(R.id.rl_add_link_layout)
    RelativeLayout rl_add_link_layout;
    @BindView(R.id.iv_clear_input_link)
    ImageView iv_clear_input_link;
    @BindView(R.id.et_input_link)
    EditText et_input_link;
    @BindView(R.id.rl_cancel_add_link)
    RelativeLayout rl_cancel_add_link;
    @BindView(R.id.tv_add_link)
    TextView tv_add_link;
    @BindView(R.id.iv_hide_keyboard)
    ImageView iv_hide_keyboard;
    @BindView(R.id.fl_link_layout)
    FrameLayout fl_link_layout;
    @BindView(R.id.tv_link_status)
    TextView tv_link_status;
    @BindView(R.id.iv_cancel_link)
    ImageView iv_cancel_link;
    @BindView(R.id.rl_link_video_thumbnail_layout)
    RelativeLayout rl_link_video_thumbnail_layout;
    @BindView(R.id.ll_video_compress_progress_layout)
    LinearLayout ll_video_compress_progress_layout;
    @BindView(R.id.tv_progress)
    TextView tv_progress;
    @BindView(R.id.iv_cancel_video_preview)
    ImageView iv_cancel_video_preview;
    @BindView(R.id.iv_link_video_thumbnail_preview)
    ImageView iv_link_video_thumbnail_preview;
    @BindView(R.id.rl_link_video_thumbnail_preview_layout)
    RelativeLayout rl_link_video_thumbnail_preview_layout;
    @BindView(R.id.loadingView)
    LoadingView loadingView;
    @BindView(R.id.rl_video_big)
    RelativeLayout rl_video_big;
    @BindView(R.id.iv_picture_video_preview_player)
    ImageView iv_picture_video_preview_player;

    /**
     * Both are written by `VideoCompressListener` and used only to log how long compression took.
     */
    long compressStartTime, compressEndTime;

    /**
     * These four values are the states of the static `compressState`. Start and progress lock the
     * publish button and every click handler.
     */
    static int STATE_START = 1;
    static int STATE_PROGRESS = 2;
    static int STATE_SUCCESS = 3;
    static int STATE_FAILED = 4;
    /**
     * This field is static, so it is shared by every instance of this screen and by
     * `VideoCompressListener`. It starts at 0, which matches none of the four states, so nothing
     * is locked until compression starts.
     */
    static int compressState;
    /**
     * Replaced wholesale by the picker result list in `onActivityResult`. Only the first element
     * is ever read.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Form fields for every request. `publishMedia`, `requestLinkAnalysis` and `publishLink` each
     * clear it before refilling.
     */
    private Map<String, String> params = new HashMap<>();
    /**
     * Upload parts keyed "image" or "video". `publishMedia` fills them and `clearSelectedMedia`
     * empties them.
     */
    private Map<String, File> files = new HashMap<>();
    /**
     * Set by `VideoCompressListener.onSuccess`. `publishMedia` reads `url`, `width` and `height`
     * from it for the video branch.
     */
    VideoInfo videoInfo;

    /**
     * Holds the address taken from the link input. `submitLink` and `requestLinkAnalysis` set it,
     * and the delayed task in `hideLinkPreview` resets it to null.
     */
    private String linkUrl = null;

    /**
     * Three permissions, package-private so `PermissionCallback` can reuse them for its denial
     * dialog. The length of 3 is what routes a grant to the image picker.
     */
    String[] picturePermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Four permissions. `requestMediaPermissions` and `PermissionCallback` tell video from picture
     * by this length of 4, so adding or removing an entry here changes which picker opens.
     */
    private String[] videoPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @InjectPresenter
    private PublishPostPresenter presenter;

    /**
     * The section sent when the user never opens the selector. The result from request 10086
     * overwrites both `themeId` and `themeName`.
     */
    private String themeId = "55163";
    private String themeName = "主版块";
    /**
     * Selects the publish path: 0 means text or media, and 1 means link. `showAddLinkPanel` sets
     * it to 1, while a picker result or cancelling the link video preview sets it back to 0.
     */
    private int publishMode = 0;

    @Override
    protected Object createContentView() {
        return R.layout.act_publish_post;
    }

    /**
     * Only `ACTION_DOWN` is checked, so a tap anywhere outside the focused `EditText` hides the
     * keyboard before the event is dispatched as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断触摸点是否在输入框之外
     */
    private boolean isTouchOutsideEditText(View view, MotionEvent ev) {
        // Both the view bounds and the event coordinates are in window space. For a 300x80 field
        // at (100, 200), the right edge is 400 and the bottom is 280. A touch at (150, 250) is
        // inside and returns false, while (150, 300) returns true. The comparisons are strict, so
        // a touch exactly on an edge counts as outside. A focused view that is null or not an
        // `EditText` returns false.
        if (null != view && view instanceof EditText) {
            int[] leftTop = {0, 0};
            view.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            return !((ev.getX() > left && ev.getX() < right) && (ev.getY() > top && ev.getY() < bottom));
        }
        return false;
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput(IBinder token) {
        // A null token means nothing is focused, so the method skips the system call.
        if (null != token) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Makes the comment field focusable and focused first. Then, after 100 ms, a `Timer` thread
     * asks the input method to show the keyboard for it.
     */
    private void showCommentKeyboard() {
        comment_edit_text.setFocusable(true);
        comment_edit_text.setFocusableInTouchMode(true);
        comment_edit_text.requestFocus();
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(comment_edit_text, 0);
            }
        }, 100);
    }

    /**
     * Uses the comment field's window token, which hides the keyboard no matter which field in the
     * window has focus.
     */
    private void hideCommentKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(comment_edit_text.getWindowToken(), 0);
    }

    /**
     * Registers the keyboard-driven bottom-bar swap, the touch block on the link panel and the
     * clickable convention hint. It then attaches both text watchers.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        getSwipeLayout().setEdgeTrackingEnabled(4);
        addKeyboardListener();
        blockAddLinkTouch();
        initConventionHint();

        comment_edit_text.addTextChangedListener(commentWatcher);
        et_input_link.addTextChangedListener(linkWatcher);
    }

    /**
     * One handler for every clickable view, dispatched by view id.
     */
    @OnClick({R.id.iv_video_small, R.id.rl_add_link_layout, R.id.iv_picture_video_small, R.id.rl_cancel_add_link, R.id.rl_picture_video_big, R.id.iv_link_small, R.id.tv_select_plate, R.id.img_cancel, R.id.iv_cancel_picture_video, R.id.rl_link_big, R.id.iv_clear_input_link, R.id.tv_add_link, R.id.iv_hide_keyboard, R.id.iv_cancel_link, R.id.rl_link_video_thumbnail_preview_layout, R.id.iv_cancel_video_preview, R.id.tv_publish, R.id.rl_video_big})
    public void onClickView(View view) {
        // Clicks within 1500 ms of the previous one are dropped. This also drops fast repeat taps
        // on the publish button.
        if (ViewUtils.isFastClickWithin(1500)) {
            return;
        }
        // While compression is starting or running, every button, including cancel and publish,
        // does nothing.
        if (compressState == STATE_START || compressState == STATE_PROGRESS) {
            return;
        }

        // Both picture and video entries report the same analytics event. Only the permission
        // array differs, and its length later decides which picker opens.
        switch (view.getId()) {
            case R.id.iv_video_small:
            case R.id.rl_video_big:
                MobclickAgentUtil.getInstance().reportEvent(context, "send_PicAndVideo_click", "发布_图片视频入口_点击量");
                requestMediaPermissions(videoPermissions);
                break;
            case R.id.iv_picture_video_small:
            case R.id.rl_picture_video_big:
                MobclickAgentUtil.getInstance().reportEvent(context, "send_PicAndVideo_click", "发布_图片视频入口_点击量");
                requestMediaPermissions(picturePermissions);
                break;
            case R.id.rl_cancel_add_link:
                rl_add_link_layout.setVisibility(View.GONE);
                hideCommentKeyboard();
                break;
            case R.id.iv_link_small:
            case R.id.rl_link_big:
                MobclickAgentUtil.getInstance().reportEvent(context, "send_link_click", "发布_发布链接点击量");
                showAddLinkPanel();
                break;
            case R.id.iv_clear_input_link:
                et_input_link.setText("");
                break;
            case R.id.tv_add_link:
                submitLink();
                break;
            case R.id.iv_hide_keyboard:
                hideCommentKeyboard();
                break;
            case R.id.iv_cancel_link:
                hideLinkPreview();
                break;
            case R.id.tv_select_plate:
                MobclickAgentUtil.getInstance().reportEvent(context, "send_form_click", "发布_选择板块_点击量");
                openCommunitySelector();
                break;
            case R.id.img_cancel:
                String commentStr = comment_edit_text.getText().toString();
                // An empty comment closes at once. Any text first asks for confirmation, and only
                // `onConfirm` closes the screen.
                if (commentStr != null && commentStr.length() == 0) {
                    hideCommentKeyboard();
                    finish();
                    return;
                }
                HasColorYesOrNoDialog.newInstance("您要放弃发布吗？", "继续编辑", "放弃", new YesNoCallback() {
                    @Override
                    public void onConfirm() {
                        hideCommentKeyboard();
                        finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show(getFragmentManager(), "cancel publish post");

                break;
            case R.id.iv_cancel_picture_video:
                hidePicturePreview();
                updatePublishButton();
                break;
            // Clears the comment text, which had been filled with the link title. It also marks
            // the link unparsed and returns to mode 0, so publishing falls back to the text path.
            case R.id.iv_cancel_video_preview:
                rl_link_video_thumbnail_layout.setVisibility(View.GONE);
                comment_edit_text.setText("");
                linkParsed = false;
                publishMode = 0;
                break;
            case R.id.rl_link_video_thumbnail_preview_layout:
                // Opens the preview only after a successful analysis has stored a non-empty URL.
                if (linkResult == null || TextUtils.isEmpty(linkResult.url)) {
                    return;
                }
                PhotoPreviewAct.start(context, PhotoPreviewAct.buildPreviewData(PrevieMediaType.VIDEO, linkResult.url));
                break;
            case R.id.tv_publish:
                // In mode 0, a selected medium is handed back to the caller through
                // `publishWithResult` instead of being uploaded here. Only the case with no media
                // reaches `publishMedia`.
                switch (publishMode) {
                    case 0:
                        if (ListUtils.size(selectedMedia) > 0) {
                            publishWithResult();
                        } else {
                            publishMedia();
                        }
                        break;
                    case 1:
                        publishLink();
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Request code 10086 ties this call to the matching branch in `onActivityResult`, which reads
     * the chosen section.
     */
    private void openCommunitySelector() {
        startActivityForResult(new Intent(context, SelectCommunityAct.class), 10086);
    }

    /**
     * Characters from index 9 to the end of the hint string become the clickable span. The
     * resource must be at least 9 characters long, or `setSpan` throws. A transparent highlight
     * colour stops the link from flashing a background when pressed.
     */
    private void initConventionHint() {
        String conventionHint = context.getResources().getString(R.string.str_convention_hint);
        SpannableString spannableString = new SpannableString(conventionHint);
        spannableString.setSpan(new ConventionClickableSpan(context), 9, conventionHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_convention_hint.setText(spannableString);
        tv_convention_hint.setMovementMethod(LinkMovementMethod.getInstance());
        tv_convention_hint.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * Each edit to the comment re-evaluates the publish button, and through it copies the text
     * into `linkResult.title`.
     */
    private TextWatcher commentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updatePublishButton();
        }
    };

    private TextWatcher linkWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (TextUtils.isEmpty(s)) {
                iv_clear_input_link.setVisibility(View.GONE);
            } else {
                et_input_link.setSelection(s.length());
                iv_clear_input_link.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Called only after a section has been chosen. It shows that name and switches the selector to
     * its pressed style with white text.
     */
    private void updatePlateView() {
        tv_select_plate.setText(TextUtils.isEmpty(themeName) ? "" : themeName);
        tv_select_plate.setBackgroundResource(R.drawable.publish_post_default_press_shape);
        tv_select_plate.setTextColor(context.getResources().getColor(R.color.color_ffffff));
    }

    /**
     * Fires on every layout pass of the content view. It asks `SoftKeyboardUtil` whether the
     * keyboard is showing and swaps the bottom bars to match.
     */
    private void addKeyboardListener() {
        getWindow().getDecorView().findViewById(android.R.id.content)
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        boolean isShowKeyboard = SoftKeyboardUtil.isKeyboardShown(PublishPostAct.this);
                        adjustBottomLayout(isShowKeyboard);
                    }
                });
    }

    /**
     * With the keyboard up, the large bar is hidden at once, and the divider and small bar appear
     * 50 ms later on the main handler. With the keyboard down, the reverse happens, so the large
     * bar returns 50 ms after the small one is hidden.
     */
    private void adjustBottomLayout(boolean isShow) {
        if (isShow) {
            bottom_layout_big.setVisibility(View.GONE);
            BdjApplication.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    divide_line.setVisibility(View.VISIBLE);
                    bottom_layout_small.setVisibility(View.VISIBLE);
                }
            }, 50);
        } else {
            divide_line.setVisibility(View.GONE);
            bottom_layout_small.setVisibility(View.GONE);
            BdjApplication.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bottom_layout_big.setVisibility(View.VISIBLE);
                }
            }, 50);

        }
    }

    /**
     * `RxPermissions` emits one `Boolean`, which is true only when every permission in the array
     * is granted. The array length then chooses the picker: 4 entries open video, and any other
     * length opens images. A denial shows the permission dialog for the same array.
     */
    private void requestMediaPermissions(final String[] permissions) {
        final boolean[] verifyState = {false};//保存当前权限获取结果
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(permissions)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        handleResult(aBoolean);
                    }

                    public void handleResult(Boolean result) throws Exception {
                        if (result) {
                            if (permissions.length == 4) {
                                openVideoPicker();
                            } else {
                                openImagePicker();
                            }
                            verifyState[0] = true;
                        } else {
                            verifyState[0] = false;
                            DialogUtil.showPermissionDialog(PublishPostAct.this, null, permissions);
                        }
                    }
                });
    }

    /**
     * Opens the gallery for one image, with a camera entry, cropping off and compression off. It
     * is package-private so `PermissionCallback` can call it. Its result comes back to
     * `onActivityResult` with request code 188.
     */
    final void openImagePicker() {
        PictureSelector.create(PublishPostAct.this)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(1)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .imageFormat(".JPEG")// 拍照保存图片格式后缀
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间
                .setOutputCameraPath("/bdj/PhotoPath")// 自定义拍照保存路径
                .enableCrop(false)// 是否裁剪
                .compress(false)// 是否压缩
                .glideOverride(200, 200)// glide 加载宽高
                .withAspectRatio(1, 1)// 裁剪比例
                .hideBottomControls(true)// 是否隐藏uCrop工具栏
                .isGif(true)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框
                .showCropGrid(true)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音 true or false
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验
                .cropCompressQuality(100)// 裁剪压缩质量
                .minimumCompressSize(100)// 小于该大小的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .cropWH(200, 200)// 裁剪宽高
                .rotateEnabled(false) // 裁剪是否可旋转图片 true or false
                .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                .isDragFrame(false)// 是否可拖动裁剪框(固定)
                .forResult(188);//结果回调onActivityResult code
    }

    /**
     * Opens the same single-item picker restricted to video, listing clips of 3 to 600 seconds and
     * allowing recordings of up to 600 seconds. It shares request code 188 with the image picker,
     * so one branch handles both results.
     */
    final void openVideoPicker() {
        PictureSelector.create(PublishPostAct.this)
                .openGallery(PictureMimeType.ofVideo())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .maxSelectNum(1)// 最大选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(1)// 多选 or 单选
                .previewVideo(true)// 是否可播放视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .imageFormat(".JPEG")// 拍照保存图片格式后缀
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间
                .setOutputCameraPath("/bdj/PhotoPath")// 自定义拍照保存路径
                .enableCrop(false)// 是否裁剪
                .compress(false)// 是否压缩
                .glideOverride(200, 200)// glide 加载宽高
                .withAspectRatio(1, 1)// 裁剪比例
                .hideBottomControls(true)// 是否隐藏uCrop工具栏
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框
                .showCropGrid(true)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音 true or false
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验
                .cropCompressQuality(100)// 裁剪压缩质量
                .minimumCompressSize(100)// 小于该大小的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .cropWH(200, 200)// 裁剪宽高
                .rotateEnabled(false) // 裁剪是否可旋转图片 true or false
                .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                .videoQuality(1)// 视频录制质量 0 or 1
                .videoMaxSecond(600)// 显示的视频最大秒数
                .videoMinSecond(3)// 显示的视频最小秒数
                .recordVideoSecond(600)//视频录制秒数
                .isDragFrame(false)// 是否可拖动裁剪框(固定)
                .forResult(188);//结果回调onActivityResult code
    }

    /**
     * Handles both the picker result (188) and the section selector result (10086). Any other code
     * or a non-OK result changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 188 && resultCode == RESULT_OK) {
                publishMode = 0;
                // Picking media always returns to mode 0, so a link panel that was open before no
                // longer drives publishing.
                selectedMedia = PictureSelector.obtainMultipleResult(data);
                showSelectedMedia();
            } else if (requestCode == 10086 && resultCode == RESULT_OK) {
                if (data == null) {
                    return;
                }
                Bundle extras = data.getExtras();
                if (extras == null) {
                    return;
                }
                // A "plate" extra that is missing or null makes the next line throw a
                // `NullPointerException`. The catch below logs it, and the previous section stays
                // in place.
                CommunityItem communityItem = (CommunityItem) extras.getSerializable("plate");
                // `theme_id` is concatenated with "" to turn it into the string form stored in
                // `themeId`.
                themeId = communityItem.theme_id + "";
                themeName = communityItem.theme_name;
                updatePlateView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes runtime permission results to the shared `PermissionUtil` instance after the default
     * handling.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Shows only the first picked item. The play overlay appears when the picker type string
     * contains "video". An attached medium also hides any link preview, because media and links
     * exclude each other.
     */
    private void showSelectedMedia() {
        if (ListUtils.size(selectedMedia) > 0) {
            LocalMedia media = selectedMedia.get(0);
            String mediaType = media.getPictureType();
            if (mediaType.contains("video")) {
                iv_picture_video_preview_player.setVisibility(View.VISIBLE);
            } else {
                iv_picture_video_preview_player.setVisibility(View.GONE);
            }
            fl_picture_video_preview_layout.setVisibility(View.VISIBLE);
            hideLinkPreview();
            File file = new File(media.getPath());
            GlideUtil.loadFile(context, file, iv_picture_video_preview);
            updatePublishButton();
        }
    }

    /**
     * The button is enabled only when the comment has text and no compression is running.
     */
    final void updatePublishButton() {
        String content = comment_edit_text.getText().toString();
        boolean isEmpty = TextUtils.isEmpty(content);
        boolean compressStateFail = compressState == STATE_START
                || compressState == STATE_PROGRESS;
        if (isEmpty || compressStateFail) {
            tv_publish.setEnabled(false);
            tv_publish.setTextColor(context.getResources().getColor(R.color.tab_normal));
        } else {
            // While a link analysis result exists, the comment text is also the link title.
            // Editing the comment therefore changes the title that `publishLink` sends.
            if (linkResult != null) {
                linkResult.title = content;
            }
            tv_publish.setEnabled(true);
            tv_publish.setTextColor(context.getResources().getColor(R.color.color_ff2d55));
        }
    }

    /**
     * Hides the media preview and drops the selection together with any prepared upload files.
     */
    private void hidePicturePreview() {
        fl_picture_video_preview_layout.setVisibility(View.GONE);
        clearSelectedMedia();
    }

    /**
     * Clears the list in place. After a pick, that list is the one returned by `PictureSelector`.
     */
    private void clearSelectedMedia() {
        selectedMedia.clear();
        files.clear();
    }

    /**
     * Builds the multipart request. The default type 29 sends text only, 10 adds the "image" file,
     * and 41 adds the compressed "video" file with its size. From the publish button this runs
     * only when no media is selected, so the type stays 29 there.
     */
    private void publishMedia() {
        try {
            // Both maps are shared with the link requests, so they are cleared before the post
            // fields are rebuilt.
            params.clear();
            files.clear();
            int format = 29;
            String fileMd5Code = null;
            String fileName = null;
            String mimeType = null;
            if (ListUtils.size(selectedMedia) > 0) {
                LocalMedia media = selectedMedia.get(0);
                String mediaType = media.getPictureType();
                mimeType = mediaType;
                // A picture type containing "image" uploads the original file. Any other type
                // uploads the compressed file only when `videoInfo` is non-null, and otherwise
                // falls back to text.
                if (!TextUtils.isEmpty(mediaType) && mediaType.contains("image")) {
                    File file = new File(media.getPath());
                    fileMd5Code = FileUtil.getFileMd5(file);
                    // Prefixing the current time in milliseconds keeps names distinct, for example
                    // 123 + "a.jpg" gives "123a.jpg".
                    fileName = System.currentTimeMillis() + file.getName();
                    files.put("image", file);
                    format = 10;
                } else if (videoInfo != null) {
                    File file = new File(videoInfo.url);
                    fileMd5Code = FileUtil.getFileMd5(file);
                    fileName = System.currentTimeMillis() + file.getName();
                    // The size is sent as width:height, for example 720:1280.
                    params.put("size", videoInfo.width + ":" + videoInfo.height);
                    files.put("video", file);
                    format = 41;
                }
            }
            String content = comment_edit_text.getText().toString();
            params.put("content", TextUtils.isEmpty(content) ? "" : content);
            params.put("theme_id", TextUtils.isEmpty(themeId) ? "" : themeId);
            params.put("theme_name", TextUtils.isEmpty(themeName) ? "" : themeName);
            switch (format) {
                case 10:
                    params.put("type", "10");
                    params.put("name", "image");
                    params.put("mimeType", mimeType);
                    params.put("filename", fileName);
                    params.put("md5", fileMd5Code);
                    break;
                case 41:
                    params.put("type", "41");
                    params.put("name", "video");
                    params.put("mimeType", mimeType);
                    params.put("filename", fileName);
                    params.put("md5", fileMd5Code);
                    break;
                case 29:
                default:
                    params.put("type", "29");
                    break;
            }
            Log.e("file", "fileName:=========>  " + fileName + "    mimeType: =======>  " + mimeType + "params：： " + params.toString());
            // This check runs after the maps are built, so an empty comment shows a toast and
            // nothing is sent.
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showShort("请输入发表内容");
                return;
            }
            // Any exception from hashing or building the request is printed instead of being shown
            // to the user.
            presenter.publishPost(params, files);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the post to the caller instead of uploading it. Text and section go into `params`,
     * and `PublishInfo` carries them with the picked media in the "data" extra. `setResult` must
     * come before `finish` for the caller to receive it.
     */
    private void publishWithResult() {
        hideCommentKeyboard();
        Intent intent = new Intent();
        String content = comment_edit_text.getText().toString();
        params.put("content", TextUtils.isEmpty(content) ? "" : content);
        params.put("theme_id", TextUtils.isEmpty(themeId) ? "" : themeId);
        params.put("theme_name", TextUtils.isEmpty(themeName) ? "" : themeName);
        PublishInfo publishInfo = new PublishInfo(1, params, selectedMedia);
        intent.putExtra("data", publishInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Despite the name, this view callback starts sending. It hides the keyboard and shows the
     * loading overlay with the sending text.
     */
    @Override
    public void getScreenBrightness() {
        hideCommentKeyboard();
        loadingView.setText("发送中");
        loadingView.startLoading();
    }

    /**
     * After the success text is shown, the overlay's hide callback leaves the screen through
     * `onBackPressed`.
     */
    @Override
    public void showPostResult(Object obj) {
        loadingView.setText("发送成功");
        loadingView.hideLoading(new LoadingView.HideloadingListener() {
            @Override
            public void onHide() {
                onBackPressed();
            }
        });
    }

    /**
     * Shows the presenter's message, or a default failure text when that message is empty, and
     * leaves the screen open for another try.
     */
    @Override
    public void showError(String error) {
        loadingView.setText(TextUtils.isEmpty(error) ? "发送失败" : error);
        loadingView.showFailed();
    }

    /**
     * Fills the link field only when the clipboard's first item is text that `URLMatcher` accepts.
     * A clip with no text throws, and the catch logs it.
     */
    private void pasteLinkFromClipboard() {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            if (clipboardManager == null) {
                return;
            }
            if (!clipboardManager.hasPrimaryClip()) {
                return;
            }
            String url = clipboardManager.getPrimaryClip().getItemAt(0).getText().toString();
            if (!URLMatcher.isUrl(url)) {
                return;
            }
            et_input_link.setText(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Consumes every touch on the link panel, so taps there never reach the views behind it.
     */
    private void blockAddLinkTouch() {
        rl_add_link_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Enters link mode and opens the keyboard. After 100 ms it focuses the link field, shows the
     * panel and tries to prefill the field from the clipboard.
     */
    private void showAddLinkPanel() {
        publishMode = 1;
        showCommentKeyboard();
        BdjApplication.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                et_input_link.requestFocus();
                rl_add_link_layout.setVisibility(View.VISIBLE);
                pasteLinkFromClipboard();
            }
        }, 100);
    }

    /**
     * After 100 ms, hides the link analysis area and forgets `linkUrl`. A link is then published
     * only after a new `submitLink`.
     */
    private void hideLinkPreview() {
        BdjApplication.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fl_link_layout.setVisibility(View.GONE);
                linkUrl = null;
            }
        }, 100);
    }

    /**
     * Rejects empty or non-URL input with a toast. Valid input closes the panel, shows the
     * analysis area and starts parsing after 100 ms.
     */
    private void submitLink() {
        linkUrl = et_input_link.getText().toString();
        if (TextUtils.isEmpty(linkUrl)) {
            ToastUtil.showShort("请输入网页链接");
            return;
        }

        if (!URLMatcher.isUrl(linkUrl)) {
            ToastUtil.showShort("链接无效");
            return;
        }

        BdjApplication.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_add_link_layout.setVisibility(View.GONE);
                fl_link_layout.setVisibility(View.VISIBLE);
                parseLink();
            }
        }, 100);
    }

    /**
     * Selected media is dropped before analysis starts, so a post never carries both a link and a
     * file.
     */
    private void parseLink() {
        hideCommentKeyboard();
        hidePicturePreview();
        requestLinkAnalysis();
    }

    /**
     * Set to true once a title is known, and set back to false by `showAnalysisError` or by
     * cancelling the preview. `publishLink` refuses to send while it is false.
     */
    private boolean linkParsed;
    /**
     * The latest analysis result. Its title is overwritten by the comment text in
     * `updatePublishButton`, and it supplies the preview URL.
     */
    private AnalysisLinkResult linkResult;

    /**
     * Re-reads the field instead of trusting `linkUrl`. It then reuses the cleared `params` with a
     * single "url" entry for the presenter.
     */
    private void requestLinkAnalysis() {
        linkUrl = et_input_link.getText().toString();
        if (TextUtils.isEmpty(linkUrl)) {
            return;
        }
        params.clear();
        params.put("url", linkUrl);
        presenter.analyzeLink(params);
    }

    /**
     * A null result only changes the status text. Otherwise the title comes from the result, or,
     * when that title is empty, from fetching the page itself. A thumbnail is then loaded from
     * `linkResult.url`.
     */
    @Override
    public void showAnalysisResult(AnalysisLinkResult result) {
        if (result == null) {
            tv_link_status.setText("链接解析失败...");
            return;
        }
        linkResult = result;
        LogUtil.errorWithTag("PublishPostAct", linkResult.toString());
        try {
            if (TextUtils.isEmpty(linkResult.title)) {
                // `AnalysisLinkUtil.analyzeTitle` is called with the original `linkUrl` and 10000
                // as its timeout argument. An empty fetched title leaves the link unparsed. A
                // malformed URL throws here and is caught below.
                AnalysisLinkUtil.analyzeTitle(new URL(linkUrl), 10000, new AnalysisLinkUtil.Analysislistener() {
                    @Override
                    public void onTitleParsed(String title) {
                        if (TextUtils.isEmpty(title)) {
                            return;
                        }
                        // `linkParsed` is set before the thumbnail loads. A null bitmap then
                        // reports an analysis error, which resets it to false.
                        linkParsed = true;
                        linkResult.title = title;
                        comment_edit_text.setText(title);

                        // `setText` on the comment fires `commentWatcher`, which copies the same
                        // title back into `linkResult.title` and enables publishing.
                        BDJThumbnailUtils.loadThumbnail(linkResult.url, new BDJThumbnailUtils.CreateResultListener() {

                            @Override
                            public void onResult(Bitmap bitmap) {

                                // A bitmap switches from the status area to the video thumbnail
                                // preview, and a null bitmap shows the failure status.
                                if (bitmap != null) {
                                    fl_link_layout.setVisibility(View.GONE);
                                    rl_link_video_thumbnail_layout.setVisibility(View.VISIBLE);
                                    iv_link_video_thumbnail_preview.setImageBitmap(bitmap);
                                } else {
                                    showAnalysisError(null);
                                }
                            }
                        });
                    }
                });
            } else {
                // The title from analysis is used directly and becomes the editable comment text.
                linkParsed = true;
                comment_edit_text.setText(linkResult.title);

                BDJThumbnailUtils.loadThumbnail(linkResult.url, new BDJThumbnailUtils.CreateResultListener() {
                    @Override
                    public void onResult(Bitmap bitmap) {
                        if (bitmap != null) {
                            fl_link_layout.setVisibility(View.GONE);
                            rl_link_video_thumbnail_layout.setVisibility(View.VISIBLE);
                            iv_link_video_thumbnail_preview.setImageBitmap(bitmap);
                        } else {
                            showAnalysisError(null);
                        }
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Besides the failure text, clearing `linkParsed` makes `publishLink` refuse to send.
     */
    @Override
    public void showAnalysisError(String error) {
        linkParsed = false;
        tv_link_status.setText("链接解析失败...");
    }

    /**
     * Same success handling as `showPostResult`: show the text, then leave through `onBackPressed`
     * once the overlay hides.
     */
    @Override
    public void showLinkResult(PublishLinkResult result) {
        loadingView.setText("发送成功");
        loadingView.hideLoading(new LoadingView.HideloadingListener() {
            @Override
            public void onHide() {
                onBackPressed();
            }
        });
    }

    /**
     * Always shows the same file-size failure text, whatever the `error` argument holds.
     */
    @Override
    public void showLinkError(String error) {
        loadingView.setText("文件过大,发送失败");
        loadingView.showFailed();
    }

    /**
     * Sends the title, section and URL. The title is the current comment text, because
     * `updatePublishButton` keeps `linkResult.title` in step with it.
     */
    private void publishLink() {
        if (!linkParsed) {
            ToastUtil.showShort("链接解析失败，不能发布");
            return;
        }
        params.clear();
        params.put("title", linkResult.title);
        params.put("theme_id", themeId);
        params.put("theme_name", themeName);
        params.put("url", linkUrl);
        presenter.publishLink(params);
    }

    /**
     * Applies the open animation on entry, with no exit animation for the screen underneath.
     */
    @Override
    protected void applyOpenAnimation() {
        overridePendingTransition(R.anim.activity_open_enter, 0);
    }

    /**
     * Every finish path, including cancel and `publishWithResult`, plays the close animation,
     * because it is set right after `super.finish()`.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_close_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the `@BindView` fields and the `@OnClick` handler to this activity's views.
        ButterKnife.bind(this);
    }
}
