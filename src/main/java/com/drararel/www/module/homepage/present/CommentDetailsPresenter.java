/*
 * Drives the comment-detail screen: each public method forwards a request to one of three models
 * built in the constructor and turns the asynchronous DataCall reply into calls on the attached
 * view. Each callback that uses the view first checks that it is still attached, since a reply may
 * arrive after the screen is gone. Replies for a floor's comment list carry the caller's list
 * position back unchanged, so the view can match a result or an error to the floor that asked.
 */
package com.drararel.www.module.homepage.present;

import android.text.TextUtils;

import com.drararel.www.bean.BaseResult;
import com.drararel.www.bean.CommentDetailsResult;
import com.drararel.www.bean.ReportCommentResult;
import com.drararel.www.common.DataCall;
import com.drararel.www.module.homepage.model.postdetail.CommentDetailsModel;
import com.drararel.www.module.homepage.model.postdetail.PostDetailModel;
import com.drararel.www.module.homepage.ui.postdetail.ICommentDetailView;
import com.drararel.www.module.my.model.MyCommentModel;
import com.drararel.www.mvp.mvp.BasePresenter;
import com.drararel.www.net.util.LogUtil;

public class CommentDetailsPresenter extends BasePresenter<ICommentDetailView> {
    private String logTag = CommentDetailsPresenter.class.getSimpleName();

    private CommentDetailsModel commentDetailsModel;
    private MyCommentModel myCommentModel;
    private PostDetailModel postDetailModel;

    public CommentDetailsPresenter() {
        commentDetailsModel = new CommentDetailsModel();
        myCommentModel = new MyCommentModel();
        postDetailModel = new PostDetailModel();
    }

    /**
     * 获取某一楼层的评论列表
     *
     * @param topic_id          评论所属于贴子ID
     * @param top_comment_id    这一楼层该评论的父楼层的评论ID
     * @param offset_comment_id 偏移量：评论ID
     */
    public void loadCommentList(String topic_id, String top_comment_id, String offset_comment_id, final int curCommentPos) {
        // The position is final so both callbacks can hand it back. offset_comment_id tells the
        // model which comment the next batch of this floor's replies starts from.
        commentDetailsModel.loadCommentList(topic_id, top_comment_id, offset_comment_id, new DataCall<CommentDetailsResult>() {
            @Override
            public void onSuccess(CommentDetailsResult commentDetailsResult) {
                if (view == null) {
                    return;
                }
                // A success callback with a null result is shown as a load error, using a fixed
                // message instead of one from the server.
                if (commentDetailsResult != null) {
                    LogUtil.info(logTag, "loadCommentList data:" + commentDetailsResult.toString());
                    view.showCommentDetails(commentDetailsResult, curCommentPos);
                } else {
                    view.showLoadError(curCommentPos, "请求网络数据失败");

                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (view == null) {
                    return;
                }
                view.showLoadError(curCommentPos, message);
            }
        });
    }

    /**
     * 删除我的评论
     *
     * @param comment_id 评论ID
     * @param topic_id   评论所属于贴子ID
     */
    public void deleteComment(String comment_id, String topic_id) {
        myCommentModel.deleteComment(comment_id, topic_id, new DataCall<BaseResult>() {
            @Override
            public void onSuccess(BaseResult baseResult) {
                if (view == null) {
                    return;
                }
                if (baseResult != null) {
                    // Success means a status of exactly "0". Any other value, including a null
                    // status, counts as failure; for example, status "1" gives false with a null
                    // message.
                    boolean isSuccess = TextUtils.equals(baseResult.status, "0");
                    view.showRequestResult(isSuccess, null);
                } else {
                    // A null body on the success path is reported as a data-parsing failure.
                    view.showRequestResult(false, "解析数据失败");
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (view == null) {
                    return;
                }
                // On a network failure the model's message is passed through unchanged.
                view.showRequestResult(false, message);
            }
        });
    }


    /**
     * 举报
     */
    public void reportComment(String topic_id, String topic_cmt_id) {
        postDetailModel.reportComment(topic_id, topic_cmt_id, new DataCall<ReportCommentResult>() {
            @Override
            public void onSuccess(ReportCommentResult reportCommentResult) {

            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
    }

    @Override
    public void destroy() {
        // Cancels the comment-list model's pending requests when the presenter is torn down.
        commentDetailsModel.cancelRequests();
    }
}
