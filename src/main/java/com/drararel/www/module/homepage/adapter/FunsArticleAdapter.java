/*
 * Feeds a RecyclerView from a list it shares with its caller. getItemViewType picks an ad row or
 * an article row from each item's type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder chooses the binder by holder class. Article rows report clicks by adapter
 * position through OnClickItemListener. Ad rows get their content from a NativeAdView at bind time
 * and pass their clicks to it. addArticles merges a page into the list and always redraws the
 * whole list.
 */
package com.drararel.www.module.homepage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drararel.www.R;
import com.drararel.www.bean.ArticleData;
import com.drararel.www.utils.image.GlideUtil;
import com.zaldarel.ads.nati.NativeAdData;
import com.zaldarel.ads.nati.view.NativeAdDataLoadedListener;
import com.zaldarel.ads.nati.view.NativeAdView;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Rows of the news tab: one title row per article, and an ad row for each item of type
 * "funs_ad". The adapter shows the list given to its constructor; FunsArticleFrg passes its own
 * list and adds each page to it before calling {@link #addArticles}.
 */
public class FunsArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ARTICLE = 0;
    private static final int TYPE_AD = 1;

    /**
     * This is the caller's list itself; a change from either side shows after the next notify.
     */
    private final List<ArticleData> articles;
    private final Context context;
    /**
     * May stay null; clicks are then ignored.
     */
    private OnClickItemListener onClickItemListener;

    public FunsArticleAdapter(List<ArticleData> articles, Context context) {
        this.articles = articles;
        this.context = context;
    }

    /**
     * Shows a new page. With isAppending the page is added to the shown list here; otherwise the
     * caller may have added it to the shared list already, only items not there yet are added,
     * and a page that came twice (the fragment asks for its first page on create and on resume)
     * keeps only the first of each article, so no item is shown twice.
     */
    public void addArticles(List<ArticleData> page, boolean isAppending) {
        if (page != null) {
            if (isAppending) {
                // The page is appended as given, duplicates included.
                articles.addAll(page);
            } else {
                // Example: shown [a, b] with page [b, c] gives [a, b, c]; contains uses
                // ArticleData's equals.
                for (ArticleData article : page) {
                    if (!articles.contains(article)) {
                        articles.add(article);
                    }
                }
                // LinkedHashSet keeps the first of each equal article in order, so [a, b, a, c]
                // becomes [a, b, c]; this depends on ArticleData's equals and hashCode.
                Set<ArticleData> unique = new LinkedHashSet<>(articles);
                articles.clear();
                articles.addAll(unique);
            }
        }
        // Runs even for a null page, so a caller that changed the shared list itself still gets a
        // redraw.
        notifyDataSetChanged();
    }

    /**
     * Replaces the listener. Only article rows report clicks through it; an ad row's click goes to
     * the ad.
     */
    public void setOnClickItemListener(OnClickItemListener listener) {
        this.onClickItemListener = listener;
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null type or any other value gives an article row; calling equals on the constant
        // needs no null check.
        return "funs_ad".equals(articles.get(position).type) ? TYPE_AD : TYPE_ARTICLE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_AD) {
            return new AdHolder(inflater.inflate(R.layout.item_funs_ad, parent, false));
        }
        return new ArticleHolder(inflater.inflate(R.layout.item_funs_article, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ArticleData item = articles.get(position);
        // The holder class and the view type both come from getItemViewType, so they always agree.
        if (holder instanceof AdHolder) {
            bindAd((AdHolder) holder, item);
        } else {
            bindArticle((ArticleHolder) holder, item);
        }
    }

    private void bindArticle(final ArticleHolder holder, ArticleData item) {
        // Each bind sets a new click listener, so a recycled holder never keeps an old one.
        holder.tvTitle.setText(item.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it matches the list as it is now.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && onClickItemListener != null) {
                    onClickItemListener.onItemClick(position);
                }
            }
        });
    }

    /**
     * The ad's data arrives through the ad view's callback; until then the row keeps what it
     * showed before, so the title and image are cleared first.
     */
    private void bindAd(final AdHolder holder, ArticleData item) {
        holder.tvTitle.setText("");
        holder.ivPicture.setImageDrawable(null);
        // The old listener is removed as well, so a recycled row cannot open the previous ad
        // before the new one loads.
        holder.itemView.setOnClickListener(null);
        // Without adRef the row stays blank and has no click listener.
        if (item.adRef == null) {
            return;
        }
        // A new ad view is made on each bind and kept by the click handler below, which passes the
        // row's clicks to it.
        final NativeAdView adView = new NativeAdView(context);
        adView.loadAd(item.adRef, new NativeAdDataLoadedListener() {
            @Override
            public void onAdLoaded(NativeAdData adData) {
                // The description is preferred as the row text; without one the title is shown.
                String text = adData.getDesc();
                if (TextUtils.isEmpty(text)) {
                    text = adData.getTitle();
                }
                holder.tvTitle.setText(text);
                GlideUtil.loadImage(context, adData.getPic(), holder.ivPicture);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adView.onAdClick(adView);
                    }
                });
            }
        });
    }

    /**
     * Click on an article row; position indexes the list the adapter shows.
     */
    public interface OnClickItemListener {
        void onItemClick(int position);
    }

    /**
     * Holders keep their views so a bind does not search the view tree again; both layouts must
     * have tv_title, and the ad layout must also have iv_picture.
     */
    static class ArticleHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;

        ArticleHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

    static class AdHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final ImageView ivPicture;

        AdHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            ivPicture = itemView.findViewById(R.id.iv_picture);
        }
    }
}
