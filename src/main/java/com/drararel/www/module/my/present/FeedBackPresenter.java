/*
 * Submits a feedback form with optional photos through FeedBackModel and reports the outcome to
 * the view on BdjApplication.mainHandler. The reply is read as a PublishFeedBackResult. Code 1
 * means success and shows its info text, any other code goes to onPublishFailure with that info,
 * and a null reply becomes failure 500. destroy cancels the model's requests.
 */
package com.drararel.www.module.my.present;

import com.drararel.www.BdjApplication;
import com.drararel.www.bean.PublishFeedBackResult;
import com.drararel.www.common.DataCall;
import com.drararel.www.module.my.model.FeedBackModel;
import com.drararel.www.module.my.ui.IFeedBackView;
import com.drararel.www.mvp.mvp.BasePresenter;
import com.drararel.www.net.util.LogUtil;

import java.io.File;
import java.util.Map;

public class FeedBackPresenter extends BasePresenter<IFeedBackView> {

    private String    logTag = "FeedBackPresenter";
    private FeedBackModel model;

    public FeedBackPresenter() {
        this.model = new FeedBackModel();
    }

    @Override
    public void destroy() {
        this.model.cancel();
    }

    public void publishFeedBack(Map<String, String> l, Map<String, File> photo) {
        // The DataCall is raw, so data arrives as Object and is cast further down.
        model.uploadFeedBack(l, photo, new DataCall() {

            @Override
            public void onFailure(final int code, final String errorMsg) {
                BdjApplication.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.info(logTag, "FeedBackPresenter2: vLoadFailure response===>");
                        view.onPublishFailure(code, errorMsg);
                    }
                });
            }

            @Override
            public void onSuccess(final Object data) {
                // Logged on the calling thread, before the switch to the main handler.
                LogUtil.info("publishFeedBack p==>", "onSuccess(Object  =>" + " o" + (data == null ? "null" : String.valueOf(data.getClass())) + "object " + data);
                //这里通过mainHandler 切换主线程
                BdjApplication.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null reply is reported as failure 500 with a publish-failed message
                        // rather than as success.
                        if (data == null) {
                            view.onPublishFailure(500, "发表反馈失败！");
                            return;
                        }
                        // Any non-null data of another type fails this cast with a
                        // ClassCastException on the main handler's thread.
                        PublishFeedBackResult result = (PublishFeedBackResult) data;
                        if (result.code == 1) {
                            LogUtil.info(logTag, "FeedBackPresenter1: vLoadSuccess response===>");
                            view.onSubmitSuccess(result.info);
                        } else {
                            LogUtil.info(logTag, "FeedBackPresenter1: vLoadFailure response===>");
                            view.onPublishFailure(result.code, result.info);
                        }
                    }
                });
            }
        });
    }
}
