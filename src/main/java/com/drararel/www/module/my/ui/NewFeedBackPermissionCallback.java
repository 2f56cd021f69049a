/*
 * Callback for PermissionUtil that opens NewFeedBackAct's image picker when permissions are
 * granted and, on denial, shows the permission dialog; activity must be set first.
 */
package com.drararel.www.module.my.ui;

import com.drararel.www.utils.DialogUtil;
import com.drararel.www.utils.PermissionUtil;

class NewFeedBackPermissionCallback implements PermissionUtil.IPermissionsResult {
    NewFeedBackAct activity;

    @Override
    public void onGranted() {
        activity.openPictureSelector();
    }

    @Override
    public void onDenied() {
        DialogUtil.showPermissionDialog(activity, null, activity.permissions);
    }
}
