/*
 * Runs the screen that binds a phone number to the logged-in user in two steps: asking the server
 * to text a verification code, then submitting that code. Text watchers copy the two input fields
 * into phoneNumber and verifyCode, recolour the underline views and recompute canSubmit.
 * requestVerifyCode builds a signed request and passes it to the presenter. The presenter answers
 * through onBindResult, which stores encryptedInfo and starts a 60-tick countdown on the
 * main-thread handler, and through onSendCodeResult for the bind itself. Submitting needs
 * encryptedInfo, which only onBindResult sets, so a code request must come first.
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drararel.www.R;
import com.drararel.www.base.BaseActivity;
import com.drararel.www.base.BasePresenter;
import com.drararel.www.bean.Personal;
import com.drararel.www.bean.SquareData;
import com.drararel.www.bean.UserData;
import com.drararel.www.contract.bind_phone.BindPhoneContract;
import com.drararel.www.encrypt.DigestUtils;
import com.drararel.www.module.manager.UserModule;
import com.drararel.www.module.my.present.BindPhonePresenter;
import com.drararel.www.module.my.present.MyPresenter;
import com.drararel.www.mvp.mvp.CreatePresenter;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.utils.CommonUtil;
import com.drararel.www.utils.SystemUtils;
import com.drararel.www.utils.ToastUtil;
import com.drararel.www.utils.ViewUtils;
import com.drararel.www.widget.LoadingView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * 绑定手机号界面
 */
@CreatePresenter(MyPresenter.class)
public class BindPhoneAct extends BaseActivity implements BindPhoneContract, IMyView {
    @BindView(R.id.bindind_et_number)
    EditText bindindEtNumber;
    @BindView(R.id.bindind_et_vertify)
    EditText bindindEtVertify;
    @BindView(R.id.bindind_tv_compelete)
    TextView bindindTvCompelete;
    @BindView(R.id.bindind_tv_get_vertify)
    TextView bindindTvGetVertify;//获取验证码的倒计时器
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
    private static String logTag = "BindPhoneAct";
    private String phoneNumber;//手机号码
    private String verifyCode;//验证码
    /**
     * Seconds left on the send-code button; onBindResult sets it to 60 and each handler tick
     * lowers it by one.
     */
    private int countdown;
    /**
     * Set lazily by getBindPhonePresenter; onViewClicked and requestVerifyCode call this field
     * directly.
     */
    BindPhonePresenter presenter;
    private String encryptedInfo;//手机号和验证码的返回的加密信息
    /**
     * Numeric result of the last bind request, or 0 when the reply was empty; onPersonalLoaded
     * treats 1000 as a successful bind.
     */
    private int bindResult;//绑定成功与否的返回值
    private UserModule userModule;
    @Override
    protected BasePresenter createPresenter() {
        return getBindPhonePresenter();
    }

    /**
     * Creates the presenter on the first call and returns the same instance after that;
     * createPresenter goes through here, which is what fills the field.
     */
    protected BindPhonePresenter getBindPhonePresenter() {
        if (presenter == null) {
            presenter = new BindPhonePresenter(this);
        }
        return presenter;
    }

    @Override
    protected Object getLayoutId() {
        return R.layout.activity_binding;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and installs the click listeners through
        // BindPhoneAct_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        userModule = UserModule.getInstance();
        //获取手机号码
        bindindEtNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once the field has been edited, phoneNumber holds an empty string rather than
                // null when the field is cleared; both cases count as empty.
                phoneNumber = s.toString();
                //设置横线颜色
                bindindLineNumber.setBackgroundResource(TextUtils.isEmpty(phoneNumber) ? R.color.color_e6e6e6 : R.color.color_ff2d55);
                //设置是否显示消除键
                bindindIvCancelNumber.setVisibility(TextUtils.isEmpty(phoneNumber) ? View.GONE : View.VISIBLE);
                //刷新获取验证码的状态
                if (!TextUtils.isEmpty(phoneNumber)) {
                    bindindTvGetVertify.setTextColor(getResources().getColor(R.color.color_ff2d55));
                } else {
                    bindindTvGetVertify.setTextColor(getResources().getColor(R.color.color_929292));
                }
                //判断是否可以提交了
                updateSubmitState();
            }
        });
        //获取输入的验证码
        bindindEtVertify.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                verifyCode = s.toString();
                bindindLineVertify.setBackgroundResource(TextUtils.isEmpty(verifyCode) ? R.color.color_e6e6e6 : R.color.color_ff2d55);
                updateSubmitState();
            }
        });

    }

    @OnClick({R.id.binding_rl_title, R.id.bindind_tv_get_vertify, R.id.bindind_tv_compelete, R.id.bindind_iv_cancel_number})
    public void onViewClicked(View view) {
        // Every button, including back, is dropped when ViewUtils.isFastClickWithin(1500) reports
        // a recent click.
        if (ViewUtils.isFastClickWithin(1500)) {
            return;
        }
        switch (view.getId()) {
            case R.id.binding_rl_title:
                //返回
                finish();
                break;
            case R.id.bindind_tv_get_vertify:
                //获取验证码
                requestVerifyCode();
                break;
            case R.id.bindind_tv_compelete:
                //完成
                if (!canSubmit) return;//不可点击
                // The code must be exactly four characters, and a code must already have been
                // requested. For example, "123", or any code typed before a send reply arrives,
                // falls through to the else toast.
                if (verifyCode != null && encryptedInfo != null && verifyCode.length() == 4) {
                    //判断手机号码是否合法
                    if (!SystemUtils.isPhoneNumber(phoneNumber)) {//手机号不正确
                        ToastUtil.showShort(getString(R.string.input_number_correct));
                        return;
                    }
                    // The send button becomes clickable again only when the 60 s countdown reaches
                    // zero, so after that the submit is treated as an input error and sends nothing.
                    if (bindindTvGetVertify.isClickable()) {
                        Toast.makeText(BindPhoneAct.this, "输入错误，请重新输入", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // changeBindPhone reports back through onSendCodeResult, which acts on the result.
                    presenter.changeBindPhone(phoneNumber, verifyCode, encryptedInfo, "8.2.9");
                } else {
                    Toast.makeText(BindPhoneAct.this, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.bindind_iv_cancel_number:
                //取消输入手机号码
                bindindEtNumber.setText("");
                break;
        }
    }

    boolean canSubmit = false;//是否可以提交了

    /**
     * 更新提交的状态
     */
    private void updateSubmitState() {
        // Only checks that both fields are non-empty. For example, a phone number with an empty
        // code gives false, the lighter red background and an unclickable button; length and
        // format are checked later, on submit.
        canSubmit = !TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(verifyCode);
        if (canSubmit) {
            bindindTvCompelete.setBackgroundResource(R.drawable.login_selector);
            bindindTvCompelete.setClickable(true);
        } else {
            bindindTvCompelete.setBackgroundResource(R.drawable.shape_rectangle_red_light);
            bindindTvCompelete.setClickable(false);
        }
    }

    /**
     * 请求服务端发送验证码
     */
    private void requestVerifyCode() {
        //判断手机号码是否合法
        if (!SystemUtils.isPhoneNumber(phoneNumber)) {
            ToastUtil.showShort(getString(R.string.input_number_correct));
            return;
        }
        // t is Unix time in seconds. format is local wall-clock time as 14 digits, year first, and
        // time holds the same digits parsed as a long.
        String device_id = CommonUtil.getDeviceId();
        String t = new Date().getTime() / 1000 + "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        long currentTimeMillis = System.currentTimeMillis();
        String format = sdf.format(new Date(currentTimeMillis));
        long time = Long.valueOf(format);

        TimeZone dftz = TimeZone.getDefault();
        String zoneId = dftz.getDisplayName();
        LogUtil.info(logTag, "系统当前的时区：" + zoneId);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone(zoneId));
        // The signature covers the device id, the phone number and the numeric timestamp. The same
        // timestamp goes into the map as "time", so both values must come from format.
        String sec = computeSign(device_id, phoneNumber, time);

        //参数列表
        Map<String, String> params = new HashMap<String, String>();
        params.put("countrycode", "86");
        params.put("device_id", device_id);
        params.put("phonenum", phoneNumber);
        params.put("sec", sec);
        params.put("t", t);
        params.put("time", format);
        params.put("verifytype", "1"); //验证码类型
        params.put("client", "android");
        params.put("ver", "8.2.9");
        // The hash is computed over the endpoint path and the finished map, so any parameter added
        // after this line would not be covered by it.
        String hash = computeHash("/user/api/get_verify", params);
        LogUtil.info(logTag, "hash = " + hash + ", map = " + params.toString());
        // The reply arrives through onBindResult.
        presenter.sendVerifyCode(hash, phoneNumber, params);
    }

    /**
     * 签名算法
     *
     * @param deviceId   设备id
     * @param friendUids 需要注册的手机号
     * @param time       当前时间（yyyyMMddHHmmss）
     */
    private String computeSign(String deviceId, String friendUids, long time) {
        //加密协议：根据id,手机号，时间
        return DigestUtils.buildSign(deviceId, friendUids, time);
    }

    /**
     * 哈希算法
     */
    private String computeHash(String action, Map<String, String> map) {
        // Passes the endpoint path and the parameter map straight to DigestUtils.signParams.
        return DigestUtils.signParams(action, map);
    }

    /**
     * 发送验证码的返回
     *
     * @param backInfo_encry  返回的加密信息
     * @param backInfo_verify 返回的验证信息
     */
    @Override
    public void onBindResult(String backInfo_encry, String backInfo_verify) {//发送验证码
        // An empty reply keeps the previous encryptedInfo, so a later submit can still use the
        // value from an earlier request.
        if (!TextUtils.isEmpty(backInfo_encry)) {
            encryptedInfo = backInfo_encry;
        }
        // backInfo_verify must be non-null, because equals is called on it before the emptiness
        // check. Codes not listed here, and not empty, produce only the log line.
        if (backInfo_verify.equals("1000")) {
            //成功
            bindindTvGetVertify.setClickable(false);//重新设置为不可点击
            // Starts the countdown: the button stops taking clicks, shows "60s", and the first
            // tick is posted one second later.
            countdown = 60;
            bindindTvGetVertify.setText(countdown + "s");
            handler.sendEmptyMessageDelayed(tickWhat, tickDelay);
            Toast.makeText(BindPhoneAct.this, "发送成功，请注意查收", Toast.LENGTH_SHORT).show();
        } else if (backInfo_verify.equals("1002")) {
            Toast.makeText(BindPhoneAct.this, "发送失败，请重新获取", Toast.LENGTH_SHORT).show();
        } else if (backInfo_verify.equals("1003")) {
            Toast.makeText(BindPhoneAct.this, "验证码获取错误，请重新获取", Toast.LENGTH_SHORT).show();
        } else if (backInfo_verify.equals("1004")) {
            Toast.makeText(BindPhoneAct.this, "当前手机号已注册，请重新选择手机号", Toast.LENGTH_SHORT).show();
        } else if (backInfo_verify.equals("1006")) {
            Toast.makeText(BindPhoneAct.this, "用户手机号未注册", Toast.LENGTH_SHORT).show();
        } else if (backInfo_verify.equals("1011")) {
            Toast.makeText(BindPhoneAct.this, "短信发送频繁，请稍后再试", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(backInfo_verify)) {
            Toast.makeText(BindPhoneAct.this, "验证码获取失败，请重新尝试", Toast.LENGTH_SHORT).show();
        }
        LogUtil.info(logTag, "返回的加密信息：" + encryptedInfo + "   " + "返回的验证信息：" + backInfo_verify);
    }

    @Override
    public void onSendCodeResult(String result) {
        bindingView.setVisibility(View.GONE);
        // An empty or null result becomes 0; a non-empty value that is not numeric would make
        // parseInt throw.
        bindResult = TextUtils.isEmpty(result) ? 0 : Integer.parseInt(result);
        // On 1000 the cached user's phone is updated and the screen finishes. The chain below
        // still runs, but 1000 matches none of its cases.
        if (bindResult == 1000) {
            bindingView.setVisibility(View.GONE);
            ToastUtil.showShort("绑定成功");
            userModule.getUser().phone = phoneNumber;
            finish();
        }
        // result must be non-null here; the isEmpty case at the end only covers the empty string.
        if (result.equals("1002")) {
            Toast.makeText(BindPhoneAct.this, "绑定失败，请检查输入的验证码是否正确", Toast.LENGTH_SHORT).show();
        } else if (result.equals("1005")) {
            Toast.makeText(BindPhoneAct.this, "验证码错误", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(result)) {
            Toast.makeText(BindPhoneAct.this, "绑定失败，请重新尝试", Toast.LENGTH_SHORT).show();
        }
        LogUtil.info(logTag, "绑定成功或失败的返回值：" + bindResult);
    }

    @Override
    public void onPersonalLoaded(Personal personal) {
        try {
            if (personal == null) {
                return;
            }
            // Copies counts and profile fields from the loaded Personal into the cached user and
            // saves it. The phone is overwritten with phoneNumber only after a bind returned 1000;
            // otherwise personal.phone is not copied.
            if (CommonUtil.isLoggedIn()) {
                UserData user = userModule.getUser();
                if (user != null) {
                    user.tiezi_count = personal.tiezi_count;
                    user.comment_count = personal.comment_count;
                    user.bookmark = personal.bookmark;
                    if (bindResult == 1000) {
                        personal.phone = phoneNumber;//手机号的变化
                        user.phone = personal.phone;//手机号的变化
                    }
                    user.v_desc = personal.v_desc;
                    user.username = personal.username;
                    userModule.setUser(user);
                }
            }
        } catch (Exception e) {
            // Any failure while copying is only printed, and the cached user may be left partly
            // updated.
            e.printStackTrace();
        }
    }

    /**
     * The remaining view callbacks are empty; this screen does not react to them.
     */
    @Override
    public void onSquareError(int errorCode, String errorMsg) {

    }

    @Override
    public void onSquareLoaded(SquareData personal) {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onStatusChanged(int status) {

    }


    private final int countdownTotal = 60;//倒计时的总时间为60s
    private final int tickDelay = 1000;//每秒为1个单位
    /**
     * Marks countdown messages; the handler ignores messages with any other what value.
     */
    private final int tickWhat = 100;//倒计时的标识

    /**
     * 用于处理定时器倒计时
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each tick lowers countdown by one and reschedules itself until it reaches 0.
            // Starting from 60, it runs 60 ticks, about 60 seconds, and then the chain stops by
            // itself.
            if (msg.what == tickWhat) {
                countdown--;
                if (countdown == 0) {
                    bindindTvGetVertify.setText(R.string.input_vertity);
                    // Making the button clickable again also matters to onViewClicked: once the
                    // countdown expires, a submit is rejected as an input error.
                    bindindTvGetVertify.setClickable(true);
                } else {
                    bindindTvGetVertify.setText(countdown + "s");
                    handler.sendEmptyMessageDelayed(tickWhat, tickDelay);
                }
            }
        }
    };
}
