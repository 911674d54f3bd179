package com.garberex.appcompat.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Base adapter that binds each item of {@link #items} to its view holder and
 * registers a click listener on the item view.
 */
@SuppressWarnings("rawtypes")
public abstract
class COUIBaseAdapter<T, VH extends COUIBaseViewHolder<T>> extends RecyclerView.Adapter<VH> {

    /**
     * Raw list, so each element is passed to bindData unchecked; getItemCount requires it to be
     * non-null.
     */
    protected List items;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final COUIBaseViewHolder holder, int position) {
        // The lambda captures the position at bind time, so a click reports that index until the
        // holder is rebound.
        holder.itemView.setOnClickListener(view -> onItemClick(position, view));
        holder.bindData(items.get(position), position);
    }

    private void onItemClick(int position, View view) {

    }

}
