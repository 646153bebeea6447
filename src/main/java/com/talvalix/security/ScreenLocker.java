package com.talvalix.security;

import brivavia.search.LocalFindModule;

/**
 * The idle time of a session: the screen is locked once no activity has been recorded for the
 * delay (parameter mdal.screenlockdelay, in minutes; 10 by default).
 */
public class ScreenLocker {
    /**
     * 10 minutes in milliseconds: 10 * 60 * 1000 = 600000.
     */
    public static final long DEFAULT_DELAY = 10 * 60 * 1000L;
    private long screenLockDelay;
    private long lastActivityTime;

    public ScreenLocker(long screenLockDelay) {
        this.screenLockDelay = screenLockDelay;
        // The idle count starts at construction, on the same timer that updateActivityTime uses.
        updateActivityTime();
    }

    public ScreenLocker(LocalFindModule lfm) {
        this(getDelay(lfm));
    }

    static long getDelay(LocalFindModule lfm) {
        String s = lfm == null ? null : lfm.getAppliParameters().getParameter("mdal.screenlockdelay");
        try {
            // The parameter is in minutes: "5" gives 300000 ms. An empty, missing or non-numeric
            // value gives DEFAULT_DELAY; a negative one is kept.
            return s == null || s.trim().length() == 0 ? DEFAULT_DELAY : Long.parseLong(s.trim()) * 60 * 1000L;
        }
        catch (NumberFormatException ex) {
            return DEFAULT_DELAY;
        }
    }

    public long getScreenLockDelay() {
        return screenLockDelay;
    }

    public long getLastActivityTime() {
        return lastActivityTime;
    }

    /**
     * Records an activity now (the time of the find module's timer).
     */
    public void updateActivityTime() {
        lastActivityTime = LocalFindModule.getTimer().currentTimeMillis();
    }
}
