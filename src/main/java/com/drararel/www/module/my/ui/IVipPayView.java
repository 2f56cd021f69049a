/*
 * View callbacks that show a VipStatus or report an error code with its message.
 */
package com.drararel.www.module.my.ui;

import com.drararel.www.bean.VipStatus;
import com.drararel.www.mvp.mvp.IView;

public interface IVipPayView extends IView {
  void showVipStatus(VipStatus status);

  void showError(int code, String msg);
}
