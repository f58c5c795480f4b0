/*
 * Names actions a virtual button performs instead of sending a key.
 */
package com.ixraria.dosemulator.controls;

public enum ActionCode {
    Settings;
}
