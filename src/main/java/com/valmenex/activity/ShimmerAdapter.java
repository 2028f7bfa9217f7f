/*
 * Feeds a RecyclerView a fixed set of empty placeholder rows for the shimmer loading skeleton.
 */
package com.valmenex.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valmenex.R;

public final class ShimmerAdapter extends RecyclerView.Adapter {

    public final PlaytimeOfferWallActivity activity;

    public ShimmerAdapter(PlaytimeOfferWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(activity).inflate(
                R.layout.item_valmenex_shimmer_target_row, parent, false);
        // The rows carry no data, so the bind step below is empty.
        return new OfferViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }

    @Override
    public int getItemCount() {
        // Always ten placeholder rows, whatever the screen size.
        return 10;
    }
}
