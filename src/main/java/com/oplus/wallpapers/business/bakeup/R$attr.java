package com.oplus.wallpapers.business.bakeup;

/**
 * Attribute ids. An attribute id names an attribute rather than holding its value. The value comes
 * from a theme or a styled-attribute lookup, so reading one of these fields never yields a color,
 * size or flag.
 */
public final class R$attr
{
	public static int atMostHeight;
	public static int bgColor;
	public static int borderColor;
	public static int borderWidth;
	public static int circleBackgroundColor;
	public static int circleHeight;
	public static int circleMax;
	public static int circleProgress;
	public static int circleProgressColor;
	public static int circleProgressStrokeCap;
	public static int circleStrokeWidth;
	public static int circleWidth;
	public static int color_center_radius;
	public static int color_list_type;
	public static int color_pointer_halo_radius;
	public static int color_pointer_radius;
	public static int color_wheel_radius;
	public static int color_wheel_thickness;
	public static int columnLength;
	public static int columnSpacing;
	public static int compactWindowConfig;
	public static int cornerRadius;
	public static int cornerWeight;
	public static int customBorderRadius;
	public static int customBorderWeight;
	public static int customHasBorder;
	public static int customHasDefaultPic;
	public static int customRoundImageViewOutCircleColor;
	public static int customSizeType;
	public static int customType;
	public static int enableFollowSystemForceDarkRank;
	public static int endL;
	public static int hasRing;
	public static int imageCornerRadius;
	public static int isCharCenter;
	public static int isCustomImageView;
	public static int isPickColorPure;
	public static int isPure;
	public static int maxColumns;
	public static int middleIndex;
	/**
	 * Short names such as name and text do not clash while qualified by this class. Statically
	 * importing members of several resource classes together can make them ambiguous.
	 */
	public static int name;
	public static int package_dependent;
	public static int resource1;
	public static int resource2;
	public static int ringColor;
	public static int roundRadius;
	public static int roundWeight;
	public static int rowSpacing;
	public static int showSeekBar;
	public static int sizeScale;
	public static int startL;
	public static int text;
	public static int textColor;
	public static int textSize;
	public static int textStyle;

	/**
	 * Example: 2130968682 is 0x7F04006A, which is type byte 0x04 and entry 0x006A. The high byte
	 * 0x7F is below 0x80, so every id here is a positive int and never wraps into Java's negative
	 * range. Values rise with the alphabetical order of the names.
	 */
	static
	{
		atMostHeight = 2130968682;
		bgColor = 2130968743;
		borderColor = 2130968745;
		borderWidth = 2130968748;
		circleBackgroundColor = 2130968864;
		circleHeight = 2130968866;
		circleMax = 2130968867;
		circleProgress = 2130968869;
		circleProgressColor = 2130968870;
		circleProgressStrokeCap = 2130968871;
		circleStrokeWidth = 2130968873;
		circleWidth = 2130968874;
		color_center_radius = 2130968973;
		color_list_type = 2130968974;
		color_pointer_halo_radius = 2130968975;
		color_pointer_radius = 2130968976;
		color_wheel_radius = 2130968977;
		color_wheel_thickness = 2130968978;
		columnLength = 2130968980;
		columnSpacing = 2130968981;
		compactWindowConfig = 2130968983;
		cornerRadius = 2130969021;
		cornerWeight = 2130969027;
		customBorderRadius = 2130969665;
		customBorderWeight = 2130969666;
		customHasBorder = 2130969672;
		customHasDefaultPic = 2130969673;
		customRoundImageViewOutCircleColor = 2130969678;
		customSizeType = 2130969679;
		customType = 2130969681;
		enableFollowSystemForceDarkRank = 2130969773;
		endL = 2130969784;
		hasRing = 2130969922;
		imageCornerRadius = 2130969974;
		isCharCenter = 2130970003;
		isCustomImageView = 2130970004;
		isPickColorPure = 2130970018;
		isPure = 2130970020;
		maxColumns = 2130970246;
		middleIndex = 2130970262;
		name = 2130970325;
		package_dependent = 2130970359;
		resource1 = 2130970456;
		resource2 = 2130970457;
		ringColor = 2130970460;
		roundRadius = 2130970465;
		roundWeight = 2130970466;
		rowSpacing = 2130970468;
		showSeekBar = 2130970521;
		sizeScale = 2130970537;
		startL = 2130970569;
		text = 2130970675;
		textColor = 2130970719;
		textSize = 2130970737;
		textStyle = 2130970739;
	}

	/**
	 * Private, so the class is never instantiated.
	 */
	private R$attr()
	{
	}
}
