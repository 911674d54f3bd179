package com.oplus.wallpapers.business.apply;

/**
 * Each int[] field lists attribute ids for one custom view. The int fields named View_attr are
 * indexes into that array, so they stay in step with its order.
 */
public final class R$styleable {
  /**
   * Index fields left at 0 by the initializer are the first slot of their array. The static block
   * sets only the later slots.
   */
  public static int CircleView_hasRing = 0;
  
  public static int CircleView_ringColor = 0;
  
  public static int ColorPickGroupView_color_list_type = 0;
  
  public static int ColorPickGroupView_endL = 0;
  
  public static int ColorPickGroupView_isPickColorPure = 0;
  
  public static int ColorPickGroupView_isPure = 0;
  
  public static int ColorPickGroupView_middleIndex = 0;
  
  public static int ColorPickGroupView_resource1 = 0;
  
  public static int ColorPickGroupView_resource2 = 0;
  
  public static int ColorPickGroupView_showSeekBar = 0;
  
  public static int ColorPickGroupView_startL = 0;
  
  public static int CustomCircleProgressBar_circleBackgroundColor = 0;
  
  public static int CustomCircleProgressBar_circleHeight = 0;
  
  public static int CustomCircleProgressBar_circleMax = 0;
  
  public static int CustomCircleProgressBar_circleProgress = 0;
  
  public static int CustomCircleProgressBar_circleProgressColor = 0;
  
  public static int CustomCircleProgressBar_circleProgressStrokeCap = 0;
  
  public static int CustomCircleProgressBar_circleStrokeWidth = 0;
  
  public static int CustomCircleProgressBar_circleWidth = 0;
  
  /**
   * This field has no initializer and is not set in the static block. It reads as 0, the first
   * slot of Feature.
   */
  public static int Feature_name;
  
  public static int Feature_package_dependent = 0;
  
  public static int RoundImageView_customBorderRadius = 0;
  
  public static int RoundImageView_customBorderWeight = 0;
  
  public static int RoundImageView_customHasBorder = 0;
  
  public static int RoundImageView_customHasDefaultPic = 0;
  
  public static int RoundImageView_customRoundImageViewOutCircleColor = 0;
  
  public static int RoundImageView_customSizeType = 0;
  
  public static int RoundImageView_customType = 0;
  
  public static int RoundImageView_isCustomImageView = 0;
  
  public static int RoundRectImageView_roundRadius = 0;
  
  public static int RoundRectImageView_roundWeight = 0;
  
  public static int RoundedConstraintLayout_bgColor = 0;
  
  public static int RoundedConstraintLayout_borderColor = 0;
  
  public static int RoundedConstraintLayout_borderWidth = 0;
  
  public static int RoundedConstraintLayout_cornerRadius = 0;
  
  public static int RoundedConstraintLayout_cornerWeight = 0;
  
  public static int SmoothRoundedCornersImageView_imageCornerRadius = 0;
  
  public static int StaticColorClockView_sizeScale = 0;
  
  public static int UxColorPickView_color_center_radius = 0;
  
  public static int UxColorPickView_color_pointer_halo_radius = 0;
  
  public static int UxColorPickView_color_pointer_radius = 0;
  
  public static int UxColorPickView_color_wheel_radius = 0;
  
  public static int UxColorPickView_color_wheel_thickness = 0;
  
  public static int VerticalTextView_atMostHeight = 0;
  
  public static int VerticalTextView_columnLength = 0;
  
  public static int VerticalTextView_columnSpacing = 0;
  
  public static int VerticalTextView_isCharCenter = 0;
  
  public static int VerticalTextView_maxColumns = 0;
  
  public static int VerticalTextView_rowSpacing = 0;
  
  public static int VerticalTextView_text = 0;
  
  public static int VerticalTextView_textColor = 0;
  
  public static int VerticalTextView_textSize = 0;
  
  public static int VerticalTextView_textStyle = 0;
  
  /**
   * Each ring color is read at index 1, the second id here. Reordering this array would swap which
   * attribute hasRing and ringColor read.
   */
  public static int[] CircleView = new int[] { 2130969922, 2130970460 };
  
  public static int[] ColorPickGroupView;
  
  public static int[] CustomCircleProgressBar;
  
  public static int[] Feature;
  
  public static int[] OplusKeyguardStyle;
  
  public static int[] RoundImageView;
  
  public static int[] RoundRectImageView;
  
  public static int[] RoundedConstraintLayout;
  
  public static int[] SmoothRoundedCornersImageView;
  
  public static int[] StaticColorClockView;
  
  public static int[] UxColorPickView;
  
  public static int[] VerticalTextView;
  
  static {
    CircleView_ringColor = 1;
    ColorPickGroupView_endL = 1;
    ColorPickGroupView_isPickColorPure = 2;
    ColorPickGroupView_isPure = 3;
    ColorPickGroupView_middleIndex = 4;
    ColorPickGroupView_resource1 = 5;
    ColorPickGroupView_resource2 = 6;
    ColorPickGroupView_showSeekBar = 7;
    ColorPickGroupView_startL = 8;
    // The nine entries cover indexes 0 (color_list_type) to 8 (startL), assigned just above.
    ColorPickGroupView = new int[] { 
        2130968974, 2130969784, 2130970018, 2130970020, 2130970262, 2130970456, 2130970457, 2130970521, 2130970569 };
    CustomCircleProgressBar_circleHeight = 1;
    CustomCircleProgressBar_circleMax = 2;
    CustomCircleProgressBar_circleProgress = 3;
    CustomCircleProgressBar_circleProgressColor = 4;
    CustomCircleProgressBar_circleProgressStrokeCap = 5;
    CustomCircleProgressBar_circleStrokeWidth = 6;
    CustomCircleProgressBar_circleWidth = 7;
    CustomCircleProgressBar = new int[] { 
        2130968864, 2130968866, 2130968867, 2130968869, 2130968870, 2130968871, 2130968873, 2130968874 };
    // Feature has two entries: name at 0 and package_dependent at 1.
    Feature_package_dependent = 1;
    Feature = new int[] { 2130970325, 2130970359 };
    // An empty array has no index fields, so a lookup with it yields no attribute values.
    OplusKeyguardStyle = new int[0];
    RoundImageView_customBorderWeight = 1;
    RoundImageView_customHasBorder = 2;
    RoundImageView_customHasDefaultPic = 3;
    RoundImageView_customRoundImageViewOutCircleColor = 4;
    RoundImageView_customSizeType = 5;
    RoundImageView_customType = 6;
    RoundImageView_isCustomImageView = 7;
    RoundImageView = new int[] { 
        2130969665, 2130969666, 2130969672, 2130969673, 2130969678, 2130969679, 2130969681, 2130970004 };
    RoundRectImageView_roundWeight = 1;
    RoundRectImageView = new int[] { 2130970465, 2130970466 };
    RoundedConstraintLayout_borderColor = 1;
    RoundedConstraintLayout_borderWidth = 2;
    RoundedConstraintLayout_cornerRadius = 3;
    RoundedConstraintLayout_cornerWeight = 4;
    RoundedConstraintLayout = new int[] { 2130968743, 2130968745, 2130968748, 2130969021, 2130969027 };
    // Single-entry arrays pair only with their one index at 0.
    SmoothRoundedCornersImageView = new int[] { 2130969974 };
    StaticColorClockView = new int[] { 2130970537 };
    // The five UxColorPickView indexes are all left at 0, though the array holds five ids. Every
    // one of them reads the first entry.
    UxColorPickView = new int[] { 2130968973, 2130968975, 2130968976, 2130968977, 2130968978 };
    VerticalTextView_columnLength = 1;
    VerticalTextView_columnSpacing = 2;
    VerticalTextView_isCharCenter = 3;
    VerticalTextView_maxColumns = 4;
    VerticalTextView_rowSpacing = 5;
    VerticalTextView_text = 6;
    VerticalTextView_textColor = 7;
    VerticalTextView_textSize = 8;
    VerticalTextView_textStyle = 9;
    // Ten entries match indexes 0 (atMostHeight) to 9 (textStyle).
    VerticalTextView = new int[] { 
        2130968682, 2130968980, 2130968981, 2130970003, 2130970246, 2130970468, 2130970675, 2130970719, 2130970737, 2130970739 };
  }
  
  /**
   * The private constructor blocks instances. The class only holds static ids.
   */
  private R$styleable() {}
}
