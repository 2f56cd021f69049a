/*
 * Declares the actions a feed row hands back to its screen, each call carrying the tapped view and
 * the post. Screens must implement the abstract methods. The default ones do nothing, so a screen
 * that ignores comment, repost or suggested-follow taps need not override them. Because
 * getItemClickListener returns null by default, rows keep their own click handling unless a screen
 * supplies one shared listener.
 */
package com.drararel.www.adapter.callback;

import android.view.View;

import com.drararel.www.bean.ListItemObject;
import com.drararel.www.bean.SuggestedFollowsListItem;

/**
 * What the rows of a feed list ask their screen to do with a post: open it, vote on it, share it,
 * follow or open its author, or open one of its topics. The offline reader names some of these
 * actions otherwise (OffLineCallback).
 */
public interface ItemActionCallback {

    /**
     * One of the share/collect actions offered for a post (the screen's action ids, e.g. 0 to 3).
     */
    void onItemAction(int actionId, ListItemObject item);

    /** The post was tapped; position is its place in the list. */
    void onItemClick(View view, ListItemObject item, int position);

    /**
     * Up vote on the post; ItemActionRowClickHandler routes the row's love button here.
     */
    void onDingClick(View view, ListItemObject item);

    /**
     * Down vote on the post; ItemActionRowClickHandler routes the row's shit button here.
     */
    void onCaiClick(View view, ListItemObject item);

    /** The author's avatar was tapped. */
    void onAvatarClick(View view, ListItemObject item);

    /** The comment button was tapped; the post travels as the view's tag. */
    default void onCommentClick(View view, ListItemObject item) {
    }

    /** The repost button was tapped; the post travels as the view's tag. */
    default void onRepostClick(View view, ListItemObject item) {
    }

    /** The news feature follows the author here; the offline reader opens the comments. */
    void onFollowClick(View view, ListItemObject item);

    /**
     * Reached from the row's operation (more) button through ItemActionRowClickHandler.
     */
    void onShareClick(View view, ListItemObject item);

    /** One of the post's topics was tapped; index points into its theme name and id sets. */
    void onThemeClick(ListItemObject item, int themeSetIndex);

    /** A suggested user in the list was tapped. */
    default void onFollowSuggested(SuggestedFollowsListItem item) {
    }

    /** The listener the rows put on the whole post, or null for the rows' own. */
    default View.OnClickListener getItemClickListener() {
        return null;
    }
}
