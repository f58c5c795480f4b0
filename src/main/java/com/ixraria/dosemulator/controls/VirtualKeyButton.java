/*
 * An on-screen button that turns touch presses and releases into key events for the emulator, or
 * opens the game settings screen when it has the Settings action. Setters pick the key, the action
 * and the up and pressed drawables by resource name. On each touch the background switches to the
 * drawable for the new state, and updateAlpha then sets its opacity.
 */
package com.ixraria.dosemulator.controls;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.ixraria.dosemulator.DosBoxControl;
import com.ixraria.dosemulator.preferences.GameSettingsActivity;

public class VirtualKeyButton extends Button implements View.OnTouchListener {

    /**
     * An image id of 0 means no drawable was found; nativeKeyCode stays 0 until setNativeKeyCode
     * maps a key, and 255 is fully opaque.
     */
    private int nativeKeyCode = 0, upImageId = 0, pressImageId = 0, defaultAlpha = 255;

    private ActionCode actionCode = null;

    /**
     * While transparent is set, a state whose drawable id is 0 is hidden; pressed follows the last
     * down or up touch.
     */
    private boolean transparent = true, pressed = false;

    public VirtualKeyButton(Context context) {
        super(context);
        setOnTouchListener(this);
    }

    public VirtualKeyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }

    public VirtualKeyButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnTouchListener(this);
    }

    /**
     * Does nothing unless transparency is on. Otherwise the background gets defaultAlpha if the
     * current state has a drawable, and alpha 0 if it does not. Example: pressed with pressImageId
     * 0 gives alpha 0.
     */
    private void updateAlpha() {
        if (transparent) {
            boolean isNonTransparent = (pressed ? pressImageId != 0 : upImageId != 0);
            Drawable background = getBackground();
            if (background != null) {
                background.setAlpha(isNonTransparent ? defaultAlpha : 0);
            }
        }
    }

    /**
     * An unknown name gives id 0, which is stored but never set as the background; a null name
     * keeps the previous id.
     */
    public void setUpImage(String name, boolean setAsBg) {
        if (name != null) {
            upImageId = getResources().getIdentifier(name, "drawable", getContext().getPackageName());
            if (upImageId != 0 && setAsBg) {
                setBackgroundResource(upImageId);
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // Only down and up are handled; moves, cancels and other actions return false, so the
        // event is not consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressed = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            pressed = false;
        } else {
            return false;
        }

        // Only a press of a Settings button starts the settings activity; every other case,
        // including that button's release, sends the key state to the emulator.
        if (pressed && actionCode == ActionCode.Settings) {
            getContext().startActivity(new Intent(getContext(), GameSettingsActivity.class));
        } else {
            // 1 = key pressed, 0 = key released
            DosBoxControl.nativeKey(nativeKeyCode, (pressed ? 1 : 0), 0, 0, 0);
        }

        // An id of 0 removes the background, so updateAlpha then finds no background to change.
        setBackgroundResource(pressed ? pressImageId : upImageId);
        updateAlpha();

        return true;
    }

    public void setActionCode(ActionCode code) {
        actionCode = code;
    }

    public void setDefaultAlpha(int alpha) {
        defaultAlpha = alpha;
        updateAlpha();
    }

    /**
     * The mapped Android key code is what onTouch sends; null leaves the current code unchanged.
     */
    public void setNativeKeyCode(NativeKey code) {
        if (code != null) {
            switch (code) {
                case Up:
                    nativeKeyCode = KeyEvent.KEYCODE_DPAD_UP;
                    break;
                case Down:
                    nativeKeyCode = KeyEvent.KEYCODE_DPAD_DOWN;
                    break;
                case Left:
                    nativeKeyCode = KeyEvent.KEYCODE_DPAD_LEFT;
                    break;
                case Right:
                    nativeKeyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
                    break;
                case Enter:
                    nativeKeyCode = KeyEvent.KEYCODE_ENTER;
                    break;
                case Escape:
                    nativeKeyCode = KeyEvent.KEYCODE_ESCAPE;
                    break;
                case F1:
                    nativeKeyCode = KeyEvent.KEYCODE_F1;
                    break;
                case F2:
                    nativeKeyCode = KeyEvent.KEYCODE_F2;
                    break;
                case F3:
                    nativeKeyCode = KeyEvent.KEYCODE_F3;
                    break;
                case F4:
                    nativeKeyCode = KeyEvent.KEYCODE_F4;
                    break;
                case F5:
                    nativeKeyCode = KeyEvent.KEYCODE_F5;
                    break;
                case F6:
                    nativeKeyCode = KeyEvent.KEYCODE_F6;
                    break;
                case F7:
                    nativeKeyCode = KeyEvent.KEYCODE_F7;
                    break;
                case F8:
                    nativeKeyCode = KeyEvent.KEYCODE_F8;
                    break;
                case F9:
                    nativeKeyCode = KeyEvent.KEYCODE_F9;
                    break;
                case F10:
                    nativeKeyCode = KeyEvent.KEYCODE_F10;
                    break;
                case F11:
                    nativeKeyCode = KeyEvent.KEYCODE_F11;
                    break;
                case F12:
                    nativeKeyCode = KeyEvent.KEYCODE_F12;
                    break;
                case Tab:
                    nativeKeyCode = KeyEvent.KEYCODE_TAB;
                    break;
            }
        }
    }

    /**
     * Unlike setUpImage, this only records the id; the pressed drawable is first shown on the next
     * press.
     */
    public void setOnPressImage(String name) {
        if (name != null) {
            pressImageId = getResources().getIdentifier(name, "drawable", getContext().getPackageName());
        }
    }

    public void setTransparency(boolean value) {
        transparent = value;
    }
}
