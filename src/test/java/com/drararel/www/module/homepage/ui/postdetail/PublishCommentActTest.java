/*
 * Checks PublishCommentAct from four entry points: the post detail write bar, a comment's
 * long-press reply menu, CommentUtil.startComment, and a direct intent with a picked picture.
 * Every test taps send until the loading view shows, then polls the server's comments through
 * newest. Newest is the last of the post's comment list. The first test also hands the publish
 * screen's result back to the detail activity by hand, and checks that the new comment then sits
 * right under the post.
 */
package com.drararel.www.module.homepage.ui.postdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.drararel.www.AppTestSupport;
import com.drararel.www.R;
import com.drararel.www.module.homepage.DetailTestSupport;
import com.drararel.www.module.my.ui.LoginAct;
import com.drararel.www.utils.CommentUtil;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Publishing a comment (PublishCommentAct) from the post detail screen's write bar: it asks for a
 * login first; a signed-in user's comment reaches the server and heads the detail list. A comment's
 * long-press menu opens it as a reply to that comment; a reply the server refuses shows the
 * server's reason and keeps the screen open; a picked picture alone makes a comment.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishCommentActTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.prepareDevice();
        // Every test starts signed out; the first test relies on this to see the login screen.
        AppTestSupport.forgetUser();
    }

    /** Lets late replies land in this test, then releases Glide (see AppTestSupport.endTest). */
    @After
    public void endTest() {
        AppTestSupport.endTest();
    }

    @Test
    public void aSignedInUsersCommentReachesTheServerAndHeadsTheDetailList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class).putExtra("postId", "20039");
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) detail.findViewById(R.id.rv_list);
        // More than one item means at least one comment has arrived after the post row.
        AppTestSupport.waitFor("the comments", 10000, () -> list.getAdapter().getItemCount() > 1);
        View writeBar = detail.findViewById(R.id.tv_post_detail_write_bar);

        // signed out, the write bar asks for a login
        DetailTestSupport.tapUntil("the login screen", writeBar, DetailTestSupport::started);
        // The login screen is only checked, not used: signInAsTester signs in directly and returns
        // that user's uid.
        AppTestSupport.nextStarted(LoginAct.class);
        String uid = DetailTestSupport.signInAsTester();

        DetailTestSupport.tapUntil("the comment screen", writeBar, DetailTestSupport::started);
        PublishCommentAct publish = AppTestSupport.launchNext(PublishCommentAct.class);
        ((EditText) publish.findViewById(R.id.comment_edit_text)).setText("沙发是我的");
        final View loading = publish.findViewById(R.id.loadingView);
        // Send is tapped until the loading view shows, which marks that the request has gone out.
        DetailTestSupport.tapUntil("the send", publish.findViewById(R.id.tv_publish_comment),
                () -> loading.getVisibility() == View.VISIBLE);
        // newest is null while the post has no comments, so it is checked first. The content must
        // then match, because the newest comment may still be an earlier one.
        AppTestSupport.waitFor("the comment on the server", 10000, () -> newest("20039") != null
                && "沙发是我的".equals(newest("20039").get("content").getAsString()));
        // The server stores the comment under the uid that signInAsTester returned.
        assertEquals(uid, newest("20039").get("uid").getAsString());

        // the screen closes with the new comment as its result, which the detail list puts first
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(publish.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
        // Robolectric doesn't pass results between activities by itself, so the publish screen's
        // result code and intent are handed to the detail screen here.
        shadowOf(detail).receiveResult(publish.getIntent(), shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 is the first comment under the post. It shows the tester's name, zero likes
        // and the new text.
        assertEquals(Arrays.asList("用户0000", "0", "沙发是我的"),
                AppTestSupport.texts(list.findViewHolderForAdapterPosition(1).itemView));
    }

    @Test
    public void aLongPressedCommentsReplyGoesToTheServerUnderThatComment() throws Exception {
        DetailTestSupport.signInAsTester();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class).putExtra("postId", "20039");
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) detail.findViewById(R.id.rv_list);
        AppTestSupport.waitFor("the comments", 10000, () -> list.getAdapter().getItemCount() > 1);
        // The last adapter position is the oldest comment; scrolling there and idling lays that
        // row out so its view holder exists.
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        shadowOf(Looper.getMainLooper()).idle();
        final View oldest = list.findViewHolderForAdapterPosition(last).itemView;
        assertTrue(AppTestSupport.texts(oldest).contains("早五分钟也是早。"));
        // The long press is repeated inside the wait until a dialog is showing, then the dialog's
        // reply entry is clicked.
        AppTestSupport.waitFor("the comment menu", 10000, () -> {
            oldest.performLongClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_reply).performClick();

        PublishCommentAct publish = AppTestSupport.launchNext(PublishCommentAct.class);
        EditText edit = (EditText) publish.findViewById(R.id.comment_edit_text);
        // The hint names the author of the comment being replied to, which shows the reply target
        // reached the publish screen.
        assertEquals("回复:旅行的鱼", edit.getHint().toString());
        edit.setText("我也是这么想的");
        final View loading = publish.findViewById(R.id.loadingView);
        DetailTestSupport.tapUntil("the send", publish.findViewById(R.id.tv_publish_comment),
                () -> loading.getVisibility() == View.VISIBLE);
        AppTestSupport.waitFor("the reply on the server", 10000, () -> newest("20039") != null
                && "我也是这么想的".equals(newest("20039").get("content").getAsString()));
        // 30007 is the long-pressed comment's id, so the reply is stored as a reply under it.
        assertEquals("30007", newest("20039").get("precid").getAsString());
    }

    @Test
    public void aReplyTheServerRefusesShowsItsReasonAndStaysOpen() throws Exception {
        DetailTestSupport.signInAsTester();
        // a reply to a comment that is gone, as CommentUtil.startComment opens it
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // 39999 is a comment id the server doesn't have, so the send is refused.
        CommentUtil.startComment(host, 200, "20039", "39999", "旅行的鱼");
        PublishCommentAct publish = AppTestSupport.launchNext(PublishCommentAct.class);
        ((EditText) publish.findViewById(R.id.comment_edit_text)).setText("同意");
        final View loading = publish.findViewById(R.id.loadingView);
        DetailTestSupport.tapUntil("the send", publish.findViewById(R.id.tv_publish_comment),
                () -> loading.getVisibility() == View.VISIBLE);
        // The loading view's only text is the refusal message the server sends back.
        AppTestSupport.waitFor("the server's reason", 10000,
                () -> AppTestSupport.texts(loading).equals(Arrays.asList("回复的评论不存在")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After the same 3 seconds the successful case waits before finishing, this screen is
        // still open and has set no result intent.
        assertFalse(publish.isFinishing());
        assertNull(shadowOf(publish).getResultIntent());
    }

    @Test
    public void aPickedPictureWithoutTextIsSentAsAnImageComment() throws Exception {
        // The camera and storage permissions are granted before the screen is built; the picker
        // intent is then expected right after the album tap.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE");
        String uid = DetailTestSupport.signInAsTester();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishCommentAct.class).putExtra("postId", "20039");
        PublishCommentAct publish = Robolectric.buildActivity(PublishCommentAct.class, intent).setup().get();
        View send = publish.findViewById(R.id.tv_publish_comment);

        AppTestSupport.tap(publish.findViewById(R.id.album_image_view));
        // The picker's intent is taken from the started-for-result queue, so the result below can
        // be delivered against it.
        Intent picker = shadowOf(publish).getNextStartedActivityForResult().intent;
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cat.png");
        // a 1x1 PNG
        Files.write(image.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        // The picture comes back as a file Uri. With a picture picked and no text, the send button
        // must already be enabled.
        shadowOf(publish).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertTrue(send.isEnabled());

        final View loading = publish.findViewById(R.id.loadingView);
        DetailTestSupport.tapUntil("the send", send, () -> loading.getVisibility() == View.VISIBLE);
        AppTestSupport.waitFor("the picture comment on the server", 10000, () -> newest("20039") != null
                && "image".equals(newest("20039").get("type").getAsString()));
        assertEquals(uid, newest("20039").get("uid").getAsString());
        // The content is empty, so the picture alone makes the comment.
        assertEquals("", newest("20039").get("content").getAsString());
    }

    /**
     * The server lists a post's comments oldest first, so the last one is the newest; a post with
     * no comments gives null.
     */
    private static JsonObject newest(String postId) throws Exception {
        List<JsonObject> comments = DetailTestSupport.serverComments(postId);
        return comments.isEmpty() ? null : comments.get(comments.size() - 1);
    }
}
