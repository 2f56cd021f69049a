/*
 * Shows a list of strings in a RecyclerView, one row per string, placing each in the item_title
 * TextView of an inflated item_update layout. The framework callbacks delegate to createHolder and
 * bindHolder.
 */
package com.drararel.www.utils.upscore;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drararel.www.R;

import java.util.List;

public class UpContentApapter extends RecyclerView.Adapter {

    private List<String> items;

    private Context context;


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always returns an UpHolder, whatever the view
        // type.
        bindHolder((UpHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public UpContentApapter(Context context, List<String> items) {
        this.items = items;
        this.context = context;

    }

    @NonNull
    public UpHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_update, parent, false);
        return new UpHolder(view);
    }


    public void bindHolder(@NonNull UpHolder holder, final int position) {
        holder.title.setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so bindHolder never indexes into it.
        return items == null ? 0 : items.size();
    }


    class UpHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public UpHolder(@NonNull View itemView) {
            super(itemView);
            // The title view is looked up once per holder and reused on every rebind.
            title = (TextView) itemView.findViewById(R.id.item_title);
        }
    }


}
