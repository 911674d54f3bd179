/*
 * Builds a 1024-entry lookup table by chaining two piecewise-linear interpolations. Each level
 * from 0 to 1023 is first mapped through linearBuf onto a fixed 257-point grid. That grid position
 * is then mapped through gammaBuf, and the results are truncated to shorts. interpolate does the
 * per-point work, and interpolateAll applies it across an array.
 */
package com.oplus.mmediakit.mediainfo.hdrinfo;

import java.util.ArrayList;
import java.util.List;

public abstract class ToneCurveBuilder {
    private static double[] toDoubleArray(List<Double> input) {
        double[] doubles = new double[input.size()];
        for (int i = 0; i < input.size(); i++) {
            doubles[i] = input.get(i);
        }
        return doubles;
    }

    private static short[] toShortArrayTruncated(double[] input) {
        short[] shorts = new short[input.length];
        for (int i = 0; i < input.length; i++) {
            shorts[i] = (short) input[i];
        }
        return shorts;
    }

    private static short[] toShortArray(int[] input) {
        short[] shorts = new short[input.length];
        for (int i = 0; i < input.length; i++) {
            shorts[i] = (short) input[i];
        }
        return shorts;
    }

    /**
     * Returns null for null inputs or inputs of unequal length. Otherwise both arrays need 257
     * knots, one per grid point, or interpolate throws IllegalArgumentException. For example, if
     * linearBuf equals the grid, the first stage is the identity and level 8 yields gammaBuf[2].
     */
    public static  short[] buildToneCurve(int[] linearBuf, int[] gammaBuf) {
        if (linearBuf == null || gammaBuf == null || linearBuf.length != gammaBuf.length) {
            return null;
        }
        int max = 0, min = 1023;
        for (int l : linearBuf) {
            if (l > max) {
                max = l;
            }
            if (l < min) {
                min = l;
            }
        }
        max = Math.min(max, 1023);


        short[] x = toShortArray(linearBuf), y = toShortArray(gammaBuf);

        // The grid is the multiples of 4 up to 1020, plus 1023 so the top level is covered: 257
        // points.
        List<Double> xListTemp = new ArrayList<>();
        for (int i = 0; i < 1024; i += 4) {
            xListTemp.add((double) i);
        }
        xListTemp.add(1023d);
        double[] xListTemp2 = new double[xListTemp.size()];
        for (int i = 0; i < xListTemp.size(); i++) {
            xListTemp2[i] = xListTemp.get(i);
        }

        double[] interpolated;
        if (max == 1023) {
            calculate:{
                double[] xNew = new double[1024];
                for (int i = 0; i < 1024; i++) {
                    xNew[i] = i;
                }
                double[] newY = interpolateAll(x, toShortArrayTruncated(xListTemp2), xNew);
                interpolated = newY;
                break calculate;
            }
        } else {
            calculate:{
                // Only levels 0 to max-1 are interpolated. With max 0 this array is empty, so
                // every level takes the value at level 0.
                double[] xNew = new double[max];
                for (int i = 0; i < max; i++) {
                    xNew[i] = i;
                }
                double[] newY = interpolateAll(x, toShortArrayTruncated(xListTemp2), xNew);
                // Values above the maximum input level are clamped to the curve value at that level
                double last = interpolate(x, toShortArrayTruncated(xListTemp2), max);
                double[] temp = new double[1024 - max];
                for (int i = 0; i < temp.length; i++) {
                    temp[i] = last;
                }
                double[] combined = new double[1024];
                System.arraycopy(newY, 0, combined, 0, newY.length);
                System.arraycopy(temp, 0, combined, newY.length, temp.length);
                interpolated = combined;
                break calculate;
            }
        }

        List<Double> yListTemp = new ArrayList<>();
        for (int i = 0; i < 1024; i += 4) {
            yListTemp.add((double) i);
        }
        yListTemp.add(1023d);

        // In the second stage the grid acts as the knots and gammaBuf as their values, which turns
        // each first-stage result into the output value.
        double[] newX = interpolateAll(toShortArrayTruncated(toDoubleArray(yListTemp)), y, interpolated);
        // Casting truncates toward zero, so 12.9 becomes 12.
        return toShortArrayTruncated(newX);
    }

    /**
     * Finds the first segment whose right knot is at or above x, and assumes xArr ascends. Values
     * of x outside the knot range are clamped to the end values; otherwise the two segment ends
     * are blended. For example, knots {0,4,8} with values {0,10,20} and x 6 give 10 + 10*2/4 = 15.
     */
    private static double interpolate(short[] xArr, short[] yArr, double x) {
        if (xArr.length != yArr.length) {
            throw new IllegalArgumentException("Input x y length must equal");
        }
        int i;
        for (i = 0; i < xArr.length - 1; i++) {
            if (x > xArr[i + 1]) {
            } else {
                break;
            }
        }
        if (x <= xArr[0]) {
            return yArr[0];
        } else if (x >= xArr[xArr.length - 1]) {
            return yArr[yArr.length - 1];
        } else {
            double x1 = xArr[i];
            double y1 = yArr[i];
            double x2 = xArr[i + 1];
            double y2 = yArr[i + 1];
            return y1 + (y2 - y1) * (x - x1) / (x2 - x1);
        }
    }

    private static double[] interpolateAll(short[] xArr, short[] yArr, double[] px) {
        double[] origin = new double[px.length];
        for (int i = 0; i < px.length; i++) {
            double v = px[i];
            origin[i] = interpolate(xArr, yArr, v);
        }
        return origin;
    }
}
