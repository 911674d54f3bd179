package com.oplus.wallpapers.business.wearable;

/** @noinspection unused*/
public final class R$attr {

    /**
     * The private constructor keeps this holder of attribute resource IDs from being instantiated.
     */
    private R$attr() {
    }

    /**
     * Attribute IDs identify custom view attributes, not values. The value itself has to be read
     * from a TypedArray or theme that was obtained for them.
     */
    public static int atMostHeight = 0x7f04006a;
    public static int bgColor = 0x7f0400a7;
    public static int borderColor = 0x7f0400a9;
    public static int borderWidth = 0x7f0400ac;
    /**
     * The circle attributes are grouped by name only. The ID values carry no link between them, so
     * each one is resolved on its own.
     */
    public static int circleBackgroundColor = 0x7f040120;
    public static int circleHeight = 0x7f040122;
    public static int circleMax = 0x7f040123;
    public static int circleProgress = 0x7f040125;
    public static int circleProgressColor = 0x7f040126;
    public static int circleProgressStrokeCap = 0x7f040127;
    public static int circleStrokeWidth = 0x7f040129;
    public static int circleWidth = 0x7f04012a;
    public static int color_center_radius = 0x7f04018d;
    public static int color_list_type = 0x7f04018e;
    public static int color_pointer_halo_radius = 0x7f04018f;
    public static int color_pointer_radius = 0x7f040190;
    public static int color_wheel_radius = 0x7f040191;
    public static int color_wheel_thickness = 0x7f040192;
    public static int columnLength = 0x7f040194;
    public static int columnSpacing = 0x7f040195;
    public static int compactWindowConfig = 0x7f040197;
    public static int cornerRadius = 0x7f0401bd;
    public static int cornerWeight = 0x7f0401c3;
    /**
     * Because these fields are not final, the ints are read at run time rather than inlined. If a
     * field's value changes, its readers see the new number without being recompiled.
     */
    public static int customBorderRadius = 0x7f040441;
    public static int customBorderWeight = 0x7f040442;
    public static int customHasBorder = 0x7f040448;
    public static int customHasDefaultPic = 0x7f040449;
    public static int customRoundImageViewOutCircleColor = 0x7f04044e;
    public static int customSizeType = 0x7f04044f;
    public static int customType = 0x7f040451;
    public static int enableFollowSystemForceDarkRank = 0x7f0404ad;
    public static int endL = 0x7f0404b8;
    public static int hasRing = 0x7f040542;
    public static int imageCornerRadius = 0x7f040576;
    public static int isCharCenter = 0x7f040593;
    public static int isCustomImageView = 0x7f040594;
    public static int isPickColorPure = 0x7f0405a2;
    public static int isPure = 0x7f0405a4;
    public static int maxColumns = 0x7f040686;
    public static int middleIndex = 0x7f040696;
    /**
     * The short names name, text, textColor and textSize are still attributes of this package,
     * whose IDs start with 0x7f. They are different from the android-namespace attributes that
     * share these names.
     */
    public static int name = 0x7f0406d5;
    public static int package_dependent = 0x7f0406f7;
    /**
     * resource1 and resource2 are two separate attribute IDs. Their numbers are adjacent, but no
     * code here makes the numbering order meaningful.
     */
    public static int resource1 = 0x7f040758;
    public static int resource2 = 0x7f040759;
    public static int ringColor = 0x7f04075c;
    public static int roundRadius = 0x7f040761;
    public static int roundWeight = 0x7f040762;
    public static int rowSpacing = 0x7f040764;
    public static int showSeekBar = 0x7f040799;
    public static int sizeScale = 0x7f0407a9;
    public static int startL = 0x7f0407c9;
    public static int text = 0x7f040833;
    public static int textColor = 0x7f04085f;
    public static int textSize = 0x7f040871;
    public static int textStyle = 0x7f040873;
}
