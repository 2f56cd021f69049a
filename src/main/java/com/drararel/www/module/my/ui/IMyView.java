/*
 * View callbacks that receive Personal and SquareData results, a status code change and an error
 * code with its message.
 */
package com.drararel.www.module.my.ui;

import com.drararel.www.bean.Personal;
import com.drararel.www.bean.SquareData;
import com.drararel.www.mvp.mvp.IView;

public interface IMyView extends IView {
  void onPersonalLoaded(Personal personal);

  void onSquareLoaded(SquareData data);

  void onStatusChanged(int code);

  void onSquareError(int code, String msg);
}
