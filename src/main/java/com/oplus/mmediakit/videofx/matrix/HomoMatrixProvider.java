/*
 * Serves a stored matrix for a presentation time by picking the nearest stored timestamp within
 * 5000 microseconds. The caller's map is copied into an ImmutableSortedMap at construction, so
 * later changes to that map are not seen, though the float arrays are shared rather than copied.
 */
package com.oplus.mmediakit.videofx.matrix;

import android.graphics.Matrix;

import com.google.common.collect.ImmutableSortedMap;
import com.oplus.mmediakit.common.utils.Logger2;
import com.oplus.mmediakit.common.utils.MatrixUtil;
import com.oplus.mmediakit.media3.common.util.a_2;

import java.util.Map;

public class HomoMatrixProvider implements HomoMatrixEffect.MatrixProvider {

    /**
     * Sorting lets floorKey and ceilingKey find the neighbours on either side of a query time.
     */
    private final ImmutableSortedMap<Long, float[]> matrixByTimestamp;

    public HomoMatrixProvider(Map<Long, float[]> matrixByTimestamp) {
        this.matrixByTimestamp = buildSortedMap(matrixByTimestamp);
    }

    private ImmutableSortedMap<Long, float[]> buildSortedMap(Map<Long, float[]> matrixByTimestamp) {
        return matrixByTimestamp.isEmpty() ?
                ImmutableSortedMap.of() : ImmutableSortedMap.copyOf(matrixByTimestamp);
    }

    /**
     * With keys 0 and 33333, a query at 3000 returns 0 and one at 31000 returns 33333, while one
     * at 16000 is 16000 us from its nearest key and returns the sentinel; with keys 0 and 8000, a
     * query at 4000 ties and keeps the earlier key, 0.
     */
    public long findClosestTimestamp(long timestampUs) {
        a_2.a(timestampUs >= 0);

        Long previous = matrixByTimestamp.floorKey(timestampUs);
        Long next = matrixByTimestamp.ceilingKey(timestampUs);

        Long closest = previous;
        // When previous is null next is taken even if it is also null; the short-circuit keeps
        // previous from being unboxed while null.
        if (closest == null
                || (next != null && Math.abs(timestampUs - previous) > Math.abs(timestampUs - next))) {
            closest = next;
        }

        if (closest != null && Math.abs(timestampUs - closest) <= 5000) {
            return closest;
        }

        // No timestamp close enough: unset value.
        return -9223372036854775807L;
    }

    @Override
    public Matrix getMatrix(long presentationTimeUs) {
        a_2.a(presentationTimeUs >= 0);

        long timestampUs = findClosestTimestamp(presentationTimeUs);
        Logger2.d("HomoMatrixProvider",
                "Get matrix in " + presentationTimeUs
                + ", closest is " + timestampUs);

        // get returns null for a timestamp that is not a key, which includes the sentinel unless
        // it was stored.
        float[] matrixValues = matrixByTimestamp.get(timestampUs);
        return matrixValues != null ? MatrixUtil.toMatrix(matrixValues) : null;
    }
}
