package com.garberex.appcompat.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

public abstract class COUIBaseViewHolder<T> extends RecyclerView.ViewHolder {
    /**
     * Passes null as the item view, which RecyclerView.ViewHolder rejects at construction.
     */
    protected COUIBaseViewHolder() {
        super(null);
    }

    public abstract void bindData(T t, int position);
}
