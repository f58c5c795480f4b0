package com.app.resources;

/**
 * Miscellaneous resource ids.
 */
public final class MiscRes {
    /**
     * Distinct from StringRes.about (0x7f090034) despite the same name.
     */
    public static final int about =0x7f050000;
}
