/*
 * Sends the two phone-binding requests through a BindPhoneApi service built by CommonHelper and
 * hands the parsed responses to a ReportCallback. sendBindVerify creates the service against
 * Constants.API_D_BASE_URL and asks for a verification code. bindPhone reuses that same api field,
 * so sendBindVerify must already have run on this instance. Both calls subscribe on the io
 * scheduler and observe on the Android main thread, and they deliver through an HttpSubscriber
 * given a TypeToken for the BaseResponse payload type.
 */
package com.drararel.www.module.my.model;

import com.drararel.www.bean.BindPhoneBean;
import com.drararel.www.bean.BindVerifyBean;
import com.drararel.www.common.Constants;
import com.drararel.www.network.CommonHelper;
import com.drararel.www.network.api.bind_change.BindPhoneApi;
import com.drararel.www.network.base.BaseResponse;
import com.drararel.www.network.base.HttpSubscriber;
import com.drararel.www.network.base.ReportCallback;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class BindPhoneModel {
    
    /**
     * Assigned only in sendBindVerify, so it stays null until that method has run.
     */
    private BindPhoneApi api;

    /**
    *函数作用：网络发送获取绑定手机后的验证码
    */
    public void sendBindVerify(String countrycode, String device_id, String hash, String phonenum,String sec,String t, String time, String verifytype, String client, String ver, ReportCallback<BindVerifyBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("countrycode",countrycode);
        map.put("device_id",device_id);
        map.put("hash",hash);
        map.put("phonenum",phonenum);
        map.put("sec",sec);
        map.put("t",t);
        map.put("time",time);
        map.put("verifytype",verifytype);
        map.put("client",client);
        map.put("ver",ver);
        api = CommonHelper.createService(BindPhoneApi.class, Constants.API_D_BASE_URL);
        // The anonymous TypeToken subclass keeps the generic BaseResponse<BindVerifyBean> type at
        // runtime, so HttpSubscriber can parse the body into it.
        api.getVerifyCode(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new HttpSubscriber(callback, new TypeToken<BaseResponse<BindVerifyBean>>() {
                }));
    }

    /**
     * 函数作用：网络绑定手机账号
     */
    public void bindPhone(String phonenum, String countrycode, String hash, String vcode, ReportCallback<BindPhoneBean> callback) {
        api.changePhoneAccount(phonenum,countrycode,hash,vcode).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new HttpSubscriber(callback, new TypeToken<BaseResponse<BindPhoneBean>>() {
        }));
    }
}
