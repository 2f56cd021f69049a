/*
 * Confirm/cancel DialogFragment with a title, a message and two buttons, returning the choice
 * through a YesNoCallback. newInstance packs the title, message and labels into the arguments and
 * keeps the callback in a field. onCreateView inflates once, and initViews reads the bundle, finds
 * the views and sets the button labels. The title and message are written in onResume, and
 * clicking either button dismisses the dialog before the matching callback method runs.
 */
package com.drararel.www.widget.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drararel.www.widget.R;

public class YesOrNoDialog extends DialogFragment implements View.OnClickListener {

    /**
     * The callback is not saved in the arguments; when it is null, a click only dismisses the
     * dialog.
     */
    public YesNoCallback callback;
    private View rootView;
    private TextView titleView;
    private TextView contentView;
    private TextView okView;
    private TextView cancelView;
    private String titleText;
    private String contentText;
    private String yesText;
    private String noText;

    public static final YesOrNoDialog newInstance(String title, String content, String noText, String yesText, YesNoCallback callback) {
        YesOrNoDialog dialog = new YesOrNoDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        args.putString("yes", yesText);
        args.putString("no", noText);
        dialog.callback = callback;
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.up_dialog);
        setCancelable(true);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused root view is removed from its old parent first, because adding a view that
        // still has a parent throws; bundle reading and listener wiring happen only on the first
        // inflate.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.dialog_yes_or_no, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    private void initViews(View rootView) {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }

        titleText = args.getString("title");
        contentText = args.getString("content");
        yesText = args.getString("yes");
        noText = args.getString("no");
        titleView = rootView.findViewById(R.id.dialog_yes_or_no_title);
        contentView = rootView.findViewById(R.id.dialog_yes_or_no_content);
        contentView.setGravity(Gravity.CENTER);
        okView = rootView.findViewById(R.id.dialog_yes_or_no_ok);
        cancelView = rootView.findViewById(R.id.dialog_yes_or_no_cancel);

        okView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        // A null or empty label leaves the layout's own button text.
        if (!TextUtils.isEmpty(noText)) {
            cancelView.setText(noText);
        }
        if (!TextUtils.isEmpty(yesText)) {
            okView.setText(yesText);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so the title is rewritten each time; without a title
        // argument, the fixed default below is shown.
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        } else {
            titleView.setText("提示");
        }

        if (!TextUtils.isEmpty(contentText)) {
            contentView.setText(contentText);
        }
    }

    @Override
    public void onClick(View v) {
        // State loss is allowed so the dismissal succeeds even after the host has saved its state;
        // the callback runs only after the dismiss request.
        dismissAllowingStateLoss();
        int id = v.getId();
        if (id == R.id.dialog_yes_or_no_ok) {
            if (callback != null) {
                callback.onConfirm();
            }
        } else if (id == R.id.dialog_yes_or_no_cancel) {
            if (callback != null) {
                callback.onCancel();
            }
        }
    }
}
