/*
 * Requests a bind-phone verification code and a change-account call through BindPhoneModel, and
 * reports both to the view held in this class's own field. Each method builds a URL string used
 * only for TimeOutReport and passes the request fields to the model. In onReport the raw reply is
 * parsed with fastjson to pull out the return code, plus seq for the verification request.
 * onFailure only hides the progress indicator, so the view gets no result call in that case.
 */
package com.drararel.www.module.my.present;

import com.alibaba.fastjson.JSONObject;
import com.drararel.www.base.BasePresenter;
import com.drararel.www.bean.BindPhoneBean;
import com.drararel.www.bean.BindVerifyBean;
import com.drararel.www.contract.bind_phone.BindPhoneContract;
import com.drararel.www.module.manager.TimeOutReport;
import com.drararel.www.module.my.model.BindPhoneModel;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.network.base.ReportCallback;

import java.util.Map;

/**
 * Function:绑定手机的presenter层
 */

public class BindPhonePresenter extends BasePresenter<BindPhoneContract> {

    private static String logTag = "BindPhonePresenter";

    private BindPhoneContract view;
    private BindPhoneModel model;

    public BindPhonePresenter(BindPhoneContract view) {
        this.view = view;
        this.model = new BindPhoneModel();
    }

    /**
     * 获取验证码
     */
    public void sendVerifyCode(final String hash, final String phonenum, Map<String, String> param) {

        // The map must carry device_id, t, time and sec; a missing key yields null, which is
        // concatenated into the URL as the text "null".
        String model_device_id = param.get("device_id");
        String client_t = param.get("t");
        String token_time = param.get("time");
        String sec = param.get("sec");
        // This URL is used only for the timeout report, while the model receives the same fields
        // as separate arguments.
        final String url = "http://d.api.example/user/api/get_verify" + "?countrycode=" + "86" + "&device_id=" + model_device_id +
                "&hash=" + hash + "&phonenum=" + phonenum + "&sec=" + sec + "&t=" + client_t
                + "&time=" + token_time + "&verifytype=" + "1" + "&client=" + "android" + "&ver=" + "8.2.9";
        model.sendBindVerify("86", model_device_id, hash, phonenum, sec, client_t,
                token_time, "1", "android", "8.2.9", new ReportCallback<BindVerifyBean>() {
                    @Override
                    public void onReport(final int nCost, Long code, final String result) {
                        LogUtil.info(logTag, "获取验证码 code: " + nCost + "\n time：" + code + "\n body：" + result);

                        TimeOutReport timeOutReport = new TimeOutReport();
                        timeOutReport.reportRetrofitTimeout(nCost, url, "", code);
                        // A null body skips parsing and calls no view method, after the timeout
                        // report has already been sent.
                        if (result != null) {
                            JSONObject jsonObject = JSONObject.parseObject(result);


                            String seq = jsonObject.getString("seq");
                            // getString gives null for a missing "code", and String.valueOf turns
                            // that into the text "null".
                            String returnCode = String.valueOf(jsonObject.getString("code"));
                            LogUtil.info(logTag, "绑定手机号的验证seq: " + seq + "   返回的验证信息：" + returnCode);

                            view.onBindResult(seq, returnCode);

                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        view.hideProgress();
                    }
                });
    }

    /**
     * 用电话号码绑定用户
     */
    public void changeBindPhone(final String uid, final String phoneNum, String history_phone, String safeT) {
        // Built only for the timeout report, from uid, the new number and the previous number
        // joined by hyphens.
        final String url = "http://d.api.example/v2/user/changeaccount/" + uid + "-" + phoneNum + "-" + history_phone + "/app-android-" + "8.2.9" + ".json";

        model.bindPhone(uid, phoneNum, history_phone, safeT, new ReportCallback<BindPhoneBean>() {
            @Override
            public void onReport(final int nCost, Long code, final String result) {
                LogUtil.info(logTag, "获取验证码 code: " + nCost + "\n time：" + code + "\n body：" + result);

                TimeOutReport timeOutReport = new TimeOutReport();
                timeOutReport.reportRetrofitTimeout(nCost, url, "", code);

                if (result != null) {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    String returnCode = jsonObject.getString("code");
                    LogUtil.info(logTag, "绑定手机号的返回值: " + returnCode);

                    // Only the "code" field is passed on; no seq is read for this request.
                    view.onSendCodeResult(returnCode);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                view.hideProgress();
            }
        });
    }

}
