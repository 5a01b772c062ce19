/*
 * Runs the opening screens as a state machine driven by its own thread: a title logo, a touch
 * choice of sound on or off, then a logo animation, after which it calls doneFlash on the
 * StartGame it was given. updateState handles each state through four action codes, and
 * switchState always releases the old state before it initialises the new one and resets the
 * shared tick counter. The run loop updates, advances the tick, paints at once and pads each frame
 * to at least 100 milliseconds, so every state timing is counted in frames. Pointer releases
 * arrive on the UI thread and wait in PointerUtil fields until the next update reads them.
 */
package com.evvevia;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FlashScreen extends Canvas implements Runnable {

	private boolean timeN = true;

	String start, end, startM, endM;

	Image E62Image = null;

	private Graphics g;

	private final StartGame sg;

	private byte iCurrentState;

	private int iKeyCode;

	// Resources of the logo state
	private Image imgLogo;

	// Resources of the sound selection state
	private Image imgButton, imgLine;
	private SoundPlayer soundPlayer;

	// Resources of the animation state
	private Image imgBGLine, imgTitle;
	private Image imgT4Logo, imgGAnimLogo, imgZSLogo;
	private Image imgAnimUpLogo, imgAnimDownLogo, imgAnimMidLogo;
	private Image imgMachineMiddleUp, imgMachineMiddleDown;

	private int iStateTick;

	private boolean isRunning;

	/**
	 * The resolution ratio is set before state 0 loads its images, and the thread starts only
	 * after the first state is initialised; the first switchState releases state 0 from the
	 * field's default value, which does nothing.
	 */
	FlashScreen(StartGame sg) {

		this.sg = sg;

		setFullScreenMode(true);
		Defaults.setResolutionRatio(getWidth(), getHeight());

		switchState((byte) 0);

		isRunning = true;
		new Thread(this).start();
	}

	/**
	 * Called from state 2's update on the loop thread. Switching to 3, which has no case, releases
	 * state 2's images and sound player and leaves paint drawing only the memory read-out;
	 * clearing isRunning ends the loop once the current frame finishes.
	 */
	private void missFlash() {
		// Release component

		E62Image = null;
		imgLogo = null;
		switchState((byte) 3);

		isRunning = false;
		sg.doneFlash();
	}

	// Switch state: 3 releases the old state, 0 initializes the new one
	private synchronized void switchState(final byte iCurrentState) {
		// This method and paint both lock the canvas, so a paint never sees a state half released
		// or half initialised.
		updateState(this.iCurrentState, (byte) 3);
		this.iCurrentState = iCurrentState;
		iStateTick = 0;
		updateState(this.iCurrentState, (byte) 0);
	}

	// Update for each state; actions: 0 initialize, 1 update, 2 paint, 3 release
	private void updateState(final byte iCurrentState, final byte iCurrentAction) {
		// A state number with no case, such as 3 after missFlash, passes through every action
		// without effect.
		switch (iCurrentState) {
		case 0:
			switch (iCurrentAction) {
			case 0:
				// Initialize the resource
				imgLogo = Util.createImage("/Main_Title.png");
				E62Image = Util.createImage("/EImage.png");

				break;
			case 1:
				// The tick is incremented after each update, so this first holds when the tick is
				// 31, giving the logo about 31 frames, at least 3.1 seconds.
				if (iStateTick > 30) {
					switchState((byte) 1);// Switch to sound selection
				}

				break;
			case 2:
				g.setColor(0);
				g.fillRect(0, 0, Defaults.CANVAS_W, Defaults.CANVAS_H);
				g.drawImage(imgLogo, 3, 0, Defaults.TOP_LEFT);
				break;
			// Nothing is freed here because state 1 keeps drawing imgLogo and frees it in its own
			// release.
			case 3:
				break;
			}
			break;

		case 1:
			switch (iCurrentAction) {
			case 0:
				imgButton = Util.createImage("/button.png");
				imgLine = Util.createImage("/line.png");
				soundPlayer = new SoundPlayer(1);

				break;
			case 1:
				// The buttons are drawn at x 4 and 200, y 296, and the areas tested start at 3 and
				// 199, y 295.
				if (PointerUtil
						.isPointerInArea(
								3,
								PointerUtil.s_iPointerReleasedX,
								295,
								PointerUtil.s_iPointerReleasedY,
								36,
								19)) {
					SoundPlayer.sSoundSwitch = true;
					soundPlayer.playMIDI("/tone.midi");
					// The release position is cleared so the same tap is not read again by the
					// next state.
					PointerUtil.s_iPointerReleasedY = -1;
					PointerUtil.s_iPointerReleasedX = -1;
					switchState((byte) 2);
					PointerUtil.s_iPointerReleasedY = -1;
					PointerUtil.s_iPointerReleasedX = -1;
					break;
				} else if (PointerUtil
						.isPointerInArea(
								199,
								PointerUtil.s_iPointerReleasedX,
								295,
								PointerUtil.s_iPointerReleasedY,
								36,
								19)) {
					SoundPlayer.sSoundSwitch = false;
					switchState((byte) 2);
				}
				break;
			case 2:
				// Paint background
				g.setColor(0);
				g.fillRect(0, 0, Defaults.CANVAS_W, Defaults.CANVAS_H);

				g.drawImage(imgLogo, 3, 0, Defaults.TOP_LEFT);
				String sound = Language.getStr((byte) 1, 193);
				// Centres the text: a 100-pixel string on a 240-pixel canvas starts at (240 - 100)
				// >> 1 = 70.
				DraftingUtil.drawString(sound, (Defaults.CANVAS_W - Util.getStringWidth(sound)) >> 1, 270,
						Defaults.TOP_LEFT, -1, 16777215, g);
				// paint button
				g.drawImage(imgLine, 0, 290, Defaults.TOP_LEFT);
				g.drawImage(imgButton, 4, 296, Defaults.TOP_LEFT);
				g.drawImage(imgButton, 200, 296, Defaults.TOP_LEFT);
				// paint on
				DraftingUtil.drawString(Language.getStr((byte) 1, 2650), 14, 297,
						Defaults.TOP_LEFT, -1, 16777215, g);
				// paint off
				DraftingUtil.drawString(Language.getStr((byte) 1, 2651), 210, 297,
						Defaults.TOP_LEFT, -1, 16777215, g);
				break;
			// soundPlayer is kept here and destroyed only in state 2's release, so the tone
			// started by the on button can keep playing through the animation.
			case 3:
				// Release the resource
				imgLogo = null;
				imgButton = null;
				imgLine = null;
				if (E62Image != null) {
					E62Image = null;
				}
				break;
			}
			break;

		case 2:
			switch (iCurrentAction) {
			case 0:
				// Initialize the resource
				imgBGLine = Util.createImage("/bg.png");

				imgTitle = Util.createImage("/title.png");

				imgT4Logo = Util.createImage("/t4logo.png");
				imgGAnimLogo = Util.createImage("/gAnimLogo.png");
				imgZSLogo = Util.createImage("/zsLogo.png");

				imgAnimUpLogo = Util.createImage("/animUpLogo.png");
				imgAnimDownLogo = Util.createImage("/animDownLogo.png");
				imgAnimMidLogo = Util.createImage("/animMidLogo.png");

				imgMachineMiddleUp = Util.createImage("/machineMiddleUp.png");
				imgMachineMiddleDown = Util.createImage("/machineMiddleDown.png");
				break;
			case 1:
				// The final logo stays for 10 ticks before the flash screen ends
				if (iStateTick == Defaults.FLASHSCREEN_ANIMATION_INF.length + 12 + 10) {
					missFlash();
				}
				break;
			case 2:// Paint only
				g.setColor(0);
				g.fillRect(0, 0, Defaults.CANVAS_W, Defaults.CANVAS_H);
				// Eighteen strips 10 pixels apart cover x 31 to 201, and the three machine columns
				// sit 52 pixels apart at 43, 95 and 147, the same x positions the logo images use.
				for (int i = 0; i < 18; i++) {
					g.drawImage(imgBGLine, 31 + i * 10, 55, Defaults.TOP_LEFT);
				}
				for (int i = 0; i < 3; i++) {
					g.drawImage(imgMachineMiddleUp, 43 + i * 52, 102, Defaults.TOP_LEFT);
					g.drawImage(imgMachineMiddleDown, 43 + i * 52, 187, Defaults.TOP_LEFT);
				}

				// Draws static logo
				if (iStateTick < 12) {
					g.drawImage(imgGAnimLogo, 43, 127, Defaults.TOP_LEFT);
					g.drawImage(imgTitle, 95, 127, Defaults.TOP_LEFT);
				}
				// Draws the logo animation
				else if (iStateTick < Defaults.FLASHSCREEN_ANIMATION_INF.length + 12) {
					// Each table row is one frame with a code for each of the three columns: 0
					// picks the down image, 1 the middle and 2 the up.
					int frame = iStateTick - 12;

					Image[] imgAnimLogo = new Image[3];
					for (int i = 0; i < 3; i++) {
						if (Defaults.FLASHSCREEN_ANIMATION_INF[frame][i] == 0) {
							imgAnimLogo[i] = imgAnimDownLogo;
						} else if (Defaults.FLASHSCREEN_ANIMATION_INF[frame][i] == 1) {
							imgAnimLogo[i] = imgAnimMidLogo;
						} else if (Defaults.FLASHSCREEN_ANIMATION_INF[frame][i] == 2) {
							imgAnimLogo[i] = imgAnimUpLogo;
						}
					}

					g.drawImage(imgAnimLogo[0], 43, 127, Defaults.TOP_LEFT);
					g.drawImage(imgAnimLogo[1], 95, 127, Defaults.TOP_LEFT);
					g.drawImage(imgAnimLogo[2], 147, 127, Defaults.TOP_LEFT);
				}
				// Draws the final logo
				else {
					g.drawImage(imgT4Logo, 43, 127, Defaults.TOP_LEFT);
					g.drawImage(imgGAnimLogo, 95, 127, Defaults.TOP_LEFT);
					g.drawImage(imgZSLogo, 147, 127, Defaults.TOP_LEFT);
				}
				break;
			case 3:
				// Release the resource
				imgBGLine = null;

				imgTitle = null;

				imgT4Logo = null;
				imgGAnimLogo = null;
				imgZSLogo = null;

				imgAnimUpLogo = null;
				imgAnimDownLogo = null;
				imgAnimMidLogo = null;

				imgMachineMiddleUp = null;
				imgMachineMiddleDown = null;

				soundPlayer.destroy();
				soundPlayer = null;
				break;
			}
			break;
		}
	}

	@Override
	protected void keyReleased(int keycode) {
		// Record the current key code
		iKeyCode = keycode;
	}

	@Override
	public synchronized void paint(Graphics g) {
		// The graphics object is held in a field only for this call so that updateState's paint
		// branch can draw with it.
		this.g = g;
		updateState(iCurrentState, (byte) 2);
		// Show the memory information
		Util.paintMemory(g, 16);
		this.g = null;
	}

	@Override
	protected void pointerReleased(int x, int y) {
		// One release position is copied into every pointer field; state 1 reads only
		// s_iPointerReleasedX and s_iPointerReleasedY.
		PointerUtil.s_iPointerAnyReleasedX = PointerUtil.s_iPointerReleasedInputX = PointerUtil.s_iPointerSoftKeyX = PointerUtil.s_iPointerReleasedX = x;
		PointerUtil.s_iPointerAnyReleasedY = PointerUtil.s_iPointerReleasedInputY = PointerUtil.s_iPointerSoftKeyY = PointerUtil.s_iPointerReleasedY = y;
	}

	@Override
	public void run() {
		while (isRunning) {
			long time = Util.getTime();

			// Update runs before the tick is incremented, so a state's first update sees tick 0.
			updateState(iCurrentState, (byte) 1);
			// Logic of processing frame
			iStateTick++;

			// Painting buffer image
			repaint();

			// Repaint immediately
			serviceRepaints();

			// Make sure that each frame lasts at least 100 milliseconds
			try {
				// If update and paint took 30 ms, the thread waits the remaining 70 ms; waiting on
				// the canvas releases its lock so paint can still run, while a frame of 100 ms or
				// more only yields.
				time = Util.getTime() - time;
				if (time < 100L) {
					synchronized (this) {
						wait(100L - time);
					}
				} else {
					Thread.yield();
				}
			} catch (InterruptedException ex) {
			}
		}
	}
}
