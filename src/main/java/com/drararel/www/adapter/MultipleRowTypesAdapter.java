/*
 * Keeps its own list of the items and asks the subclass for a Row each time the ListView needs a
 * type or a view. Rows are built fresh on every call, and nothing is cached between calls.
 */
package com.drararel.www.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose items are shown by rows of several kinds. Subclasses turn each item into
 * a Row (convertDataToRow); a recycled view is only handed to a row of the same RowType.
 */
public abstract class MultipleRowTypesAdapter<T> extends BaseAdapter {

    private final List<T> items = new ArrayList<T>();

    public MultipleRowTypesAdapter() {
    }

    /** Replaces the items and redraws the list. */
    public void setItems(List<T> newItems) {
        // A null list just empties the adapter; the caller's later changes to its own list do not
        // show here.
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    /** The row that shows item t at the given list position. */
    protected abstract Row convertDataToRow(T t, int position);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change when items move.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per RowType constant; each Row's getViewType must lie between 0 and this
        // count minus 1, as the adapter contract requires.
        return RowType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        return convertDataToRow(items.get(position), position).getViewType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertDataToRow(items.get(position), position).getView(convertView);
    }
}
