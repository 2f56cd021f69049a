// Stand-in for PickerView (com.bigkoo.pickerview.builder): collects the settings of a date picker dialog.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

public class TimePickerBuilder {

    private final Context context;
    private final OnTimeSelectListener listener;
    private int textSizeSp = 17;
    private int submitColorRes;
    private int cancelColorRes;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Text size in sp of the dialog's own texts (its buttons); the platform date picker keeps its own. */
    public TimePickerBuilder setContentTextSize(int textSizeSp) {
        this.textSizeSp = textSizeSp;
        return this;
    }

    /** Colour resource for the confirm button. */
    public TimePickerBuilder setSubmitColorRes(int colorRes) {
        this.submitColorRes = colorRes;
        return this;
    }

    /** Colour resource for the cancel button. */
    public TimePickerBuilder setCancelColorRes(int colorRes) {
        this.cancelColorRes = colorRes;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(context, listener, textSizeSp, resolveColor(submitColorRes),
                resolveColor(cancelColorRes));
    }

    private int resolveColor(int colorRes) {
        // An unset colour gives black in this stub, whereas PickerView falls back to its own
        // default button colours.
        return colorRes == 0 ? Color.BLACK : ContextCompat.getColor(context, colorRes);
    }
}
