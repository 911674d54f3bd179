/*
 * Measures a RecyclerView.LayoutManager's usable area and its item views along one axis, so
 * callers can work with start, end and size without checking orientation. The two factory methods
 * return anonymous subclasses: the horizontal one reads width, left and right padding and
 * horizontal margins, the vertical one the matching height, top and bottom values. The private
 * constructor limits subclasses to code inside this class, such as these two factories. Every
 * value is read from the layout manager at call time, so results follow its current layout and
 * padding.
 */
package com.oplus.wallpapers.business.personalize.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class OnCenterItemClickListener {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    /**
     * Source of every padding, size and decorated bound that the subclasses return.
     */
    protected final RecyclerView.LayoutManager layoutManager;
    private int cachedSpace = Integer.MIN_VALUE;
    final Rect tmpRect = new Rect();

    private OnCenterItemClickListener(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Coordinate where content begins after the leading padding, such as paddingLeft for the
     * horizontal helper.
     */
    public abstract int getStartAfterPadding();

    /**
     * Axis length minus both paddings; for example a width of 1080 with 32 padding on each side
     * gives 1016.
     */
    public abstract int getTotalSpace();

    /**
     * Size of the view along the axis, including decorations and both margins, so it equals
     * getDecoratedEnd minus getDecoratedStart.
     */
    public abstract int getDecoratedMeasurement(View view);

    /**
     * Leading edge outside the margin; for example a decorated left of 100 with a leftMargin of 8
     * gives 92.
     */
    public abstract int getDecoratedStart(View view);

    public abstract int getDecoratedEnd(View view);

    public static OnCenterItemClickListener createHorizontalHelper(
            RecyclerView.LayoutManager layoutManager) {
        return new OnCenterItemClickListener(layoutManager) {
            @Override
            public int getStartAfterPadding() {
                return layoutManager.getPaddingLeft();
            }

            @Override
            public int getTotalSpace() {
                return layoutManager.getWidth() - layoutManager.getPaddingLeft()
                        - layoutManager.getPaddingRight();
            }

            @Override
            public int getDecoratedMeasurement(View view) {
                // The cast requires the view to carry RecyclerView.LayoutParams, as children of a
                // RecyclerView do; other params would throw ClassCastException.
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                        view.getLayoutParams();
                return layoutManager.getDecoratedMeasuredWidth(view) + params.leftMargin
                        + params.rightMargin;
            }

            @Override
            public int getDecoratedStart(View view) {
                final RecyclerView.LayoutParams params =
                        (RecyclerView.LayoutParams) view.getLayoutParams();
                return layoutManager.getDecoratedLeft(view) - params.leftMargin;
            }

            @Override
            public int getDecoratedEnd(View view) {
                final RecyclerView.LayoutParams params =
                        (RecyclerView.LayoutParams) view.getLayoutParams();
                return layoutManager.getDecoratedRight(view) + params.rightMargin;
            }

        };
    }

    /**
     * Mirrors the horizontal helper on the vertical axis, swapping left and right for top and
     * bottom and width for height.
     */
    public static OnCenterItemClickListener createVerticalHelper(
            RecyclerView.LayoutManager layoutManger) {
        return new OnCenterItemClickListener(layoutManger) {
            @Override
            public int getStartAfterPadding() {
                return layoutManager.getPaddingTop();
            }

            @Override
            public int getTotalSpace() {
                return layoutManager.getHeight() - layoutManager.getPaddingTop()
                        - layoutManager.getPaddingBottom();
            }

            @Override
            public int getDecoratedMeasurement(View view) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                        view.getLayoutParams();
                return layoutManager.getDecoratedMeasuredHeight(view) + params.topMargin
                        + params.bottomMargin;
            }

            @Override
            public int getDecoratedStart(View view) {
                final RecyclerView.LayoutParams params =
                        (RecyclerView.LayoutParams) view.getLayoutParams();
                return layoutManager.getDecoratedTop(view) - params.topMargin;
            }

            @Override
            public int getDecoratedEnd(View view) {
                final RecyclerView.LayoutParams params =
                        (RecyclerView.LayoutParams) view.getLayoutParams();
                return layoutManager.getDecoratedBottom(view) + params.bottomMargin;
            }
        };
    }
}
