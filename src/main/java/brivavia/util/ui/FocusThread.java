package brivavia.util.ui;

import java.awt.Component;

/**
 *  thread which ask the focus to the specified component after one simple delay.
Use it if a component do not return focus at first try.
 */

public class FocusThread extends Thread {
	Component compo;
	int delay = 250;

	/**
	 * constructeur
	 * 
	 * @param comp
	 */
	public FocusThread(Component comp) {
		this.compo = comp;
	}

	/**
	 * constructeur
	 * 
	 * @param comp
	 * @param delay
	 */
	public FocusThread(Component comp, int delay) {
		this.compo = comp;
		this.delay = delay;
	}

	@Override
	public void run() {
		int i = 0;
		// The loop body runs exactly once: one sleep, then one focus request.
		while (i++ < 1) {
			try {
				Thread.sleep(delay);
			} catch (Exception e) {
			}
			compo.requestFocus();
		}
	}
}
