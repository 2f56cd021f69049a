package com.drararel.www.activity.offlinedownload;

import com.drararel.www.bean.ListItemObject;
import com.drararel.www.util.SisterUtil;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to following a post's author from the offline reading screen: "result" 0 is success.
 */
public class FollowRequestCallback extends AjaxCallBack<String> {

    private final OffLineReadFragmentActivity activity;
    private final ListItemObject item;

    public FollowRequestCallback(OffLineReadFragmentActivity activity, ListItemObject item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onSuccess(String result) {
        boolean success = false;
        try {
            success = result != null && "0".equals(new JSONObject(result).optString("result"));
        } catch (JSONException e) {
            success = false;
        }
        if (!activity.isFinishing()) {
            SisterUtil.getToastInstance(activity, success ? "已关注 " + item.getName() : "关注失败", -1).show();
        }
    }

    @Override
    public void onFailure(Throwable error, int errorNo, String strMsg) {
        if (!activity.isFinishing()) {
            SisterUtil.getToastInstance(activity, "关注失败", -1).show();
        }
    }
}
