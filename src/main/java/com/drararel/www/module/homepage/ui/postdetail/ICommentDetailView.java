/*
 * Callbacks a comment-detail screen receives: loaded details or a load error, each with its load
 * type, and a request's outcome.
 */
package com.drararel.www.module.homepage.ui.postdetail;

import com.drararel.www.bean.CommentDetailsResult;
import com.drararel.www.mvp.mvp.IView;

public interface ICommentDetailView extends IView {
    void showLoadError(int loadType, String error);

    void showCommentDetails(CommentDetailsResult bean, int loadType);

    void showRequestResult(boolean isSuccess, String msg);
}
