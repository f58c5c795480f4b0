/*
 * Assigns fixed int ids to 44 named entries and holds no behavior. All values share the upper half
 * 0x7f06, and the low halves 0x0000 through 0x002b each appear once. Every id here therefore
 * differs from the others and from those in the sibling classes, whose upper halves differ.
 * Declarations follow name order, not value order, so adjacent names need not have adjacent ids.
 */
package com.app.resources;

// View id resource ids.
public final class IdRes {
    public static final int com_facebook_login_activity_progress_bar = 0x7f060005;
    public static final int com_facebook_picker_activity_circle = 0x7f060004;
    public static final int com_facebook_picker_checkbox = 0x7f060007;
    public static final int com_facebook_picker_checkbox_stub = 0x7f06000b;
    public static final int com_facebook_picker_divider = 0x7f06000f;
    public static final int com_facebook_picker_done_button = 0x7f06000e;
    public static final int com_facebook_picker_image = 0x7f060008;
    public static final int com_facebook_picker_list_section_header = 0x7f06000c;
    public static final int com_facebook_picker_list_view = 0x7f060003;
    public static final int com_facebook_picker_profile_pic_stub = 0x7f060009;
    public static final int com_facebook_picker_row_activity_circle = 0x7f060006;
    public static final int com_facebook_picker_search_text = 0x7f060014;
    public static final int com_facebook_picker_title = 0x7f06000a;
    public static final int com_facebook_picker_title_bar = 0x7f060011;
    public static final int com_facebook_picker_title_bar_stub = 0x7f060010;
    public static final int com_facebook_picker_top_bar = 0x7f06000d;
    public static final int com_facebook_search_bar_view = 0x7f060013;
    public static final int com_facebook_usersettingsfragment_login_button = 0x7f060017;
    public static final int com_facebook_usersettingsfragment_logo_image = 0x7f060015;
    public static final int com_facebook_usersettingsfragment_profile_name = 0x7f060016;
    public static final int featureOverlayLayout = 0x7f060018;
    public static final int gameGuideButton = 0x7f060019;
    public static final int gameGuideWebView = 0x7f06001a;
    public static final int genericTextView = 0x7f06002b;
    public static final int genericTextViewLayout = 0x7f06002a;
    /**
     * Together with normal and small, this holds one of the three lowest values: small is 0x0000,
     * normal is 0x0001 and large is 0x0002.
     */
    public static final int large = 0x7f060002;
    /**
     * The launchHelp group spans 0x001b to 0x0021, but not in name order. The buttons run TW
     * 0x001f, CN 0x0020 and Close 0x0021, while the layout, title bar, web view and title take
     * 0x001b to 0x001e.
     */
    public static final int launchHelpCloseButton = 0x7f060021;
    public static final int launchHelpLangCNButton = 0x7f060020;
    public static final int launchHelpLangTWButton = 0x7f06001f;
    public static final int launchHelpRelativeLayout = 0x7f06001b;
    public static final int launchHelpTitle = 0x7f06001e;
    public static final int launchHelpTitleBar = 0x7f06001c;
    public static final int launchHelpWebView = 0x7f06001d;
    public static final int normal = 0x7f060001;
    public static final int picker_subtitle = 0x7f060012;
    /**
     * Values for the five seekBarPref constants do not follow their names: UnitsRight is 0x0022,
     * Value 0x0023, UnitsLeft 0x0024, BarContainer 0x0025 and SeekBar 0x0026. Code must not derive
     * one of these ids from another by arithmetic.
     */
    public static final int seekBarPrefBarContainer = 0x7f060025;
    public static final int seekBarPrefSeekBar = 0x7f060026;
    public static final int seekBarPrefUnitsLeft = 0x7f060024;
    public static final int seekBarPrefUnitsRight = 0x7f060022;
    public static final int seekBarPrefValue = 0x7f060023;
    public static final int small = 0x7f060000;
    /**
     * The splash ids run image 0x0027, text 0x0028 and progress bar 0x0029, again apart from their
     * name order.
     */
    public static final int splashImage = 0x7f060027;
    public static final int splashProgressBar = 0x7f060029;
    public static final int splashText = 0x7f060028;
}
