/*
 * Finishes the loading-view fade that FadeOutTask starts by hiding the view once the animation
 * ends.
 */
package com.valmenex.activity;

import android.view.View;
import android.view.animation.Animation;

public final class FadeOutListener implements Animation.AnimationListener {

    public final FadeOutTask task;

    public FadeOutListener(FadeOutTask task) {
        this.task = task;
    }

    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) {

        // Because FadeOutTask sets fillAfter, the held transparent state is cleared first, so the
        // view won't stay invisible if shown again.
        task.client.activity.loadingView.setAnimation(null);
        task.client.activity.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }
}
