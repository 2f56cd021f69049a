package com.drararel.www.module.my.ui;

import com.drararel.www.bean.MyCommentData;
import com.drararel.www.mvp.mvp.IView;

/**
 * Comment screen callbacks: list data, action result, and errors with code.
 */
public interface IMyCommentView extends IView {
  void showCommentList(MyCommentData data, int pos);

  void showCommentResult(boolean isSuccess, String msg);

  void showCommentError(int code, String msg, int pos);

}
