/*
 * Keys a virtual button can send; VirtualKeyButton maps each one to an Android key code.
 */
package com.ixraria.dosemulator.controls;

public enum NativeKey {
    Up,
    Down,
    Left,
    Right,
    Enter,
    Escape,
    F1,
    F2,
    F3,
    F4,
    F5,
    F6,
    F7,
    F8,
    F9,
    F10,
    F11,
    F12,
    Tab;
}
