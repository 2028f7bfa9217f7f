/*
 * Holds an optional source and one reusable MotionData. fillAndGet overwrites all seven fields of
 * that shared instance and passes it to getValue, which by default ignores it and returns source.
 */
package com.valmenex;

public class ParamHolder {
    public final Object source;
    public final MotionData params = new MotionData();

    public ParamHolder() {
        this.source = null;
    }

    public Object getValue(MotionData motion) {
        return source;
    }

    public final Object fillAndGet(
            float startX, float startY, Object startTarget, Object endTarget,
            float endX, float endY, float pressure
    ) {
        // The same params object is reused on every call, so any caller that keeps it sees the
        // values from the latest call.
        MotionData motion = params;
        motion.startX = startX;
        motion.startY = startY;
        motion.startTarget = startTarget;
        motion.endTarget = endTarget;
        motion.endX = endX;
        motion.endY = endY;
        motion.pressure = pressure;
        return getValue(motion);
    }

    public ParamHolder(Object source) {
        this.source = source;
    }
}
