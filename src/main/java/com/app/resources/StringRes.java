/*
 * Assigns fixed int ids to 55 named entries and contains no logic. Every value has the upper half
 * 0x7f09, and the low halves 0x0000 through 0x0036 each appear exactly once. The hex prefix is
 * written both as 0x and 0X, which Java reads the same way, so the mixed spelling changes no
 * value.
 */
package com.app.resources;

// String resource ids.
public final class StringRes {

    /**
     * Unlike the sibling classes, entries here follow value order rather than name order, rising
     * by one per line from 0x0000 to 0x001c at app_id.
     */
    public static final int com_facebook_dialogloginactivity_ok_button =0x7f090000;
    public static final int com_facebook_loginview_log_out_button =0x7f090001;
    public static final int com_facebook_loginview_log_in_button = 0x7f090002;
    public static final int com_facebook_loginview_logged_in_as = 0x7f090003;
    public static final int com_facebook_loginview_logged_in_using_facebook = 0x7f090004;
    public static final int com_facebook_loginview_log_out_action = 0x7f090005;
    public static final int com_facebook_loginview_cancel_action = 0x7f090006;
    public static final int com_facebook_logo_content_description = 0x7f090007;
    public static final int com_facebook_usersettingsfragment_log_in_button = 0x7f090008;
    public static final int com_facebook_usersettingsfragment_logged_in = 0x7f090009;
    public static final int com_facebook_usersettingsfragment_not_logged_in = 0x7f09000a;
    public static final int com_facebook_placepicker_subtitle_format = 0x7f09000b;
    public static final int com_facebook_placepicker_subtitle_catetory_only_format = 0x7f09000c;
    public static final int com_facebook_placepicker_subtitle_were_here_only_format = 0x7f09000d;
    public static final int com_facebook_picker_done_button_text = 0x7f09000e;
    public static final int com_facebook_choose_friends = 0x7f09000f;
    public static final int com_facebook_nearby = 0x7f090010;
    public static final int com_facebook_loading = 0x7f090011;
    public static final int com_facebook_internet_permission_error_title = 0x7f090012;
    public static final int com_facebook_internet_permission_error_message = 0x7f090013;
    public static final int com_facebook_requesterror_web_login = 0x7f090014;
    public static final int com_facebook_requesterror_relogin = 0x7f090015;
    public static final int com_facebook_requesterror_password_changed = 0x7f090016;
    public static final int com_facebook_requesterror_reconnect = 0x7f090017;
    public static final int com_facebook_requesterror_permissions = 0x7f090018;
    public static final int ga_trackingId = 0x7f090019;
    public static final int app_name = 0x7f09001a;
    public static final int app_title = 0x7f09001b;
    public static final int app_id = 0x7f09001c;
    /**
     * ok at 0x001e and quit at 0x001d are declared in reverse value order. From cancel at 0x001f
     * onward, the values again rise by one per line.
     */
    public static final int ok = 0X7f09001e;
    public static final int quit = 0X7f09001d;
    /**
     * DrawableRes also declares a cancel, with value 0x7f020002. Both are plain ints, so passing
     * one where the other is meant compiles without complaint.
     */
    public static final int cancel = 0X7f09001f;
    public static final int server_connecting = 0X7f090020;
    public static final int server_wait = 0X7f090021;
    public static final int server_down = 0X7f090022;
    public static final int trial_expired = 0X7f090023;
    public static final int product_key_invalid = 0X7f090024;
    public static final int first_launch = 0X7f090025;
    public static final int parent_download = 0X7f090026;
    public static final int pull_more =0X7f090027;
    public static final int guide =0X7f090028;
    public static final int guide_filename =0X7f090029;
    public static final int general_settings =0X7f09002a;
    public static final int transparency =0X7f09002b;
    public static final int single_hand =0X7f09002c;
    public static final int single_hand_description =0X7f09002d;
    public static final int help =0X7f09002e;
    public static final int readme_1 =0X7f09002f;
    public static final int readme_1_filename =0X7f090030;
    public static final int readme_2 =0X7f090031;
    public static final int readme_2_filename =0X7f090032;
    public static final int website =0X7f090033;
    /**
     * MiscRes declares a separate about with value 0x7f050000, while this one is 0x7f090034. The
     * class qualifier is the only thing that picks between them.
     */
    public static final int about =0X7f090034;
    public static final int easter =0X7f090035;
    /**
     * This is the highest value in the class, at low half 0x0036 = 54, which gives 55 constants
     * counting from 0x0000.
     */
    public static final int error = 0X7f090036;
}
