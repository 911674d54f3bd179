// Stand-in for the vendor's extra configuration fields (theme, material colour, icon config, flip font).
package oplus.content.res;

public class OplusExtraConfiguration {
    public int mMaterialColor;
    public int mThemeChanged;
    public long mThemeChangedFlags;
    public long mUxIconConfig;
    public String mIconPackName = "";
    public int mFlipFont = -1;
}
