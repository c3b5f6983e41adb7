package com.ralvovex;

/**
 * Holds drawable resource IDs as int constants for lookup through the Android resources API. Each
 * field is a compile-time constant, so Java copies its value into every class that reads it.
 * Changing a number here leaves already-built callers holding the old one.
 */
public final class R$drawable {
  /**
   * Android resource IDs pack three parts into one int, as 0xPPTTEEEE. For example, 2131165190 is
   * 0x7F070006: package byte 0x7F, type byte 0x07, and entry index 6 in the low 16 bits. Every
   * field in this class shares the 0x7F07 prefix. An ID edited by hand that leaves this range no
   * longer names a drawable in the same table.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;

  public static final int abc_action_bar_item_background_material = 2131165191;

  public static final int abc_btn_borderless_material = 2131165192;

  public static final int abc_btn_check_material = 2131165193;

  public static final int abc_btn_check_to_on_mtrl_000 = 2131165194;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131165195;

  public static final int abc_btn_colored_material = 2131165196;

  public static final int abc_btn_default_mtrl_shape = 2131165197;

  public static final int abc_btn_radio_material = 2131165198;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131165199;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131165200;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165201;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165202;

  public static final int abc_cab_background_internal_bg = 2131165203;

  public static final int abc_cab_background_top_material = 2131165204;

  public static final int abc_cab_background_top_mtrl_alpha = 2131165205;

  public static final int abc_control_background_material = 2131165206;

  public static final int abc_dialog_material_background = 2131165207;

  public static final int abc_edit_text_material = 2131165208;

  public static final int abc_ic_ab_back_material = 2131165209;

  public static final int abc_ic_arrow_drop_right_black_24dp = 2131165210;

  public static final int abc_ic_clear_material = 2131165211;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165212;

  public static final int abc_ic_go_search_api_material = 2131165213;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165214;

  public static final int abc_ic_menu_cut_mtrl_alpha = 2131165215;

  public static final int abc_ic_menu_overflow_material = 2131165216;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165217;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165218;

  public static final int abc_ic_menu_share_mtrl_alpha = 2131165219;

  public static final int abc_ic_search_api_material = 2131165220;

  public static final int abc_ic_star_black_16dp = 2131165221;

  public static final int abc_ic_star_black_36dp = 2131165222;

  public static final int abc_ic_star_black_48dp = 2131165223;

  public static final int abc_ic_star_half_black_16dp = 2131165224;

  public static final int abc_ic_star_half_black_36dp = 2131165225;

  public static final int abc_ic_star_half_black_48dp = 2131165226;

  public static final int abc_ic_voice_search_api_material = 2131165227;

  public static final int abc_item_background_holo_dark = 2131165228;

  public static final int abc_item_background_holo_light = 2131165229;

  public static final int abc_list_divider_material = 2131165230;

  public static final int abc_list_divider_mtrl_alpha = 2131165231;

  public static final int abc_list_focused_holo = 2131165232;

  public static final int abc_list_longpressed_holo = 2131165233;

  public static final int abc_list_pressed_holo_dark = 2131165234;

  public static final int abc_list_pressed_holo_light = 2131165235;

  public static final int abc_list_selector_background_transition_holo_dark = 2131165236;

  public static final int abc_list_selector_background_transition_holo_light = 2131165237;

  public static final int abc_list_selector_disabled_holo_dark = 2131165238;

  public static final int abc_list_selector_disabled_holo_light = 2131165239;

  public static final int abc_list_selector_holo_dark = 2131165240;

  public static final int abc_list_selector_holo_light = 2131165241;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165242;

  public static final int abc_popup_background_mtrl_mult = 2131165243;

  public static final int abc_ratingbar_indicator_material = 2131165244;

  public static final int abc_ratingbar_material = 2131165245;

  public static final int abc_ratingbar_small_material = 2131165246;

  public static final int abc_scrubber_control_off_mtrl_alpha = 2131165247;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165248;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165249;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131165250;

  public static final int abc_scrubber_track_mtrl_alpha = 2131165251;

  public static final int abc_seekbar_thumb_material = 2131165252;

  public static final int abc_seekbar_tick_mark_material = 2131165253;

  public static final int abc_seekbar_track_material = 2131165254;

  public static final int abc_spinner_mtrl_am_alpha = 2131165255;

  public static final int abc_spinner_textfield_background_material = 2131165256;

  public static final int abc_switch_thumb_material = 2131165257;

  public static final int abc_switch_track_mtrl_alpha = 2131165258;

  public static final int abc_tab_indicator_material = 2131165259;

  public static final int abc_tab_indicator_mtrl_alpha = 2131165260;

  public static final int abc_text_cursor_material = 2131165261;

  public static final int abc_text_select_handle_left_mtrl_dark = 2131165262;

  public static final int abc_text_select_handle_left_mtrl_light = 2131165263;

  public static final int abc_text_select_handle_middle_mtrl_dark = 2131165264;

  public static final int abc_text_select_handle_middle_mtrl_light = 2131165265;

  public static final int abc_text_select_handle_right_mtrl_dark = 2131165266;

  public static final int abc_text_select_handle_right_mtrl_light = 2131165267;

  public static final int abc_textfield_activated_mtrl_alpha = 2131165268;

  public static final int abc_textfield_default_mtrl_alpha = 2131165269;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2131165270;

  public static final int abc_textfield_search_default_mtrl_alpha = 2131165271;

  public static final int abc_textfield_search_material = 2131165272;

  public static final int abc_vector_test = 2131165273;

  public static final int arrow_down = 2131165274;

  public static final int arrow_up = 2131165275;

  public static final int audio_placeholder = 2131165276;

  public static final int avd_hide_password = 2131165277;

  public static final int avd_show_password = 2131165278;

  /**
   * The IDs are not contiguous. 2131165279 is skipped between avd_show_password and this field,
   * and later bg_red jumps from 2131165296 to 2131165329. Adding one to a neighbour's ID therefore
   * does not give the next field's ID. Always reference a drawable by its field name.
   */
  public static final int base_bg_ff764f_5 = 2131165280;

  public static final int base_e5c29e_50 = 2131165283;

  public static final int base_gray_50 = 2131165284;

  public static final int base_stroke_ffffff_5 = 2131165285;

  public static final int bg_8_fff = 2131165290;

  public static final int bg_book_state_green = 2131165292;

  public static final int bg_book_state_red = 2131165293;

  public static final int bg_book_tag_red = 2131165294;

  public static final int bg_book_time_red = 2131165295;

  public static final int bg_btn_30_primary = 2131165296;

  /**
   * The gap before this value shows that the resource table holds entries not listed in this
   * class. An ID missing here can still be a valid drawable elsewhere in the app.
   */
  public static final int bg_red = 2131165329;

  public static final int btn_left_bottom_selector = 2131165339;

  public static final int btn_left_false = 2131165340;

  public static final int btn_left_true = 2131165341;

  public static final int btn_right_bottom_selector = 2131165342;

  public static final int btn_right_false = 2131165343;

  public static final int btn_right_true = 2131165344;

  public static final int buybuybuy = 2131165345;

  public static final int def = 2131165347;

  public static final int def_qq = 2131165348;

  public static final int design_bottom_navigation_item_background = 2131165349;

  public static final int design_fab_background = 2131165350;

  public static final int design_ic_visibility = 2131165351;

  public static final int design_ic_visibility_off = 2131165352;

  public static final int design_password_eye = 2131165353;

  public static final int design_snackbar_background = 2131165354;

  public static final int dialog_custom_bg = 2131165355;

  public static final int dialog_shadow = 2131165356;

  public static final int gif_tag = 2131165357;

  public static final int ic_camera = 2131165358;

  public static final int ic_check = 2131165359;

  public static final int ic_checked = 2131165360;

  public static final int ic_delete_photo = 2131165361;

  public static final int ic_menu_more = 2131165366;

  public static final int ic_placeholder = 2131165372;

  public static final int ic_video_play = 2131165374;

  public static final int icon_audio = 2131165380;

  public static final int icon_avatar = 2131165382;

  public static final int icon_default_banner = 2131165393;

  public static final int icon_error = 2131165398;

  public static final int icon_expan = 2131165400;

  public static final int icon_grayback = 2131165407;

  public static final int icon_more = 2131165417;

  public static final int icon_noresult = 2131165421;

  public static final int icon_refreshsearch = 2131165431;

  public static final int icon_whiteback = 2131165450;

  public static final int icon_whiteshare = 2131165451;

  public static final int image_placeholder = 2131165454;

  public static final int item_select_bg = 2131165456;

  public static final int kprogresshud_spinner = 2131165457;

  public static final int loading = 2131165460;

  public static final int loading_four = 2131165461;

  public static final int loading_one = 2131165462;

  public static final int loading_three = 2131165463;

  public static final int loading_two = 2131165464;

  public static final int more_1x = 2131165467;

  public static final int navigation_empty_icon = 2131165468;

  public static final int notification_action_background = 2131165470;

  public static final int notification_bg = 2131165471;

  public static final int notification_bg_low = 2131165472;

  public static final int notification_bg_low_normal = 2131165473;

  public static final int notification_bg_low_pressed = 2131165474;

  public static final int notification_bg_normal = 2131165475;

  public static final int notification_bg_normal_pressed = 2131165476;

  public static final int notification_icon_background = 2131165477;

  public static final int notification_template_icon_bg = 2131165478;

  public static final int notification_template_icon_low_bg = 2131165479;

  public static final int notification_tile_bg = 2131165480;

  public static final int notify_panel_notification_icon_bg = 2131165481;

  public static final int num_oval = 2131165482;

  public static final int orange_oval = 2131165483;

  public static final int p_seekbar_thumb_normal = 2131165484;

  public static final int p_seekbar_thumb_pressed = 2131165485;

  public static final int pic_empty = 2131165488;

  public static final int pic_error = 2131165489;

  public static final int picture_audio = 2131165490;

  public static final int picture_back = 2131165491;

  public static final int picture_btn_music_shape = 2131165492;

  public static final int picture_checkbox_selector = 2131165493;

  public static final int picture_layer_progress = 2131165494;

  public static final int picture_sb_thumb = 2131165495;

  public static final int picture_warning = 2131165496;

  public static final int ripple = 2131165497;

  public static final int ripple_below21 = 2131165498;

  public static final int ripple_for = 2131165499;

  public static final int ripple_graybg = 2131165500;

  public static final int sample_footer_loading = 2131165501;

  public static final int sample_footer_loading_progress = 2131165502;

  public static final int sel = 2131165503;

  public static final int sel_qq = 2131165504;

  public static final int selector_pickerview_btn = 2131165508;

  public static final int stat_sys_third_app_notify = 2131165510;

  public static final int tooltip_frame_dark = 2131165511;

  public static final int tooltip_frame_light = 2131165512;

  public static final int ucrop_ic_angle = 2131165513;

  public static final int ucrop_ic_crop = 2131165514;

  public static final int ucrop_ic_cross = 2131165515;

  public static final int ucrop_ic_delete_photo = 2131165516;

  public static final int ucrop_ic_done = 2131165517;

  public static final int ucrop_ic_next = 2131165518;

  public static final int ucrop_ic_reset = 2131165519;

  public static final int ucrop_ic_rotate = 2131165520;

  public static final int ucrop_ic_scale = 2131165521;

  public static final int ucrop_oval_true = 2131165522;

  public static final int ucrop_shadow_upside = 2131165523;

  public static final int ucrop_vector_ic_crop = 2131165524;

  public static final int ucrop_vector_loader = 2131165525;

  public static final int ucrop_vector_loader_animated = 2131165526;

  public static final int umeng_socialize_alipay = 2131165527;

  public static final int umeng_socialize_back_icon = 2131165528;

  public static final int umeng_socialize_btn_bg = 2131165529;

  public static final int umeng_socialize_copy = 2131165530;

  public static final int umeng_socialize_copyurl = 2131165531;

  public static final int umeng_socialize_delete = 2131165532;

  public static final int umeng_socialize_ding = 2131165533;

  public static final int umeng_socialize_edit_bg = 2131165534;

  public static final int umeng_socialize_fav = 2131165535;

  public static final int umeng_socialize_menu_default = 2131165536;

  public static final int umeng_socialize_more = 2131165537;

  public static final int umeng_socialize_qq = 2131165538;

  public static final int umeng_socialize_qzone = 2131165539;

  public static final int umeng_socialize_share_music = 2131165540;

  public static final int umeng_socialize_share_video = 2131165541;

  public static final int umeng_socialize_share_web = 2131165542;

  public static final int umeng_socialize_sina = 2131165543;

  public static final int umeng_socialize_wechat = 2131165544;

  public static final int umeng_socialize_wxcircle = 2131165545;

  public static final int upsdk_btn_emphasis_normal_layer = 2131165546;

  public static final int upsdk_cancel_bg = 2131165547;

  public static final int upsdk_cancel_normal = 2131165548;

  public static final int upsdk_cancel_pressed_bg = 2131165549;

  public static final int upsdk_third_download_bg = 2131165550;

  public static final int upsdk_update_all_button = 2131165551;

  public static final int video_icon = 2131165552;

  /**
   * The private constructor stops anyone from creating an instance, since the class only serves as
   * a namespace for static constants.
   */
  private R$drawable() {
  }
}
