// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): adapter whose rows are drawn by item providers registered per view type.
package com.chad.library.adapter.base;

import android.util.SparseArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.util.ProviderDelegate;

import java.util.List;

/**
 * Multi-type adapter: getViewType picks the type of each item, and the provider registered for
 * that type supplies the row layout and binds the row. Subclasses call finishInitialize() from
 * their constructor once the fields their providers need are set.
 *
 * @param <T> item type
 * @param <V> holder type
 */
public abstract class MultipleItemRvAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {

    protected ProviderDelegate mProviderDelegate;
    private SparseArray<BaseItemProvider> itemProviders;

    public MultipleItemRvAdapter(List<T> data) {
        super(data);
    }

    /**
     * Creates the provider registry and lets the subclass fill it through registerItemProvider.
     */
    public void finishInitialize() {
        mProviderDelegate = new ProviderDelegate();
        registerItemProvider();
        itemProviders = mProviderDelegate.getItemProviders();
    }

    /** Returns the view type of an item; a provider must be registered for it. */
    protected abstract int getViewType(T item);

    /** Registers the providers through mProviderDelegate.registerProvider. */
    public abstract void registerItemProvider();

    @Override
    protected int getDefItemViewType(int position) {
        T item = getItem(position);
        return getViewType(item);
    }

    @Override
    protected V onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, providerFor(viewType).layout());
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void convert(V helper, T item) {
        BaseItemProvider provider = providerFor(helper.getItemViewType());
        provider.mContext = helper.itemView.getContext();
        // Set on every bind, so providers see a list passed later to setNewData; the library
        // assigns mData once, in finishInitialize.
        provider.mData = mData;
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        provider.convert(helper, item, position);
    }

    private BaseItemProvider providerFor(int viewType) {
        BaseItemProvider provider = itemProviders == null ? null : itemProviders.get(viewType);
        if (provider == null) {
            throw new IllegalStateException("no item provider registered for view type " + viewType
                    + " (was finishInitialize() called?)");
        }
        return provider;
    }
}
