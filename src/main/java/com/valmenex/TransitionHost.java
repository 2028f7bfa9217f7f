package com.valmenex;

import android.animation.Animator;
import android.widget.TextView;

/** The caption state that {@link FadeSwapListener} updates when a swap animation ends. */
public class TransitionHost {
    /** Index of the caption now shown. */
    public int displayedIndex;
    /** The running swap animation, or null. */
    public Animator animator;
    /** The message view whose text is cleared when its caption is swapped out. */
    public TextView messageView;
}
