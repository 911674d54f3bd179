// Stand-in for the maker's UI library class MultipleChoiceDragSelectionProcessor: turns dragged ranges into selection changes by mode.
package androidx.recyclerview.widget;

import java.util.HashSet;
import java.util.Set;

public class MultipleChoiceDragSelectionProcessor implements MultipleChoiceDragSelectTouchListener.OnDragSelectListener {

    public enum ModeType {
        Simple, ToggleAndUndo, FirstItemDependent, FirstItemDependentToggleAndUndo
    }

    public interface ISelectionHandler {
        Set<Integer> getSelection();

        boolean isSelected(int index);

        void updateSelection(int start, int end, boolean isSelected, boolean calledFromOnStart);
    }

    private final ISelectionHandler mSelectionHandler;
    private ModeType mModeType = ModeType.Simple;
    private Set<Integer> mOriginalSelection = new HashSet<>();
    private boolean mFirstWasSelected;

    public MultipleChoiceDragSelectionProcessor(ISelectionHandler selectionHandler) {
        mSelectionHandler = selectionHandler;
    }

    public MultipleChoiceDragSelectionProcessor setModeType(ModeType modeType) {
        mModeType = modeType;
        return this;
    }

    @Override
    public void onSelectionStarted(int start) {
        mOriginalSelection = new HashSet<>(mSelectionHandler.getSelection());
        mFirstWasSelected = mOriginalSelection.contains(start);
        switch (mModeType) {
            case Simple:
                mSelectionHandler.updateSelection(start, start, true, true);
                break;
            case ToggleAndUndo:
            case FirstItemDependent:
            case FirstItemDependentToggleAndUndo:
                mSelectionHandler.updateSelection(start, start, !mFirstWasSelected, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSelectionFinished(int end) {
        mOriginalSelection = new HashSet<>();
    }

    @Override
    public void onSelectChange(int start, int end, boolean isSelected) {
        switch (mModeType) {
            case Simple:
                mSelectionHandler.updateSelection(start, end, isSelected, false);
                break;
            case ToggleAndUndo:
                for (int i = start; i <= end; i++) {
                    boolean original = mOriginalSelection.contains(i);
                    mSelectionHandler.updateSelection(i, i, isSelected != original, false);
                }
                break;
            case FirstItemDependent:
                mSelectionHandler.updateSelection(start, end, isSelected != mFirstWasSelected, false);
                break;
            case FirstItemDependentToggleAndUndo:
                for (int i = start; i <= end; i++) {
                    mSelectionHandler.updateSelection(i, i,
                            isSelected ? !mFirstWasSelected : mOriginalSelection.contains(i), false);
                }
                break;
            default:
                break;
        }
    }
}
