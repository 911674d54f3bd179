// Stand-in for the maker's framework class OplusBlurParam: holds the blur type and material colours a blur drawable is given.
package com.oplus.graphics;

public class OplusBlurParam {
    private int mBlurType;
    private int mMaterialMode;
    private float[] mBlendColor;
    private float[] mMixColor;

    public void setBlurType(int type) {
        mBlurType = type;
    }

    public void setMaterialParams(int mode, float[] blend, float[] mix) {
        mMaterialMode = mode;
        mBlendColor = blend;
        mMixColor = mix;
    }
}
