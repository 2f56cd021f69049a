/*
 * Sends the cancel request through CancelUserModel and turns its response body into a single call
 * on the view. A request error or an unreadable body goes to onCancelResult with a message
 * instead. The subscription is kept so onDestroy can cancel it, and view is cleared there, so any
 * later callback does nothing.
 */
package com.drararel.www.module.my.present;

import com.drararel.www.base.BasePresenter;
import com.drararel.www.bean.CancelUserBean;
import com.drararel.www.contract.CancellUserContract;
import com.drararel.www.module.my.model.CancelUserModel;
import com.drararel.www.net.util.LogUtil;
import com.google.gson.Gson;

import okhttp3.ResponseBody;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Presenter of the account cancellation screen. The server's answer, {"code":…,"msg":"…"}, goes
 * to onCancelError with its code whatever the code is, and the screen decides: 1000 and 1003 mean
 * the account is cancelled. When no answer can be read, onCancelResult gets a message to show.
 */
public class CancellUserPresenter extends BasePresenter<CancellUserContract> {

    private static String logTag = "CancellUserPresenter";

    private CancellUserContract view;
    private CancelUserModel model;
    private Subscription subscription;

    public CancellUserPresenter(CancellUserContract view) {
        this.view = view;
        this.model = new CancelUserModel();
    }

    /**
     * 注销账号
     *
     * @param userId id of the account to cancel
     */
    public void cancelAccount(String userId) {
        model.cancelUser(userId, new Subscriber<ResponseBody>() {
            @Override
            public void onSubscribe(Subscription s) {
                subscription = s;
                // Requests without limit, so the model's body is delivered as soon as it arrives.
                s.request(Long.MAX_VALUE);
            }

            @Override
            public void onNext(ResponseBody body) {
                handleResponse(body);
            }

            @Override
            public void onError(Throwable t) {
                LogUtil.info(logTag, "注销账号失败：" + t.getMessage());
                // The view is checked because onDestroy may already have cleared it.
                if (view != null) {
                    view.onCancelResult("注销失败，请检查网络后重试");
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void handleResponse(ResponseBody body) {
        CancelUserBean result = null;
        try {
            // string() reads the whole body; a read error or bad JSON is logged and leaves result
            // null, and the body is closed in every case.
            String json = body.string();
            LogUtil.info(logTag, "注销账号返回：" + json);
            result = new Gson().fromJson(json, CancelUserBean.class);
        } catch (Exception e) {
            LogUtil.info(logTag, "注销账号解析失败：" + e.getMessage());
        } finally {
            body.close();
        }
        if (view == null) {
            return;
        }
        if (result == null) {
            view.onCancelResult("注销失败，请稍后重试");
            return;
        }
        // A missing or empty msg is replaced by a general failure text, while the code is passed
        // on unchanged for the view to judge.
        view.onCancelError(result.msg == null || result.msg.isEmpty() ? "注销失败" : result.msg, result.code);
    }

    /**
     * Stops a request still running, so no answer reaches the screen after it is gone.
     */
    @Override
    public void onDestroy() {
        // Cancelling stops delivery to this subscriber, and view is cleared too, so a callback
        // that still arrives returns early.
        if (subscription != null) {
            subscription.cancel();
            subscription = null;
        }
        view = null;
    }
}
