package com.valmenex;

/**
 * Notified when a WorkSpec is added to or removed from the collection.
 */
public interface ItemCallback {
    public void onItemAdded(WorkSpec workSpec);

    public void onItemRemoved(WorkSpec workSpec);
}
