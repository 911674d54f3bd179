package com.oplus.wallpapers.business.themeedit;

/**
 * The int fields are indexes into the int arrays below and are handed to a TypedArray after
 * obtainStyledAttributes with the matching array. An index is only correct together with the array
 * of the same prefix.
 */
public final class R$styleable {
    /**
     * CircleView_hasRing is 0 and CircleView_ringColor is 1, which are the first and second
     * entries of CircleView, so the order of each array fixes the value of each index.
     */
    public static int CircleView_hasRing = 0;

    public static int CircleView_ringColor = 1;

    /**
     * Indexes 0 through 8 cover the nine entries of ColorPickGroupView. Adding an attribute in the
     * middle of the array shifts every index that comes after it.
     */
    public static int ColorPickGroupView_color_list_type = 0;

    public static int ColorPickGroupView_endL = 1;

    public static int ColorPickGroupView_isPickColorPure = 2;

    public static int ColorPickGroupView_isPure = 3;

    public static int ColorPickGroupView_middleIndex = 4;

    public static int ColorPickGroupView_resource1 = 5;

    public static int ColorPickGroupView_resource2 = 6;

    public static int ColorPickGroupView_showSeekBar = 7;

    public static int ColorPickGroupView_startL = 8;

    public static int CustomCircleProgressBar_circleBackgroundColor = 0;

    public static int CustomCircleProgressBar_circleHeight = 1;

    public static int CustomCircleProgressBar_circleMax = 2;

    public static int CustomCircleProgressBar_circleProgress = 3;

    public static int CustomCircleProgressBar_circleProgressColor = 4;

    public static int CustomCircleProgressBar_circleProgressStrokeCap = 5;

    public static int CustomCircleProgressBar_circleStrokeWidth = 6;

    public static int CustomCircleProgressBar_circleWidth = 7;

    /**
     * Feature_name is 0 and Feature_package_dependent is 1, the two entries of Feature.
     */
    public static int Feature_name = 0;

    public static int Feature_package_dependent = 1;

    public static int RoundImageView_customBorderRadius = 0;

    public static int RoundImageView_customBorderWeight = 1;

    public static int RoundImageView_customHasBorder = 2;

    public static int RoundImageView_customHasDefaultPic = 3;

    public static int RoundImageView_customRoundImageViewOutCircleColor = 4;

    public static int RoundImageView_customSizeType = 5;

    public static int RoundImageView_customType = 6;

    public static int RoundImageView_isCustomImageView = 7;

    public static int RoundRectImageView_roundRadius = 0;

    public static int RoundRectImageView_roundWeight = 1;

    public static int RoundedConstraintLayout_bgColor = 0;

    public static int RoundedConstraintLayout_borderColor = 1;

    public static int RoundedConstraintLayout_borderWidth = 2;

    public static int RoundedConstraintLayout_cornerRadius = 3;

    public static int RoundedConstraintLayout_cornerWeight = 4;

    /**
     * A group with one attribute has only index 0, such as SmoothRoundedCornersImageView with its
     * single array entry.
     */
    public static int SmoothRoundedCornersImageView_imageCornerRadius = 0;

    public static int StaticColorClockView_sizeScale = 0;

    public static int UxColorPickView_color_center_radius = 0;

    public static int UxColorPickView_color_pointer_halo_radius = 1;

    public static int UxColorPickView_color_pointer_radius = 2;

    public static int UxColorPickView_color_wheel_radius = 3;

    public static int UxColorPickView_color_wheel_thickness = 4;

    public static int VerticalTextView_atMostHeight = 0;

    public static int VerticalTextView_columnLength = 1;

    public static int VerticalTextView_columnSpacing = 2;

    public static int VerticalTextView_isCharCenter = 3;

    public static int VerticalTextView_maxColumns = 4;

    public static int VerticalTextView_rowSpacing = 5;

    public static int VerticalTextView_text = 6;

    public static int VerticalTextView_textColor = 7;

    public static int VerticalTextView_textSize = 8;

    public static int VerticalTextView_textStyle = 9;

    /**
     * The entries are attribute IDs sorted in ascending order, and the index fields follow that
     * same order.
     */
    public static int[] CircleView = new int[]{2130969922, 2130970460};

    /**
     * ColorPickGroupView has nine IDs, matching indexes 0 through 8 in the fields above.
     */
    public static int[] ColorPickGroupView = new int[]{2130968974, 2130969784, 2130970018, 2130970020, 2130970262,
            2130970456, 2130970457, 2130970521, 2130970569};

    public static int[] CustomCircleProgressBar = new int[]{2130968864, 2130968866, 2130968867, 2130968869, 2130968870,
            2130968871, 2130968873, 2130968874};

    public static int[] Feature = new int[]{2130970325, 2130970359};

    /**
     * OplusKeyguardStyle is an empty array and has no index fields, so reading attributes with it
     * returns a TypedArray with no entries.
     */
    public static int[] OplusKeyguardStyle = new int[0];

    public static int[] RoundImageView = new int[]{2130969665, 2130969666, 2130969672, 2130969673, 2130969678,
            2130969679, 2130969681, 2130970004};

    public static int[] RoundRectImageView = new int[]{2130970465, 2130970466};

    public static int[] RoundedConstraintLayout = new int[]{2130968743, 2130968745, 2130968748, 2130969021,
            2130969027};

    public static int[] SmoothRoundedCornersImageView = new int[]{2130969974};

    public static int[] StaticColorClockView = new int[]{2130970537};

    public static int[] UxColorPickView = new int[]{2130968973, 2130968975, 2130968976, 2130968977, 2130968978};

    /**
     * VerticalTextView has ten IDs, matching indexes 0 through 9.
     */
    public static int[] VerticalTextView = new int[]{2130968682, 2130968980, 2130968981, 2130970003, 2130970246,
            2130970468, 2130970675, 2130970719, 2130970737, 2130970739};

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private R$styleable() {
    }
}
