package com.drararel.www.module.my.ui;

import com.drararel.www.bean.Personal;
import com.drararel.www.bean.SquareData;
import com.drararel.www.mvp.mvp.IView;

/**
 * Callbacks for the My screen: personal info, square data, a status code, and errors.
 */
public interface IMyView extends IView {
  void showPersonal(Personal personal);

  void showSquare(SquareData data);

  void showStatus(int code);

  void showError(int code, String msg);
}
