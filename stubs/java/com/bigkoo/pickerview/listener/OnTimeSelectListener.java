// Stand-in for PickerView (com.bigkoo.pickerview.listener): receives the date picked in a TimePickerView.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    /** @param view the view that confirmed the choice */
    void onTimeSelect(Date date, View view);
}
