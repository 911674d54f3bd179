package com.oplus.uxdesign.common;

/**
 * Resource id constants for strings. Names ending in _new or _OS14 are distinct resources from
 * their base names, so each caller picks one id explicitly. The private constructor blocks
 * instances.
 */
public final class R$string {
  public static int application_name = 2131820656;
  public static int close_art_warning_negativie_text = 2131820721;
  public static int color_runtime_dialog_msg = 2131820749;
  public static int color_runtime_dialog_msg_new = 2131820750;
  public static int dialog_app_forbidden_detail = 2131820868;
  public static int dialog_app_forbidden_title = 2131820870;
  public static int guide_dialog_positive_btn_text = 2131820995;
  public static int guide_dialog_positive_btn_text_OS14 = 2131820996;
  public static int permission_video_and_image_name = 2131821375;
  public static int quit = 2131821399;
  public static int second_activity_behavior = 2131821440;
  public static int setting_open_permission_title = 2131821446;
  public static int sim_enabled = 2131821462;
  public static int statement_dialog_message_OS14 = 2131821465;
  public static int ux_permission_agree = 2131821584;
  public static int ux_permission_disagree = 2131821585;
  public static int ux_permission_message_default = 2131821587;
  public static int ux_permission_name = 2131821588;
  public static int ux_permission_title = 2131821589;
  public static int ux_statement_dialog_agree = 2131821597;
  public static int ux_statement_dialog_disagree = 2131821598;
  public static int ux_statement_dialog_message = 2131821599;
  public static int ux_statement_dialog_message_new = 2131821600;
  public static int ux_statement_dialog_title = 2131821602;
  public static int ux_statement_privacy = 2131821603;
  public static int wallpaper_and_personalized = 2131821617;

  private R$string() {}
}
