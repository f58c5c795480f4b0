/*
 * Maps 61 named entries to fixed int ids and has no methods or state. Every value has the upper
 * half 0x7f02, and the low halves cover 0x0000 through 0x003c with no gaps or repeats. For
 * example, masking any constant with 0xFFFF0000 yields 0x7f020000, and only the low half tells
 * entries apart. Each field is a static final int set from a literal, so the compiler copies the
 * value into any class that reads it, and a changed value reaches callers only when they are
 * recompiled too.
 */
package com.app.resources;

// Drawable resource ids.
public final class DrawableRes {
    /**
     * Declarations are sorted by name, and from 0x0000 here the values rise by one per line, apart
     * from the single entry noted below.
     */
    public static final int accept = 0x7f020000;
    public static final int acceptpressed = 0x7f020001;
    /**
     * StringRes also declares a constant named cancel, with value 0x7f09001f. References must name
     * the class, and a static import of both classes makes an unqualified cancel ambiguous.
     */
    public static final int cancel = 0x7f020002;
    public static final int cancelpressed = 0x7f020003;
    public static final int com_facebook_button_blue = 0x7f020004;
    public static final int com_facebook_button_blue_focused = 0x7f020005;
    public static final int com_facebook_button_blue_normal = 0x7f020006;
    public static final int com_facebook_button_blue_pressed = 0x7f020007;
    public static final int com_facebook_button_check = 0x7f020008;
    public static final int com_facebook_button_check_off = 0x7f020009;
    public static final int com_facebook_button_check_on = 0x7f02000a;
    public static final int com_facebook_button_grey_focused = 0x7f02000b;
    public static final int com_facebook_button_grey_normal = 0x7f02000c;
    public static final int com_facebook_button_grey_pressed = 0x7f02000d;
    public static final int com_facebook_close = 0x7f02000e;
    public static final int com_facebook_inverse_icon = 0x7f02000f;
    public static final int com_facebook_list_divider = 0x7f020010;
    public static final int com_facebook_list_section_header_background = 0x7f020011;
    public static final int com_facebook_loginbutton_silver = 0x7f020012;
    public static final int com_facebook_logo = 0x7f020013;
    /**
     * This is the highest value in the class and breaks the rising run. Its neighbours go straight
     * from 0x0013 to 0x0014, and its own low half 0x003c = 60 sits just after up_pressed at 0x003b
     * = 59.
     */
    public static final int com_facebook_picker_default_separator_color = 0x7f02003c;
    public static final int com_facebook_picker_item_background = 0x7f020014;
    public static final int com_facebook_picker_list_focused = 0x7f020015;
    public static final int com_facebook_picker_list_longpressed = 0x7f020016;
    public static final int com_facebook_picker_list_pressed = 0x7f020017;
    public static final int com_facebook_picker_list_selector = 0x7f020018;
    public static final int com_facebook_picker_list_selector_background_transition = 0x7f020019;
    public static final int com_facebook_picker_list_selector_disabled = 0x7f02001a;
    public static final int com_facebook_picker_magnifier = 0x7f02001b;
    public static final int com_facebook_picker_top_button = 0x7f02001c;
    public static final int com_facebook_place_default_icon = 0x7f02001d;
    public static final int com_facebook_profile_default_icon = 0x7f02001e;
    public static final int com_facebook_profile_picture_blank_portrait = 0x7f02001f;
    public static final int com_facebook_profile_picture_blank_square = 0x7f020020;
    public static final int com_facebook_top_background = 0x7f020021;
    public static final int com_facebook_top_button = 0x7f020022;
    public static final int com_facebook_usersettingsfragment_background_gradient = 0x7f020023;
    /**
     * The run continues here at low half 0x0024 = 36, one past the 0x0023 gradient entry above.
     */
    public static final int data32 = 0x7f020024;
    public static final int directional_gamepad = 0x7f020025;
    public static final int down_pressed = 0x7f020026;
    public static final int gears = 0x7f020027;
    public static final int ic_launcher = 0x7f020028;
    public static final int ic_menu_close_clear_cancel = 0x7f020029;
    public static final int ic_menu_flag = 0x7f02002a;
    public static final int ic_menu_flash = 0x7f02002b;
    public static final int ic_menu_keyboard = 0x7f02002c;
    public static final int ic_menu_resize = 0x7f02002d;
    public static final int ic_menu_settings = 0x7f02002e;
    public static final int left_pressed = 0x7f02002f;
    public static final int map = 0x7f020030;
    public static final int mappressed = 0x7f020031;
    public static final int question_mark = 0x7f020032;
    public static final int readme_navbar = 0x7f020033;
    public static final int readme_navbar_close = 0x7f020034;
    public static final int readme_navbar_cn = 0x7f020035;
    public static final int readme_navbar_title = 0x7f020036;
    public static final int readme_navbar_tw = 0x7f020037;
    public static final int right_pressed = 0x7f020038;
    public static final int splash_logo = 0x7f020039;
    public static final int translucent_pixel = 0x7f02003a;
    /**
     * This is the last line of the rising run, at 0x003b = 59. Any added constant must avoid the
     * low halves 0x0000 through 0x003c to stay distinct from the others.
     */
    public static final int up_pressed = 0x7f02003b;
}
