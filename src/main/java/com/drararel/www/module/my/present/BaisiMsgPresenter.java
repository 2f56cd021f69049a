/*
 * Pages through the official message list and keeps the server's next-page cursor between calls in
 * nextPageCursor. Type 2 restarts from cursor "0" and type 3 continues from the saved cursor. When
 * no usable cursor is left, a delayed message 204 shows the "no more messages" tip on the main
 * thread instead of making a request. destroy removes that pending message and cancels the model's
 * requests.
 */
package com.drararel.www.module.my.present;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.drararel.www.bean.SysMsg;
import com.drararel.www.common.DataCall;
import com.drararel.www.module.my.model.BaisiMsgModel;
import com.drararel.www.module.my.ui.IBaisiMsgView;
import com.drararel.www.mvp.mvp.BasePresenter;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.utils.ListUtils;

public class BaisiMsgPresenter extends BasePresenter<IBaisiMsgView> {


    private BaisiMsgModel model;

    private String logTag= "BaisiMsgPresenter";

    /**
     * Cursor for the next request, overwritten by every successful load with the np value from the
     * reply.
     */
    private String nextPageCursor = "0";
    public BaisiMsgPresenter(){
        this.model=new BaisiMsgModel();
    }
    @Override
    public void destroy() {
        handler.removeMessages(204);
        this.model.cancel();
    }


    public void loadMessages(final int type){
        switch (type) {
            case 2:
                nextPageCursor = "0";
                break;
            case 3:
                // A cursor that is empty or the text "null" means there is no further page, so the
                // request is skipped.
                if (!"null".equals(nextPageCursor) && !TextUtils.isEmpty(nextPageCursor)) {

                }else{
                    handler.sendEmptyMessageDelayed(204, 1000);
                    return;
                }
                break;
            default:
                break;
        }
        model.loadMsgList(nextPageCursor ,new DataCall<SysMsg>() {


            @Override
            public void onSuccess(SysMsg data) {
                LogUtil.info(logTag,"np:"+data.info.np);
                // Stored before the list check, so a page with no messages still moves the cursor
                // on.
                nextPageCursor = data.info.np;
                if(ListUtils.size(data.official)>0){
                    view.showMessages(type,data.official);
                }else{
                    view.showTip(type, type==2 ? "暂无消息" : "没有更多消息了");
                }


            }

            @Override
            public void onFailure(int code, String errorMsg) {
                view.showTip(type,errorMsg);
            }
        });
    }


    /**
     * Bound to the main looper, so the delayed tip is shown on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper()){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what ==204){
                view.showTip(3,"没有更多消息了");
            }
        }
    };
}
