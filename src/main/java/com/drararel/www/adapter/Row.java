/*
 * Contract each row of a multi-type list fulfils: the view type picks which recycled view fits,
 * getView fills that view, and getItem returns the post behind the row.
 */
package com.drararel.www.adapter;

import android.view.View;

import com.drararel.www.bean.ListItemObject;

/**
 * One row of a MultipleRowTypesAdapter: it knows its view type, builds or rebinds its view and
 * holds the post it shows.
 */
public interface Row {

    /** The ordinal of the row's RowType, used as the adapter's item view type. */
    int getViewType();

    /** Returns convertView rebound to this row's post, or a new view when convertView is null. */
    View getView(View convertView);

    ListItemObject getItem();
}
