/*
 * View holder base whose subclasses fill the item view from one item of type T and its adapter
 * position.
 */
package com.garberex.appcompat.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class COUIBaseViewHolder<T> extends RecyclerView.ViewHolder {
    protected COUIBaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindData(T t, int position);
}
