/*
 * Covers small Lottie and Glide helpers: a keyframe's cubic path, the PathMath utilities, one-time
 * logging, an LRU cache with removal callbacks, a pooled buffered output stream and a lock-counted
 * resource wrapper. Paths are checked through their computed bounds. Pooled objects are checked
 * through what the pool hands back afterwards.
 */
package com.valmenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.airbnb.lottie.model.CubicCurveData;
import com.airbnb.lottie.model.content.ShapeData;
import com.airbnb.lottie.value.Keyframe;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LottieGlidePiecesTest {

    private static RectF bounds(Path path) {
        RectF r = new RectF();
        path.computeBounds(r, true);
        return r;
    }

    @Test
    public void pathKeyframeIsCubicBetweenTwoPointsAndNoneForEqualPoints() {
        // The keyframe runs from (0,0) to (100,0) over frames 0 to 10; the two control points
        // below the line bend the curve.
        Keyframe<PointF> source = new Keyframe<>(null, new PointF(0, 0), new PointF(100, 0), null, 0f, 10f);
        source.pathCp1 = new PointF(10, 10);
        source.pathCp2 = new PointF(-10, 10);
        Path path = new PathKeyframe(null, source).path;
        // A straight line would have no height; the control points bend the curve below y = 0.
        assertTrue(bounds(path).bottom > 1f);
        // The right edge is the end point, x = 100.
        assertEquals(100f, bounds(path).right, 0.01f);

        Keyframe<PointF> still = new Keyframe<>(null, new PointF(5, 5), new PointF(5, 5), null, 0f, 10f);
        // Equal start and end points give no path at all, not an empty one.
        assertNull(new PathKeyframe(null, still).path);
    }

    @Test
    public void pathMathComputesAsWritten() {
        assertEquals(new PointF(4, 6), PathMath.addPoints(new PointF(1, 2), new PointF(3, 4)));
        assertEquals(3f, PathMath.clamp(5, 0, 3), 0f);
        assertEquals(255, PathMath.clampColor(300));
        assertEquals(0, PathMath.clampColor(-5));
        // floorMod takes the sign of the divisor: -7 mod 3 gives 2, where Java's % would give -1.
        assertEquals(2, PathMath.floorMod(-7, 3));
        assertEquals(1, PathMath.floorMod(7, 3));
        // mapRange interpolates linearly: 0 + (10 - 0) × 0.25 = 2.5.
        assertEquals(2.5f, PathMath.mapRange(0, 10, .25f), 0f);

        // A closed square of straight segments (controls on the pen and on the end point).
        List<CubicCurveData> curves = new ArrayList<>();
        PointF[] corners = {new PointF(0, 0), new PointF(10, 0), new PointF(10, 10), new PointF(0, 10)};
        // Each segment runs from corners[i - 1] to the next corner, and corners[i % 4] wraps the
        // fourth segment back to (0,0), closing the square.
        for (int i = 1; i <= 4; i++) {
            PointF end = corners[i % 4];
            curves.add(new CubicCurveData(corners[i - 1], end, end));
        }
        Path path = new Path();
        // The earlier line to (50,50) is absent from the final bounds, so appendContour replaces
        // what the path held instead of adding to it.
        path.lineTo(50, 50);
        PathMath.appendContour(new ShapeData(new PointF(0, 0), true, curves), path);
        assertEquals(new RectF(0, 0, 10, 10), bounds(path));
    }

    @Test
    public void warnOnceLogsAMessageOnce() {
        LottieLog.warnOnce("only once");
        // The repeated message must be dropped, leaving a single entry under the LOTTIE tag.
        LottieLog.warnOnce("only once");
        assertEquals(1, ShadowLog.getLogsForTag("LOTTIE").size());
        assertEquals("only once", ShadowLog.getLogsForTag("LOTTIE").get(0).msg);
    }

    @Test
    public void lruCacheEvictsTheLeastRecentEntryAndReportsIt() {
        final List<Object> removed = new ArrayList<>();
        // A capacity of 2 forces an eviction on the third distinct key, and entryRemoved records
        // each evicted key and value.
        LruCache cache = new LruCache(2) {
            @Override
            public void entryRemoved(Object key, Object value) {
                removed.add(key + "=" + value);
            }
        };
        cache.put("a", 1);
        cache.put("b", 2);
        // Putting c evicts a, the least recently used entry.
        cache.put("c", 3);
        assertNull(cache.get("a"));
        assertEquals(Arrays.asList("a=1"), removed);
        // Reading b makes it the most recent entry, so putting d evicts c instead of b.
        cache.get("b");
        cache.put("d", 4);
        assertEquals(Arrays.asList("a=1", "c=3"), removed);
        assertEquals(2, cache.get("b"));
    }

    @Test
    public void pooledStreamWritesThroughAndReturnsItsBuffer() throws Exception {
        File file = File.createTempFile("pooled", ".bin");
        LruArrayPool pool = new LruArrayPool();
        PooledBufferedOutputStream stream = new PooledBufferedOutputStream(new FileOutputStream(file), pool);
        byte[] buffer = stream.buffer;
        // A write larger than the buffer goes straight to the file, so all 100,000 bytes are on
        // disk at once.
        stream.write(new byte[100_000]);
        assertEquals(100_000, file.length());
        // Ten bytes fit in the buffer and stay there until close flushes them.
        stream.write(new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10});
        assertEquals(100_000, file.length());
        stream.close();
        assertEquals(100_010, file.length());
        // Closing returns the buffer to the pool, which hands the same array back for a 65536-byte
        // request.
        assertSame(buffer, pool.get(65536, byte[].class));
    }

    @Test
    public void pooledResourceRecyclesOnUnlockAndGoesBackToThePool() {
        final int[] recycled = {0};
        PooledResource resource = new PooledResource();
        resource.delegate = new ResourceHandle() {
            public Class getResourceClass() { return String.class; }
            public Object get() { return "x"; }
            public int size() { return 1; }
            public void recycle() { recycled[0]++; }
        };
        // While the wrapper is locked, recycle must leave the delegate alone; the deferred recycle
        // runs on unlock.
        resource.isLocked = true;
        resource.recycle();
        assertEquals(0, recycled[0]);
        resource.unlock();
        assertEquals(1, recycled[0]);
        // After the real recycle the wrapper drops its delegate, and any further recycle throws.
        assertNull(resource.delegate);
        try {
            resource.recycle();
            fail("a released wrapper must refuse a second recycle");
        } catch (IllegalStateException expected) {
        }
    }

    @Test(expected = IllegalStateException.class)
    public void unlockingAnUnlockedResourceFails() {
        // A fresh wrapper starts unlocked, so unlocking it throws.
        new PooledResource().unlock();
    }
}
