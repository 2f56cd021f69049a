package com.drararel.www.activity;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

/**
 * A short tip shown in the middle of the screen after an action of the older screens.
 */
public class TipPopUp {

    /** The actions that have a tip. */
    public enum TypeControl {
        /** The user voted a post up. */
        dingtie
    }

    /** Shows the tip of the action; nothing when the screen is closing. */
    public static void show(Activity activity, TypeControl type) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String text;
        switch (type) {
            case dingtie:
            default:
                text = "顶 +1";
                break;
        }
        Toast toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
