/*
 * Shows one pull-to-refresh list of posts, paged from a list request made on a background thread
 * and applied on the main thread. The fragment owns the posts list, and the adapter is handed that
 * same list, so one call to setItems after a change redraws it. A pull calls onRefresh, which asks
 * for the first page and replaces the list. Reaching the end calls onLoad, which sends the saved
 * maxid and appends the answer. A loading flag lets only one request run at a time.
 */
package com.drararel.www.activity.newsfeature;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drararel.www.R;
import com.drararel.www.activity.view.CustomListView;
import com.drararel.www.adapter.PostsListMultipleRowTypesAdapter;
import com.drararel.www.adapter.callback.ItemActionCallback;
import com.drararel.www.adapter.callback.ItemActionRowClickHandler;
import com.drararel.www.bean.ListItemObject;
import com.drararel.www.util.JsonUtils;
import com.drararel.www.util.NetWorkUtil;
import com.drararel.www.util.SisterUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One tab of the news feature screen: a pull-to-refresh list of the posts of one kind, shown by
 * PostsListMultipleRowTypesAdapter (text, picture and voice rows). Arguments: "page_type" (2 the
 * feature feed, 1 nearby, 3 random) and "topic_type" (1 text, 2 pictures, 3 voice, 4 video, 5
 * all). Taps on a row go to the activity, which must be an ItemActionCallback.
 */
public class FeedFragment extends Fragment implements CustomListView.OnRefreshListener, CustomListView.OnLoadListener {

    private static final String LIST_URL = "http://api.contentapp.example/api/api_open.php";
    private static final String PAGE_SIZE = "20";

    /**
     * Carries each answer from the worker thread back to the main thread, so the fields below are
     * only changed there.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * This field belongs to the fragment rather than the view, so the posts outlive a recreated
     * view and onCreateView reloads only when the list is empty.
     */
    private final ArrayList<ListItemObject> posts = new ArrayList<ListItemObject>();
    private CustomListView listView;
    private PostsListMultipleRowTypesAdapter adapter;
    private int pageType;
    private int topicType;
    /**
     * Paging cursor taken from the last answer. A "more" request sends it; a refresh sends an
     * empty one.
     */
    private String maxid = "";
    /**
     * True from the start of a request until its answer is handled, so pulls and scrolls during a
     * request are ignored.
     */
    private boolean loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the tab is the feature feed (2) showing all kinds of post (5).
        pageType = args == null ? 2 : args.getInt("page_type", 2);
        topicType = args == null ? 5 : args.getInt("topic_type", 5);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new CustomListView(getActivity());
        adapter = new PostsListMultipleRowTypesAdapter(getActivity(),
                new ItemActionRowClickHandler((ItemActionCallback) getActivity(), posts));
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setonLoadListener(this);
        adapter.setItems(posts);
        if (posts.isEmpty()) {
            loadPosts(false);
        }
        return listView;
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public CustomListView getListView() {
        return listView;
    }

    @Override
    public void onRefresh() {
        loadPosts(false);
    }

    @Override
    public void onLoad() {
        loadPosts(true);
    }

    /** The "type" the list request sends for the tab's kind of post. */
    private String requestType() {
        // Any topic type other than 1 to 4, such as the default 5, sends "1".
        switch (topicType) {
            case 1:
                return "29";
            case 2:
                return "10";
            case 3:
                return "31";
            case 4:
                return "41";
            default:
                return "1";
        }
    }

    /** Asks for the first page (refresh) or the page after the last post shown (more). */
    private void loadPosts(final boolean more) {
        final Activity activity = getActivity();
        // With no activity there is no context for the request or the toast.
        if (loading || activity == null) {
            return;
        }
        if (!SisterUtil.isNetworkAvailable(activity)) {
            // Ends the pull animation, which stays visible otherwise, because no answer will
            // arrive to end it.
            listView.onRefreshComplete();
            SisterUtil.getToastInstance(activity, getString(R.string.nonet), -1).show();
            return;
        }
        loading = true;
        final ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("c", "data"));
        params.add(new BasicNameValuePair("a", "list"));
        params.add(new BasicNameValuePair("type", requestType()));
        params.add(new BasicNameValuePair("per", PAGE_SIZE));
        // For example, after an answer whose maxid was 500, a "more" request sends "500" and a
        // refresh sends "".
        params.add(new BasicNameValuePair("maxid", more ? maxid : ""));
        // Of the page types, only 3 changes the request.
        if (pageType == 3) {
            params.add(new BasicNameValuePair("order", "random"));
        }
        new Thread() {
            @Override
            public void run() {
                // The activity is captured before the thread starts, so the request does not
                // depend on the fragment staying attached.
                final String result = NetWorkUtil.getInstance().requestData(activity, LIST_URL, "get", params);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostsLoaded(more, result);
                    }
                });
            }
        }.start();
    }

    private void onPostsLoaded(boolean more, String result) {
        loading = false;
        if (listView == null) {
            return;
        }
        listView.onRefreshComplete();
        // An empty page, whether from a failed request or the end of the data, leaves posts and
        // maxid as they were and only shows a toast.
        ArrayList<ListItemObject> page = JsonUtils.parseTagsDetail(result);
        if (page.isEmpty()) {
            if (getActivity() != null) {
                SisterUtil.getToastInstance(getActivity(),
                        getString(more ? R.string.no_more_data : R.string.data_failed), -1).show();
            }
            return;
        }
        HashMap<String, Integer> info = JsonUtils.parseTotalAndMaxid(result);
        Integer nextMaxid = info.get("maxid");
        // If the answer carries no maxid, the wid of the last post on this page becomes the
        // cursor.
        maxid = nextMaxid == null ? page.get(page.size() - 1).getWid() : String.valueOf(nextMaxid);
        // A refresh replaces the whole list. A "more" load keeps the list and appends the new
        // page.
        if (!more) {
            posts.clear();
        }
        posts.addAll(page);
        adapter.setItems(posts);
    }
}
