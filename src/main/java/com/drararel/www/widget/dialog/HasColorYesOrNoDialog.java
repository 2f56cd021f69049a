/*
 * Confirm/cancel DialogFragment that shows a message with two buttons and reports the choice
 * through a YesNoCallback. newInstance puts the message and button labels in the arguments bundle
 * and keeps the callback in a field. onCreateView inflates the layout once, and initViews then
 * reads the arguments and wires the buttons. The message text is applied in onResume, and a click
 * dismisses the dialog before calling onConfirm or onCancel.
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

public class HasColorYesOrNoDialog extends DialogFragment implements View.OnClickListener {

    /**
     * The callback is held only in this field, not in the arguments bundle, and every call site
     * checks it for null.
     */
    public YesNoCallback callback;
    private View rootView;
    private TextView contentView;
    private TextView okView;
    private TextView cancelView;
    private String titleText;
    private String contentText;
    private String yesText;
    private String noText;

    public static final HasColorYesOrNoDialog newInstance(String content, String noText, String yesText, YesNoCallback callback) {
        HasColorYesOrNoDialog dialog = new HasColorYesOrNoDialog();
        Bundle args = new Bundle();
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
        // A view may have only one parent, so a reused root is detached from its previous
        // container before being returned again; initViews runs only on the first inflate.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.has_color_dialog_yes_or_no, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    private void initViews(View rootView) {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }

        // newInstance stores no title key, so this stays null for dialogs created through it.
        titleText = args.getString("title");
        contentText = args.getString("content");
        yesText = args.getString("yes");
        noText = args.getString("no");

        contentView = rootView.findViewById(R.id.hasColor_dialog_yes_or_no_content);
        contentView.setGravity(Gravity.CENTER);
        okView = rootView.findViewById(R.id.hasColor_dialog_yes_or_no_ok);
        cancelView = rootView.findViewById(R.id.hasColor_dialog_yes_or_no_cancel);

        okView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        // A null or empty label keeps the button text defined in the layout.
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
        // contentText is non-empty only after initViews has run, so contentView is always assigned
        // whenever this branch is taken.
        if (!TextUtils.isEmpty(contentText)) {
            contentView.setText(contentText);
        }
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the callback runs, with state loss allowed, so it closes
        // even if the host has already saved its state.
        dismissAllowingStateLoss();
        int id = v.getId();
        if (id == R.id.hasColor_dialog_yes_or_no_ok) {
            if (callback != null) {
                callback.onConfirm();
            }
        } else if (id == R.id.hasColor_dialog_yes_or_no_cancel) {
            if (callback != null) {
                callback.onCancel();
            }
        }
    }
}
