/*
 * Sets the global logger's level from a name that is trimmed and compared case-insensitively.
 * Null, blank or "info" selects INFO, and off, fine, finer, finest, all, config, severe and
 * warning each select the matching Level. Any other text leaves the current level unchanged.
 */
package com.talvalix.util;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LogUtil {

    public static void setLogLevel(String findByCode ) {
        // The null check runs first, so trim is never called on null.
        if (findByCode==null||findByCode.trim().length() == 0||findByCode.trim().equalsIgnoreCase("info")) {
            Logger.global.setLevel(Level.INFO);
        } else if (findByCode.trim().compareToIgnoreCase("off") == 0) {
            Logger.global.setLevel(Level.OFF);
        } else if (findByCode.trim().compareToIgnoreCase("fine") == 0) {
            Logger.global.setLevel(Level.FINE);
        } else if (findByCode.trim().compareToIgnoreCase("finest") == 0) {
            Logger.global.setLevel(Level.FINEST);
        } else if (findByCode.trim().compareToIgnoreCase("finer") == 0) {
            Logger.global.setLevel(Level.FINER);
        } else if (findByCode.trim().compareToIgnoreCase("all") == 0) {
            Logger.global.setLevel(Level.ALL);
        } else if (findByCode.trim().compareToIgnoreCase("config") == 0 ){
            Logger.global.setLevel(Level.CONFIG);
        } else if (findByCode.trim().compareToIgnoreCase("severe") == 0) {
            Logger.global.setLevel(Level.SEVERE);
        } else if ( findByCode.trim().compareToIgnoreCase("warning") == 0) {
            Logger.global.setLevel(Level.WARNING);
        }
    }
}
