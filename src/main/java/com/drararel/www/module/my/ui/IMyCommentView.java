/*
 * View callbacks that deliver MyCommentData or a failure for a pos, plus the outcome of a delete.
 */
package com.drararel.www.module.my.ui;

import com.drararel.www.bean.MyCommentData;
import com.drararel.www.mvp.mvp.IView;

public interface IMyCommentView extends IView {
  void showComments(MyCommentData data, int pos);

  void onDeleteResult(boolean isSuccess, String msg);

  void onCommentsFailed(int code, String msg, int pos);

}
