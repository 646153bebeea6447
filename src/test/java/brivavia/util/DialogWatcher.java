package brivavia.util;

import java.awt.Dialog;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

/** Closes each message box shown while it runs and keeps their titles (a daemon: interrupt it to stop). */
class DialogWatcher extends Thread {

    /**
     * Read and written under its own lock: the watcher thread adds, the test thread reads.
     */
    final List<String> titles = new ArrayList<>();

    DialogWatcher() {
        setDaemon(true);
        start();
    }

    public void run() {
        // A box is closed on the poll after the one that first sees it showing: closed before its
        // modal loop has begun, the box's show would never return.
        List<Window> seen = new ArrayList<>();
        // The flag is checked each poll; an interrupt during sleep is handled below.
        while (!Thread.interrupted()) {
            List<Window> showing = new ArrayList<>();
            for (Window w : Window.getWindows())
                if (w instanceof Dialog && w.isShowing() && !seen.contains(w))
                    showing.add(w);
                else if (w instanceof Dialog && w.isShowing()) {
                    synchronized (titles) {
                        titles.add(((Dialog) w).getTitle());
                    }
                    w.dispose();
                }
            // Only newly seen boxes are carried over; a box seen on the previous poll and still
            // showing has just been closed.
            seen = showing;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Sleep clears the interrupt flag on throwing, so the loop test would not see it;
                // return instead.
                return;
            }
        }
    }

    /** The title of the last box closed. */
    String last() {
        synchronized (titles) {
            // Throws if no box has been closed yet.
            return titles.get(titles.size() - 1);
        }
    }
}
