/*
 * View callbacks for a first page and further pages of UserData lists, with separate error paths
 * for load-more and for the initial list.
 */
package com.drararel.www.module.my.ui;

import com.drararel.www.bean.UserData;
import com.drararel.www.mvp.mvp.IView;

import java.util.List;

public interface IUserListView extends IView {
  void showUserList(List<UserData> list, int pos);

  void showUserListMore(List<UserData> list, int pos);

  void showLoadMoreError(int code, String msg);

  void showUsersError(int pos, String msg);
}
