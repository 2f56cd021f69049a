/*
 * Loads system messages page by page through SysMsgModel, keeping a string cursor in nextCursor.
 * Type 2 restarts from "0" and puts an official entry first. Type 3 continues from the cursor
 * saved by the last successful load. When no cursor is left, type 3 skips the model and posts
 * message 204, which one second later tells the view there are no more messages. destroy removes
 * any pending 204 and detaches the model.
 */
package com.drararel.www.module.my.present;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.drararel.www.bean.Msg;
import com.drararel.www.bean.SysMsg;
import com.drararel.www.common.DataCall;
import com.drararel.www.module.my.model.SysMsgModel;
import com.drararel.www.module.my.ui.ISysMsgView;
import com.drararel.www.mvp.mvp.BasePresenter;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class SysMsgPresenter extends BasePresenter<ISysMsgView> {

    private String logTag = "SysMsgPresenter";

    private SysMsgModel model = new SysMsgModel();

    /**
     * "0" asks for the first page. After each successful load the cursor is replaced by
     * sysMsg.info.np.
     */
    private String nextCursor = "0";

    @Override
    public void destroy() {
        // Removing the delayed 204 stops the handler from reaching the view once the presenter is
        // destroyed.
        handler.removeMessages(204);
        model.detach();
    }

    /**
     * @desc: 加载系统消息列表
     * @params: [type]
     */
    public void loadMessages(final int type) {
        if (view == null) {
            return;
        }
        switch (type) {
            case 2:
                nextCursor = "0";
                break;
            case 3:
                // The literal string "null" ends paging, just like an empty or null cursor does.
                if ("null".equals(nextCursor)||TextUtils.isEmpty(nextCursor)){
                    handler.sendEmptyMessageDelayed(204, 1000);
                    return;
                }
                break;
        }
        // Any type other than 2 or 3 skips both cases and loads from whatever cursor is current.
        model.loadSysMsgs(nextCursor, new DataCall<SysMsg>() {
            @Override
            public void onSuccess(SysMsg sysMsg) {
                if (view == null||sysMsg==null){
                    return;
                }
                LogUtil.info(logTag, "np:" + sysMsg.info.np);
                List<Msg> list = new ArrayList<>();
                // Only type 2 gets the official slot, so later pages hold only normal messages.
                if (type == 2) {
                    addOfficialMessage(list, sysMsg);
                }
                if (ListUtils.size(sysMsg.normal) > 0) {
                    list.addAll(sysMsg.normal);
                }
                // The cursor moves only on success, so after a failure the same page is requested
                // again.
                nextCursor = sysMsg.info.np;
                view.showMessages(type, list);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (view == null) {
                    return;
                }
                view.showError(type, errorMsg);
            }
        });
    }

    /**
     * Always adds exactly one entry: the first official message, or a blank Msg typed "official"
     * when there is none. For example, no official messages and normal [a, b] on type 2 gives
     * [blank, a, b].
     */
    private void addOfficialMessage(List<Msg> list, SysMsg msg) {
        Msg officialMsg;
        if (ListUtils.size(msg.official) <= 0) {
            officialMsg = new Msg();
            officialMsg.type = "official";
            list.add(officialMsg);
        } else {
            list.add(msg.official.get(0));
        }
    }

    /**
     * The 204 message is handled on the main looper. destroy removes a pending one, so view is
     * still set when it runs.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 204 is acted on, and it is always reported as a type 3 error.
            if (msg.what == 204) view.showError(3, "没有更多消息了");
        }
    };

}
