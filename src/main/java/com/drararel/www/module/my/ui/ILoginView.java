/*
 * View callbacks for a login result: UserData on success, or a code and message on failure, each
 * with pos.
 */
package com.drararel.www.module.my.ui;

import com.drararel.www.bean.UserData;
import com.drararel.www.mvp.mvp.IView;

public interface ILoginView extends IView {
  void onLoginFailure(int pos, int code, String msg);

  void onLoginSuccess(int pos, UserData ud);
}
