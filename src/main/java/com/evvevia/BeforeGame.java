/*
 * Shows a full-screen logo as the first canvas, then hands off to the MIDlet. The constructor sets
 * the resolution from the canvas size, loads /logo.png and starts a thread on run. That thread
 * draws and flushes the logo once, calls mid.normalStart, drops the image and ends its loop.
 */
package com.evvevia;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class BeforeGame extends GameCanvas implements Runnable {
    private boolean running = false;
    private int tick = 0;
    private Image imgLogoImage = null;
    GameMIDlet mid;
    Graphics graphics;

    protected BeforeGame(GameMIDlet mid, StartGame sg) {
        super(false);
        setFullScreenMode(true);
        Defaults.setResolutionRatio(this.getWidth(), this.getHeight());
        this.mid = mid;
        if (imgLogoImage == null) {
            imgLogoImage = Util.createImage("/logo.png");
        }
        graphics = getGraphics();
        running = true;
        new Thread(this).start();
    }

    public void draw() {
        graphics.drawImage(imgLogoImage, 0, 0, Defaults.TOP_LEFT);
    }

    @Override
    public void run() {
        while (running) {
            // Each pass is padded to 100 ms: a pass taking 30 ms waits 70 ms, and one taking 100
            // ms or more only yields.
            final long begin = Util.getTime();
            if (tick < 20) {
                if (running) {
                    draw();
                    flushGraphics();
                }
                ++tick;
                // tick becomes 1 on the first pass, so the logo is shown once and the loop stops
                // after this pass's wait.
                if (tick == 1) {
                    running = false;
                    mid.normalStart();
                    imgLogoImage = null;
                }
            }
            final long t = Util.getTime() - begin;
            try {
                if (t < 100) {
                    synchronized (this) {
                        wait(100 - t);
                    }
                } else {
                    Thread.yield();
                }
            } catch (InterruptedException ex) {
            }
        }
    }
}
