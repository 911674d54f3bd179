/*
 * Applies a per-frame matrix to video frames. A Builder fixes rotation, vertical flip, stretch,
 * transpose and edge-blur settings, and a MatrixProvider supplies a matrix for each presentation
 * time in microseconds. configure must supply a positive input size before getGlMatrixArray
 * handles a non-identity matrix, because that size feeds the base transform. For each frame the
 * provider's matrix is optionally transposed, then wrapped between the base transform and its
 * inverse so it acts in rotated, flipped, pixel-scaled coordinates. toGlShaderProgram passes this
 * object to a HomoMatrixShaderProgram.
 */
package com.oplus.mmediakit.videofx.matrix;

import android.content.Context;
import android.graphics.Matrix;

import com.oplus.mmediakit.common.utils.Logger2;
import com.oplus.mmediakit.common.utils.MatrixUtil;
import com.oplus.mmediakit.media3.common.VideoFrameProcessingException;
import com.oplus.mmediakit.media3.common.util.GlUtil;
import com.oplus.mmediakit.media3.common.util.a_2;
import com.oplus.mmediakit.media3.common.util.y;
import com.oplus.mmediakit.media3.effect.c;
import com.oplus.mmediakit.media3.effect.h1;
import com.oplus.mmediakit.media3.effect.o1;

import java.util.Map;

public class HomoMatrixEffect implements h1 {

    /**
     * Range and default for the edge blur amount; the default equals the 10.0f the Builder starts
     * with.
     */
    public static final float MIN_EDGE_BLUR_AMOUNT = 0f;
    public static final float MAX_EDGE_BLUR_AMOUNT = 150f;
    public static final float DEFAULT_EDGE_BLUR_AMOUNT = 10f;

    /**
     * Returns null for every time, so getGlMatrixArray takes the same early return it uses for an
     * identity matrix.
     */
    private static final MatrixProvider NO_MATRIX_PROVIDER =
            presentationTimeUs -> null;

    private final boolean stretchToFit;
    private final int rotationDegrees;
    private final boolean flipVertically;
    private final boolean transposeMatrix;
    private final boolean edgeBlurEnabled;
    private final float edgeBlurAmount;
    private final MatrixProvider matrixProvider;

    /**
     * Remain 0 until configure runs; buildTransform checks both are positive.
     */
    private int inputWidth;
    private int inputHeight;

    /**
     * A null result means there is no matrix for that time.
     */
    public interface MatrixProvider {
        Matrix getMatrix(long presentationTimeUs);
    }

    private HomoMatrixEffect(
            boolean stretchToFit,
            int rotationDegrees,
            boolean flipVertically,
            boolean transposeMatrix,
            boolean edgeBlurEnabled,
            float edgeBlurRadius,
            MatrixProvider matrixProvider) {
        this.stretchToFit = stretchToFit;
        this.rotationDegrees = rotationDegrees;
        this.flipVertically = flipVertically;
        this.transposeMatrix = transposeMatrix;
        this.edgeBlurEnabled = edgeBlurEnabled;
        this.edgeBlurAmount = edgeBlurRadius;
        this.matrixProvider = matrixProvider;
    }


    @Override
    public c toGlShaderProgram(Context context, boolean useHdr)
            throws VideoFrameProcessingException {
        Logger2.d("HomoMatrixEffect",
                "Configure sharder program for homo matrix effect.");
        return new HomoMatrixShaderProgram(context, useHdr, this);
    }

    /**
     * Shifts each lookup forward by the offset, e.g. an offset of 1000000 turns a query at 0 us
     * into one at 1000000 us.
     */
    private static MatrixProvider withOffset(
            MatrixProvider matrixProvider,
            long timestampOffsetUs) {
        return new OffsetMatrixProvider(matrixProvider, timestampOffsetUs);
    }

    /**
     * The map's timestamps are matched to the nearest query time by HomoMatrixProvider, after the
     * query is shifted by timestampOffsetUs.
     */
    public static MatrixProvider fromMatrixMap(
            Map<Long, float[]> matrixByTimestampUs,
            long timestampOffsetUs) {
        return withOffset(new HomoMatrixProvider(matrixByTimestampUs), timestampOffsetUs);
    }

    public static final class Builder {
        private boolean stretchToFit;
        private int rotationDegrees;
        private boolean flipVertically;
        private boolean transposeMatrix;
        private boolean edgeBlurEnabled;
        private float edgeBlurAmount;
        private MatrixProvider matrixProvider;

        /**
         * Defaults: no rotation, vertical flip on, scaled to pixel size rather than stretched, no
         * transpose, edge blur on at 10, and the null-returning provider.
         */
        public Builder() {
            stretchToFit = false;
            rotationDegrees = 0;
            flipVertically = true;
            transposeMatrix = false;
            edgeBlurEnabled = true;
            edgeBlurAmount = 10.0f;
            matrixProvider = NO_MATRIX_PROVIDER;
        }

        public HomoMatrixEffect build() {
            return new HomoMatrixEffect(
                    stretchToFit,
                    rotationDegrees,
                    flipVertically,
                    transposeMatrix,
                    edgeBlurEnabled,
                    edgeBlurAmount,
                    matrixProvider);
        }

        public Builder setMatrixProvider(MatrixProvider matrixProvider) {
            this.matrixProvider = matrixProvider;
            return this;
        }

        /**
         * Only 90, 180 and 270 get a corrective translation in buildTransform; any other nonzero
         * value rotates without one.
         */
        public Builder setRotationDegrees(int rotationDegrees) {
            this.rotationDegrees = rotationDegrees;
            return this;
        }
    }

    /**
     * Maps unit coordinates in this order: rotation, vertical flip, then, unless stretchToFit is
     * set, scaling to the input's pixel size.
     */
    private Matrix buildTransform() {
        a_2.b(inputWidth > 0, "inputWidth must be positive");
        a_2.b(inputHeight > 0, "inputHeight must be positive");

        float inputAspectRatio = inputWidth / (float) inputHeight;

        Matrix transform = new Matrix();

        if (rotationDegrees != 0) {
            // Rotation about the origin moves the unit square out of [0,1]; at 90 degrees the
            // point (0,1) goes to (-1,0), and translating by (1,0) brings it back to (0,0).
            transform.postRotate(rotationDegrees);
            if (rotationDegrees == 90) {
                transform.postTranslate(1.0f, 0.0f);
            } else if (rotationDegrees == 180) {
                transform.postTranslate(1.0f, 1.0f);
            } else if (rotationDegrees == 270) {
                transform.postTranslate(0.0f, 1.0f);
            }
        }

        if (flipVertically) {
            // Scaling y by -1 and shifting by 1 turns y into 1 - y, so 0.25 becomes 0.75.
            transform.postScale(1, -1);
            transform.postTranslate(0.0f, 1.0f);
        }

        if (!stretchToFit) {
            // At 90 or 270 degrees width and height swap; for 1920x1080 the ratio is about 1.78,
            // so x is scaled by 0.5625 and y by about 1.78, and after the pixel scale below x
            // spans 1080 and y spans 1920.
            boolean flipped = rotationDegrees == 90 || rotationDegrees == 270;
            if (flipped) {
                transform.postScale(1 / inputAspectRatio, inputAspectRatio);
            }

            transform.postScale(inputWidth, inputHeight);
        }

        return transform;
    }

    /**
     * Records the size that buildTransform reads; the same width and height go into the returned
     * value.
     */
    public y configure(int inputWidth, int inputHeight) {
        a_2.b(inputWidth > 0, "inputWidth must be positive");
        a_2.b(inputHeight > 0, "inputHeight must be positive");
        this.inputWidth = inputWidth;
        this.inputHeight = inputHeight;

        return new y(inputWidth, inputHeight);
    }

    public float getEdgeBlurAmount() {
        // A disabled blur reports 0 whatever amount is stored.
        return edgeBlurEnabled ? edgeBlurAmount : 0f;
    }

    public boolean isEdgeBlurEnabled() {
        return edgeBlurEnabled;
    }

    public float[] getGlMatrixArray(long presentationTimeUs) {
        Matrix matrix = getMatrix(presentationTimeUs);
        // This branch never calls buildTransform, so it works before configure.
        if (matrix == null || matrix.isIdentity()) {
            return GlUtil.g();
        }

        Matrix ndcMatrix = transposeMatrix ? MatrixUtil.transpose(matrix) : matrix;

        // Copying keeps the concatenations below from changing the matrix the provider returned.
        Matrix matrixT = new Matrix(ndcMatrix);
        Matrix transform = buildTransform();
        Matrix transformInverse = new Matrix();
        // With positive sizes the transform is made only of rotation, translation, a flip and
        // positive scales, so it is invertible.
        transform.invert(transformInverse);
        matrixT.preConcat(transform);
        // The result is inverse times frame matrix times transform: a point is mapped by the base
        // transform, then by the frame matrix, then back by the inverse.
        matrixT.postConcat(transformInverse);

        return o1.d(matrixT);
    }

    public Matrix getMatrix(long presentationTimeUs) {
        return matrixProvider.getMatrix(presentationTimeUs);
    }

    /**
     * Adds a fixed offset to each query time before delegating; the offset and every query time go
     * to a_2.a as non-negativity conditions.
     */
    private static class OffsetMatrixProvider implements MatrixProvider {

        private final MatrixProvider matrixProvider;
        private final long offsetUs;

        public OffsetMatrixProvider(MatrixProvider matrixProvider, long offsetUs) {
            this.matrixProvider = matrixProvider;
            a_2.a(offsetUs >= 0);
            this.offsetUs = offsetUs;
        }

        @Override
        public Matrix getMatrix(long presentationTimeUs) {
            a_2.a(presentationTimeUs >= 0);
            return matrixProvider.getMatrix(presentationTimeUs + offsetUs);
        }
    }
}
