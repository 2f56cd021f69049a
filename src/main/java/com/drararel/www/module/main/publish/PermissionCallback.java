/*
 * Handles the result of a permission request on the publish screen. A grant opens the video picker
 * when `mimeTypes` holds four entries, and the image picker otherwise. A denial shows the
 * permission dialog for the picture permission set.
 */
package com.drararel.www.module.main.publish;

import com.drararel.www.utils.DialogUtil;
import com.drararel.www.utils.PermissionUtil;

class PermissionCallback implements PermissionUtil.IPermissionsResult {
    String[] mimeTypes;
    PublishPostAct activity;


    @Override
    public void onGranted() {
        if (mimeTypes.length == 4) {
            activity.openVideoPicker();
        } else {
            activity.openImagePicker();
        }
    }

    @Override
    public void onDenied() {
        DialogUtil.showPermissionDialog(activity, null, activity.picturePermissions);
    }
}
