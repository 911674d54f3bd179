// Stand-in for the maker's icon library size entry: one icon size (percent x 100 of the sample size) of a size range.
package com.oplus.uxicon.helper;

public class IconConfigSet {
    private final int size;

    public IconConfigSet(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    public int getDefaultValue() {
        return size;
    }
}
