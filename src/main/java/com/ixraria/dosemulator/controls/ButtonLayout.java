/*
 * Holds one button's placement, which is an edge, a side and a scale, and is tied to the
 * LayoutBuilder that owns it.
 */
package com.ixraria.dosemulator.controls;

class ButtonLayout {

    public Edge edge;
    public Side side;
    public float scale;

    final LayoutBuilder owner;

    public ButtonLayout(LayoutBuilder owner) {
        this.owner = owner;
        scale = 1.0f;
        resetDefaults();
    }

    public void resetDefaults() {
        edge = Edge.Top;
        side = Side.Left;
    }
}
