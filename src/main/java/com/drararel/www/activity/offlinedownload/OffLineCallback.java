/*
 * Lists everything the offline screen must handle: tab selection, the four download events (which
 * DownloadDialogFragment calls only when its activity implements this interface), and row and page
 * actions. Several row callbacks have names that do not match the action that triggers them.
 */
package com.drararel.www.activity.offlinedownload;

import android.view.View;

import com.drararel.www.bean.ListItemObject;
import com.drararel.www.bean.SuggestedFollowsListItem;

/**
 * What the offline reading screen hears from its tabs and from the offline download, and the
 * names it gives to the row and page callbacks that other feed screens name otherwise.
 */
public interface OffLineCallback {

    /** A tab asks to be shown. */
    void onTabSelected(OffLineReadFragmentActivity.TYPE type);

    /** The posts of one tab have been downloaded. */
    void onDownloadComplete(OffLineReadFragmentActivity.TYPE type);

    /** The download stopped because the network went away. */
    void onNetworkDisabled();

    /** The user paused the download. */
    void onDownloadPaused();

    /** The repost button of a row was tapped (the comment button goes to onFollowClick). */
    void onUnfollowClick(View view, ListItemObject item);

    /** Asks for the profile of a post's author. */
    void onUserInfoClick(View view, ListItemObject item);

    void onFollowsItemClick(SuggestedFollowsListItem item);

    View.OnClickListener getClickListener();

    void onRefresh();

    void onPageSelected(int position);

    void onLoadFinished();

    void onTextAction(int position, String content);

    void onTextResult(String content);
}
