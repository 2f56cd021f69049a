/*
 * Receives a list of MediaItem through an Intent extra and shows one pager page per item. initData
 * reads the list, finishing the activity if it is missing or empty, and initView builds the
 * adapter and shows page 0. A single shared player sits over the pager. showPage, called for the
 * first page and on every page change, starts the player on video pages and stops and hides it
 * otherwise, with playingUrl recording what is playing. Pause, resume, back and destroy are passed
 * to Jzvd only while a video is playing.
 */
package com.drararel.www.widget.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.drararel.www.R;
import com.drararel.www.base.BaseFragmentAct;
import com.drararel.www.player.BdjPlayer;
import com.drararel.www.utils.DensityUtil;

import java.io.Serializable;
import java.util.ArrayList;

import cn.jzvd.Jzvd;

/**
 * Full-screen preview that pages through images, GIFs and videos. Every page is an ImageFragment,
 * which shows images and GIFs and offers back and download for all kinds; on a video page a
 * player over the middle of the page plays the video.
 *
 * <p>Open it with start(context, buildPreviewData(type, url)).
 */
public class PhotoPreviewAct extends BaseFragmentAct {
    private static final String EXTRA_MEDIA_ITEMS = "media_items";

    private HackyViewPager viewPager;
    private BdjPlayer videoPlayer;
    /**
     * Starts empty, so the adapter and showPage work even before initData replaces it with the
     * intent's list.
     */
    private ArrayList<MediaItem> mediaItems = new ArrayList<>();
    /**
     * The url in the player, or null when no video is playing. It is used to avoid restarting the
     * same video and to decide whether Jzvd needs pausing or releasing.
     */
    private String playingUrl;

    /**
     * A one-page preview of an image, GIF or video of unknown size.
     */
    public static ArrayList<MediaItem> buildPreviewData(PrevieMediaType type, String url) {
        return buildPreviewData(type, url, 0, 0);
    }

    /**
     * A one-page preview; width and height (pixels) let a video be shown in its own proportions.
     */
    public static ArrayList<MediaItem> buildPreviewData(PrevieMediaType type, String url, int width, int height) {
        ArrayList<MediaItem> items = new ArrayList<>();
        items.add(new MediaItem(type, url, width, height));
        return items;
    }

    /**
     * Opens the preview on the first of the given pages. Nothing opens for an empty list.
     */
    public static void start(Context context, ArrayList<MediaItem> mediaItems) {
        if (context == null || mediaItems == null || mediaItems.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, PhotoPreviewAct.class);
        intent.putExtra(EXTRA_MEDIA_ITEMS, mediaItems);
        // Starting an activity from a context that is not an Activity, such as the application,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected Object createContentView() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        viewPager = new HackyViewPager(this);
        // A pager of fragments needs an id for the fragment manager.
        viewPager.setId(View.generateViewId());
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        videoPlayer = new BdjPlayer(this);
        videoPlayer.setVisibility(View.GONE);
        // Full width and centred vertically over the pager; showPage sets the height for each
        // video.
        root.addView(videoPlayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.black;
    }

    @Override
    protected boolean isStatusBarDarkMode() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // FragmentStatePagerAdapter keeps fragments only for nearby pages and saves the state of
        // the rest, so a long list does not hold every page.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return ImageFragment.newInstance(mediaItems.get(position));
            }

            @Override
            public int getCount() {
                return mediaItems.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        // onPageSelected does not fire for the first page, so that page is shown explicitly.
        showPage(0);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initData() {
        Serializable extra = getIntent() == null ? null : getIntent().getSerializableExtra(EXTRA_MEDIA_ITEMS);
        // Anything other than a non-empty ArrayList closes the screen. The element type is not
        // checked, so the cast below is unchecked.
        if (!(extra instanceof ArrayList) || ((ArrayList<?>) extra).isEmpty()) {
            finish();
            return;
        }
        mediaItems = (ArrayList<MediaItem>) extra;
    }

    /**
     * Plays the page's video in the player, or hides and stops the player on other pages.
     */
    private void showPage(int position) {
        // A position out of range is handled like a non-video page.
        MediaItem item = position >= 0 && position < mediaItems.size() ? mediaItems.get(position) : null;
        if (item == null || item.mediaType != PrevieMediaType.VIDEO || TextUtils.isEmpty(item.url)) {
            if (playingUrl != null) {
                Jzvd.releaseAllVideos();
                playingUrl = null;
            }
            videoPlayer.setVisibility(View.GONE);
            return;
        }
        // When two pages in a row have the same url, the video keeps playing without restarting.
        if (item.url.equals(playingUrl)) {
            return;
        }
        // Releases any earlier video before the player is set up for the new one.
        Jzvd.releaseAllVideos();
        int[] size = fitToScreen(item.width, item.height);
        ViewGroup.LayoutParams params = videoPlayer.getLayoutParams();
        // Only the height is changed to the fitted value; the width stays MATCH_PARENT.
        params.height = size[1];
        videoPlayer.setLayoutParams(params);
        videoPlayer.setPlayerSize(size[0], size[1]);
        videoPlayer.setVisibility(View.VISIBLE);
        videoPlayer.setUp(item.url, "", Jzvd.SCREEN_WINDOW_NORMAL);
        videoPlayer.startVideo();
        playingUrl = item.url;
    }

    /**
     * The video's size scaled to the screen width, no taller than the screen; 16:9 when the size
     * is not known.
     */
    private int[] fitToScreen(int width, int height) {
        int[] screen = DensityUtil.getScreenSize(this);
        int targetWidth = screen[0];
        // Example: on a 1080×1920 screen, a 640×360 video gives 1080×607 (integer division drops
        // the .5). An unknown size also gives 607, since 1080·9/16 = 607.
        int targetHeight = width > 0 && height > 0 ? targetWidth * height / width : targetWidth * 9 / 16;
        if (screen[1] > 0 && targetHeight > screen[1]) {
            // If the fitted video is too tall, a 720×1600 video on a 1080×1920 screen gives height
            // 2400. The width then becomes 1080·1920/2400 = 864 and the height 1920, keeping the
            // proportions.
            targetWidth = targetWidth * screen[1] / targetHeight;
            targetHeight = screen[1];
        }
        return new int[]{targetWidth, targetHeight};
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playingUrl != null) {
            // Pause and resume reach Jzvd only while this screen has a video playing.
            Jzvd.goOnPlayOnPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playingUrl != null) {
            Jzvd.goOnPlayOnResume();
        }
    }

    @Override
    public void onBackPressed() {
        // A full-screen video first returns to the page.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Releases the player only if a video was started here.
        if (playingUrl != null) {
            Jzvd.releaseAllVideos();
        }
        super.onDestroy();
    }
}
