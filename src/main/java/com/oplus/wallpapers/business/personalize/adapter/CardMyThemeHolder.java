/*
 * Wraps a MyThemeCardController in a RecyclerView holder; the controller builds the item view with
 * the given listener, and later refresh and adapter requests are forwarded to it.
 */
package com.oplus.wallpapers.business.personalize.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class CardMyThemeHolder extends RecyclerView.ViewHolder {
    private MyThemeCardController myThemeCard;

    public CardMyThemeHolder(MyThemeCardController myTheme, ViewGroup parent, MyThemeCardController.MyThemeCardListener listener) {
        super(myTheme.createView(parent, listener));
        this.myThemeCard = myTheme;
    }

    public void refresh(List list) {
        myThemeCard.refreshData();
    }

    /**
     * Exposes the controller's PictureAdapter so callers can reach it through the holder.
     */
    public PictureAdapter getPictureAdapter() {
        return myThemeCard.getPictureAdapter();
    }

}
