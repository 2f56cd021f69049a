/*
 * Queries a user's VIP status and creates a payment order through POST requests, decrypting each
 * reply with DigestUtils.decryptAes and mapping it with GsonUtil onto VipStatus or WxOrderResult.
 * Both requests are tagged with this model so that cancel can drop whatever is still running.
 * Transport errors pass the code and message from NetCallBack.onError straight to the caller. A
 * failure to decrypt or map the reply becomes failure 4000 with a parse-error message.
 */
package com.drararel.www.module.my.model;

import com.drararel.www.bean.VipStatus;
import com.drararel.www.bean.WxOrderResult;
import com.drararel.www.common.DataCall;
import com.drararel.www.encrypt.DigestUtils;
import com.drararel.www.mvp.mvp.BaseModel;
import com.drararel.www.net.OkHttp;
import com.drararel.www.net.builder.PostBuilder;
import com.drararel.www.net.response.NetCallBack;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.network.OkManager;
import com.drararel.www.utils.GsonUtil;

import java.util.Map;

public class VipPayModel extends BaseModel {

    private OkHttp okHttp;
    private String logTag = "VipPayModel";

    public VipPayModel() {
        this.okHttp = new OkHttp(OkManager.getShortClient());
    }


    public void loadVipStatus(String uid, final DataCall<VipStatus> callback) {
        // The uid goes into the request path, and this POST carries no parameters.
        okHttp
                .newPostBuilder()
                .url("http://d.api.example/vip_user/" + uid + "/")
                .tag(this)
                .execute(new NetCallBack() {

                    @Override
                    public void onSuccess(String response) {
                        LogUtil.info(logTag, "askVipStatus onSuccess:" + response);
                        // A null callback skips decryption and mapping entirely.
                        if (callback == null) {
                            return;
                        }
                        // Any exception from decryption or Gson mapping, not only a JSON error,
                        // ends in failure 4000.
                        try {
                            String nResponse = DigestUtils.decryptAes(response);
                            LogUtil.info(logTag, "askVipStatus  nResponse：" + nResponse);
                            VipStatus vipStatus = GsonUtil.fromJson(nResponse, VipStatus.class);
                            callback.onSuccess(vipStatus);
                        } catch (Exception e) {
                            LogUtil.errorWithTagAndThrowable(logTag, "解析数据失败", e);
                            callback.onFailure(4000, "解析数据失败");

                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        LogUtil.info(logTag, "askVipStatus onFailure:" + errorCode + "  errorMsg:" + errorMsg);
                        if (callback == null) {
                            return;
                        }

                        callback.onFailure(errorCode, errorMsg);
                    }
                });
    }

    /**
     * The given params are attached to the POST, and the reply is decrypted and mapped to
     * WxOrderResult.
     */
    public void createOrder(Map<String, String> params, final DataCall<WxOrderResult> callback) {
        ((PostBuilder) okHttp
                .newPostBuilder()
                .url("http://d.api.example/order/create/"))
                .params(params)
                .tag(this)
                .execute(new NetCallBack() {

                    @Override
                    public void onSuccess(String response) {

                        LogUtil.info(logTag, "getOrderId response:" + response);
                        if (callback == null) {
                            return;
                        }
                        try {
                            String nResponse = DigestUtils.decryptAes(response);
                            LogUtil.info(logTag, "getOrderId  nResponse：" + nResponse);
                            WxOrderResult wxOrderResult = GsonUtil.fromJson(nResponse, WxOrderResult.class);
                            // A null mapping result calls neither onSuccess nor onFailure, so the
                            // caller gets no answer for that reply.
                            if (wxOrderResult != null) {
                                callback.onSuccess(wxOrderResult);
                            }

                        } catch (Exception e) {
                            // The caller is told first, and the exception is logged afterwards
                            // with an empty message.
                            callback.onFailure(4000, "解析数据失败");


                            LogUtil.errorWithTagAndThrowable(logTag, "", e);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        LogUtil.info(logTag, "getOrderId onFailure:" + errorCode + "  errorMsg:" + errorMsg);
                        if (callback == null) {
                            return;
                        }

                        // The error code and message from the network layer pass through
                        // unchanged.
                        callback.onFailure(errorCode, errorMsg);

                    }
                });
    }

    /**
     * Cancels both kinds of request, since both are tagged with this instance.
     */
    public void cancel() {
        this.okHttp.cancelByTag(this);
    }

}
