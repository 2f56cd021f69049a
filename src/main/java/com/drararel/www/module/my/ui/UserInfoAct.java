/*
 * Lets the signed-in user edit nickname, gender, birthday, introduction and avatar, starting from
 * the profile held by UserModule. The text watchers, the gender radio group and the date picker
 * copy each new value into a field, record which field changed in pendingCommitType, reveal that
 * field's own commit button and switch the back label to 取消. Commit clicks hand the value to
 * UserInfoPresenter, whose IUserInfoView callbacks hide the button again, show a toast and post a
 * ModifyUserEvent. The avatar path runs through a permission request, then an image picker whose
 * result arrives in onActivityResult, with a Loading indicator that showHeadResult dismisses.
 */
package com.drararel.www.module.my.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.drararel.www.R;
import com.drararel.www.base.swipeback.SwipeBackAppAct;
import com.drararel.www.bean.UserData;
import com.drararel.www.eventbus.ModifyUserEvent;
import com.drararel.www.module.manager.UserModule;
import com.drararel.www.module.my.present.UserInfoPresenter;
import com.drararel.www.mvp.mvp.CreatePresenter;
import com.drararel.www.mvp.mvp.InjectPresenter;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.utils.CommonUtil;
import com.drararel.www.utils.DateUtil;
import com.drararel.www.utils.DialogUtil;
import com.drararel.www.utils.ListUtils;
import com.drararel.www.utils.ToastUtil;
import com.drararel.www.utils.ViewUtils;
import com.drararel.www.utils.image.GlideUtil;
import com.drararel.www.widget.Loading;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户编辑信息界面
 */
@CreatePresenter(UserInfoPresenter.class)
public class UserInfoAct extends SwipeBackAppAct implements IUserInfoView {
    private static final String TAG = "UserInfoAct_TAG";
    /**
     * 昵称最大长度
     */
    private int nicknameMax = 24;

    /**
     * 备注最大长度
     */
    private int signMax = 28;

    @BindView(R.id.tv_back)
    TextView tv_back;

    @BindView(R.id.et_nickname)
    EditText etNickname;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.rb_male)
    RadioButton rb_male;
    @BindView(R.id.rb_female)
    RadioButton rb_female;
    @BindView(R.id.et_sign)
    EditText etSign;
    @BindView(R.id.tv_commit)
    TextView tvCommit;

    @BindView(R.id.tv_nick_commit)
    TextView tvNickCommit;
    @BindView(R.id.tv_gender_commit)
    TextView tvGenderCommit;
    @BindView(R.id.tv_birth_commit)
    TextView tvBirthCommit;
    @BindView(R.id.tv_sign_commit)
    TextView tvSignCommit;

    @BindView(R.id.rg_sex)
    RadioGroup rg_sex;

    /**
     * Latest edited values, each being what the matching commit sends; nickname, birthday and sign
     * stay null until their field is edited, so their commits do nothing before then.
     */
    private String nickname;
    /**
     * Holds the raw code passed to setGender: "m", "n", or whatever userData.sex held at start.
     */
    private String gender;
    private String birthday;
    private String sign;
    /**
     * Profile read once in initView; it only seeds the form and is not updated by the commits on
     * this screen.
     */
    private UserData userData;

    /**
     * Created in initView and shown only while an avatar upload runs.
     */
    private Loading loading;
    /**
     * 待提交类型:0:提交昵称，1:提交性别,2:提交生日，3：提交备注
     */
    private int pendingCommitType = -1;

    @InjectPresenter
    UserInfoPresenter presenter;

    /**
     * Used only for the denial dialog in requestHeadImage; the request itself names the same three
     * permissions in another order.
     */
    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // Any view attached to this window supplies the same token, so the nickname field serves
        // even when the introduction field has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etNickname.getWindowToken(), 0);
    }

    /**
     * 返回操作
     */
    @Override
    public void onBackPressed() {
        // Also reached from the rl_back click, so both back routes hide the keyboard and close the
        // screen.
        super.onBackPressed();
        hideKeyboard();
        finish();
    }

    @Override
    protected Object createContentView() {
        return R.layout.act_user_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The form is filled before any listener is attached, so the initial setText and setGender
        // calls fire no watcher, reveal no commit button and leave pendingCommitType at -1.
        loading = new Loading(this);
        userData = UserModule.getInstance().getUser();
        etNickname.setText(userData.username);
        // userData.username must be non-null here; its length puts the cursor at the end of the
        // nickname.
        etNickname.setSelection(userData.username.length());
        tvBirthday.setText(userData.birthday);
        setGender(userData.sex);
        // An empty introduction shows the default_desc text instead; sign stays null until the
        // user types.
        etSign.setText(TextUtils.isEmpty(userData.introduction) ? getString(R.string.default_desc) : userData.introduction);
        GlideUtil.loadAvatar(this, userData.profile_image_large, ivHead);
        etNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                LogUtil.info(TAG, "beforeTextChanged:" + s + "  count:" + count);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.info(TAG, "afterTextChanged:" + s + "  count:" + count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Deleting inside afterTextChanged re-enters this watcher: a 30-char paste is cut
                // to 24, the nested call sees 24, skips this branch and records the value, then
                // the outer call finishes with the same 24.
                if (s.length() > nicknameMax) {
                    s.delete(nicknameMax, s.length());
                    ToastUtil.showShort("昵称不能超过24个字符！");
                }
                LogUtil.info(TAG, "afterTextChanged:" + s);
                nickname = s.toString();
                // Set even when the text is empty, so tv_commit then targets the nickname but
                // commitByType drops the empty value.
                pendingCommitType = 0;

                // Clearing the nickname leaves an already shown commit button visible; its click
                // handler also refuses empty input.
                if (TextUtils.isEmpty(nickname)) {
                    return;
                }
                tvNickCommit.setVisibility(View.VISIBLE);
                tv_back.setText("取消");
            }
        });
        etSign.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning false leaves every key to the EditText's default handling.
                return false;
            }
        });
        etSign.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same truncation and re-entry as the nickname watcher, capped at 28 chars.
                if (s.length() > signMax) {
                    ToastUtil.showShort("您当前输入的内容已超出字数限制！");
                    s.delete(signMax, s.length());
                }

                sign = s.toString();
                LogUtil.info(TAG, "sign  afterTextChanged:" + s + "----sign=" + sign);
                // Marks the introduction as pending even when cleared; empty text returns before
                // the commit button appears.
                pendingCommitType = 3;
                if (TextUtils.isEmpty(sign)) {
                    return;
                }
                tvSignCommit.setVisibility(View.VISIBLE);
                tv_back.setText("取消");
            }
        });
        rg_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Runs only for changes after initView, since this listener is attached last.
                pendingCommitType = 1;
                tvGenderCommit.setVisibility(View.VISIBLE);
                tv_back.setText("取消");
                // Female is stored as "n" and male as "m"; setGender then redraws both icons,
                // while any other id leaves gender as it was.
                switch (checkedId) {
                    case R.id.rb_female:
                        setGender("n");
                        break;
                    case R.id.rb_male:
                        setGender("m");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Any value other than "m", null included, is drawn as female but kept unchanged in gender.
     */
    private void setGender(String sex) {
        gender = sex;
        if ("m".equals(sex)) {
            setGenderButton(rb_male, true, R.drawable.icon_male);
            setGenderButton(rb_female, false, R.drawable.shape_circle_e6e6e6);
        } else {
            setGenderButton(rb_male, false, R.drawable.shape_circle_e6e6e6);
            setGenderButton(rb_female, true, R.drawable.icon_famale);
        }
    }

    private void setGenderButton(RadioButton rb, boolean isChecked, int drawableResId) {
        rb.setChecked(isChecked);
        // setCompoundDrawables draws nothing without bounds, so the drawable's minimum size is set
        // first; it is placed on the left of the button.
        Drawable drawable = getResources().getDrawable(drawableResId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        rb.setCompoundDrawables(drawable, null, null, null);
    }

    @OnClick({R.id.ll_head, R.id.tv_birthday, R.id.tv_commit, R.id.tv_nick_commit, R.id.tv_gender_commit, R.id.tv_birth_commit, R.id.tv_sign_commit, R.id.rl_back})
    public void onViewClicked(View view) {
        // A click that isFastClickWithin(1500) flags is dropped, on top of the debouncing listener
        // set in the binding class.
        if (ViewUtils.isFastClickWithin(1500)) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_head:
                requestHeadImage();
                break;
            case R.id.tv_birthday:
                showBirthdayPicker();
                break;
            // tv_commit sends only the field recorded last in pendingCommitType; each per-field
            // button below sends its own field whatever that value is.
            case R.id.tv_commit:
                commitByType();
                break;
            case R.id.tv_nick_commit:
                // In each case an empty or never-edited value is skipped, so no request goes out
                // for null.
                if (TextUtils.isEmpty(nickname)) {
                    return;
                }
                presenter.updateNickname(nickname);
                break;
            case R.id.tv_gender_commit:
                if (TextUtils.isEmpty(gender)) {
                    return;
                }
                presenter.updateGender(gender);
                break;
            case R.id.tv_birth_commit:
                if (TextUtils.isEmpty(birthday)) {
                    return;
                }
                presenter.updateBirthday(birthday);
                break;
            case R.id.tv_sign_commit:
                if (TextUtils.isEmpty(sign)) {
                    return;
                }
                presenter.updateIntroduction(sign);
                break;
            case R.id.rl_back:
                onBackPressed();
                break;

            default:
                break;
        }
    }

    private void requestHeadImage() {
        // RxPermissions emits one true only when all three permissions are granted; any denial
        // opens the permission dialog instead of the picker.
        new RxPermissions(this)
                .request(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            // 已经获取权限
                            CommonUtil.openImagePicker(UserInfoAct.this);
                        } else {
                            DialogUtil.showPermissionDialog(UserInfoAct.this, null, permissions);
                        }
                    }
                });
    }

    private void showBirthdayPicker() {
        // The keyboard is hidden before the picker opens.
        CommonUtil.hideKeyboard(etNickname);
        new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The date is formatted with DateUtil.dateFormat; that string is both what
                // tvBirthday shows and what updateBirthday sends.
                String birthdayNew = DateUtil.format2(date, DateUtil.dateFormat);
                // Birthday becomes the pending field before the empty check, so an empty format
                // result leaves tv_commit pointing at an unchanged birthday.
                pendingCommitType = 2;
                if (TextUtils.isEmpty(birthdayNew)) {
                    return;
                }
                birthday = birthdayNew;
                tvBirthday.setText(TextUtils.isEmpty(birthdayNew) ? "" : birthdayNew);
                tvBirthCommit.setVisibility(View.VISIBLE);
                tv_back.setText("取消");
            }
        }).setContentTextSize(17).setSubmitColorRes(R.color.color_333333).setCancelColorRes(R.color.color_333333).build().show();
    }

    private void commitByType() {
        // -1, the start value, and any unknown type do nothing; e.g. editing the nickname and then
        // picking a date leaves type 2, so tv_commit sends only the birthday and the nickname
        // waits for its own button.
        switch (pendingCommitType) {
            case 0:
                if (TextUtils.isEmpty(nickname)) {
                    return;
                }
                presenter.updateNickname(nickname);
                break;
            case 1:
                if (TextUtils.isEmpty(gender)) {
                    return;
                }
                presenter.updateGender(gender);
                break;
            case 2:
                if (TextUtils.isEmpty(birthday)) {
                    return;
                }
                presenter.updateBirthday(birthday);
                break;
            case 3:
                if (TextUtils.isEmpty(sign)) {
                    return;
                }
                presenter.updateIntroduction(sign);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 188 is handled; other codes reach the empty default.
        switch (requestCode) {
            case 188:
                if (resultCode == RESULT_OK) {
                    try {
                        // Only the first selected item is uploaded; an empty selection does
                        // nothing.
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        if (ListUtils.size(selectList) > 0) {
                            // The upload starts only when the Loading exists; it is shown first
                            // and dismissed in showHeadResult.
                            if (loading != null) {
                                loading.tvMessage.setText(getString(R.string.modifying));
                                loading.show();
                                presenter.updateHead(selectList.get(0));
                            }
                        }
                    } catch (Exception e) {
                        // Failures reading the picker result are logged and the screen stays as it
                        // was.
                        LogUtil.errorWithTagAndThrowable(TAG, "", e);
                    }
                }
                break;
            default:
        }
    }

    @Override
    public void showHeadResult(boolean isSuccess, String msg) {
        // Dismisses the Loading shown in onActivityResult whether the upload worked or not.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        if (isSuccess) {
            tvCommit.setVisibility(View.GONE);
            ToastUtil.showCustom(getString(R.string.modify_success_head), 0);
            // The avatar is reloaded from UserModule rather than the picked file, so it shows
            // whatever image the module now holds.
            GlideUtil.loadAvatar(this, UserModule.getInstance().getProfileImage(), ivHead);
            EventBus.getDefault().post(new ModifyUserEvent(1));
        } else {
            // An empty message falls back to the generic modify_fail text; each result callback
            // below uses the same fallback.
            if (TextUtils.isEmpty(msg)) {
                ToastUtil.showCustom(getString(R.string.modify_fail), 0);
            } else {
                ToastUtil.showCustom(msg, 0);
            }
        }
    }

    @Override
    public void showNicknameResult(boolean isSuccess, String message) {
        if (isSuccess) {
            // INVISIBLE keeps the button's space in the layout; the back label goes back to 返回.
            tvNickCommit.setVisibility(View.INVISIBLE);
            tv_back.setText("返回");
            ToastUtil.showCustom(getString(R.string.modify_success_nick), 0);
            // Each success posts ModifyUserEvent(1) for EventBus subscribers.
            EventBus.getDefault().post(new ModifyUserEvent(1));
        } else {
            if (TextUtils.isEmpty(message)) {
                ToastUtil.showCustom(getString(R.string.modify_fail), 0);
            } else {
                ToastUtil.showCustom(message, 0);
            }
        }
    }

    @Override
    public void showGenderResult(boolean isSuccess, String message) {
        if (isSuccess) {
            tvGenderCommit.setVisibility(View.INVISIBLE);
            tv_back.setText("返回");
            ToastUtil.showCustom(getString(R.string.modify_success), 0);
            EventBus.getDefault().post(new ModifyUserEvent(1));
        } else {
            if (TextUtils.isEmpty(message)) {
                ToastUtil.showCustom(getString(R.string.modify_fail), 0);
            } else {
                ToastUtil.showCustom(message, 0);
            }
        }
    }

    @Override
    public void showBirthdayResult(boolean isSuccess, String message) {
        if (isSuccess) {
            tvBirthCommit.setVisibility(View.INVISIBLE);
            tv_back.setText("返回");
            ToastUtil.showCustom(getString(R.string.modify_success), 0);
            EventBus.getDefault().post(new ModifyUserEvent(1));
        } else {
            if (TextUtils.isEmpty(message)) {
                ToastUtil.showCustom(getString(R.string.modify_fail), 0);
            } else {
                ToastUtil.showCustom(message, 0);
            }
        }
    }

    @Override
    public void showIntroductionResult(boolean isSuccess, String message) {
        if (isSuccess) {
            tvSignCommit.setVisibility(View.INVISIBLE);
            tv_back.setText("返回");
            ToastUtil.showCustom(getString(R.string.modify_success_head), 0);
            EventBus.getDefault().post(new ModifyUserEvent(1));
        } else {
            if (TextUtils.isEmpty(message)) {
                ToastUtil.showCustom(getString(R.string.modify_fail), 0);
            } else {
                ToastUtil.showCustom(message, 0);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a Loading still showing, e.g. when the screen closes mid-upload, so it does
        // not outlive the activity.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and wires the @OnClick ids to onViewClicked.
        ButterKnife.bind(this);
    }
}
