// Stand-in for PickerView (com.bigkoo.pickerview.view): a dialog with a DatePicker that reports the chosen Date.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * A bar with cancel and confirm over a DatePicker set to today. Confirm reports the picked day at
 * midnight (local time) to the listener and closes; cancel just closes.
 */
public class TimePickerView {

    private final Dialog dialog;

    public TimePickerView(Context context, final OnTimeSelectListener listener, int textSizeSp,
            int submitColor, int cancelColor) {
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        // The stub offers only the platform DatePicker and always opens a Dialog, so the time
        // reported is midnight; PickerView's own picker draws wheel columns, which can include
        // hours and minutes, at the bottom of the screen unless dialog mode is set.
        final DatePicker datePicker = new DatePicker(context);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancelView = createButton(context, "取消", textSizeSp, cancelColor, padding);
        TextView submitView = createButton(context, "确定", textSizeSp, submitColor, padding);
        View spacer = new View(context);
        bar.addView(cancelView);
        bar.addView(spacer, new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submitView);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar);
        root.addView(datePicker);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);

        cancelView.setOnClickListener(view -> dialog.dismiss());
        submitView.setOnClickListener(view -> {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            dialog.dismiss();
            if (listener != null) {
                listener.onTimeSelect(calendar.getTime(), view);
            }
        });
    }

    public void show() {
        dialog.show();
    }

    private static TextView createButton(Context context, String text, int textSizeSp, int color, int padding) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }
}
