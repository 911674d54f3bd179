/*
 * Answers data binding runtime lookups from static tables that hold no layouts and only the "_all"
 * variable name, and lists the base adapters mapper as its one dependency.
 */
package com.support.emptyview;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    private static final SparseIntArray layoutTagRequirements = new SparseIntArray(0);

    private static abstract class BrIdLookup {
        static final SparseArray brIdNames = new SparseArray(1);
        static {
            brIdNames.put(0, "_all");
        }
    }

    private static abstract class LayoutIdLookup {
        final static HashMap layoutIdsByName = new HashMap(0);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Returns null when the layout needs no tag or the view already has one; only a
        // tag-requiring layout paired with an untagged view throws.
        if (layoutTagRequirements.get(layoutId) <= 0 || view.getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Applies the same tag check to a set of views using the first view's tag; a null or empty
        // array returns null before views[0] is read.
        if (views == null || views.length == 0 || layoutTagRequirements.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList arrayList = new ArrayList(1);
        // Supplies the base adapters mapper as the single dependency for the runtime to consult.
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    @Override
    public String convertBrIdToString(int i) {
        // Id 0 yields "_all"; any other id yields null.
        return (String) BrIdLookup.brIdNames.get(i);
    }

    @Override
    public int getLayoutId(String str) {
        Integer num;
        // A null name, or one absent from the empty map, gives 0 instead of failing when the
        // result is unboxed.
        if (str == null || (num = (Integer) LayoutIdLookup.layoutIdsByName.get(str)) == null) {
            return 0;
        }
        return num.intValue();
    }
}
