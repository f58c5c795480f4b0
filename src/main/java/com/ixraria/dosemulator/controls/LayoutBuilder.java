/*
 * Adds every on-screen control to a ControlPanel and sizes and places each one from the surface
 * view's unitMedium and unitLarge. Each placement is a ButtonLayout with an edge, a side and a
 * scale, which place turns into RelativeLayout rules and margins. The order of the addKey calls is
 * the order of the panel's buttons, and ControlsTest indexes them by that order.
 */
package com.ixraria.dosemulator.controls;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hwg.flamedragon.R;
import com.ixraria.dosemulator.ActivityHolder;
import com.ixraria.dosemulator.DosBoxLauncher;

/**
 * Builds the on-screen controls of a ControlPanel: the d-pad with its four keys at the bottom
 * left, Enter, Escape and the map key at the bottom right, and the settings button at the top
 * right, sized from the surface units.
 */
class LayoutBuilder {

    private final ControlPanel panel;

    LayoutBuilder(ControlPanel panel) {
        this.panel = panel;
    }

    void buildLayout() {
        ActivityHolder surface = ((DosBoxLauncher) panel.getActivity()).mSurfaceView;
        // One cell of the d-pad's 3x3 grid.
        int cell = surface.unitMedium;
        int large = surface.unitLarge;

        ImageView pad = panel.addImageView();
        pad.setBackgroundResource(R.drawable.directional_gamepad);
        // Scale 3 makes the pad a 3-cell square in the bottom-left corner; the four keys are
        // placed over it.
        place(pad, at(Edge.Bottom, Side.Left, 3.0f), cell, 0, 0);
        ButtonLayout padKey = at(Edge.Bottom, Side.Left, 1.0f);
        // With a cell of 60, Up has left margin 60 and bottom margin 120, so its 60-pixel square
        // covers the top middle of the 180-pixel pad.
        addKey(NativeKey.Up, "Up", null, "up_pressed", padKey, cell, cell, 2 * cell);
        addKey(NativeKey.Down, "Down", null, "down_pressed", padKey, cell, cell, 0);
        // Left sits at the middle of the pad's left column, and Right at the middle of its right
        // column.
        addKey(NativeKey.Left, "Left", null, "left_pressed", padKey, cell, 0, cell);
        addKey(NativeKey.Right, "Right", null, "right_pressed", padKey, cell, 2 * cell, cell);

        ButtonLayout actionKey = at(Edge.Bottom, Side.Right, 1.0f);
        // Enter sits in the corner; Esc is one unitLarge to its left, and Map one unitLarge above
        // it.
        addKey(NativeKey.Enter, "Enter", "accept", "acceptpressed", actionKey, large, 0, 0);
        addKey(NativeKey.Escape, "Esc", "cancel", "cancelpressed", actionKey, large, large, 0);
        addKey(NativeKey.Tab, "Map", "map", "mappressed", actionKey, large, 0, large);

        // Has no native key, so it acts through its action code instead.
        VirtualKeyButton settings = addKey(null, "Settings", "gears", null,
                at(Edge.Top, Side.Right, 1.0f), large, 0, 0);
        settings.setActionCode(ActionCode.Settings);
    }

    private ButtonLayout at(Edge edge, Side side, float scale) {
        ButtonLayout layout = new ButtonLayout(this);
        layout.edge = edge;
        layout.side = side;
        layout.scale = scale;
        return layout;
    }

    private VirtualKeyButton addKey(NativeKey key, String word, String upImage, String pressImage,
            ButtonLayout layout, int unit, int offsetX, int offsetY) {
        VirtualKeyButton button = panel.addButton();
        button.setNativeKeyCode(key);
        button.setUpImage(upImage, true);
        button.setOnPressImage(pressImage);
        button.setText(word);
        button.setTextColor(Color.WHITE);
        // A quarter of the unit, but at least 8 px: a unit of 100 gives 25, a unit of 20 gives 8.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(unit / 4, 8));
        button.setPadding(0, 0, 0, 0);
        place(button, layout, unit, offsetX, offsetY);
        return button;
    }

    /**
     * Sizes the view to unit times the layout's scale and sets it offsetX in from its side and
     * offsetY in from its edge.
     */
    private void place(View view, ButtonLayout layout, int unit, int offsetX, int offsetY) {
        // The cast truncates; for example, a unit of 61 at scale 3.0 gives 183.
        int size = (int) (unit * layout.scale);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
        boolean left = layout.side == Side.Left;
        boolean top = layout.edge == Edge.Top;
        lp.addRule(left ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(top ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Margins apply only on the two sides the view is anchored to, so the offsets count inward
        // from that corner.
        lp.setMargins(left ? offsetX : 0, top ? offsetY : 0, left ? 0 : offsetX, top ? 0 : offsetY);
        view.setLayoutParams(lp);
    }
}
