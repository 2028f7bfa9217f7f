package com.valmenex;

/** Owns the view whose animating state {@link AnimatorStartEndListener} switches. */
public class AnimationHost {
    public Target target;

    public AnimationHost(Target target) {
        this.target = target;
    }

    /** Something that is told when its animation starts and ends. */
    public interface Target {
        void setAnimating(boolean animating);
    }
}
