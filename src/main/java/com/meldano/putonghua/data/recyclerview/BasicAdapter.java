/*
 * Feeds a RecyclerView from a list of StyleBase items, using each item's style id as the view type
 * that StyleRegistry resolves into a layout and a holder class built by reflection. When loadMore
 * is set, one extra footer row follows the items. It uses the reserved view type 100000 and its
 * own HolderLoadMore, which asks the AdapterListener for more data when the row is attached or
 * clicked. Binding, attach and detach are passed on to InjectViewHolder methods, so holders must
 * be InjectViewHolder subclasses.
 */
package com.meldano.putonghua.data.recyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.style.InjectViewHolder;
import app.ui.style.StyleBase;
import app.ui.style.StyleRegistry;

import java.util.ArrayList;

public class BasicAdapter extends RecyclerView.Adapter
{
    /**
     * May be null; getItemCount then counts only the footer row, if any.
     */
    public ArrayList<StyleBase> items;
    public StyleRegistry holderRegistry;

    public boolean loadMore;
    /**
     * Holds the footer holder most recently inflated; each new footer holder replaces it.
     */
    public HolderLoadMore loadMoreHolder;

    public BasicAdapter(StyleRegistry registry)
    {
        holderRegistry = registry;
    }

    public BasicAdapter(StyleRegistry registry, ArrayList<StyleBase> allItems)
    {
        holderRegistry = registry;
        items = allItems;
    }

    public void setLoadMore(boolean need)
    {
        // Notifies only on a real change, so repeated calls with the same value cause no full
        // rebind.
        if (need != loadMore)
        {
            loadMore = need;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount()
    {
        // Example: 5 items with loadMore gives 6 rows and the footer at position 5; null items
        // with loadMore gives 1 row, the footer alone.
        int offset = loadMore ? 1 : 0;
        return (items != null) ? offset + items.size() : offset;
    }

    @Override
    public int getItemViewType(int position)
    {
        // The footer is always the last position, and 100000 must not equal any registered style
        // id, or that style's rows would get footer holders.
        if (loadMore && position == getItemCount() - 1)
            return 100000; //loadMore

        return items.get(position).style.id;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        InjectViewHolder _holder = (InjectViewHolder)holder;
        // The footer has no item behind it, so it is bound with null.
        if (loadMore && position == getItemCount() - 1)
            _holder.onBind(null);
        else
            _holder.onBind(items.get(position));
    }

    public AdapterListener listener;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        InjectViewHolder holder = null;
        if (viewType == 100000)
        {
            holder = loadMoreHolder = new HolderLoadMore(LayoutInflater.from(parent.getContext()).inflate(2131427401, parent, false));
        }
        else
        {
            // holders are created by reflection through their single (View) constructor
            try
            {
                // A viewType with no registered style leaves holder null, and that null is passed
                // to the listener and returned as is.
                if (holderRegistry.stylesById.containsKey(viewType))
                {
                    // The registered viewType is the row's layout resource.
                    StyleRegistry.StyleInfo info = holderRegistry.stylesById.get(viewType);
                    View view = LayoutInflater.from(parent.getContext()).inflate(info.viewType, parent, false);
                    // getConstructor finds only a public constructor taking exactly one View, so
                    // the holder class must declare one.
                    holder = (InjectViewHolder)info.holderClass.getConstructor(View.class).newInstance(view);
                }
            }
            catch (Exception e)
            {
                // Any exception from the lookup, inflation or construction lands here and is
                // reported with this one message.
                throw new RuntimeException("create holder use reflect, but constructor need > 1 param, holder must be a single param (View) constructor,please define static class holder, or in single java file.");
            }
            // Only style holders reach the listener; the footer holder is created without
            // notifying it.
            if (listener != null)
                listener.onHolderCreated(holder);
        }

        return holder;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder)
    {
        ((InjectViewHolder)holder).onAttached();
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder)
    {
        ((InjectViewHolder)holder).onDetached();
    }

    /**
     * Not static, so the click listener and onAttached can reach the adapter's listener field.
     */
    public class HolderLoadMore extends InjectViewHolder
    {
        private View.OnClickListener clickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                    listener.onLoadMore();
            }
        };

        public HolderLoadMore(View itemView)
        {
            super(itemView);
            itemView.setOnClickListener(clickListener);
        }

        @Override
        public void onBind(StyleBase data)
        {
            showNormal();
        }

        @Override
        public void onAttached()
        {
            if (listener != null)
                listener.onLoadMore();
        }

        private void showNormal()
        {
        }

        private void showError()
        {
        }
    }

    public interface AdapterListener
    {
        void onHolderCreated(InjectViewHolder holder);

        void onLoadMore();
    }
}
