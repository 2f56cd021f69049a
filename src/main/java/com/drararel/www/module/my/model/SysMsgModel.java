/*
 * Loads one page of system messages and removes entries of type cding from the normal list before
 * handing the result to the caller. The reply body is parsed with Gson as plain JSON, with no
 * decryption step, and success and parse failure are both posted to the main looper. Requests
 * carry this instance as tag, so detach can cancel them.
 */
package com.drararel.www.module.my.model;

import android.os.Handler;
import android.os.Looper;

import com.drararel.www.bean.Msg;
import com.drararel.www.bean.SysMsg;
import com.drararel.www.common.DataCall;
import com.drararel.www.module.manager.TimeOutReport;
import com.drararel.www.mvp.mvp.BaseModel;
import com.drararel.www.net.OkHttp;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.network.OkManager;
import com.drararel.www.utils.GsonUtil;
import com.drararel.www.utils.ListUtils;
import com.drararel.www.utils.Ports;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class SysMsgModel extends BaseModel {
    private String tag = SysMsgModel.class.getSimpleName();

    private OkHttp http = new OkHttp(OkManager.getShortClient());

    public void detach() {
        http.cancelByTag(this);
    }

    public void loadSysMsgs(String np, final DataCall<SysMsg> callback) {
        // np replaces every "np" in the message list template; a null np makes String.replace
        // throw NullPointerException.
        http.newGetBuilder().tag(this).url(Ports.messageListUrl.replace("np", np)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.info(tag,"getMsgList onFailure :" +e.getMessage());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (null == callback) {
                            return;
                        }
                        callback.onFailure(1000, "请求网络数据失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.info(tag,"getMsgList onSuccess response:" + response);
                long totalMills = response.receivedResponseAtMillis() - response.sentRequestAtMillis();
                // Timing is reported before the callback and body checks, so it is sent in every
                // case.
                new TimeOutReport().reportOkHttpTimeout(response,"",totalMills);
                // When the callback or body is missing, the call ends with no callback at all.
                if (null == callback || response.body() == null) {
                    return;
                }
                final SysMsg msg = GsonUtil.fromJson(response.body().string(), SysMsg.class);
                // A null msg is passed on to the runnable, which reports a parse failure.
                if (null == msg || msg.toString().length() > 0) {
                    LogUtil.info(tag,"getMsgList onSuccess response:" + msg);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (null == msg) {
                                callback.onFailure(4000, "解析数据失败");
                            } else {
                                // The removal runs on the main thread just before onSuccess, so
                                // the caller never sees those entries.
                                removeStickyMsgs(msg);
                                callback.onSuccess(msg);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Example: normal holding types [a, cding, b] ends as [a, b]. Matches are collected first and
     * then removed in one removeAll, because removing inside the for-each would throw
     * ConcurrentModificationException. removeAll compares with equals, so any item equal to a
     * removed one is removed too.
     */
    private void removeStickyMsgs(SysMsg msg) {
        if (ListUtils.size(msg.normal) > 0) {
            List<Msg> stickyMsgs = new ArrayList<>();
            for(Msg item : msg.normal){
                if ("cding".equals(item.type)) {
                    stickyMsgs.add(item);
                }
            }
            msg.normal.removeAll(stickyMsgs);
        }
    }
}
