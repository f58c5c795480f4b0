/*
 * Creates and keeps the image views and virtual key buttons of an on-screen control panel for one
 * activity, and applies one shared transparency to all of them. A LayoutBuilder is given the panel
 * while it is being constructed, and it can add views through the panel.
 */
package com.ixraria.dosemulator.controls;

import android.app.Activity;
import android.widget.ImageView;

import java.util.Vector;

public class ControlPanel {

    private Activity activity;

    private Vector<ImageView> imageViews = new Vector<ImageView>();

    private Vector<VirtualKeyButton> buttons = new Vector<VirtualKeyButton>();

    public ControlPanel(Activity activity) {
        this.activity = activity;
        // Field initializers have already run here, so the lists exist before the builder can call
        // addImageView or addButton.
        new LayoutBuilder(this).buildLayout();
    }

    public Activity getActivity() {
        return activity;
    }

    public void setAlpha(int alpha) {
        for (int i = 0; i < imageViews.size(); ++i) {
            // Image views get the alpha set straight on their background; buttons store it and
            // apply it through their own transparency rule.
            imageViews.get(i).getBackground().setAlpha(alpha);
        }
        for (int i = 0; i < buttons.size(); ++i) {
            buttons.get(i).setDefaultAlpha(alpha);
        }
    }

    public ImageView addImageView() {
        ImageView imgView = new ImageView(activity);
        imageViews.add(imgView);
        return imgView;
    }

    public VirtualKeyButton addButton() {
        VirtualKeyButton button = new VirtualKeyButton(activity);
        buttons.add(button);
        return button;
    }
    
    public final Vector<ImageView> getImageViews() {
    	return imageViews;
    }
    
    public final Vector<VirtualKeyButton> getButtons() {
    	return buttons;
    }
}
