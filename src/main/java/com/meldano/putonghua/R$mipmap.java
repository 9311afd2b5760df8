/*
 * Maps each mipmap image name to a fixed int resource id that Android APIs accept where a mipmap
 * reference is expected. Every value follows the 0xPPTTEEEE layout: package byte 0x7f, type byte
 * 0x0d for this whole group, then a 16-bit entry index that rises by one per field in alphabetical
 * name order. The class holds only constants, so there is no shared state and no call order to
 * respect.
 */
package com.meldano.putonghua;

/**
 * There are no instances or methods here. Each field is a static final int set from a literal, so
 * it is a compile-time constant that javac copies into every class that reads it. Changing a value
 * here has no effect on those callers until they are recompiled too.
 */
public final class R$mipmap {
  /**
   * Takes entry index 0x0000 because the leading underscore sorts before every letter in the name
   * order that the ids follow.
   */
  public static final int _loading = 0x7f0d0000;

  public static final int acy_self_bg = 0x7f0d0001;

  public static final int app_up_top = 0x7f0d0002;

  public static final int bg_invite_1 = 0x7f0d0003;

  public static final int bg_invite_2 = 0x7f0d0004;

  public static final int bg_invite_3 = 0x7f0d0005;

  public static final int bg_invite_4 = 0x7f0d0006;

  public static final int bg_invite_5 = 0x7f0d0007;

  /**
   * Splits as package 0x7f, type 0x0d, entry 0x0008, so this is the ninth mipmap id; the trailing
   * number is only part of the name and has no bearing on the id.
   */
  public static final int bg_real_test_banner_116 = 0x7f0d0008;

  public static final int bg_report = 0x7f0d0009;

  public static final int bg_report_bg1 = 0x7f0d000a;

  public static final int bg_share_canvas = 0x7f0d000b;

  public static final int bg_spz_ac_bg = 0x7f0d000c;

  public static final int bg_spz_ac_bottom = 0x7f0d000d;

  public static final int bg_spz_bashou = 0x7f0d000e;

  public static final int bg_spz_chuanghua = 0x7f0d000f;

  public static final int bg_spz_dialog_bg = 0x7f0d0010;

  public static final int bg_spz_level_bg = 0x7f0d0011;

  public static final int bg_spz_level_un_bg = 0x7f0d0012;

  public static final int bg_spz_main_bg = 0x7f0d0013;

  public static final int bg_spz_result_logo = 0x7f0d0014;

  public static final int bg_spz_share_bg = 0x7f0d0015;

  public static final int bg_spz_timer_bg = 0x7f0d0016;

  public static final int bg_spz_xbashou = 0x7f0d0017;

  public static final int dialog_close = 0x7f0d0018;

  public static final int gif_sign_in = 0x7f0d0019;

  /**
   * The ids follow spelling rather than the number word, so five (0x001a) comes first, then four,
   * one, three and finally two at 0x001e. Code that walks these images must list each id
   * explicitly instead of adding an offset to guide_image_one.
   */
  public static final int guide_image_five = 0x7f0d001a;

  public static final int guide_image_four = 0x7f0d001b;

  public static final int guide_image_one = 0x7f0d001c;

  public static final int guide_image_three = 0x7f0d001d;

  public static final int guide_image_two = 0x7f0d001e;

  public static final int home_arrow_left_blue = 0x7f0d001f;

  public static final int home_arrow_left_gray = 0x7f0d0020;

  public static final int home_arrow_right_blue = 0x7f0d0021;

  public static final int home_arrow_right_gray = 0x7f0d0022;

  public static final int home_feed_back = 0x7f0d0023;

  public static final int home_head_bg = 0x7f0d0024;

  public static final int home_holder_login_arrow_kszn = 0x7f0d0025;

  public static final int home_portrait = 0x7f0d0026;

  public static final int icon_ad_close = 0x7f0d0027;

  public static final int icon_alarm_clock = 0x7f0d0028;

  public static final int icon_audio_my_invalid = 0x7f0d0029;

  public static final int icon_audio_my_normal = 0x7f0d002a;

  public static final int icon_audio_my_pause = 0x7f0d002b;

  public static final int icon_audio_pause = 0x7f0d002c;

  public static final int icon_audio_play = 0x7f0d002d;

  public static final int icon_audio_record = 0x7f0d002e;

  public static final int icon_audio_right = 0x7f0d002f;

  public static final int icon_audio_right_pause = 0x7f0d0030;

  public static final int icon_audio_test = 0x7f0d0031;

  public static final int icon_back_grey = 0x7f0d0032;

  public static final int icon_back_white = 0x7f0d0033;

  /**
   * The off, off2, on and on2 variants interleave alphabetically as 0x34, 0x35, 0x36 and 0x37, and
   * the entries stay contiguous with no gaps between them.
   */
  public static final int icon_check_off = 0x7f0d0034;

  public static final int icon_check_off2 = 0x7f0d0035;

  public static final int icon_check_on = 0x7f0d0036;

  public static final int icon_check_on2 = 0x7f0d0037;

  public static final int icon_circle_error = 0x7f0d0038;

  public static final int icon_circle_right = 0x7f0d0039;

  public static final int icon_collection_nor = 0x7f0d003a;

  public static final int icon_collection_sel = 0x7f0d003b;

  public static final int icon_empty = 0x7f0d003c;

  public static final int icon_empty2 = 0x7f0d003d;

  public static final int icon_empty_msg = 0x7f0d003e;

  public static final int icon_empty_reward = 0x7f0d003f;

  public static final int icon_empty_search = 0x7f0d0040;

  public static final int icon_expand = 0x7f0d0041;

  public static final int icon_expand2 = 0x7f0d0042;

  public static final int icon_female_off = 0x7f0d0043;

  public static final int icon_female_on = 0x7f0d0044;

  /**
   * The _n and _s names for find, me and study are separate ids one entry apart, for example
   * 0x0045 and 0x0046 here. For test, icon_test_note sits at 0x0072 between 0x0071 and 0x0073.
   * Nothing in this class links any pair, so matching them up is left to the caller.
   */
  public static final int icon_find_n = 0x7f0d0045;

  public static final int icon_find_s = 0x7f0d0046;

  public static final int icon_guide_bg = 0x7f0d0047;

  public static final int icon_improve_portrait = 0x7f0d0048;

  public static final int icon_info = 0x7f0d0049;

  public static final int icon_invite_tag_r = 0x7f0d004a;

  public static final int icon_login_phone = 0x7f0d004b;

  public static final int icon_login_wx = 0x7f0d004c;

  public static final int icon_login_wx2 = 0x7f0d004d;

  public static final int icon_logo_about = 0x7f0d004e;

  public static final int icon_male_off = 0x7f0d004f;

  public static final int icon_male_on = 0x7f0d0050;

  public static final int icon_me_n = 0x7f0d0051;

  public static final int icon_me_s = 0x7f0d0052;

  public static final int icon_member_price = 0x7f0d0053;

  public static final int icon_microphone = 0x7f0d0054;

  public static final int icon_moments = 0x7f0d0055;

  public static final int icon_msg = 0x7f0d0056;

  public static final int icon_network_error1 = 0x7f0d0057;

  public static final int icon_qrcode = 0x7f0d0058;

  public static final int icon_real_test_tag_116 = 0x7f0d0059;

  public static final int icon_replace = 0x7f0d005a;

  public static final int icon_report_flag = 0x7f0d005b;

  public static final int icon_report_robot = 0x7f0d005c;

  public static final int icon_return2 = 0x7f0d005d;

  public static final int icon_self_about = 0x7f0d005e;

  public static final int icon_self_account = 0x7f0d005f;

  public static final int icon_self_info = 0x7f0d0060;

  public static final int icon_share = 0x7f0d0061;

  public static final int icon_share_1 = 0x7f0d0062;

  public static final int icon_share_canvas1 = 0x7f0d0063;

  public static final int icon_sign_in = 0x7f0d0064;

  public static final int icon_sign_in_last = 0x7f0d0065;

  public static final int icon_spz_down = 0x7f0d0066;

  public static final int icon_spz_main_title = 0x7f0d0067;

  public static final int icon_spz_no = 0x7f0d0068;

  public static final int icon_spz_return = 0x7f0d0069;

  public static final int icon_spz_share = 0x7f0d006a;

  public static final int icon_spz_share_title = 0x7f0d006b;

  public static final int icon_spz_yday_tag = 0x7f0d006c;

  public static final int icon_spz_yes = 0x7f0d006d;

  public static final int icon_study_n = 0x7f0d006e;

  public static final int icon_study_s = 0x7f0d006f;

  public static final int icon_test_dialog = 0x7f0d0070;

  public static final int icon_test_n = 0x7f0d0071;

  public static final int icon_test_note = 0x7f0d0072;

  public static final int icon_test_s = 0x7f0d0073;

  public static final int icon_title = 0x7f0d0074;

  public static final int launch_one = 0x7f0d0075;

  public static final int launch_two = 0x7f0d0076;

  public static final int logo = 0x7f0d0077;

  public static final int sym_detail_audio = 0x7f0d0078;

  public static final int test_top = 0x7f0d0079;

  public static final int test_top1 = 0x7f0d007a;

  /**
   * This is the last entry, at index 0x007b = 123, so the class holds 124 ids running without gaps
   * from 0x7f0d0000 through 0x7f0d007b.
   */
  public static final int test_top2 = 0x7f0d007b;
}
