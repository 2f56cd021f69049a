/*
 * Verifies that the user owns a phone number by SMS code before letting them continue to account
 * cancellation. The two text watchers copy the inputs into phoneNumber and verifyCode, then call
 * getScreenBrightness, which recomputes canSubmit and the submit button's look. Tapping the
 * get-code button runs sendVerifyCode. That asks the presenter for a code and starts a one-second
 * countdown on countdownHandler, which keeps the button unclickable. Submitting checks the inputs
 * and calls presenter.cancelPhone. onLoginSuccess then opens CancellationActivity with the uid
 * read in initView.
 */
package com.drararel.www.module.my.ui;

import android.content.Intent;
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.drararel.www.R;
import com.drararel.www.base.swipeback.SwipeBackAppAct;
import com.drararel.www.bean.UserData;
import com.drararel.www.module.manager.UserModule;
import com.drararel.www.module.my.present.CancellPhonePresenter;
import com.drararel.www.mvp.mvp.CreatePresenter;
import com.drararel.www.mvp.mvp.InjectPresenter;
import com.drararel.www.utils.SystemUtils;
import com.drararel.www.utils.ToastUtil;
import com.drararel.www.utils.ViewUtils;
import com.drararel.www.widget.LoadingView;

@CreatePresenter(CancellPhonePresenter.class)
public class CancellVerificationPhoneActivity extends SwipeBackAppAct implements ILoginView {

    @BindView(R.id.binding_title)
    TextView title;
    @BindView(R.id.bindind_et_number)
    EditText bindindEtNumber;
    @BindView(R.id.bindind_et_vertify)
    EditText bindindEtVertify;
    @BindView(R.id.bindind_tv_compelete)
    TextView bindindTvCompelete;
    @BindView(R.id.bindind_tv_get_vertify)
    TextView bindindTvGetVertify;
    @BindView(R.id.bindind_line_number)
    View bindindLineNumber;
    @BindView(R.id.bindind_line_vertify)
    View bindindLineVertify;
    @BindView(R.id.bindind_iv_cancel_number)
    ImageView bindindIvCancelNumber;

    @BindView(R.id.bindind_tv_86)
    TextView bindindTvPhoneNumber;
    @BindView(R.id.binding_view)
    LoadingView bindingView;

    @InjectPresenter
    CancellPhonePresenter presenter;
    /**
     * Latest text of the number and code fields, set only by the text watchers; null until the
     * first edit of each field.
     */
    private String phoneNumber;
    private String verifyCode;
    private static String logTag = "BindPhoneAct";
    /**
     * Seconds left before the get-code button is usable again; each message whose what is
     * msgCountdown is handled delayMillis after sending and lowers it by one.
     */
    private int countdown;
    private final int countdownTotal = 60;
    private final int delayMillis = 1000;
    private final int msgCountdown = 100;
    /**
     * Compared with 1000 in the submit branch of onViewClicked.
     */
    private int resultCode;
    private UserModule userModule;
    private String uid;
    /**
     * Number passed in the personPhone extra; sendVerifyCode requires the typed number to equal it
     * whenever it is itself a valid phone number.
     */
    private String personPhone;
    /**
     * Bound to the main looper, so handleMessage runs on the UI thread and may update the get-code
     * button. Each tick decrements countdown and reschedules itself until countdown reaches 0.
     * Starting from 60, that is 60 ticks showing 59s down to 1s, after which the prompt text
     * returns and the button becomes clickable.
     */
    Handler countdownHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == msgCountdown) {
                CancellVerificationPhoneActivity.this.countdown--;
                if (CancellVerificationPhoneActivity.this.countdown == 0) {
                    // 倒计时结束,显示获取验证码
                    CancellVerificationPhoneActivity.this.bindindTvGetVertify.setText(R.string.input_vertity);
                    CancellVerificationPhoneActivity.this.bindindTvGetVertify.setClickable(true);
                } else {
                    CancellVerificationPhoneActivity.this.bindindTvGetVertify.setText(CancellVerificationPhoneActivity.this.countdown + "s");
                    countdownHandler.sendEmptyMessageDelayed(msgCountdown, delayMillis);
                }
            }
        }
    };

    @Override
    protected Object createContentView() {
        return R.layout.activity_binding;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        userModule = UserModule.getInstance();
        uid = userModule.getUserId();
        personPhone = getIntent().getStringExtra("personPhone");
        title.setText("手机号验证");
        bindindEtNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                phoneNumber = s.toString();
                // 改变下划线颜色
                bindindLineNumber.setBackgroundResource(TextUtils.isEmpty(phoneNumber) ? R.color.color_e6e6e6 : R.color.color_ff2d55);
                // 显示隐藏清空按钮
                bindindIvCancelNumber.setVisibility(TextUtils.isEmpty(phoneNumber) ? View.GONE : View.VISIBLE);
                if (!TextUtils.isEmpty(phoneNumber)) {
                    bindindTvGetVertify.setTextColor(getResources().getColor(R.color.color_ff2d55));
                } else {
                    bindindTvGetVertify.setTextColor(getResources().getColor(R.color.color_929292));
                }
                getScreenBrightness();
            }
        });
        bindindEtVertify.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                verifyCode = s.toString();
                // 改变下划线颜色
                bindindLineVertify.setBackgroundResource(TextUtils.isEmpty(verifyCode) ? R.color.color_e6e6e6 : R.color.color_ff2d55);
                getScreenBrightness();
            }
        });
    }

    /**
     * s手机号登录是否可以点击
     */
    boolean canSubmit = false;

    /**
     * Single handler for the title bar, clear, submit and get-code views, wired by the binding
     * class. It returns at once when ViewUtils.isFastClickWithin(1500) is true.
     */
    @OnClick({R.id.bindind_iv_cancel_number, R.id.bindind_tv_compelete, R.id.binding_rl_title, R.id.bindind_tv_get_vertify})
    public void onViewClicked(final View view) {
        if (ViewUtils.isFastClickWithin(1500)) {
            return;
        }
        switch (view.getId()) {
            case R.id.binding_rl_title:
                finish();
                break;
            // Clearing the text fires the phone watcher, which hides this button and disables
            // submit again.
            case R.id.bindind_iv_cancel_number:
                // 清空手机号
                bindindEtNumber.setText("");
                break;
            case R.id.bindind_tv_compelete:
                //  登录按钮只有在手号码和验证码输入完成后才能点
                if (!canSubmit) {
                    return;
                }
                // The code must be exactly four characters; for example "123" or "12345" shows the
                // toast and stops here.
                if (verifyCode == null || verifyCode.length() != 4) {
                    Toast.makeText(this, "请输入正确的验证码", Toast.LENGTH_SHORT).show();

                    return;
                }

                if (!SystemUtils.isPhoneNumber(phoneNumber)) {
                    ToastUtil.showShort(getString(R.string.input_number_correct));
                    return;
                }
                // The request goes to the presenter, and the branch below then reads the get-code
                // button and resultCode. A clickable get-code button means no countdown is running
                // and shows an input-error toast. Otherwise resultCode 1000 hides the loading
                // view, stores the number on the cached user and closes the screen.
                presenter.cancelPhone(phoneNumber, verifyCode);
                if (bindindTvGetVertify.isClickable()) {
                    Toast.makeText(this, "输入错误，请重新输入", Toast.LENGTH_SHORT).show();
                } else {
                    if (resultCode == 1000) {
                        bindingView.setVisibility(View.GONE);
                        ToastUtil.showShort("绑定成功");
                        userModule.getUser().phone = phoneNumber;
                        finish();
                    }
                }

                break;
            case R.id.bindind_tv_get_vertify:
                sendVerifyCode();
                break;
        }

    }

    /**
     * Sets canSubmit only when both phone and code are non-empty. It swaps the submit button
     * between the login_selector background and the light red shape, and toggles clickability to
     * match.
     */
    private void getScreenBrightness() {
        /**
         * 如果输入要手机号能有验证码点击之后才能点击登录按钮。
         */
        canSubmit = !TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(verifyCode);
        if (canSubmit) {
            bindindTvCompelete.setBackgroundResource(R.drawable.login_selector);
            bindindTvCompelete.setClickable(true);
        } else {
            bindindTvCompelete.setBackgroundResource(R.drawable.shape_rectangle_red_light);
            bindindTvCompelete.setClickable(false);
        }
    }

    // 发送验证码
    private void sendVerifyCode() {
        // Checks run in order: empty number, invalid format, then mismatch with personPhone. Each
        // failure toasts and returns before the countdown starts.
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.showShort("手机号不能为空");
            return;
        }
        if (!SystemUtils.isPhoneNumber(phoneNumber)) {
            ToastUtil.showShort(getString(R.string.input_number_correct));
            return;
        }
        // When personPhone is not a valid number, any valid typed number is accepted; otherwise
        // the two strings must be equal. A null presenter skips the request, but the countdown
        // below still starts.
        if (!SystemUtils.isPhoneNumber(personPhone) || personPhone.equals(phoneNumber)) {
            if (presenter != null)
                presenter.requestCancelCode(phoneNumber);
        } else {
            ToastUtil.showShort("请输入当前账户绑定的手机号");
            return;
        }


        // Locks the button and shows 重新发送(60); the first tick a second later replaces that text
        // with 59s.
        bindindTvGetVertify.setClickable(false);
        countdown = countdownTotal;
        bindindTvGetVertify.setText("重新发送" + "(" + countdown + ")");
        bindindTvGetVertify.setTextColor(getResources().getColor(R.color.color_999999));
        countdownHandler.sendEmptyMessageDelayed(msgCountdown, delayMillis);

    }


    @Override
    public void onLoginFailure(int errorCode, int requestType, String errorDesc) {
    }

    @Override
    public void onLoginSuccess(int requestCode, UserData userData) {
        ToastUtil.showShort("验证成功");
        Intent intent = new Intent(CancellVerificationPhoneActivity.this, CancellationActivity.class);
        intent.putExtra("uid", uid);
        startActivity(intent);
        finish();
    }
}
