/*
 * Assigns fixed int ids to 19 named entries and has no methods or state. Values share the upper
 * half 0x7f03 and rise by one per line from 0x7f030000 to 0x7f030012, so declaration order and
 * value order agree. Several names also appear in IdRes with other values:
 * com_facebook_picker_checkbox is 0x7f030003 here but 0x7f060007 there. The class qualifier alone
 * decides which id is used, and both are plain ints, so the compiler cannot catch a mix-up.
 */
package com.app.resources;

// Layout resource ids.
public final class LayoutRes {
    public static final int com_facebook_friendpickerfragment = 0x7f030000;
    public static final int com_facebook_login_activity_layout = 0x7f030001;
    public static final int com_facebook_picker_activity_circle_row = 0x7f030002;
    public static final int com_facebook_picker_checkbox = 0x7f030003;
    public static final int com_facebook_picker_image = 0x7f030004;
    public static final int com_facebook_picker_list_row = 0x7f030005;
    public static final int com_facebook_picker_list_section_header = 0x7f030006;
    public static final int com_facebook_picker_search_box = 0x7f030007;
    public static final int com_facebook_picker_title_bar = 0x7f030008;
    public static final int com_facebook_picker_title_bar_stub = 0x7f030009;
    public static final int com_facebook_placepickerfragment = 0x7f03000a;
    public static final int com_facebook_placepickerfragment_list_row = 0x7f03000b;
    public static final int com_facebook_search_bar_layout = 0x7f03000c;
    public static final int com_facebook_usersettingsfragment = 0x7f03000d;
    public static final int feature_overlay = 0x7f03000e;
    public static final int readme_popup = 0x7f03000f;
    public static final int seekbar_preference = 0x7f030010;
    public static final int splash = 0x7f030011;
    /**
     * This is the last entry, at low half 0x0012 = 18, which with the first at 0x0000 accounts for
     * all 19 constants.
     */
    public static final int textview = 0x7f030012;
}
