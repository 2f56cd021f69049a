/*
 * Settings screen logic. initView reads the name and phone extras and fills the two toggles from
 * BrightnessManager and PersonalSetManager. onResume redraws the account rows from the cached
 * UserModule user, and every row click goes through onViewClicked. The name and phone fields are
 * shared by showAccount and the click handler, which passes the phone on to the password and
 * cancellation screens. Logging out clears the account, broadcasts a LoginEvent and closes the
 * screen.
 */
package com.drararel.www.module.my.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drararel.www.R;
import com.drararel.www.base.swipeback.SwipeBackAppAct;
import com.drararel.www.bean.UserData;
import com.drararel.www.eventbus.LoginEvent;
import com.drararel.www.module.manager.UserModule;
import com.drararel.www.utils.BrightnessManager;
import com.drararel.www.utils.CommonUtil;
import com.drararel.www.utils.PersonalSetManager;
import com.drararel.www.utils.ToastUtil;
import com.drararel.www.utils.ViewUtils;
import com.drararel.www.utils.upscore.UpdateApk;

import org.greenrobot.eventbus.EventBus;

/**
 * Settings screen, opened from MyFrg with the "name" and "phone" extras when logged in. It opens
 * the account screens (bind phone, change password, account cancellation, VIP), toggles eye
 * protection and personalised recommendations, checks for an update and logs out.
 */
public class SettingAct extends SwipeBackAppAct {

    /**
     * SettingAct_ViewBinding fills these views when the screen is created, and its unbind sets
     * them back to null.
     */
    @BindView(R.id.tv_setting_name)
    TextView tvSettingName;
    @BindView(R.id.tv_setting_phone)
    TextView tvSettingPhone;
    @BindView(R.id.cb_eye_protection)
    CheckBox cbEyeProtection;
    @BindView(R.id.cb_personal_setting)
    CheckBox cbPersonalSetting;
    @BindView(R.id.tv_setting_version)
    TextView tvSettingVersion;
    @BindView(R.id.tv_logout)
    TextView tvLogout;

    /**
     * Name and phone of the logged-in user; empty when logged out. The phone is handed to the
     * change-password and cancellation screens.
     */
    private String name;
    private String phone;

    @Override
    protected Object createContentView() {
        return R.layout.act_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The extras are only a fallback. onResume runs after initView, and showAccount overwrites
        // both fields whenever getUser returns a user, so the extras matter only when it returns
        // null. Either field may be null when its extra is missing.
        name = getIntent().getStringExtra("name");
        phone = getIntent().getStringExtra("phone");

        tvSettingVersion.setText("8.2.9");

        // The boxes show the current state before their listeners are set, so showing it does
        // not count as a change.
        cbEyeProtection.setChecked(BrightnessManager.getInstance().enabled);
        // Each change goes straight to setEyeProtection, so the window brightness follows the box
        // at once.
        cbEyeProtection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setEyeProtection(isChecked);
            }
        });

        cbPersonalSetting.setChecked(PersonalSetManager.getInstance().personalSetting);
        // The personalised-recommendation flag is only stored in PersonalSetManager; nothing else
        // on this screen reads it afterwards.
        cbPersonalSetting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PersonalSetManager.getInstance().setPersonalSetting(isChecked);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bound phone can change on BindPhoneAct, so the account rows are refreshed from the
        // cached user on every return to this screen.
        showAccount();
    }

    /**
     * Shows the name and phone of the logged-in user and the logout button; when logged out,
     * both rows are blank and the button is hidden.
     */
    private void showAccount() {
        // The cached user wins over the extras; when getUser returns null, the extras are shown as
        // they came. An empty or null phone shows the unbound text, so the phone row is never
        // blank for a logged-in user.
        if (CommonUtil.isLoggedIn()) {
            UserData user = UserModule.getInstance().getUser();
            if (user != null) {
                name = user.username;
                phone = user.phone;
            }
            tvSettingName.setText(TextUtils.isEmpty(name) ? "" : name);
            tvSettingPhone.setText(TextUtils.isEmpty(phone) ? getString(R.string.setting_phone_unbound) : phone);
            tvLogout.setVisibility(View.VISIBLE);
        } else {
            // The empty fields would also be what the password and cancellation rows pass on,
            // though those rows first go through checkLogin.
            name = "";
            phone = "";
            tvSettingName.setText("");
            tvSettingPhone.setText("");
            tvLogout.setVisibility(View.GONE);
        }
    }

    /**
     * Eye protection halves the screen brightness (see SwipeBackAppAct.onResume); turning it off
     * lets the window follow the system brightness again. The change applies at once.
     */
    private void setEyeProtection(boolean enabled) {
        BrightnessManager.getInstance().enabled = enabled;
        if (enabled) {
            // Worked example: a mode of 200 gives 100, and integer division rounds down, so a mode
            // of 255 gives 127.
            setScreenBrightness(BrightnessManager.getInstance().mode / 2);
        } else {
            setScreenBrightness(-1);
        }
    }

    @OnClick({R.id.rl_setting_title, R.id.rl_bind_phone, R.id.rl_change_password, R.id.rl_cancel_account,
            R.id.rl_vip, R.id.rl_check_update, R.id.tv_logout})
    public void onViewClicked(View view) {
        // A click that ViewUtils.isFastClickWithin(1000) reports as a quick repeat is dropped.
        // This check runs on top of the binding's debouncing, so a double tap cannot open a screen
        // twice.
        if (ViewUtils.isFastClickWithin(1000)) {
            return;
        }
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_setting_title:
                finish();
                break;
            case R.id.rl_bind_phone:
                // 绑定手机号
                if (CommonUtil.checkLogin(this)) {
                    intent = new Intent(this, BindPhoneAct.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_change_password:
                // 修改密码，验证码发到绑定的手机号
                if (CommonUtil.checkLogin(this)) {
                    intent = new Intent(this, ChangePasswordAct.class);
                    // phone holds whatever showAccount last set, so it can be null or empty when
                    // no phone is bound.
                    intent.putExtra("bindPhone", phone);
                    startActivity(intent);
                }
                break;
            case R.id.rl_cancel_account:
                // 注销账号：先验证绑定的手机号
                if (CommonUtil.checkLogin(this)) {
                    intent = new Intent(this, CancellVerificationPhoneActivity.class);
                    intent.putExtra("personPhone", phone);
                    startActivity(intent);
                }
                break;
            case R.id.rl_vip:
                // VipPayActivity needs a logged-in user, so the login check comes first.
                if (CommonUtil.checkLogin(this)) {
                    startActivity(new Intent(this, VipPayActivity.class));
                }
                break;
            case R.id.rl_check_update:
                // A user-started check: the update dialog, or a toast when there is no update.
                UpdateApk.getInstance().showUpdate(this);
                break;
            case R.id.tv_logout:
                logout();
                break;
        }
    }

    /**
     * Clears the local account, tells the other screens through a LoginEvent and closes the
     * screen, as CancellationActivity does after a cancellation.
     */
    private void logout() {
        // The result of UserModule.logout decides everything: on false the screen stays open and
        // only the failure toast shows. On success the local cleanup runs before the LoginEvent is
        // posted, so subscribers see the account already cleared, and finish comes last.
        if (UserModule.getInstance().logout()) {
            CommonUtil.handleLogout(this);
            ToastUtil.showShort("已退出登录");
            EventBus.getDefault().post(new LoginEvent(false, null));
            finish();
        } else {
            ToastUtil.showShort("退出登录失败");
        }
    }
}
