// Stand-in for the maker's UI library class MultipleChoiceDragSelectTouchListener: after startDragSelection it follows the finger over the list and reports the covered range.
package androidx.recyclerview.widget;

import android.view.MotionEvent;
import android.view.View;

public class MultipleChoiceDragSelectTouchListener implements RecyclerView.OnItemTouchListener {

    public interface OnDragSelectListener {
        void onSelectionStarted(int start);

        void onSelectionFinished(int end);

        void onSelectChange(int start, int end, boolean isSelected);
    }

    private OnDragSelectListener mSelectListener;
    private boolean mIsActive;
    private int mStart = RecyclerView.NO_POSITION;
    private int mEnd = RecyclerView.NO_POSITION;
    private int mLastStart = RecyclerView.NO_POSITION;
    private int mLastEnd = RecyclerView.NO_POSITION;

    public MultipleChoiceDragSelectTouchListener setSelectListener(OnDragSelectListener selectListener) {
        mSelectListener = selectListener;
        return this;
    }

    public void startDragSelection(int position) {
        mIsActive = true;
        mStart = position;
        mEnd = position;
        mLastStart = position;
        mLastEnd = position;
        if (mSelectListener != null) {
            mSelectListener.onSelectionStarted(position);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (!mIsActive || rv.getAdapter() == null || rv.getAdapter().getItemCount() == 0) {
            return false;
        }
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_POINTER_UP) {
            reset();
            return false;
        }
        return true;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (!mIsActive) {
            return;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    int position = rv.getChildAdapterPosition(child);
                    if (position != RecyclerView.NO_POSITION && position != mEnd) {
                        mEnd = position;
                        notifySelectRangeChange();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
                reset();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void notifySelectRangeChange() {
        if (mSelectListener == null) {
            return;
        }
        int newStart = Math.min(mStart, mEnd);
        int newEnd = Math.max(mStart, mEnd);
        if (newStart > mLastStart) {
            mSelectListener.onSelectChange(mLastStart, newStart - 1, false);
        } else if (newStart < mLastStart) {
            mSelectListener.onSelectChange(newStart, mLastStart - 1, true);
        }
        if (newEnd > mLastEnd) {
            mSelectListener.onSelectChange(mLastEnd + 1, newEnd, true);
        } else if (newEnd < mLastEnd) {
            mSelectListener.onSelectChange(newEnd + 1, mLastEnd, false);
        }
        mLastStart = newStart;
        mLastEnd = newEnd;
    }

    private void reset() {
        mIsActive = false;
        if (mSelectListener != null) {
            mSelectListener.onSelectionFinished(mEnd);
        }
        mStart = RecyclerView.NO_POSITION;
        mEnd = RecyclerView.NO_POSITION;
        mLastStart = RecyclerView.NO_POSITION;
        mLastEnd = RecyclerView.NO_POSITION;
    }
}
