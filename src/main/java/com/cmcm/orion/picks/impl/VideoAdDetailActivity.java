/*
 * Builds the after-video page in code from a controller and two optional bitmaps that start hands
 * over through static fields. onCreate takes them, clears the bitmaps, lays out close, cover,
 * picture ad, title and button top to bottom, and shows each picture directly or loads it from its
 * address. The button logs a click and opens the ad's page.
 */
package com.cmcm.orion.picks.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.orion.adsdk.AdSdk;
import com.cmcm.orion.adsdk.BitmapLoadListener;
import com.cmcm.orion.adsdk.InternalAdError;
import com.cmcm.orion.picks.internal.loader.Ad;

import java.util.List;

/**
 * Page shown after a video ad: the ad's pictures, its title, a "learn more" button that opens
 * the ad's page, and a close button. Its views are built in code.
 */
public class VideoAdDetailActivity extends Activity {

    /** Handed over by start, like IncentiveVideoPlayActivity does with its controller. */
    private static VideoAdController pendingController;
    /**
     * Kept only between start and the next onCreate, which clears it.
     */
    private static Bitmap pendingHalfScreenBitmap;
    private static Bitmap pendingCoverBitmap;

    /**
     * Read from pendingController; the views' listeners use it later.
     */
    private VideoAdController controller;

    /**
     * Opens the page for controller.
     *
     * @param halfScreenBitmap the picture of the chosen half-screen ad, or null to load it again
     * @param coverBitmap      the ad's cover picture, or null to load it again
     */
    public static void start(Context context, VideoAdController controller, Bitmap halfScreenBitmap,
                             Bitmap coverBitmap) {
        // Without a context or controller no page is opened, and the static fields are left as
        // they were.
        if (context == null || controller == null) {
            return;
        }
        pendingController = controller;
        pendingHalfScreenBitmap = halfScreenBitmap;
        pendingCoverBitmap = coverBitmap;
        Intent intent = new Intent(context, VideoAdDetailActivity.class);
        // A context that is not an activity has no task to start into, and Android needs NEW_TASK
        // to start an activity from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // pendingController is not cleared, so a recreated page gets the same controller, but its
        // bitmaps are then null and the pictures are loaded again from their addresses.
        controller = pendingController;
        Bitmap halfScreenBitmap = pendingHalfScreenBitmap;
        Bitmap coverBitmap = pendingCoverBitmap;
        pendingHalfScreenBitmap = null;
        pendingCoverBitmap = null;
        // Without a controller or model there is nothing to show, so the page closes.
        if (controller == null || controller.getVastModel() == null) {
            finish();
            return;
        }

        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER_HORIZONTAL);
        page.setBackgroundColor(Color.WHITE);
        // 16 dp in pixels; it is also used, halved, for the button and close-label padding.
        int padding = dip(16);
        page.setPadding(padding, padding, padding, padding);

        TextView close = new TextView(this);
        close.setText("关闭");
        close.setPadding(padding, padding / 2, 0, padding / 2);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // END puts the close label on the trailing side of the vertical page.
        closeParams.gravity = Gravity.END;
        page.addView(close, closeParams);

        // Both pictures are added before they are filled, so they keep their order above the title
        // even when one loads later.
        ImageView cover = addPicture(page);
        ImageView halfScreen = addPicture(page);
        showPicture(cover, coverBitmap, controller.getVastModel().getImageUrl());
        VastModel.HalfScreenAd halfScreenAd = controller.getHalfScreenAd();
        List<String> halfScreenUrls = halfScreenAd == null ? null : halfScreenAd.getImageUrls();
        // Only the first address of the chosen picture ad is used, and only as a fallback when no
        // bitmap was passed.
        showPicture(halfScreen, halfScreenBitmap,
                halfScreenUrls == null || halfScreenUrls.isEmpty() ? null : halfScreenUrls.get(0));

        TextView title = new TextView(this);
        Ad ad = controller.getVastModel().getAd();
        title.setText(ad == null ? "" : ad.getTitle());
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        page.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView learnMore = new TextView(this);
        learnMore.setText("了解更多");
        learnMore.setTextColor(Color.WHITE);
        learnMore.setBackgroundColor(0xFF2196F3);
        learnMore.setGravity(Gravity.CENTER);
        learnMore.setPadding(padding, padding / 2, padding, padding / 2);
        learnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no playback position on this page, so 0 and 0 are passed;
                // CLICK_TRACKING is not once-only, so every tap logs.
                controller.report(VideoAdController.TrackingEvent.CLICK_TRACKING, 0, 0);
                // Does nothing when the ad has no click-through address.
                controller.handleClick(VideoAdDetailActivity.this);
            }
        });
        LinearLayout.LayoutParams learnMoreParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        learnMoreParams.topMargin = padding;
        page.addView(learnMore, learnMoreParams);

        setContentView(page);
    }

    /**
     * Adds a hidden, full-width picture view; showPicture makes it visible once it has something
     * to show.
     */
    private ImageView addPicture(LinearLayout page) {
        ImageView picture = new ImageView(this);
        picture.setAdjustViewBounds(true);
        picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
        picture.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = dip(8);
        page.addView(picture, params);
        return picture;
    }

    /** Shows bitmap, or loads url when the bitmap is gone; the view stays hidden without either. */
    private void showPicture(final ImageView view, Bitmap bitmap, String url) {
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
            view.setVisibility(View.VISIBLE);
            return;
        }
        if (url == null || url.isEmpty()) {
            return;
        }
        AdSdk.getImageLoader().loadBitmap(url, new BitmapLoadListener() {
            @Override
            public void onBitmapLoaded(Bitmap loaded) {
                // Skipped when the page is closing, so a late load does not touch its views.
                if (!isFinishing()) {
                    view.setImageBitmap(loaded);
                    view.setVisibility(View.VISIBLE);
                }
            }

            // A failed load leaves the view hidden.
            @Override
            public void onError(InternalAdError error) {
            }
        });
    }

    private int dip(int value) {
        // Rounds to the nearest pixel, e.g. 16 dp at density 1.33 gives 21.28 + 0.5 = 21.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
