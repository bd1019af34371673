/*
 * Thread that opens the connected-send notice window, keeps it shown for 2.5 seconds, then
 * disposes of it.
 */
package com.evsazo.client.engines;

import com.evsazo.client.PostConnectedDisplay;

import java.awt.Window;

/**
 * Affichage de la barre envoi connecté.
 *
 */
public class PostConnectedDisplayEngine extends Thread {
    private Window parent;

    public PostConnectedDisplayEngine(final Window parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void run() {
        // Affichage envoi OK.
        PostConnectedDisplay postConnectedDisplay = new PostConnectedDisplay(parent);

        postConnectedDisplay.setVisible(true);
        try {
            // An interrupt cuts the wait short; the stack trace is printed and the window is still
            // disposed.
            Thread.sleep(2500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        postConnectedDisplay.dispose();
    }
}
