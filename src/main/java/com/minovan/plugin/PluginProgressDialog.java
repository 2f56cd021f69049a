/*
 * A plain ProgressDialog subclass that adds nothing and only passes the context to its parent's
 * constructor.
 */
package com.minovan.plugin;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Progress dialog type of PluginPlayer's loading dialog field (the loading itself is shown
 * through ILayaShowModule, so nothing creates one yet).
 */
public class PluginProgressDialog extends ProgressDialog {

    public PluginProgressDialog(Context context) {
        super(context);
    }
}
