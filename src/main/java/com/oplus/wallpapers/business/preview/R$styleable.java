package com.oplus.wallpapers.business.preview;

/**
 * Each int[] lists the attribute IDs for one custom view; the matching int fields are indexes into
 * that array.
 */
public final class R$styleable {
    /**
     * Index fields start again at zero for each view, so CircleView_ringColor = 1 selects the
     * second entry of CircleView.
     */
    public static int CircleView_hasRing = 0;
    public static int CircleView_ringColor = 1;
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
     * Feature_package_dependent = 1 selects 2130970359, the second entry of the Feature array.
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
     * The order of each array must stay aligned with its index fields, or attribute lookups read
     * the wrong attribute.
     */
    public static int[] CircleView = {2130969922, 2130970460};
    public static int[] ColorPickGroupView = {2130968974, 2130969784, 2130970018, 2130970020, 2130970262, 2130970456, 2130970457, 2130970521, 2130970569};
    public static int[] CustomCircleProgressBar = {2130968864, 2130968866, 2130968867, 2130968869, 2130968870, 2130968871, 2130968873, 2130968874};
    public static int[] Feature = {2130970325, 2130970359};
    /**
     * This array is empty, so there are no valid indexes into it.
     */
    public static int[] OplusKeyguardStyle = new int[0];
    public static int[] RoundImageView = {2130969665, 2130969666, 2130969672, 2130969673, 2130969678, 2130969679, 2130969681, 2130970004};
    public static int[] RoundRectImageView = {2130970465, 2130970466};
    public static int[] RoundedConstraintLayout = {2130968743, 2130968745, 2130968748, 2130969021, 2130969027};
    public static int[] SmoothRoundedCornersImageView = {2130969974};
    public static int[] StaticColorClockView = {2130970537};
    public static int[] UxColorPickView = {2130968973, 2130968975, 2130968976, 2130968977, 2130968978};
    /**
     * VerticalTextView holds ten entries, matching indexes 0 through 9 above.
     */
    public static int[] VerticalTextView = {2130968682, 2130968980, 2130968981, 2130970003, 2130970246, 2130970468, 2130970675, 2130970719, 2130970737, 2130970739};

    private R$styleable() {
    }
}
