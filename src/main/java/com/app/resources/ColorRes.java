/*
 * Declares eight int constants that share the upper half 0x7f08, with low halves 0x0000 through
 * 0x0007 each used once. Each is a compile-time constant, so Java copies its value into every
 * class that reads it, and callers must be recompiled after a change.
 */
package com.app.resources;

// Color resource ids.
public final class ColorRes {
    public static final int black_overlay = 0x7f080007;
    public static final int com_facebook_blue = 0x7f080002;
    public static final int com_facebook_loginview_text_color = 0x7f080006;
    public static final int com_facebook_picker_search_bar_background = 0x7f080000;
    public static final int com_facebook_picker_search_bar_text = 0x7f080001;
    public static final int com_facebook_usersettingsfragment_connected_shadow_color = 0x7f080004;
    public static final int com_facebook_usersettingsfragment_connected_text_color = 0x7f080003;
    public static final int com_facebook_usersettingsfragment_not_connected_text_color = 0x7f080005;
}
