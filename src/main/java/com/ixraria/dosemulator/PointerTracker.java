/*
 * Maps a pointer id to the slot where ActivityHolder.onTouchEvent keeps its position. Any index
 * outside 0 to 9 falls back to slot 0, so the fixed arrays are never overrun.
 */
package com.ixraria.dosemulator;

import android.view.MotionEvent;

/**
 * Finds where a pointer's position is kept in ActivityHolder's pointerX and pointerY.
 */
class PointerTracker {
	static final int MAX_POINTERS = 10;

	/**
	 * The slot of the pointer with this id in the event: its index there, or 0 when the event
	 * does not hold it.
	 */
	int findPointer(MotionEvent event, int pointerId) {
		int index = event.findPointerIndex(pointerId);
		return (index < 0 || index >= MAX_POINTERS) ? 0 : index;
	}
}
