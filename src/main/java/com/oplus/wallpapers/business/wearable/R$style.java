package com.oplus.wallpapers.business.wearable;

/**
 * Style resource IDs for this module, one int per theme or style name, passed wherever a style
 * resource ID is expected.
 */
public final class R$style {
    /**
     * These fields are static but not final, so callers read the value at run time rather than
     * having it copied into their own code.
     */
    public static int AiWallpaperPreviewTheme = 0x7f120000;
    public static int AppNoTitleLightTheme = 0x7f12002f;
    public static int AppNoTitleTheme = 0x7f120030;
    public static int AppNoTitleTheme_Dark = 0x7f120031;
    public static int AppNoTitleTheme_PreferenceFragment = 0x7f120032;
    public static int AppNoTitleTheme_ToolBar = 0x7f120033;
    public static int AppTranslucentTheme = 0x7f120034;
    public static int BackIconInPreview = 0x7f120035;
    public static int BackIconInToolbar = 0x7f120036;
    public static int COUITranslucent = 0x7f120274;
    public static int COUITranslucent_NoTitleBar = 0x7f120275;
    public static int COUITranslucent_NoTitleBar_Fullscreen = 0x7f120276;
    public static int ChoosePanelCheckBoxTitle = 0x7f12027f;
    public static int CropImageTheme = 0x7f120280;
    public static int DarkForceStyle = 0x7f120282;
    public static int DefaultButton = 0x7f120288;
    public static int DefaultButtonDark = 0x7f120289;
    public static int DefaultButtonLight = 0x7f12028a;
    public static int FirstGuidePanelLottieStyle = 0x7f12028f;
    public static int HomeTheme = 0x7f12029d;
    public static int InspirationGuideLottieStyle = 0x7f12029e;
    public static int OnlinePreviewTheme = 0x7f1202b4;
    public static int PanelActivityTheme = 0x7f1202b6;
    public static int PanelSubtitleStyle = 0x7f1202b7;
    public static int PanelTitleStyle = 0x7f1202b8;
    public static int PersonalTheme = 0x7f1202b9;
    public static int PreviewTheme = 0x7f12031f;
    public static int PreviewTheme_Translucent = 0x7f120320;
    public static int PreviewTheme_windowIsTranslucent = 0x7f120321;
    public static int PreviewWithWearableTheme = 0x7f120322;
    public static int RoundImageView = 0x7f120323;
    public static int RoundShapeImg16dp = 0x7f120324;
    public static int ThemeAppNoTitlePreference = 0x7f12049b;
    public static int ThemeEditTheme = 0x7f12049c;
    public static int WallpaperBottomSheetDialog = 0x7f120511;
    public static int WallpaperMaxHeightBottomSheetDialog = 0x7f120512;
    public static int Widget_COUI_COUILoadProgress_MyInstallDownloadLarge = 0x7f120594;
    public static int button_more_inspiration = 0x7f120715;
    public static int create_new_style = 0x7f120740;
    public static int flip_setting_wallpaper_both_tips = 0x7f120741;
    public static int inspiration_theme_text_style = 0x7f120742;
    public static int panelToolbarTheme = 0x7f120743;

    /**
     * The private constructor stops anyone creating an instance; the class only holds constants.
     */
    private R$style() {
    }
}
