package com.oplus.wallpapers.business.home;

/** Flat class exposing attr resource IDs */
public final class R$attr {
    /**
     * Never instantiated; only the static fields are used.
     */
    private R$attr() {}

    /**
     * Not final, so each ID is fetched at run time instead of being baked into the code that reads
     * it. Any assignment to a field changes the ID for every later reader in the process.
     */
    public static int atMostHeight = 2130968682;
    public static int bgColor = 2130968743;
    public static int borderColor = 2130968745;
    public static int borderWidth = 2130968748;
    public static int circleBackgroundColor = 2130968864;
    public static int circleHeight = 2130968866;
    public static int circleMax = 2130968867;
    public static int circleProgress = 2130968869;
    public static int circleProgressColor = 2130968870;
    public static int circleProgressStrokeCap = 2130968871;
    public static int circleStrokeWidth = 2130968873;
    public static int circleWidth = 2130968874;
    public static int color_center_radius = 2130968973;
    public static int color_list_type = 2130968974;
    public static int color_pointer_halo_radius = 2130968975;
    public static int color_pointer_radius = 2130968976;
    public static int color_wheel_radius = 2130968977;
    public static int color_wheel_thickness = 2130968978;
    public static int columnLength = 2130968980;
    public static int columnSpacing = 2130968981;
    public static int compactWindowConfig = 2130968983;
    public static int cornerRadius = 2130969021;
    public static int cornerWeight = 2130969027;
    public static int customBorderRadius = 2130969665;
    public static int customBorderWeight = 2130969666;
    public static int customHasBorder = 2130969672;
    public static int customHasDefaultPic = 2130969673;
    public static int customRoundImageViewOutCircleColor = 2130969678;
    public static int customSizeType = 2130969679;
    public static int customType = 2130969681;
    public static int enableFollowSystemForceDarkRank = 2130969773;
    public static int endL = 2130969784;
    public static int hasRing = 2130969922;
    public static int imageCornerRadius = 2130969974;
    public static int isCharCenter = 2130970003;
    public static int isCustomImageView = 2130970004;
    public static int isPickColorPure = 2130970018;
    public static int isPure = 2130970020;
    public static int maxColumns = 2130970246;
    public static int middleIndex = 2130970262;
    /**
     * name, text, textColor, textSize and textStyle are this package's own attr IDs. Using them
     * does not refer to a same-named attribute of another package, because that one lives in a
     * different R class with its own value.
     */
    public static int name = 2130970325;
    public static int package_dependent = 2130970359;
    /**
     * resource1 and resource2 are distinct attr IDs; swapping them swaps which styled value each
     * caller receives.
     */
    public static int resource1 = 2130970456;
    public static int resource2 = 2130970457;
    public static int ringColor = 2130970460;
    public static int roundRadius = 2130970465;
    public static int roundWeight = 2130970466;
    public static int rowSpacing = 2130970468;
    public static int showSeekBar = 2130970521;
    public static int sizeScale = 2130970537;
    public static int startL = 2130970569;
    public static int text = 2130970675;
    public static int textColor = 2130970719;
    public static int textSize = 2130970737;
    public static int textStyle = 2130970739;
}
