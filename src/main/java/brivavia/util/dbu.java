/*
 * Holds a global debug flag with accessors; both print overloads do nothing with their argument.
 */
package brivavia.util;

public class dbu {
    public static void print(Object o) {
    }

    public static void print(int o) {
    }


    public static void setDebug(boolean newDebug) {
        debug = newDebug;
    }

    public static boolean isDebug() {
        return debug;
    }

    private static boolean debug = false;
}
