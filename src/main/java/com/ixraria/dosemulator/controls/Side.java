/*
 * Horizontal anchor that LayoutBuilder.place turns into a parent alignment rule.
 */
package com.ixraria.dosemulator.controls;

/**
 * The screen side a button is placed from.
 */
enum Side {
    Left,
    Right;
}
