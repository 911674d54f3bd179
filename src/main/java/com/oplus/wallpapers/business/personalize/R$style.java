package com.oplus.wallpapers.business.personalize;

/**
 * Style resource IDs for this module. Each value is the integer the Android resource table
 * assigns, so code passes these to theme and style APIs rather than the numbers themselves. The
 * IDs are regenerated on each build and must never be hard-coded or persisted.
 */
public final class R$style {
    public static int AiWallpaperPreviewTheme = 2131886080;
    public static int AppNoTitleLightTheme = 2131886127;
    public static int AppNoTitleTheme = 2131886128;
    public static int AppNoTitleTheme_Dark = 2131886129;
    public static int AppNoTitleTheme_PreferenceFragment = 2131886130;
    public static int AppNoTitleTheme_ToolBar = 2131886131;
    public static int AppTranslucentTheme = 2131886132;
    public static int BackIconInPreview = 2131886133;
    public static int BackIconInToolbar = 2131886134;
    public static int COUITranslucent = 2131886708;
    public static int COUITranslucent_NoTitleBar = 2131886709;
    public static int COUITranslucent_NoTitleBar_Fullscreen = 2131886710;
    public static int ChoosePanelCheckBoxTitle = 2131886719;
    public static int CropImageTheme = 2131886720;
    public static int DarkForceStyle = 2131886722;
    public static int DefaultButton = 2131886728;
    public static int DefaultButtonDark = 2131886729;
    public static int DefaultButtonLight = 2131886730;
    public static int FirstGuidePanelLottieStyle = 2131886735;
    public static int HomeTheme = 2131886749;
    public static int InspirationGuideLottieStyle = 2131886750;
    public static int OnlinePreviewTheme = 2131886772;
    public static int PanelActivityTheme = 2131886774;
    public static int PanelSubtitleStyle = 2131886775;
    public static int PanelTitleStyle = 2131886776;
    public static int PersonalTheme = 2131886777;
    public static int PreviewTheme = 2131886879;
    public static int PreviewTheme_Translucent = 2131886880;
    public static int PreviewTheme_windowIsTranslucent = 2131886881;
    public static int PreviewWithWearableTheme = 2131886882;
    public static int RoundImageView = 2131886883;
    public static int RoundShapeImg16dp = 2131886884;
    public static int ThemeAppNoTitlePreference = 2131887259;
    public static int ThemeEditTheme = 2131887260;
    public static int WallpaperBottomSheetDialog = 2131887377;
    public static int WallpaperMaxHeightBottomSheetDialog = 2131887378;
    public static int Widget_COUI_COUILoadProgress_MyInstallDownloadLarge = 2131887508;
    public static int button_more_inspiration = 2131887893;
    public static int create_new_style = 2131887936;
    public static int flip_setting_wallpaper_both_tips = 2131887937;
    public static int inspiration_theme_text_style = 2131887938;
    public static int panelToolbarTheme = 2131887939;

    /**
     * Private constructor keeps this holder of constants from being instantiated.
     */
    private R$style() {
    }
}
