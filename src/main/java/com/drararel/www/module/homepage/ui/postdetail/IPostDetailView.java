/*
 * Callbacks through which the post-detail screen gets its results: the post, first and further
 * comment pages with a hasMore flag, counts and states, user info, and the outcome of follow,
 * praise, collect, report and other actions. Several take a loadType so the screen can tell which
 * request a message or failure belongs to.
 */
package com.drararel.www.module.homepage.ui.postdetail;

import com.drararel.www.bean.CommentItem;
import com.drararel.www.bean.Personal;
import com.drararel.www.bean.PostDetailCommentData;
import com.drararel.www.bean.PostItem;
import com.drararel.www.bean.ReportCommentResult;
import com.drararel.www.mvp.mvp.IView;

import java.util.List;

/**
 * 帖子详情
 */
public interface IPostDetailView extends IView {
    void showMoreComments(List<CommentItem> commentItemList,boolean hasMore);

    void showComments(List<CommentItem> commentItemList,boolean hasMore);

    void updateCounts(int postCount, int commentCount);

    void updateStates(int postState, int commentCount);

    void showPostDetail(PostItem item);

    void showCommentPage(PostDetailCommentData commentBean, int loadType);

    void showAttentionResult(boolean isPromoter, String msg);

    void showPraiseResult(boolean isPromoter, String msg);

    void showUserInfo(Personal personal);

    void showCollectResult(boolean isPromoter, String msg);

    void showReportResult(ReportCommentResult result);//举报结果

    void showMessage(int loadType, String msg);//要显示的提示

    void showFailure(int loadType, String msg);//加载失败

    void showActionResult(boolean isPromoter, String msg);

    void hideProgress();

}
