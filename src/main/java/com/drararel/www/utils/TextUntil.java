/*
 * Hides the soft keyboard when a touch lands outside a given EditText's on-screen rectangle.
 */
package com.drararel.www.utils;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;


public class TextUntil {
  public static void hideKeyboardOnOutsideTouch(MotionEvent event, View editText, Activity context) {
    try {
      // A null view, or one that is not an EditText, is ignored.
      if (editText != null && editText instanceof EditText) {
        int[] l = {0, 0};
        editText.getLocationInWindow(l);
        // The rectangle is the view's position in its window plus its current width and height.
        int left = l[0], top = l[1], right = left + editText.getWidth(), bottom = top + editText.getHeight();
        if (event.getRawX() < left || event.getRawX() > right || event.getY() < top || event.getRawY() > bottom) {
          IBinder token = editText.getWindowToken();
          InputMethodManager inputMethodManager =
              (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
          // HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED.
          inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
