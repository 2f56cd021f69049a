/*
 * Loads a user's comment list and deletes single comments through MyCommentModel, relaying the
 * results to the view. Every callback returns early if the view is gone. A null reply is turned
 * into a failure, so an attached view always gets exactly one call per reply.
 */
package com.drararel.www.module.my.present;

import android.text.TextUtils;

import com.drararel.www.bean.BaseResult;
import com.drararel.www.bean.MyCommentData;
import com.drararel.www.common.DataCall;
import com.drararel.www.module.my.model.MyCommentModel;
import com.drararel.www.module.my.ui.IMyCommentView;
import com.drararel.www.mvp.mvp.BasePresenter;

public class MyCommentPresenter extends BasePresenter<IMyCommentView> {

    private String logTag = "MyCommentPresenter";

    private MyCommentModel model;
    public MyCommentPresenter() {
        this.model = new MyCommentModel();
    }

    @Override
    public void destroy() {
        this.model.cancelRequests();
    }

    /**
     * 获取评论列表
     *
     * @param uid  用户id
     * @param page 页数
     */
    public void loadComments(String uid, final int page) {

        // page is not sent to the model; it is only echoed back to the view so the view can tell
        // which page the result belongs to.
        model.loadComments(uid, new DataCall<MyCommentData>() {

            @Override
            public void onSuccess(MyCommentData data) {
                if (view == null) {
                    return;
                }
                if(data!=null){
                    view.showComments(data,page);
                }else{
                    // A null result is reported as failure 4000 with a parse-error message.
                    view.onCommentsFailed(4000, "解析数据失败",page);
                }
            }

            @Override
            public void onFailure(final int code, final String errorMsg) {
                if (view == null) {
                    return;
                }
                view.onCommentsFailed(code, errorMsg,page);
            }
        });
    }

    public void deleteComment(String cid, String user_cid) {

        model.deleteComment(cid, user_cid, new DataCall<BaseResult>() {
            @Override
            public void onSuccess(BaseResult data) {
                if (view == null) {
                    return;
                }

                if (data != null) {
                    // Only status "0" counts as deleted; TextUtils.equals gives false for a null
                    // status, so that case is reported as not deleted with no message.
                    boolean status = TextUtils.equals(data.status, "0");
                    view.onDeleteResult(status, null);
                } else {
                    view.onDeleteResult(false, "解析数据失败");
                }
            }

            @Override
            public void onFailure(final int code, final String errorMsg) {
                if (view == null) {
                    return;
                }
                // The failure code is dropped, and only the message reaches the view.
                view.onDeleteResult(false, errorMsg);
            }
        });
    }
}
