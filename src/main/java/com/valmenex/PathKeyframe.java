/*
 * Keyframe for a point animation that copies the values, interpolators and frame range of a source
 * keyframe and adds the Path between its start and end points. The constructor calls buildPath
 * once, which draws a cubic curve when the source has control points and a straight line
 * otherwise.
 */
package com.valmenex;

import android.graphics.Path;
import android.graphics.PointF;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.value.Keyframe;

/**
 * Keyframe that also holds the motion path between its start and end points.
 */
public final class PathKeyframe extends Keyframe {

    public Path path;
    public final Keyframe source;

    public PathKeyframe(final LottieComposition composition, final Keyframe source) {
        super(
                composition,
                (PointF) source.startValue,
                (PointF) source.endValue,
                source.interpolator,
                source.xInterpolator,
                source.yInterpolator,
                source.startFrame,
                source.endFrame
        );

        this.source = source;
        buildPath();
    }

    public final void buildPath() {
        // Missing or equal points, such as (10,10) to (10,10), give no motion, so no Path is built
        // and path keeps its previous value, which is null after construction.
        final boolean pointsEqual = this.endValue != null && this.startValue != null && ((PointF) this.startValue).equals(((PointF) this.endValue).x, ((PointF) this.endValue).y);

        if (this.startValue == null || this.endValue == null || pointsEqual) {
            return;
        }

        final PointF startValue = (PointF) this.startValue;
        final PointF endValue = (PointF) this.endValue;
        final PointF cp1 = this.source.pathCp1;
        final PointF cp2 = this.source.pathCp2;
        final Path path = new Path();
        path.moveTo(startValue.x, startValue.y);
        // Use a cubic curve when control points are present, otherwise a straight line.
        if (cp1 != null && cp2 != null && (cp1.length() != 0.0F || cp2.length() != 0.0F)) {
            // cp1 is relative to the start and cp2 to the end: start (0,0), end (10,0), cp1 (3,4)
            // and cp2 (-3,4) give the control points (3,4) and (7,4).
            path.cubicTo(startValue.x + cp1.x, startValue.y + cp1.y, endValue.x + cp2.x, endValue.y + cp2.y, endValue.x, endValue.y);
        } else {
            path.lineTo(endValue.x, endValue.y);
        }
        this.path = path;
    }
}
