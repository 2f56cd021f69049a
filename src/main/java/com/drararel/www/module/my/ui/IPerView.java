/*
 * View callbacks that show Personal data and PostData for a pos, and report a failure code or a
 * network error message.
 */
package com.drararel.www.module.my.ui;

import com.drararel.www.bean.Personal;
import com.drararel.www.bean.PostData;
import com.drararel.www.mvp.mvp.IView;

public interface IPerView extends IView {
  void showPersonal(Personal personal);

  void showPostData(PostData post, int pos);

  void onPersonalFailed(int code, String msg);

  void showNetworkError(int pos, String msg);
}
