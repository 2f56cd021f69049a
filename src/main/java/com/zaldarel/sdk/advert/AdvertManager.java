package com.zaldarel.sdk.advert;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.zaldarel.sdk.bean.AdItem;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Knows which item each ad view shows and opens the landing pages of clicked ads.
 */
public final class AdvertManager {

    private static final String TAG = "AdvertManager";
    private static AdvertManager instance;

    private final Map<View, AdItem> attachedItems = new WeakHashMap<>();

    private AdvertManager() {
    }

    public static synchronized AdvertManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdvertManager();
        }
        return instance;
    }

    /** Records that view now shows item (the view is held weakly). */
    public void attach(AdItem item, View view) {
        attachedItems.put(view, item);
    }

    /** The item the view shows, or null. */
    public AdItem getAttachedItem(View view) {
        return attachedItems.get(view);
    }

    /** Opens url with the app that handles it (usually the browser). */
    public void openClickUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no app opens " + url);
        }
    }
}
