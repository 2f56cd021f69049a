/*
 * Screen for entering a verification code and a new password for the phone passed in the
 * "bindPhone" extra. Two text watchers copy each field into vertifyCode and password, then call
 * getScreenBrightness, which sets canSubmit and the complete button's look and clickability.
 * Tapping the get-code label checks the phone, disables the label and starts a main-thread Handler
 * countdown that relabels it every second until it can be tapped again. Clicks reach onViewClicked
 * through ChangePasswordAct_ViewBinding, which ButterKnife.bind installs in onCreate.
 */
package com.drararel.www.module.my.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drararel.www.R;
import com.drararel.www.base.swipeback.SwipeBackAppAct;
import com.drararel.www.utils.SystemUtils;
import com.drararel.www.utils.ToastUtil;
import com.drararel.www.utils.ViewUtils;

public class ChangePasswordAct extends SwipeBackAppAct {

    private static String TAG = "BindPhoneAct";
    @BindView(R.id.change_et_vertify)
    EditText changeEtVertify;
    @BindView(R.id.change_et_password)
    EditText changeEtPassword;
    @BindView(R.id.change_tv_compelete)
    TextView changeTvCompelete;
    @BindView(R.id.change_tv_phone)
    TextView changeTvPhone;
    @BindView(R.id.change_line_vertify)
    View changeLineVertify;
    @BindView(R.id.change_line_secret)
    View changeLineSecret;
    @BindView(R.id.change_tv_pwd)
    TextView changeTvPwd;
    @BindView(R.id.change_tv_get_vertify)
    TextView changeTvGetVertify;
    @BindView(R.id.change_iv_cancel_password)
    ImageView changeIvCancelPassword;

    private String vertifyCode;
    private String password;
    private String phone;
    /**
     * Seconds left in the running countdown. requestVerifyCode sets it to countdownTotal, and only
     * countdownHandler decrements it.
     */
    private int countdown;  //计时时长
    private final int countdownTotal = 60;  //倒计时初始时长
    private final int tickIntervalMs = 1000;  //计时间隔
    /**
     * Message what-code that marks countdown ticks; countdownHandler ignores any other code.
     */
    private final int msgTick = 100;  //倒计时

    /**
     * Bound to the main looper so handleMessage can update views. Each tick decrements countdown
     * and reposts itself after tickIntervalMs. Starting from 60, the label reads 59s, 58s … 1s;
     * the tick that reaches 0 shows R.string.input_vertity and makes the label clickable, which
     * ends the chain.
     */
    Handler countdownHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == msgTick) {
                -- countdown;
                if (countdown == 0) {
                    changeTvGetVertify.setText(R.string.input_vertity);
                    changeTvGetVertify.setClickable(true);
                } else {
                    changeTvGetVertify.setText(countdown + "s");
                    countdownHandler.sendEmptyMessageDelayed(msgTick, tickIntervalMs);
                }
            }
        }
    };


    @Override
    protected Object createContentView() {
        return R.layout.act_change_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and wires the @OnClick ids through
        // ChangePasswordAct_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        phone = getIntent().getStringExtra("bindPhone");
        // The phone label is replaced only when the extra is non-empty and longer than 6
        // characters; otherwise the layout's own text stays.
        if (!TextUtils.isEmpty(phone)) {
            if (phone.length() > 6) {
                changeTvPhone.setText(phone);
            }
        }

        changeEtVertify.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the latest code so getScreenBrightness can test both fields without
                // reading the EditTexts.
                vertifyCode = s.toString();
                changeLineVertify.setBackgroundResource(TextUtils.isEmpty(vertifyCode) ? R.color.color_e6e6e6 : R.color.color_ff2d55);
                getScreenBrightness();
            }
        });

        changeEtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                password = s.toString();
                changeLineSecret.setBackgroundResource(TextUtils.isEmpty(password) ? R.color.color_e6e6e6 : R.color.color_ff2d55);
                // The clear icon shows only while a password is present.
                changeIvCancelPassword.setVisibility(TextUtils.isEmpty(password)? View.GONE : View.VISIBLE);
                getScreenBrightness();
            }
        });

    }

    /**
     * Only getScreenBrightness writes it, and onViewClicked reads it. It starts false, so a
     * complete tap is ignored until both fields have text.
     */
    boolean canSubmit = false;

    // Enables the submit button only when both the code and the password are filled in
    private void getScreenBrightness() {
        canSubmit = !TextUtils.isEmpty(vertifyCode) && !TextUtils.isEmpty(password);
        if (canSubmit) {
            changeTvCompelete.setBackgroundResource(R.drawable.login_selector);
            changeTvCompelete.setClickable(true);
        } else {
            changeTvCompelete.setBackgroundResource(R.drawable.shape_rectangle_red_light);
            changeTvCompelete.setClickable(false);
        }
    }

    @OnClick({R.id.change_tv_compelete, R.id.change_rl_title, R.id.change_tv_get_vertify,R.id.change_iv_cancel_password})
    public void onViewClicked(View view) {
        // Any tap for which ViewUtils.isFastClickWithin(1500) is true is dropped before the
        // switch.
        if(ViewUtils.isFastClickWithin(1500)) return;

        switch (view.getId()) {
            case R.id.change_rl_title:
                finish();
                break;
            case R.id.change_tv_compelete:
                if(!canSubmit) return;
                break;
            case R.id.change_iv_cancel_password:
                // Clearing the text fires the password watcher, which empties password, hides this
                // icon, greys the line and turns canSubmit off.
                changeEtPassword.setText("");
                break;
            case R.id.change_tv_get_vertify:
                requestVerifyCode();
                break;
        }
    }


    private void requestVerifyCode() {
        if (!SystemUtils.isPhoneNumber(phone)) {
            ToastUtil.showShort(getString(R.string.input_number_correct));
            return;
        }
        // Disabling the label stops a second tap from posting a second tick chain, which would
        // decrement countdown twice per second.
        changeTvGetVertify.setClickable(false);
        countdown = countdownTotal;
        // The label shows 60s at once; the first tick arrives one tickIntervalMs later.
        changeTvGetVertify.setText(countdown + "s");
        countdownHandler.sendEmptyMessageDelayed(msgTick, tickIntervalMs);
    }

    @Override
    protected void applyOpenAnimation() {
        overridePendingTransition(R.anim.activity_open_enter, 0);//弹入，无弹出动画
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish() so that activity_close_exit is used as this screen's
        // exit animation.
        overridePendingTransition(0, R.anim.activity_close_exit);//无弹入，弹出动画
    }


}
