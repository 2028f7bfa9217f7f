/*
 * Wraps one item view for a RecyclerView adapter and adds no fields or behaviour to the base
 * ViewHolder.
 */
package com.valmenex.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class OfferViewHolder extends RecyclerView.ViewHolder {
    public OfferViewHolder(View itemView) {
        super(itemView);
    }
}
