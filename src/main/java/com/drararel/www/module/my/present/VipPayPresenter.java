/*
 * Handles VIP purchase and status. payWithWeChat asks VipPayModel to create an order, then builds
 * a WeChat SDK PayReq from the returned fields and sends it through the IWXAPI the caller
 * supplies. loadVipStatus passes the loaded status to IVipPayView. An order that is missing, or
 * has an empty prepayid, becomes an error with code 1000 instead of a payment request. destroy
 * cancels the model.
 */
package com.drararel.www.module.my.present;

import android.text.TextUtils;

import com.drararel.www.bean.VipStatus;
import com.drararel.www.bean.WxOrderResult;
import com.drararel.www.common.DataCall;
import com.drararel.www.module.my.model.VipPayModel;
import com.drararel.www.module.my.ui.IVipPayView;
import com.drararel.www.mvp.mvp.BasePresenter;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.Map;

public class VipPayPresenter extends BasePresenter<IVipPayView> {

    private String logTag = "VipPayPresenter";

    private VipPayModel model = new VipPayModel();

    @Override
    public void destroy() {
        model.cancel();
    }

    /**
     * @desc: 微信支付
     */
    public void payWithWeChat(Map<String, String> paramsMap, final IWXAPI msgApi) {
        model.createOrder(paramsMap, new DataCall<WxOrderResult>() {
            @Override
            public void onSuccess(WxOrderResult payOrder) {
                // A null order and an empty prepayid both stop here, so no PayReq is built without
                // a prepay id.
                if (payOrder==null||TextUtils.isEmpty(payOrder.prepayid)){
                    if (view==null){
                        return;
                    }
                    view.showError(1000, "请求网络数据失败");
                    return;
                }
                // Each field is copied from the order as returned. The only value set here is
                // packageValue, fixed to "Sign=WXPay".
                PayReq request = new PayReq();
                request.appId = payOrder.appid;
                request.partnerId = payOrder.partnerid;
                request.prepayId= payOrder.prepayid;
                request.nonceStr= payOrder.noncestr;
                request.timeStamp= payOrder.timestamp;
                request.packageValue = "Sign=WXPay";
                request.sign= payOrder.sign;
                // registerApp runs on the same api object just before sendReq, so the request goes
                // out under that app id.
                msgApi.registerApp("YOUR_WECHAT_APP_ID");
                // Here success means only that the request was handed to the SDK; nothing is
                // called on the view and no payment outcome reaches this presenter.
                msgApi.sendReq(request);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (view==null){
                    return;
                }
                view.showError(errorCode, errorMsg);
            }
        });
    }

    /**
     * @desc: 加载会员状态信息
     */
    public void loadVipStatus(String uid) {
        model.loadVipStatus(uid, new DataCall<VipStatus>() {
            @Override
            public void onSuccess(VipStatus status) {
                if (view==null){
                    return;
                }
                // The status is passed on as received, including null.
                view.showVipStatus(status);
            }
            @Override
            public void onFailure(int errorCode, String errorMsg) {

            }
        });
    }


}
