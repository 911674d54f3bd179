/*
 * Wraps a DtoCardController in a RecyclerView holder: the controller creates the item view, then
 * bindList forwards each list to it.
 */
package com.oplus.wallpapers.business.personalize.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class CardDtoHolder extends RecyclerView.ViewHolder {
    /**
     * Kept so that bindList reaches the same controller that built itemView.
     */
    private DtoCardController dtoCard;

    public CardDtoHolder(DtoCardController dtoCard, ViewGroup parent) {
        super(dtoCard.createView(parent));
        this.dtoCard = dtoCard;
    }

    public void bindList(List list) {
        dtoCard.setData(list);
    }

}
