/*
 * Fetches the square page data and the unread message-center count for the current user. Both
 * requests go through the short OkHttp client with this instance as tag, and their results come
 * back through NetCallBack. Only the square response is AES-decrypted; the count response is
 * parsed as plain JSON.
 */
package com.drararel.www.module.my.model;

import com.drararel.www.bean.SquareData;
import com.drararel.www.common.DataCall;
import com.drararel.www.encrypt.DigestUtils;
import com.drararel.www.module.manager.UserModule;
import com.drararel.www.mvp.mvp.BaseModel;
import com.drararel.www.net.OkHttp;
import com.drararel.www.net.response.NetCallBack;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.network.OkManager;
import com.drararel.www.utils.CommonUtil;
import com.drararel.www.utils.GsonUtil;
import com.drararel.www.utils.Ports;

import org.json.JSONObject;

public class MyModel extends BaseModel {

    private String tag = MyModel.class.getSimpleName();

    private OkHttp okHttp;

    public MyModel() {
        okHttp = new OkHttp(OkManager.getShortClient());
    }

    public void loadSquare(final LoadSquareCall callback) {
        okHttp.newGetBuilder()
                .url(CommonUtil.getSquareUrl())//方格广场
                .tag(this)
                .execute(new NetCallBack() {
                    @Override
                    public void onSuccess(String nRe) {
                        if(callback == null)return;
                        // A null or empty body counts as failure with code 2000, before any
                        // decryption is attempted.
                        if(nRe==null || nRe.equals("")){
                            callback.onFailure(2000, "请求网络数据失败");
                            return;
                        }
                        LogUtil.info(tag, "loadSquare onSuccess response:" + nRe);
                        String res = DigestUtils.decryptAes(nRe);
                        LogUtil.info(tag, "loadNetPost onSuccess nResponse:" + res);
                        SquareData mSquareData = GsonUtil.fromJson(res, SquareData.class);
                        // A body that parses to null is also reported as 2000.
                        if (mSquareData == null) {
                            callback.onFailure(2000, "请求网络数据失败");
                        }else{
                            callback.onSuccess(mSquareData);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        LogUtil.info(tag, "loadSquare onFailure errorCode:" + errorCode + "  errorMsg:" + errorMsg);
                        if(callback == null)return;
                        // Network errors pass through their original code and message, unlike the
                        // fixed 2000 above.
                        callback.onFailure(errorCode, errorMsg);
                    }
                });
    }

    public void cancelRequests() {
        okHttp.cancelByTag(this);
    }

    public void loadMessageCount(final DataCall<Integer> callback) {
        // The request carries the current user id from UserModule and the current time in
        // milliseconds as t; the other parameters are fixed.
        okHttp.newGetBuilder()
                .url(Ports.apiOpenUrl)
                .addParams("a", "istotal")
                .addParams("appname", "sampleapp")
                .addParams("asid", "")
                .addParams("c", "data")
                .addParams("client", "android")
                .addParams("pre", "20")
                .addParams("market", "baidu")
                .addParams("t", String.valueOf(System.currentTimeMillis()))
                .addParams("uid", UserModule.getInstance().getUserId())
                .addParams("from", "android")
                .addParams("ver", "8.2.9")
                .tag(this)
                .execute(new NetCallBack() {
                    @Override
                    public void onSuccess(String nRe) {
                        LogUtil.info(tag, "reMsgCount onSuccess response:" + nRe);
                        try {
                            if(callback == null) return;
                            // The count is read from data.notice.msg_center, and optInt yields 0
                            // when msg_center is missing.
                            JSONObject jsonObject = new JSONObject(nRe);
                            JSONObject data = jsonObject.optJSONObject("data");
                            JSONObject notice = data.optJSONObject("notice");
                            Integer msgCount = notice.optInt("msg_center");
                            LogUtil.info(tag, "reMsgCount onSuccess msgCount:" + msgCount);
                            callback.onSuccess(msgCount);
                        } catch (Exception e) {
                            LogUtil.errorWithTagAndThrowable(tag, "", e);

                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // Request errors are only logged, and the callback is not told.
                        LogUtil.info(tag, "reMsgCount onFailure errorCode:" + errorCode + "errorMsg:" + errorMsg);
                    }
                });
    }
}
