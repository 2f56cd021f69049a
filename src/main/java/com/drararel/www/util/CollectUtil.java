/*
 * Runs the collect, uncollect and report actions for a list item. Collect results go back to the
 * caller as Handler messages, and report results appear as toasts. The item comes from a Bundle
 * under the "data" key, and deletion also reads "wid" and "imgPath".
 */
package com.drararel.www.util;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.drararel.www.R;
import com.drararel.www.bean.ListItemObject;
import com.drararel.www.util.ListItemTools;
import com.drararel.www.util.TougaoTools;
import com.drararel.www.interfaces.OnDataCallback;
import com.umeng.analytics.MobclickAgent;

public class CollectUtil {
	public static void addCollect(final Activity mContext, Handler mHandler, Bundle mBundle) {
		final ListItemTools tools = new ListItemTools(mContext);
		Message msg;
		// Without a network connection, only a toast is shown and no message reaches the handler.
		if (SisterUtil.isNetworkAvailable(mContext)) {
			ListItemObject lio = (ListItemObject) mBundle.getSerializable("data");
			MobclickAgent.onEvent(mContext, "collect_label");
			boolean cllect_flag = lio.isCollect();
			// An item that is already collected only sends message 7. Otherwise message 5 carries
			// the notice text, and ListItemTools.addCollect reports the outcome to the same
			// handler.
			if (cllect_flag) {
				mHandler.sendEmptyMessage(7);
			} else {
				msg = mHandler.obtainMessage(5, mContext.getString(R.string.add_collect));
				mHandler.sendMessage(msg);
				tools.addCollect(null, lio, mHandler);
			}
		} else {
			Toast mToast = SisterUtil.getToastInstance(mContext, mContext.getString(R.string.nonet), -1);
			mToast.show();
		}
	}

	public static void deleteCollect(final Activity mContext,final Handler handler,Bundle bundle) {
		MobclickAgent.onEvent(mContext, "delete_label");
		final String id = bundle.getString("wid");
		// The local image file is deleted only when a non-empty path was supplied.
		if (!TextUtils.isEmpty(bundle.getString("imgPath"))) {
			SisterUtil.deleteFile(bundle.getString("imgPath"));
		}
		ListItemObject lio= (ListItemObject) bundle.getSerializable("data");
		lio.setCollect(false);
		// Message 829 carries the "wid" string as obj, after the collect flag on the bundled item
		// has been cleared.
		Message msg = handler.obtainMessage(829,id) ;
		handler.sendMessage(msg);
	}

	public static void reportPosts(final Activity mActivity, String contentAndReason, String uid,String wid) {
		TougaoTools tougaoTools = new TougaoTools();
		tougaoTools.reportData(mActivity, contentAndReason, wid,uid, new OnDataCallback() {

			@Override
			public void onCallbackSuccessed(int notifyId, String result) {
				// "1" means success, and "-1" and "0" show the failure toast. Any other result, or
				// a failed callback, shows nothing.
				if ("1".equals(result)) {
					Toast.makeText(mActivity, "举报成功", Toast.LENGTH_SHORT).show();
				} else if ("-1".equals(result)) {
					try {
						// Thrown and caught at once, so the only effect is a printed stack trace
						// before the failure toast.
						throw new Exception("error:举报参数form不正确");
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(mActivity, "举报失败", Toast.LENGTH_SHORT).show();
					}
				} else if ("0".equals(result)) {
					Toast.makeText(mActivity, "举报失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onCallbackFailed(int notifyId) {

			}
		});
	}
}
