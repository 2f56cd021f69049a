/*
 * Adapts the adapter's RowClickHandler to ItemActionCallback with one forwarding call per click
 * and no state besides the two final fields. Only onClickItem reads posts, to turn the tapped post
 * into a position. onForwardClick drops the position the adapter hands it, and comment and repost
 * taps reach callback methods that do nothing unless the screen overrides them.
 */
package com.drararel.www.adapter.callback;

import android.view.View;

import com.drararel.www.adapter.PostsListMultipleRowTypesAdapter;
import com.drararel.www.bean.ListItemObject;

import java.util.List;

/**
 * Passes the clicks of the post rows (PostsListMultipleRowTypesAdapter) on to a screen's
 * ItemActionCallback: the more button shares, love/shit vote, the avatar opens the author, comment
 * and forward go to the comment and repost actions. posts gives the position of a tapped post.
 */
public class ItemActionRowClickHandler implements PostsListMultipleRowTypesAdapter.RowClickHandler {

    private final ItemActionCallback callback;
    /**
     * Kept by reference, so later changes to the caller's list change the positions onClickItem
     * reports.
     */
    private final List<ListItemObject> posts;

    public ItemActionRowClickHandler(ItemActionCallback callback, List<ListItemObject> posts) {
        this.callback = callback;
        this.posts = posts;
    }

    @Override
    public void onOperationBtnClick(View view, ListItemObject data) {
        callback.onShareClick(view, data);
    }

    @Override
    public void onLoveClick(View view, ListItemObject data) {
        callback.onDingClick(view, data);
    }

    @Override
    public void onShitClick(View view, ListItemObject data) {
        callback.onCaiClick(view, data);
    }

    @Override
    public void onClickItem(View view, ListItemObject data) {
        // ListItemObject does not override equals, so indexOf matches by identity; a post that is
        // not in posts gives position -1.
        callback.onItemClick(view, data, posts.indexOf(data));
    }

    @Override
    public void onPortraitImageClick(View view, ListItemObject data) {
        callback.onAvatarClick(view, data);
    }

    @Override
    public void onCommentClick(View view, ListItemObject data) {
        callback.onCommentClick(view, data);
    }

    @Override
    public void onForwardClick(View view, ListItemObject data, int position) {
        // The adapter's position is dropped, because onRepostClick takes only the view and the
        // post.
        callback.onRepostClick(view, data);
    }
}
