package brivavia.util;

import java.awt.Dialog;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

/** Closes each message box shown while it runs and keeps their titles (a daemon: interrupt it to stop). */
class DialogWatcher extends Thread {

    final List<String> titles = new ArrayList<>();

    DialogWatcher() {
        setDaemon(true);
        start();
    }

    public void run() {
        while (!Thread.interrupted()) {
            for (Window w : Window.getWindows())
                if (w instanceof Dialog && w.isShowing()) {
                    synchronized (titles) {
                        titles.add(((Dialog) w).getTitle());
                    }
                    w.dispose();
                }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The title of the last box closed. */
    String last() {
        synchronized (titles) {
            return titles.get(titles.size() - 1);
        }
    }
}
