/*
 * Runs the in-app update flow for one Activity. checkUpdate asks UpdateAppManager for an AppInfo
 * on a background thread. When a newer version exists, it shows a dialog with two routes: the 360
 * store, or a direct download of the full package. Both routes end in downLoadAppstore, which runs
 * UpdateDownload behind a progress dialog and installs the file on success. The two path fields
 * are shared by the dialog handlers and the download listener, which compares paths against them
 * to decide whether file permissions must change.
 */
package com.qihoo.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.drararel.www.R;
import com.drararel.www.utils.Log;
import com.qihoo.updatelib.AppInfo;
import com.qihoo.updatelib.UpdateAppManager;
import com.qihoo.updatelib.UpdateDownload;
import com.umeng.analytics.MobclickAgent;

public class QihooUpdateTools {

	/**
	 * Every dialog, toast, layout inflation, cache-dir lookup and download uses this Activity, so
	 * it must stay alive while they run.
	 */
	private Activity mInstance;
	/**
	 * Starts on external storage. A store-button click with no SD card switches it to the cache
	 * dir for the rest of this object's life.
	 */
	private String mAppstoreFilePath = null;
	private String mUpateFilePath = null;
	private int channel = 420061;

	public QihooUpdateTools(Activity context) {
		mInstance = context;
		// The library is initialised with the channel before any update lookup is made.
		UpdateAppManager.getInstance().init(channel);
		// 360助手下載到sd卡上,更新包下載到应用内部缓存目录
		mAppstoreFilePath = Environment.getExternalStorageDirectory().getPath()
				+ "/elves/apk/360appstore.apk";
		mUpateFilePath = mInstance.getCacheDir().getPath()
				+ "/drararel.apk";
	}

	/**
	 * 检查更新
	 * 
	 * @param slibent
	 *            静默模式下载
	 */
	public void checkUpdate(final boolean slibent) {
		Log.i("QihooUpdateTools", "checkUpdate , silentMode = " + slibent);
		// 检查更新
		final ProgressDialog dialog = new ProgressDialog(mInstance);
		dialog.setMessage("检测中...");
		new AsyncTask<Void, Void, AppInfo>() {

			@Override
			protected void onPreExecute() {
				// Silent mode shows no progress dialog and no failure or up-to-date toasts, so
				// only the update dialog can ever appear.
				if (!slibent) {
					dialog.show();
				}
			}

			@Override
			protected AppInfo doInBackground(Void... params) {
				// Runs off the UI thread. A null result is treated as a failed check in
				// onPostExecute.
				return UpdateAppManager.getAppInfo(mInstance);
			}

			@Override
			protected void onPostExecute(final AppInfo result) {
				if (!slibent) {
					dialog.dismiss();
				}
				if (result == null) {
					if (!slibent) {
						Toast.makeText(mInstance, "检测更新失败", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					if (!result.newVersion) {
						if (!slibent) {
							Toast.makeText(mInstance, "没有发现新的版本",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						showUpdateDialog(result);
					}
				}
			}
		}.execute();
	}

	private void showUpdateDialog(final AppInfo result) {
		AlertDialog.Builder build = new AlertDialog.Builder(mInstance);
		build.setTitle("软件更新提示" + result.versioName);
		// The listener is null here because a custom one is set on this button after show(). That
		// also stops the default auto-dismiss, which is why the handler dismisses the dialog
		// itself.
		build.setNegativeButton(result.saveUpdate ? "省流量更新" : "高速更新", null);
		build.setNeutralButton("直接更新", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (!Utils.preDownloadCheck(mInstance)) {
					Toast.makeText(mInstance, "检测网络或SD卡出错", Toast.LENGTH_SHORT)
							.show();
				} else {
					// The direct route always downloads the full package into the app's cache
					// file.
					downLoadAppstore(result.downloadUrl, mUpateFilePath);
					Toast.makeText(mInstance, "直接更新", Toast.LENGTH_SHORT).show();
				}
			}

		});
		build.setPositiveButton("取消", null);
		setAlertDialogContent(result, build);
		// Buttons only exist once the dialog is shown, so getButton must come after show().
		final AlertDialog alertDialog = build.show();
		// 通过360助手更新,未安装时先下载360助手
		Button positiveBtn = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
		positiveBtn.setTextColor(0xFFFF0000);
		positiveBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!UpdateAppManager.appstoreInstalled(mInstance)) {
					String url = UpdateAppManager.getInstance()
							.getAppStoreDownloadUrl();
					if (Utils.isNetworkConnected(mInstance)) {
						// Without an SD card the store APK goes to the cache dir, which is a File
						// concatenated through its string path, giving for example
						// cacheDir/360appstore.apk.
						if (!Utils.isSDcardMounted()) {
							mAppstoreFilePath = mInstance.getCacheDir()
									+ "/360appstore.apk";
							Toast.makeText(mInstance, "没有检测到SDcard,下载到内存中",
									Toast.LENGTH_SHORT).show();
						}
						MobclickAgent.onEvent(mInstance,
								"360appstore_update_times", "360助手下载次数");
						downLoadAppstore(url, mAppstoreFilePath);
					} else {
						Toast.makeText(mInstance, "检测网络错误", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					// 已经安装了就启动360助手进行更新
					UpdateAppManager.startAppStoreToUpdate(mInstance, v
							.getContext().getPackageName(), true);
				}
				// Reached on every branch, including network failure, because the default dismiss
				// was replaced.
				alertDialog.dismiss();
			}
		});
	}

	/**
	 * 更新提示信息
	 * 
	 * @param result
	 * @param build
	 */
	private void setAlertDialogContent(AppInfo result,
			AlertDialog.Builder build) {
		View contentView = mInstance.getLayoutInflater().inflate(
				R.layout.dialog_content, null);
		TextView contentTxt = (TextView) contentView
				.findViewById(R.id.update_content);
		TextView tipsTxt = (TextView) contentView.findViewById(R.id.update_tips);
		build.setView(contentView);
		contentTxt.setText("更新内容:\n" + result.updateTxt + "\n");
		String size = Utils.getSize(result.size);
		String totalSize = "更新包大小:" + size + "\n";
		String tips = "" + totalSize;
		SpannableString sp = new SpannableString(tips);
		ForegroundColorSpan bgSpan = new ForegroundColorSpan(0xFFFF0000);
		// Colours only the size text. For a 5-character size, start is 6, just past the
		// 6-character label, and end is 11.
		int start = tips.indexOf(size);
		int end = start + size.length();
		sp.setSpan(bgSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tipsTxt.setText(sp);
	}

	/**
	 * 下载并安装
	 * 
	 * @param url
	 * @param file
	 */
	private void downLoadAppstore(final String url, String file) {
		Log.i("QihooUpdateTools", "downLoadAppstore , file = " + file);
		// A trailing slash marks a directory, so the file name is guessed from the URL and
		// appended.
		if (file.endsWith("/")) {
			// 从url中获取文件名
			String fileName = URLUtil.guessFileName(url, null, null);
			file = file + fileName;
		}
		// The final copy is needed so the anonymous listener can read the resolved path.
		final String filePath = file;
		// 使用ProgressDialog显示下载进度
		final ProgressDialog dialog = new ProgressDialog(mInstance);
		dialog.setMax(100);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setCanceledOnTouchOutside(false);
		// 下载并安装
		UpdateDownload.DownloadListener listener = new UpdateDownload.DownloadListener() {

			@Override
			public void onProgressFinished(boolean result) {
				dialog.dismiss();
				if (result) {
					// Store APKs on external storage need no mode change; only the cache-dir
					// fallback does.
					if (filePath.endsWith(mAppstoreFilePath)) {
						// 360助手下载下来的时候就判断用户的sdcard情况
						if (!Utils.isSDcardMounted()) {
							// 检查文件权限设置为可读状态
							Utils.changeFileModel(mAppstoreFilePath);
						}
					}
					// Files in the private cache must be made readable before the system installer
					// can open them.
					if (filePath.equals(mUpateFilePath)) {
						// 内部缓存中的更新包需设置为可读状态才能安装
						Utils.changeFileModel(mUpateFilePath);
					}
					Utils.installApp(mInstance, filePath);
				} else {
					Toast.makeText(mInstance, "下载失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onProgressChanged(int progress) {
				dialog.setProgress(progress);
			}

			@Override
			public void onProgressCancled() {
				Toast.makeText(mInstance, "下载取消", Toast.LENGTH_SHORT).show();
			}
		};
		// The download starts before the dialog is shown; progress updates fill the 0–100 bar set
		// above.
		final UpdateDownload download = new UpdateDownload(mInstance, url,
				filePath);
		download.setDownloadListener(listener);
		download.execute();
		// 点击progressdialog取消按钮
		dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Passing true interrupts a running download; the listener then reports
						// the cancel.
						download.cancel(true);
					}
				});
		// Every dismissal, including the one in onProgressFinished, also cancels the download, so
		// closing the dialog by any route stops it.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				download.cancel(true);
			}
		});
		dialog.show();
	}
}
