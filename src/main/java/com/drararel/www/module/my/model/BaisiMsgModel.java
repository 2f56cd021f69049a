/*
 * Fetches the official message list over the client from OkManager.getShortClient and delivers it
 * to a DataCall as a parsed SysMsg. loadMsgList tags the request with the model so that cancel can
 * abort it. The callback then receives a SysMsg, a 4000 parse failure, or a 1000 network failure.
 */
package com.drararel.www.module.my.model;

import com.drararel.www.bean.SysMsg;
import com.drararel.www.common.DataCall;
import com.drararel.www.mvp.mvp.BaseModel;
import com.drararel.www.net.OkHttp;
import com.drararel.www.net.response.NetCallBack;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.network.OkManager;
import com.drararel.www.utils.GsonUtil;
import com.drararel.www.utils.Ports;

public class BaisiMsgModel extends BaseModel {
    private String tag = "BaisiMsgModel";
    private OkHttp http;

    public BaisiMsgModel() {
        http = new OkHttp(OkManager.getShortClient());
    }

    @Override
    public void cancel() {
        // Matches the tag(this) set in loadMsgList, so only this model's pending requests are
        // cancelled.
        http.cancelByTag(BaisiMsgModel.this);
    }


    /**
     * 请求消息列表接口
     */
    public void loadMsgList(String np, final DataCall<SysMsg> callback) {
        // String.replace swaps every literal occurrence of np in the URL template for the page
        // argument; for example, np = "20" turns each np into 20.
        http.newGetBuilder().url(Ports.officialMessageListUrl.replace("np",np)).tag(this).enqueue(new NetCallBack() {
            @Override
            public void onSuccess(String response) {
                LogUtil.info(tag, "getMsgList onSuccess response:" + response);
                try {
                    if (null == callback) {
                        return;
                    }
                    SysMsg sysMsg = GsonUtil.fromJson(response, SysMsg.class);
                    if (sysMsg == null) {
                        callback.onFailure(4000, "解析数据失败");
                        return;
                    }
                    callback.onSuccess(sysMsg);
                } catch (Exception e) {
                    LogUtil.errorWithTagAndThrowable(tag, "getMsgList数据解析失败", e);
                    callback.onFailure(4000, "解析数据失败");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtil.info(tag, "loadMsg onFailure errorCode:" + errorCode + "errorMsg:" + errorMsg);
                if (null == callback) {
                    return;
                }
                // The transport's errorCode and errorMsg are only logged; callers always see code
                // 1000 with a fixed message.
                callback.onFailure(1000, "请求网络数据失败");
            }
        });
    }
}
