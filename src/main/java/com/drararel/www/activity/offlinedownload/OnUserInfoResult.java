/*
 * An AjaxCallBack whose constructor takes the screen and the post but keeps neither, and which
 * overrides no callback, so it adds no handling of its own.
 */
package com.drararel.www.activity.offlinedownload;

import com.drararel.www.bean.ListItemObject;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * The answer to the profile request (c=user, a=info) for a post's author from the offline reading
 * screen; the screen shows nothing of it.
 */
public class OnUserInfoResult extends AjaxCallBack<String> {

    public OnUserInfoResult(OffLineReadFragmentActivity activity, ListItemObject item) {
    }
}
