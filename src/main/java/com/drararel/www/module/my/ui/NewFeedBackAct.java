/*
 * Feedback screen that collects a text body, a contact string and at most one optional image, then
 * hands them to FeedBackPresenter for upload. One TextWatcher on both fields re-runs
 * getScreenBrightness, which enables and colors the submit button only when both fields hold text.
 * Adding an image first requests permissions, then opens the picture picker, whose result comes
 * back in onActivityResult and is kept in selectedMedia and previewed. submitFeedBack fills the
 * shared params and files maps, locks every input and shows the loading view. The presenter then
 * calls onSubmitSuccess or onPublishFailure, which unlock the screen, and back presses are ignored
 * while loading is showing.
 */
package com.drararel.www.module.my.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drararel.www.R;
import com.drararel.www.base.swipeback.SwipeBackAppAct;
import com.drararel.www.module.manager.UserModule;
import com.drararel.www.module.my.present.FeedBackPresenter;
import com.drararel.www.mvp.mvp.CreatePresenter;
import com.drararel.www.mvp.mvp.InjectPresenter;
import com.drararel.www.utils.BDJAppUtil;
import com.drararel.www.utils.CommonUtil;
import com.drararel.www.utils.DialogUtil;
import com.drararel.www.utils.FileUtil;
import com.drararel.www.utils.ListUtils;
import com.drararel.www.utils.PermissionUtil;
import com.drararel.www.utils.SystemUtils;
import com.drararel.www.utils.ToastUtil;
import com.drararel.www.utils.image.GlideUtil;
import com.drararel.www.widget.LoadingView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@CreatePresenter(FeedBackPresenter.class)
public class NewFeedBackAct extends SwipeBackAppAct implements  IFeedBackView, View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_feedContent)
    EditText etFeedContent;
    @BindView(R.id.et_contact)
    EditText etContact;
    @BindView(R.id.rl_feed_back_add)
    RelativeLayout rlFeedBackAdd;
    @BindView(R.id.iv_feed_back_add)
    ImageView ivFeedBackAdd;
    @BindView(R.id.rl_show_select_img)
    RelativeLayout rlShowSelectImg;
    @BindView(R.id.iv_show_select_img)
    ImageView ivShowSelectImg;
    @BindView(R.id.iv_img_delete_icon)
    ImageView ivImgDeleteIcon;
    @BindView(R.id.loading_view)
    LoadingView loadingView;
    @BindView(R.id.submitBtn)
    TextView tv_submitBtn;

    private String tag = "NewFeedBackAct";
    /**
     * Holds the picker's latest result; onActivityResult replaces the whole list, and only index 0
     * is ever read for preview and upload.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    @InjectPresenter
    private FeedBackPresenter presenter;
    /**
     * Reused request maps: submitFeedBack clears both before refilling them, so they reflect only
     * the current attempt.
     */
    private Map<String, String> params = new HashMap<String, String>();
    private Map<String, File> files = new HashMap<String, File>();



    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected Object createContentView() {
        return R.layout.act_feed_back;
    }

    /**
     * Also reached through the listeners the binding class attaches. The add area starts the
     * permission request, the delete icon drops the image, and iv_show_select_img does nothing.
     */
    @Override
    @OnClick({R.id.iv_back, R.id.iv_img_delete_icon, R.id.rl_feed_back_add, R.id.iv_show_select_img, R.id.submitBtn})
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.rl_feed_back_add:
                requestPermissionsAndPickImage(permissions);
                break;
            case R.id.iv_show_select_img:

                break;
            case R.id.iv_img_delete_icon:
                // Clearing selectedMedia is what keeps the next submit from attaching the image,
                // since submitFeedBack rebuilds files from it.
                rlShowSelectImg.setVisibility(View.GONE);
                ivImgDeleteIcon.setVisibility(View.GONE);
                selectedMedia.clear();
                files.clear();
                break;
            case R.id.submitBtn:
                submitFeedBack();
                break;
        }
    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        // getScreenBrightness reads the bound views at once, so they must exist when
        // super.onCreate returns. This first call sets the button to its grey, unclickable state
        // while both fields are empty, overriding the clickable flag that attaching a click
        // listener turns on.
        super.onCreate(savedInstanceState);
        getScreenBrightness();
        // A single watcher is shared by both fields, so typing in either one re-checks both; the
        // log calls print each edit.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d(tag, "beforeTextChanged: " + "s = " + s + ", start = " + start + ", count = " + count + ", after = " + after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                getScreenBrightness();
                Log.d(tag, "onTextChanged: s = " + s + ", start = " + start + ", before = " + before + ", count = " + count);

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.d(tag, "afterTextChanged: " + editable);
                getScreenBrightness();
            }
        };
        etFeedContent.addTextChangedListener(watcher);
        etContact.addTextChangedListener(watcher);
        tvTitle.getPaint().setFakeBoldText(true);
    }

    /**
     * Sets the submit button's clickability and background from the two fields, building a new
     * StateListDrawable on every call. Example: content "abc" with an empty contact gives bright
     * false, so the button is unclickable and grey D9D9D9 in both normal and pressed states. Once
     * contact holds "x", it turns clickable with ff2d55 normal and CA2747 pressed.
     */
    public void getScreenBrightness() {
        boolean bright;
        String etFeedContentText = etFeedContent.getText().toString();
        String etContactText = etContact.getText().toString();

        if ((!TextUtils.isEmpty(etFeedContentText)) && (!TextUtils.isEmpty(etContactText))) {
            bright = true;
        } else {
            bright = false;
        }
        // 默认颜色
        GradientDrawable normal = new GradientDrawable();
        // 选中颜色
        GradientDrawable selected = new GradientDrawable();
        if (bright) {
            tv_submitBtn.setClickable(true);
            normal.setColor(getResources().getColor(R.color.color_ff2d55));
            selected.setColor(getResources().getColor(R.color.color_CA2747));
        } else {
            tv_submitBtn.setClickable(false);
            normal.setColor(getResources().getColor(R.color.color_D9D9D9));
            selected.setColor(getResources().getColor(R.color.color_D9D9D9));
        }
        StateListDrawable stateListDrawable = new StateListDrawable();
        //设置形状，0是默认为矩形
        normal.setShape(GradientDrawable.RECTANGLE);
        //设置shape的角度
        normal.setCornerRadius(100);
        // Both drawables get the same 100 px radius, so pressing changes only the color, not the
        // shape.
        selected.setShape(GradientDrawable.RECTANGLE);
        //设置shape的角度
        selected.setCornerRadius(100);
        // Order matters: StateListDrawable takes the first matching entry, and the empty state set
        // matches every state. The pressed entry must be added first, or the selected drawable
        // would never show.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, selected);
        stateListDrawable.addState(new int[]{}, normal);
        tv_submitBtn.setBackgroundDrawable(stateListDrawable);
    }

    /**
     * 权限处理
     */
    String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
            .READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /**
     * RxPermissions emits one Boolean for the whole set, true only when every permission is
     * granted. True opens the picker; false shows DialogUtil's permission dialog for the same
     * array.
     */
    private void requestPermissionsAndPickImage(final String[] permissions) {
        final boolean[] isAllGranted = new boolean[1];
        new RxPermissions(this).request(permissions).subscribe(
                new Consumer() {
                    @Override
                    public void accept(Object object) throws Exception {
                        // The raw Consumer receives Object, so the emitted value is cast back to
                        // Boolean here.
                        onPermissionResult((Boolean) object);
                    }

                    public void onPermissionResult(Boolean granted) throws Exception {
                        if (granted) {
                            openPictureSelector();
                        } else {
                            isAllGranted[0] = false;
                            DialogUtil.showPermissionDialog(NewFeedBackAct.this, null, permissions);
                        }
                    }
                }
        );

    }

    /**
     * Package-private so NewFeedBackPermissionCallback can call it. The settings allow exactly one
     * image (min and max 1, single mode), hide the camera entry and include GIFs.
     */
    final void openPictureSelector() {
        // 进入相册
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .maxSelectNum(1)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .isCamera(false)// 是否显示拍照按钮 true or false
                .imageFormat(".JPEG")// 拍照保存图片格式后缀
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 float
                .setOutputCameraPath("/bdj/PhotoPath")// 自定义拍照保存路径
                .enableCrop(false)// 是否裁剪 true or false
                .compress(false)// 是否压缩 true or false
                .glideOverride(200, 200)// int glide 加载宽高
                .withAspectRatio(1, 1)// int 裁剪比例
                .hideBottomControls(true)// 是否显示uCrop工具栏 true or false
                .isGif(true)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框 true or false
                .showCropGrid(true)// 是否显示裁剪矩形网格 true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验 true or false
                .cropCompressQuality(100)// 裁剪压缩质量 int
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .cropWH(200, 200)// 裁剪宽高 int
                .rotateEnabled(false) // 裁剪是否可旋转图片 true or false
                .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                .isDragFrame(false)// 是否可拖动裁剪框(固定)
                .forResult(PictureConfig.CHOOSE_REQUEST);// onActivityResult回调的请求码
        //结果回调onActivityResult中处理

    }

    /**
     * Only a successful picker result is handled; the returned list replaces selectedMedia instead
     * of being added to it. Any exception while reading it is printed and swallowed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            // 图片选择结果回调
            try {
                selectedMedia.clear();
                selectedMedia = PictureSelector.obtainMultipleResult(data);
                showSelectedImage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The base class sees the result first, then the shared PermissionUtil instance gets the
        // same arguments.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * 展示图片
     */
    private void showSelectedImage() {
        // An empty list leaves the screen unchanged; otherwise only the first item is shown,
        // loaded from its local path through GlideUtil.
        if (ListUtils.size(selectedMedia) > 0) {
            LocalMedia localMedia = selectedMedia.get(0);
            rlShowSelectImg.setVisibility(View.VISIBLE);
            ivImgDeleteIcon.setVisibility(View.VISIBLE);
            File file = new File(localMedia.getPath());
            GlideUtil.loadFile(this.context, file, ivShowSelectImg);
        }
    }

    /**
     * 意见反馈提交
     */
    private void submitFeedBack() {
        // Returns before touching any state when offline, so params, files and the input locks are
        // unaffected.
        if (!BDJAppUtil.isNetworkAvailable(this.context)) {
            ToastUtil.showShort("当前网络不可用");
            return;
        }

        // Everything up to the presenter call is inside this try. An exception anywhere lands in
        // the catch below, which restores clickability and dismisses loading.
        try {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context
                    .INPUT_METHOD_SERVICE);
            imm.showSoftInput(tv_submitBtn, InputMethodManager.SHOW_FORCED);
            imm.hideSoftInputFromWindow(tv_submitBtn.getWindowToken(), 0); //隐藏键盘

            // Cleared per attempt, so keys from an earlier submit, such as the image entry, don't
            // carry over.
            params.clear();
            files.clear();

            String mimeType = null;
            String fileName = null;
            String md5 = null;
            // Only the first picked item is sent, and only when its picture type contains "image".
            // Otherwise mimeType, filename and md5 stay null and are still put into params as null
            // values, and files stays empty.
            if (ListUtils.size(selectedMedia) > 0) {
                LocalMedia localMedia = selectedMedia.get(0);
                mimeType = localMedia.getPictureType();
                if (!TextUtils.isEmpty(mimeType) && mimeType.contains("image")){
                    File file = new File(localMedia.getPath());
                    md5 = FileUtil.getFileMd5(file);
                    // Prefixing the current time in milliseconds makes names differ between
                    // submits: millis 123456 with a file named a.jpg gives 123456a.jpg.
                    fileName = System.currentTimeMillis() + file.getName();
                    files.put("image", file);
                }

            }


            String appname = "demoapp";
            String os = "Android";
            String market = BDJAppUtil.getChannel(this.context);
            String client = CommonUtil.getClient();
            String osVerison = SystemUtils.getOsVersion();
            String uid = UserModule.getInstance().getUserId();
            String cversion = "8.2.9";
            String ver = "8.2.9";
            String body = etFeedContent.getText().toString();
            String contact = etContact.getText().toString();

            // Each text value goes in as "" when empty or null, since TextUtils.isEmpty treats
            // null as empty; type and name are fixed strings.
            params.put("body", TextUtils.isEmpty(body) ? "" : body);
            params.put("contact", TextUtils.isEmpty(contact) ? "" : contact);
            params.put("os", TextUtils.isEmpty(os) ? "" : os);
            params.put("cversion", TextUtils.isEmpty(cversion) ? "" : cversion);
            params.put("ver", TextUtils.isEmpty(ver) ? "" : ver);
            params.put("client", TextUtils.isEmpty(client) ? "" : client);
            params.put("appname", TextUtils.isEmpty(appname) ? "" : appname);
            params.put("market", TextUtils.isEmpty(market) ? "" : market);
            params.put("osVer", TextUtils.isEmpty(osVerison) ? "" : osVerison);
            params.put("uid", TextUtils.isEmpty(uid) ? "" : uid);
            params.put("type", "10");
            params.put("name", "image");
            params.put("mimeType", mimeType);
            params.put("filename", fileName);
            params.put("md5", md5);

            Log.e("file", "params：" + params.toString() + "fileName:=========>  " + fileName +
                    "    " +
                    "mimeType: =======>  " + mimeType + "params：： " +
                    params
                            .toString());
            // Body and contact are checked only after params are built. A rejected submit leaves
            // params filled but sends nothing and keeps the inputs unlocked. The button is
            // unclickable until both fields hold text, so these toasts cover any other route into
            // this method.
            if (TextUtils.isEmpty(body)){
                ToastUtil.showShort("反馈内容不能为空");
                return;
            }
            if (TextUtils.isEmpty(contact)){
                ToastUtil.showShort("联系方式不能为空");
                return;
            }
            // Locks every input and shows the loading view before calling the presenter. This
            // blocks a second submit and, through onBackPressed, leaving the screen;
            // onSubmitSuccess or onPublishFailure must undo it.
            tv_submitBtn.setClickable(false);
            rlFeedBackAdd.setClickable(false);
            rlShowSelectImg.setClickable(false);
            ivFeedBackAdd.setClickable(false);
            ivImgDeleteIcon.setClickable(false);
            ivShowSelectImg.setClickable(false);
            etFeedContent.setEnabled(false);
            etFeedContent.setFocusable(false);
            etFeedContent.setFocusableInTouchMode(false);
            etContact.setEnabled(false);
            etContact.setFocusable(false);
            etContact.setFocusableInTouchMode(false);
            loadingView.setText("提交中...");
            loadingView.setVisibility(View.VISIBLE);
            presenter.publishFeedBack(params, files);

        } catch (Exception e) {
            // Restores the clickable views and hides the loading view so the screen can be used
            // again after an exception.
            tv_submitBtn.setClickable(true);
            rlFeedBackAdd.setClickable(true);
            rlShowSelectImg.setClickable(true);
            ivFeedBackAdd.setClickable(true);
            ivImgDeleteIcon.setClickable(true);
            ivShowSelectImg.setClickable(true);
            loadingView.dismiss();
            e.printStackTrace();
        }

    }

    @Override
    public void onSubmitSuccess(String msg) {
        tv_submitBtn.setClickable(true);
        rlFeedBackAdd.setClickable(true);
        rlShowSelectImg.setClickable(true);
        ivFeedBackAdd.setClickable(true);
        ivImgDeleteIcon.setClickable(true);
        ivShowSelectImg.setClickable(true);
        etFeedContent.setEnabled(true);
        etFeedContent.setFocusable(true);
        etFeedContent.setFocusableInTouchMode(true);
        etContact.setEnabled(true);
        etContact.setFocusable(true);
        etContact.setFocusableInTouchMode(true);
        loadingView.dismiss();
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (loadingView != null && loadingView.isShowing()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPublishFailure(int code, String msg) {
        tv_submitBtn.setClickable(true);
        rlFeedBackAdd.setClickable(true);
        rlShowSelectImg.setClickable(true);
        ivFeedBackAdd.setClickable(true);
        ivImgDeleteIcon.setClickable(true);
        ivShowSelectImg.setClickable(true);
        etFeedContent.setEnabled(true);
        etFeedContent.setFocusable(true);
        etFeedContent.setFocusableInTouchMode(true);
        etContact.setEnabled(true);
        etContact.setFocusable(true);
        etContact.setFocusableInTouchMode(true);
        loadingView.dismiss();
        ToastUtil.showShort(msg);

    }
}
