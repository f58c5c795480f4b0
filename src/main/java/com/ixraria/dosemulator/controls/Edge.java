/*
 * Vertical anchor that LayoutBuilder.place turns into a parent alignment rule.
 */
package com.ixraria.dosemulator.controls;

/**
 * The screen edge a button is placed from.
 */
enum Edge {
    Top,
    Bottom;
}
