package com.ixraria.dosemulator;

/**
 * This is a separate thread for handling rendering while the game
 * is running. This loop runs at 25fps.
 */
class RenderLoopThread extends Thread {
	private volatile boolean running = false;
	private static final int MIN_SLEEP_MS = 20; // in case we're running late
	private static final int MAX_FRAME_COUNT = 100;
	private static final int FRAME_MS = 40; // 25 frames per second
	private long sleepTime;
	private long nextFrameTime;
	private long frameBase = 0;
	private int frameCount = 0;
	private long frameStart;
	final ActivityHolder owner;
	
	RenderLoopThread(ActivityHolder owner) {
		this.owner = owner;
	}
	
	void setRunning(boolean run) {
		running = run;
	}
	
	@Override
	public void run() {
		running = true;
        while (running) {
        	if (owner.gameRunning) {
	        	frameStart = System.currentTimeMillis();
	        	// After more than 100 frames the count restarts, rebasing the schedule on the
	        	// current time.
	        	if (frameCount > MAX_FRAME_COUNT) {
	        		frameCount = 0;
	        	}
	        	if (frameCount == 0) {
	        		// The base is one frame early, so frame 1 is due at base + 2 * 40 = start + 40
	        		// ms.
	        		frameBase = frameStart - FRAME_MS;
	        	}
	        	frameCount++;
	        	synchronized (owner.drawPending) {
		        	if (owner.drawPending) {
		        		owner.drawFrame(owner.nativeSurface,
		        				owner.frameWidth,
		        				owner.frameHeight,
		        				owner.scaleX,
		        				owner.scaleY);
		        		owner.drawPending = false;
		        	}
	        	}
	        	try {
		        	nextFrameTime = frameBase + ((frameCount + 1) * FRAME_MS);
		        	sleepTime = nextFrameTime - System.currentTimeMillis();
		        	// Never sleeps less than 20 ms, even when running late; e.g. a frame due in 5
		        	// ms still waits 20 ms.
		        	Thread.sleep(Math.max(sleepTime, MIN_SLEEP_MS));
	        	} catch (InterruptedException e) {
	        	}
        	} else {
	        	try {
	            	// sleep so we don't chew up the CPU while waiting for a game
	        		frameCount = 0;
	        		Thread.sleep(1000);
	        	} catch (InterruptedException e) {
	         	}
        	}
        }
	}
}
