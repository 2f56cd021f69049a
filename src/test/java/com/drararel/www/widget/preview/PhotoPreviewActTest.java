/*
 * Checks the path from a feed picture tap to the preview for both kinds of picture. MainAct is
 * built against the local server, a feed row is scrolled into view and its picture tapped. The
 * activity that the tap starts is then built. The image row passes when the large
 * SubsamplingScaleImageView has an image, the GIF row when the PhotoView holds a Glide
 * GifDrawable. Both are polled, since the pictures arrive asynchronously.
 */
package com.drararel.www.widget.preview;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.drararel.www.AppTestSupport;
import com.drararel.www.R;
import com.drararel.www.module.homepage.DetailTestSupport;
import com.drararel.www.module.main.MainAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uk.co.senab.photoview.PhotoView;

/**
 * A picture tap in the home feed opens PhotoPreviewAct on that picture, which shows the image or
 * GIF that the stand-in server serves for the post's URL.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPreviewActTest {

    @Before
    public void setUp() throws Exception {
        // The server must run before MainAct is built, as the feed's pictures are served by it.
        AppTestSupport.startServer();
        AppTestSupport.prepareDevice();
    }

    /** Lets late replies land in this test, then releases Glide (see AppTestSupport.endTest). */
    @After
    public void endTest() {
        AppTestSupport.endTest();
    }

    @Test
    public void aFeedImageOrGifTapShowsTheServedPictureInThePreview() throws Exception {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        RecyclerView feed = AppTestSupport.homeFeed(main);
        // the second post of the feed (20039) is an image, the third (20038) a GIF
        final SubsamplingScaleImageView image = open(feed, 1, R.id.iv_picture).findViewById(R.id.iv_img_large);
        // Polls for up to 10000 ms until the large view has an image set.
        AppTestSupport.waitFor("the image", 10000, image::hasImage);

        final PhotoView gif = open(feed, 2, R.id.rl_gif).findViewById(R.id.pv_image);
        AppTestSupport.waitFor("the GIF", 10000, () -> {
            Drawable shown = gif.getDrawable();
            // Glide may show the result through a cross-fade, a TransitionDrawable whose layer 1
            // is the incoming drawable, so that layer is unwrapped before the GifDrawable check; a
            // drawable shown without a fade is checked as it is.
            return (shown instanceof TransitionDrawable ? ((TransitionDrawable) shown).getDrawable(1) : shown)
                    instanceof GifDrawable;
        });
    }

    /** Taps the picture of the feed row and builds the preview that the tap starts. */
    private static PhotoPreviewAct open(RecyclerView feed, int row, int picture) throws Exception {
        // Scrolling and then idling the main looper lays the row out, so
        // findViewHolderForAdapterPosition finds a holder rather than null for a row that was off
        // screen.
        feed.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        // The tap is repeated until DetailTestSupport.started holds, and only then is the started
        // activity built.
        DetailTestSupport.tapUntil("the preview", feed.findViewHolderForAdapterPosition(row).itemView.findViewById(picture),
                DetailTestSupport::started);
        return AppTestSupport.launchNext(PhotoPreviewAct.class);
    }
}
