/*
 * A static helper that empties the given container and puts in one ImageView with the platform
 * camera icon; clicking that view starts CameraActivity from the given activity.
 */
package com.drararel.www.activity.video;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Puts the video camera button into a title bar: a tap opens the recording screen
 * (CameraActivity), from which a recorded video goes on to the submit screen.
 */
public class TitleBarHelper {

    /** Replaces what the container holds with the camera button. */
    public static void setup(final Activity activity, ViewGroup container) {
        // A null container leaves the title bar as it is.
        if (container == null) {
            return;
        }
        ImageView cameraButton = new ImageView(activity);
        cameraButton.setImageResource(android.R.drawable.ic_menu_camera);
        cameraButton.setContentDescription("拍视频");
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, CameraActivity.class));
            }
        });
        // Views already in the container are removed, so calling setup twice still leaves a single
        // button.
        container.removeAllViews();
        container.addView(cameraButton);
    }
}
