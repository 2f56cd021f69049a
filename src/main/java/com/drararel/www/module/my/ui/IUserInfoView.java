/*
 * View callbacks that each report, as a success flag and a string, the result of updating
 * nickname, head, gender, birthday or introduction.
 */
package com.drararel.www.module.my.ui;

import com.drararel.www.mvp.mvp.IView;

public interface IUserInfoView extends IView {
  void showNicknameResult(boolean update, String msg);
  void showHeadResult(boolean update, String data);
  void showGenderResult(boolean update, String data);
  void showBirthdayResult(boolean update, String data);
  void showIntroductionResult(boolean update, String data);
}
