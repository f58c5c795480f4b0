/*
 * Maps gestures on the emulator surface to DOSBox mouse calls or launcher actions, using action
 * codes and flags held on the ActivityHolder owner. Taps, long presses and warps apply only while
 * owner.inputMode is 241; flings apply in any mode.
 */
package com.ixraria.dosemulator;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.ixraria.dosemulator.gamedata.GestureActions;

/**
 * Turns gestures into DOSBox mouse actions and menu commands.
 */
class GestureHandler extends GestureDetector.SimpleOnGestureListener {
	final ActivityHolder owner;
	
	GestureHandler(ActivityHolder owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		boolean result = false;
		// Action codes 3 and 4 become mouse buttons 0 and 1 by subtracting 3; code 5 sends button
		// 0 twice with a 125 ms sleep between the two sends.
		if (owner.inputMode == 241) {
			switch (owner.doubleTapAction) {
			case 3:
			case 4:
				// In mouse mode the button is pressed through nativeMouse and doubleTapHeld is
				// set, so onLongPress ignores the hold that follows; otherwise sendMouseButton is
				// used.
				if (owner.mouseMode) {
					owner.doubleTapHeld = true;
					DosBoxControl.nativeMouse(0,
							0,
							-1,
							-1,
							0,
							owner.doubleTapAction - 3);
				} else {
					ActivityHolder.sendMouseButton(owner,
							owner.doubleTapAction - 3);
				}
				result = true;
				break;
			case 5:
				ActivityHolder.sendMouseButton(owner, 0);
				try {
					Thread.sleep(125);
				} catch (InterruptedException e1) {
				}
				ActivityHolder.sendMouseButton(owner, 0);
				break;
			}
		}
	    return result;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		if (owner.inputMode == 241 && 
				owner.warpEnabled) {
			// The pointer id taken from the action bits picks the stored coordinates, which are
			// warped relative to the surface rectangle's origin and size before an 85 ms sleep.
			int index = owner.pointerTracker.findPointer(e, (e.getAction() &
					MotionEvent.ACTION_POINTER_ID_MASK) >>
					MotionEvent.ACTION_POINTER_ID_SHIFT);
		    DosBoxControl.nativeMouseWarp(owner.pointerX[index],
		    		owner.pointerY[index],
		    		owner.surfaceRect.left, owner.surfaceRect.top,
		    		owner.surfaceRect.width(), owner.surfaceRect.height());
			try {
				Thread.sleep(85);
			} catch (InterruptedException e1) {
			}
		}
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Only vertical speeds beyond 2000 px/s count, with negative meaning upward; codes 1 to 4
		// run GestureActions, 5 to 7 open the context menu with mode 1 to 3, and other codes
		// return false.
		if (velocityY < -2000.0F) {
			switch (owner.flingUpAction) {
			case 1:
				GestureActions.actionOne(ActivityHolder.launcher);
				break;
			case 2:
				GestureActions.actionTwo(ActivityHolder.launcher);
				break;
			case 3:
				GestureActions.actionThree(ActivityHolder.launcher);
				break;
			case 4:
				GestureActions.actionFour(ActivityHolder.launcher);
				break;
			case 5:
				owner.contextMenuMode = 1;
				ActivityHolder.launcher.openContextMenu(owner.contextMenuAnchor);
				break;
			case 6:
				owner.contextMenuMode = 2;
				ActivityHolder.launcher.openContextMenu(owner.contextMenuAnchor);
				break;
			case 7:
				owner.contextMenuMode = 3;
				ActivityHolder.launcher.openContextMenu(owner.contextMenuAnchor);
				break;
			default:
				return false;
			}
			return (true);
		} else if (velocityY > 2000.0F) {
			switch (owner.flingDownAction) {
			case 1:
				GestureActions.actionOne(ActivityHolder.launcher);
				break;
			case 2:
				GestureActions.actionTwo(ActivityHolder.launcher);
				break;
			case 3:
				GestureActions.actionThree(ActivityHolder.launcher);
				break;
			case 4:
				GestureActions.actionFour(ActivityHolder.launcher);
				break;
			case 5:
				owner.contextMenuMode = 1;
				ActivityHolder.launcher.openContextMenu(owner.contextMenuAnchor);
				break;
			case 6:
				owner.contextMenuMode = 2;
				ActivityHolder.launcher.openContextMenu(owner.contextMenuAnchor);
				break;
			case 7:
				owner.contextMenuMode = 3;
				ActivityHolder.launcher.openContextMenu(owner.contextMenuAnchor);
				break;
			default:
				return false;
			}
			return (true);
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		if (owner.inputMode == 241) {
			if (!owner.suppressLongPress) {
				// The press is skipped while a double-tap hold or drag is in progress; a
				// singleTapAction of 0 sets longPressActive without sending a button.
				if (owner.mouseMode && !owner.doubleTapHeld
						&& !owner.dragging) {
					owner.longPressActive = true;
					if (owner.singleTapAction != 0) {
						DosBoxControl.nativeMouse(0,
								0,
								0,
								0,
								0,
								owner.singleTapAction - 3);
					}
				}
			}
			// Cleared whether or not the press was suppressed, so one suppression covers only a
			// single long press.
			owner.suppressLongPress = false;
		}
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		boolean result = false;
		if (owner.inputMode == 241) {
			// With both tap actions set, a tap is sent only once a double tap is ruled out;
			// onSingleTapUp covers the case where doubleTapAction is 0.
			if (owner.singleTapAction == 0 ||
					owner.doubleTapAction == 0) {
				return false;
			}
			ActivityHolder.sendMouseButton(owner,
					owner.singleTapAction - 3);
			result = true;
		}
		return result;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		boolean result = false;
		if (owner.inputMode == 241 &&
				owner.doubleTapAction == 0) {
			if (owner.singleTapAction == 0) {
				return false;
			}
			ActivityHolder.sendMouseButton(owner,
					owner.singleTapAction - 3);
			result = true;
		}
		return result;
	}
}
