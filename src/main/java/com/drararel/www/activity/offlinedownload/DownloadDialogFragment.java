/*
 * Ties the lifetime of a progress dialog to a bound download service. Binding begins in onCreate,
 * and the download starts as soon as the connection delivers the downloader. The
 * Downloader.Listener calls arrive on the main thread: finishing a type is passed to the host
 * screen, and the end, a pause or a lost network closes the dialog. Unbinding happens in
 * onDestroy, and only if the bind succeeded.
 */
package com.drararel.www.activity.offlinedownload;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.DialogFragment;

/**
 * The dialog shown while the offline posts download. It binds OffLineDownloadService, starts the
 * download and passes its progress on to the host screen (an OffLineCallback); its button pauses
 * the download and closes it. It also closes when the download ends or loses the network.
 */
public class DownloadDialogFragment extends DialogFragment implements Downloader.Listener {

    /**
     * The application context is used for binding, so the bind does not depend on the activity
     * that created the dialog.
     */
    private Context appContext;
    private Downloader downloader;
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            downloader = ((DownloadBinder) service).getDownloader();
            // Runs on every connection. Downloader.start ignores the call while a download thread
            // is alive.
            downloader.start(appContext, DownloadDialogFragment.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            downloader = null;
        }
    };

    public static DownloadDialogFragment newInstance() {
        return new DownloadDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog cannot be dismissed by back or an outside tap, so only the pause button and
        // the listener calls close it.
        setCancelable(false);
        appContext = getActivity().getApplicationContext();
        // bindService returns false when the service cannot be bound. In that case onDestroy must
        // not unbind.
        bound = appContext.bindService(new Intent(appContext, OffLineDownloadService.class), connection,
                Context.BIND_AUTO_CREATE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setMessage("正在下载离线内容...");
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "暂停", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // The button closes the dialog at once, so the screen hears of the pause here.
                if (downloader != null) {
                    downloader.pause();
                }
                if (host() != null) {
                    host().onDownloadPaused();
                }
            }
        });
        return dialog;
    }

    @Override
    public void onDestroy() {
        if (bound) {
            appContext.unbindService(connection);
            bound = false;
        }
        super.onDestroy();
    }

    private OffLineCallback host() {
        // Returns null once the fragment is detached, or if the host is not an OffLineCallback, so
        // every call through it is checked first.
        return getActivity() instanceof OffLineCallback ? (OffLineCallback) getActivity() : null;
    }

    @Override
    public void onTypeDownloaded(OffLineReadFragmentActivity.TYPE type, int total) {
        if (host() != null) {
            host().onDownloadComplete(type);
        }
    }

    @Override
    public void onFinished(int total) {
        // dismissAllowingStateLoss is used because the listener call can arrive after the activity
        // has saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public void onNetworkDisabled(int total) {
        if (host() != null) {
            host().onNetworkDisabled();
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onPaused(int total) {
        // The host already heard of the pause from the button, so this only closes the dialog.
        dismissAllowingStateLoss();
    }
}
