/*
 * View callbacks that deliver a list of Msg items or an error message, each tagged with an int
 * pos.
 */
package com.drararel.www.module.my.ui;

import com.drararel.www.bean.Msg;
import com.drararel.www.mvp.mvp.IView;

import java.util.List;

public interface ISysMsgView extends IView {
  void showMessages(int pos, List<Msg> list);

  void showError(int pos, String msg);
}
