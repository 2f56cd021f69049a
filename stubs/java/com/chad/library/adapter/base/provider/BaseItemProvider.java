// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): one row kind of a MultipleItemRvAdapter (view type, layout, binding).
package com.chad.library.adapter.base.provider;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Draws the rows of one view type. The adapter fills mContext and mData before each bind.
 *
 * @param <T> item type of the adapter
 * @param <V> holder type of the adapter
 */
public abstract class BaseItemProvider<T, V extends BaseViewHolder> {

    /** Context of the list the row is shown in. */
    public Context mContext;
    /** The adapter's current item list. */
    public List<T> mData;

    /** View type this provider draws; must match what the adapter's getViewType returns. */
    public abstract int viewType();

    /** Layout resource inflated for each row of this type. */
    public abstract int layout();

    /** Binds one row; position is the item's position in the data list. */
    public abstract void convert(V helper, T data, int position);
}
