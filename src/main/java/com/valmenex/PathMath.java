package com.valmenex;

import android.graphics.Path;
import android.graphics.PointF;

import com.airbnb.lottie.animation.content.KeyPathElementContent;
import com.airbnb.lottie.model.CubicCurveData;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.model.content.ShapeData;
import com.airbnb.lottie.utils.MiscUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for small vector geometry and path/state manipulation.
 */
public abstract class PathMath
{
    /** Scratch point reused while rebuilding path data. */
    public static final PointF scratchPoint = new PointF();

    /** Adds two points and returns a new point containing their sum. */
    public static PointF addPoints(PointF left, PointF right)
    {
        return new PointF(left.x + right.x, left.y + right.y);
    }

    /** Clamps a value to the range [min, max]. */
    public static float clamp(float value, float min, float max)
    {
        // If min is greater than max the result is always min; a NaN value passes through
        // unchanged.
        return Math.max(min, Math.min(max, value));
    }

    /** Clamps an integer to the range 0-255. */
    public static int clampColor(int value)
    {
        // For example, -5 gives 0 and 300 gives 255.
        return Math.max(0, Math.min(255, value));
    }

    /** Returns the floor modulo of the integer parts of value and modulus. */
    public static int floorMod(float value, float modulus)
    {
        // Fractions are dropped first, so 7.9 counts as 7. The integer part of modulus must not be
        // 0, or the division throws ArithmeticException.
        int intValue = (int) value;
        int intModulus = (int) modulus;
        int quotient = intValue / intModulus;
        boolean sameSign = (intValue ^ intModulus) >= 0;
        int remainder = intValue % intModulus;
        // Steps the truncated quotient down when signs differ and there is a remainder. Example:
        // -7 mod 3 gives quotient -2 and remainder -1, so -3 is used and -7 - 3 * -3 = 2.
        return intValue - intModulus * (sameSign || remainder == 0 ? quotient : quotient - 1);
    }

    /** Rebuilds an Android path from a contour's start point and segments. */
    public static void appendContour(ShapeData contour, Path outputPath)
    {
        // Cleared first so the path holds only this contour.
        outputPath.reset();
        PointF startPoint = contour.getInitialPoint();
        List<CubicCurveData> segments = contour.getCurves();
        outputPath.moveTo(startPoint.x, startPoint.y);
        // scratchPoint tracks the current pen position. Calls share it, so they must run one at a
        // time.
        scratchPoint.set(startPoint.x, startPoint.y);
        for (int ii = 0; ii < segments.size(); ii++) {
            CubicCurveData segment = segments.get(ii);
            PointF control1 = segment.getControlPoint1();
            PointF control2 = segment.getControlPoint2();
            PointF endPoint = segment.getVertex();
            // A segment whose first control sits on the pen position and whose second sits on its
            // end point is straight, so it is drawn with lineTo.
            if (!control1.equals(scratchPoint) || !control2.equals(endPoint)) {
                outputPath.cubicTo(control1.x, control1.y, control2.x, control2.y, endPoint.x, endPoint.y);
            } else {
                outputPath.lineTo(endPoint.x, endPoint.y);
            }
            scratchPoint.set(endPoint.x, endPoint.y);
        }
        if (contour.isClosed()) {
            outputPath.close();
        }
    }

    public static float mapRange(float from, float to, float t) {
        return MiscUtils.lerp(from, to, t);
    }

    public static void collectMatches(KeyPath query, int start, ArrayList matches,
                               KeyPath parents, KeyPathElementContent entry) {
        // No match leaves matches unchanged; a match adds one state that carries the entry and the
        // entry name.
        final boolean isMatch = query.fullyResolvesTo(entry.getName(), start);
        if (isMatch) {
            String value = entry.getName();
            KeyPath keyPath = parents.addKey(value);

            KeyPath match = keyPath.resolve(entry);
            matches.add(match);
        }
    }
}
