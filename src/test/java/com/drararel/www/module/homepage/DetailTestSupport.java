package com.drararel.www.module.homepage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drararel.www.AppTestSupport;
import com.drararel.www.encrypt.DigestUtils;
import com.drararel.www.network.OkManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dispatcher;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.robolectric.RuntimeEnvironment;

/**
 * Steps shared by the post detail tests: reading and seeding the stand-in server's posts and
 * comments, signing the tester in, tapping a debounced view until the app reacts, and loading
 * more at the end of a list.
 */
public final class DetailTestSupport {
    private static final String SERVER = "https://api.app.example";
    private static final OkHttpClient HTTP = new OkHttpClient();
    /** The phone number the tests sign in with; not one of the seed users'. */
    private static final String TESTER_PHONE = "13912340000";

    private DetailTestSupport() {
    }

    /**
     * Signs the tester's phone in by verify code (AppTestSupport.signInWithCode). The first login
     * makes the tester's account (one new user, whatever the order of the tests). Returns the
     * user's id.
     */
    public static String signInAsTester() throws Exception {
        return AppTestSupport.signInWithCode(TESTER_PHONE);
    }

    /** The server's record of a post. */
    public static JsonObject serverPost(String postId) throws IOException {
        for (JsonElement post : AppTestSupport.serverState().getAsJsonArray("posts")) {
            if (postId.equals(post.getAsJsonObject().get("id").getAsString())) {
                return post.getAsJsonObject();
            }
        }
        throw new AssertionError("no post " + postId + " on the server");
    }

    /** The server's comments (and replies) on a post, in creation order. */
    public static List<JsonObject> serverComments(String postId) throws IOException {
        List<JsonObject> out = new ArrayList<>();
        JsonArray comments = AppTestSupport.serverState().getAsJsonArray("comments");
        for (JsonElement comment : comments) {
            if (postId.equals(comment.getAsJsonObject().get("tid").getAsString())) {
                out.add(comment.getAsJsonObject());
            }
        }
        return out;
    }

    /** Posts top-level text comments on a post as the tester, through the server's own endpoints. */
    public static void seedComments(String postId, int count) throws Exception {
        long time = System.currentTimeMillis();
        get("/user/api/get_login_verify/?phonenum=" + TESTER_PHONE + "&countrycode=86&verifytype=1&device_id=tests&time="
                + time + "&sec=" + DigestUtils.buildSign("tests", TESTER_PHONE, time)).close();
        String session;
        try (Response login = get("/user/api/login_by_verify/?phonenum=" + TESTER_PHONE + "&countrycode=86&seq=&verifycode="
                + AppTestSupport.sentCode(TESTER_PHONE))) {
            session = login.header("Set-Cookie").split(";")[0];
        }
        for (int i = 1; i <= count; i++) {
            MultipartBody form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("content", "第" + i + "楼").addFormDataPart("precid", "0")
                    .addFormDataPart("cmt_type", "29").build();
            HTTP.newCall(new Request.Builder().header("Cookie", session)
                    .url(SERVER + "/v2/comment/create/sampleapp-android-8.2.9/" + postId).post(form).build()).execute().close();
        }
    }

    private static Response get(String path) throws IOException {
        return HTTP.newCall(new Request.Builder().url(SERVER + path).build()).execute();
    }

    /**
     * Taps the view until the app reacts: the app drops taps that come within 600 ms of the last
     * one it took (binding a feed row counts as one).
     */
    public static void tapUntil(String what, final View view, final java.util.concurrent.Callable<Boolean> reacted)
            throws Exception {
        AppTestSupport.waitFor(what, 10000, () -> {
            if (reacted.call()) {
                return true;
            }
            view.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return reacted.call();
        });
    }

    /** True once the app has started another activity. */
    public static boolean started() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
    }

    /** Waits until the calls made through the app's OkHttp clients have finished and their results are posted. */
    public static void waitForAppCalls() throws Exception {
        final Dispatcher shortCalls = OkManager.getShortClient().dispatcher();
        final Dispatcher longCalls = OkManager.getLongClient().dispatcher();
        AppTestSupport.waitFor("the app's calls", 10000, () -> shortCalls.runningCallsCount() + shortCalls.queuedCallsCount()
                + longCalls.runningCallsCount() + longCalls.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the list to its end and drags a finger 400 px up from the bottom of the refresh layout. */
    public static void dragUpAtEnd(RecyclerView list, View refreshLayout) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        AppTestSupport.drag(refreshLayout, -1);
    }

    /** The texts of each row of the list, binding every row in turn. */
    public static List<List<String>> rows(RecyclerView list) {
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            out.add(AppTestSupport.texts(list.findViewHolderForAdapterPosition(i).itemView));
        }
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        return out;
    }
}
