package com.talvalix.util;

import InterGest.util.DataDescriptor;

import com.borland.dx.dataset.Column;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.AwtUtils;

/**
 * Static helpers shared by the jobs: file and resource reading, parameter strings, traces,
 * date and hour formats of the database ("yyyy/mm/dd" and "HH:mm:ss") and number comparisons.
 */
public class MdalUtils {

    /** Class of the find module built by getFindModule when the parameter file names none. */
    public static final String DEFAULT_MAIN_DATA_MODULE = "com.talvalix.test.MainDataModule";

    private MdalUtils() {
    }

    /**
     * Opens a file of the working directory or, when there is none at that path, the resource of
     * that name on the class path.
     */
    public static InputStream getInputStream(String file) throws Exception {
        File f = new File(file);
        // Only a regular file is opened; a directory at that path falls through to the class path.
        if (f.isFile()) {
            return new FileInputStream(f);
        }
        // Resource names use '/' and no "./" prefix: ".\conf\a.txt" becomes "conf/a.txt".
        String res = file.replace('\\', '/');
        while (res.startsWith("./")) {
            res = res.substring(2);
        }
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        // The thread's class loader first, then this class's with an absolute name
        // ("/conf/a.txt").
        InputStream in = cl == null ? null : cl.getResourceAsStream(res);
        if (in == null) {
            in = MdalUtils.class.getResourceAsStream(res.startsWith("/") ? res : "/" + res);
        }
        if (in == null) {
            throw new FileNotFoundException(file);
        }
        return in;
    }

    public static BufferedReader getReader(String file) throws Exception {
        // Decoded with the platform's default charset.
        return new BufferedReader(new InputStreamReader(getInputStream(file)));
    }

    /**
     * The lines joined by the line separator, without a final one; close closes the reader.
     */
    public static String getContentAsString(BufferedReader reader, boolean close) throws Exception {
        // The reader is closed even when reading fails.
        try {
            return AwtUtils.getContentAsString(reader);
        } finally {
            if (close) {
                reader.close();
            }
        }
    }

    public static Properties getProperties(String file, Properties defaults) throws Exception {
        // The defaults are not copied; getProperty falls back to them for missing keys.
        Properties p = new Properties(defaults);
        BufferedReader reader = getReader(file);
        try {
            p.load(reader);
        } finally {
            reader.close();
        }
        return p;
    }

    /**
     * Reads "key=value" blocks into base, where they replace the values of the same keys, and
     * returns base. Blocks are separated by line breaks or ";". A block whose text before the
     * first "=" is not a name (letters, digits, '.', '_', '-') continues the value before it, so
     * values may hold ";" lists, e.g. "mdal.filtres=valide,=,1;client,>,2;mdal.tablename=facture".
     * Empty blocks are skipped. Keys keep their case; keys and values are trimmed.
     */
    public static Map mergeParams(String params, Map base) {
        if (params == null) {
            return base;
        }
        String key = null;
        StringBuilder value = null;
        // The first block of a line continues a value with a line break, the others with ";".
        for (String line : params.split("\r?\n|\r")) {
            boolean newLine = true;
            // -1 keeps empty blocks, so after an empty first block the next one is joined with ";"
            // rather than a line break.
            for (String block : line.split(";", -1)) {
                int eq = block.indexOf('=');
                // Needs at least one character before "="; in "valide,=,1" the name "valide," has
                // a comma, so the block continues the previous value.
                String name = eq > 0 ? block.substring(0, eq).trim() : null;
                if (name != null && name.matches("[\\p{L}\\p{N}._\\-]+")) {
                    // A value is stored only when the next key starts or at the end, since
                    // continuation blocks may still follow. A key given twice keeps its last
                    // value.
                    if (key != null) {
                        base.put(key, value.toString().trim());
                    }
                    key = name;
                    value = new StringBuilder(block.substring(eq + 1));
                } else if (key != null && block.trim().length() != 0) {
                    value.append(newLine ? "\n" : ";").append(block);
                }
                newLine = false;
            }
        }
        if (key != null) {
            base.put(key, value.toString().trim());
        }
        return base;
    }

    /** The value of key as a float (a number or its text), or defaultValue when absent or not a number. */
    public static float getFloat(Map params, String key, float defaultValue) {
        Object o = params == null ? null : params.get(key);
        // A Number is used as it is; only other values are parsed as text.
        if (o instanceof Number) {
            return ((Number) o).floatValue();
        }
        if (o == null || o.toString().trim().length() == 0) {
            return defaultValue;
        }
        try {
            // "2.5" parses but "2,5" gives defaultValue.
            return Float.parseFloat(o.toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static boolean estVide(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * True when the error, one of its causes or a chained SQLException tells of a lost or closed
     * connection (SQL state class 08, communications failure, closed connection, broken pipe).
     */
    public static boolean isConnexionClosedException(Throwable exp, LocalFindModule lfm) {
        Set<Throwable> seen = new HashSet<Throwable>();
        Throwable t = exp;
        // seen stops the walk on a cause chain that loops back.
        while (t != null && seen.add(t)) {
            if (isConnexionClosed(t)) {
                return true;
            }
            // getCause does not follow the SQLException chain, so each next exception is walked
            // with its own causes.
            if (t instanceof SQLException && ((SQLException) t).getNextException() != null
                    && isConnexionClosedException(((SQLException) t).getNextException(), lfm)) {
                return true;
            }
            t = t.getCause();
        }
        return false;
    }

    private static boolean isConnexionClosed(Throwable t) {
        if (t instanceof SQLException) {
            String state = ((SQLException) t).getSQLState();
            if (state != null && state.startsWith("08")) {
                return true;
            }
        }
        // Lower-cased full name, so "socketexception" matches java.net.SocketException and
        // "eofexception" java.io.EOFException.
        String cn = t.getClass().getName().toLowerCase();
        if (cn.contains("communicationsexception") || cn.contains("nontransientconnection")
                || cn.endsWith("socketexception") || cn.endsWith("eofexception")) {
            return true;
        }
        String msg = t.getMessage();
        if (msg == null) {
            return false;
        }
        msg = msg.toLowerCase();
        return msg.contains("communications link failure")
                || (msg.contains("connection") && msg.contains("closed"))
                || msg.contains("connection reset") || msg.contains("broken pipe")
                || msg.contains("connection refused") || msg.contains("gone away")
                || msg.contains("lost connection");
    }

    /**
     * Absolute comparison, the rule of FieldValueTester.equalsAbs (not called: that class needs
     * the desktop program): when one value is zero the other is compared to tol0, otherwise the
     * gap to tola. Bounds are inclusive.
     */
    public static boolean equalsAbs(double d1, double d2, double tola, double tol0) {
        // Exact zero only: with tol0 = 1e-6, 0 and 1e-9 are equal but 1e-9 and 2e-9 are compared
        // to tola.
        if (d1 == 0) {
            return Math.abs(d2) <= tol0;
        }
        if (d2 == 0) {
            return Math.abs(d1) <= tol0;
        }
        return Math.abs(d1 - d2) <= tola;
    }

    /**
     * Relative comparison: the gap is compared to tolr times the larger absolute value; when one
     * value is zero the other is compared to tol0. Bounds are inclusive.
     */
    public static boolean equals(double d1, double d2, double tolr, double tol0) {
        // Needed because a relative gap to zero, |d| <= tolr*|d|, fails for any tolr below 1.
        if (d1 == 0) {
            return Math.abs(d2) <= tol0;
        }
        if (d2 == 0) {
            return Math.abs(d1) <= tol0;
        }
        // E.g. 100 and 101 with tolr 0.01: gap 1 <= 0.01 * 101 = 1.01, so equal.
        return Math.abs(d1 - d2) <= tolr * Math.max(Math.abs(d1), Math.abs(d2));
    }

    public static String getThrowableTrace(Throwable t) {
        if (t == null) {
            return null;
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    public static String getExceptionTrace(Exception e) {
        return getThrowableTrace(e);
    }

    /** The thread's name and state followed by its stack, one frame per line. */
    public static String getThreadTrace(Thread th) {
        if (th == null) {
            return null;
        }
        String linesep = System.getProperty("line.separator");
        StringBuilder sb = new StringBuilder();
        sb.append("\"").append(th.getName()).append("\" ").append(th.getState()).append(linesep);
        // Empty when the thread is not alive, leaving only the name and state line.
        for (StackTraceElement ste : th.getStackTrace()) {
            sb.append("\tat ").append(ste).append(linesep);
        }
        return sb.toString();
    }

    private static Calendar calendar(long millis) {
        // In the default time zone, like every date and hour below.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        return cal;
    }

    /** The hour of the instant as "HH:mm:ss". */
    public static String getHour(long millis) {
        return AwtUtils.getTimeAsString(calendar(millis));
    }

    /** The date of the instant as "yyyy/mm/dd". */
    public static String timestampToDate(Timestamp ts) {
        return AwtUtils.getDbDate(calendar(ts.getTime()));
    }

    public static String timestampToHeure(Timestamp ts) {
        return getHour(ts.getTime());
    }

    public static String getDbDate(Timestamp ts) {
        return timestampToDate(ts);
    }

    /** "yyyy-mm-dd HH:mm:ss", the form SQL compares with timestamp columns. */
    public static String toString(Timestamp ts) {
        // "yyyy/mm/dd" becomes "yyyy-mm-dd" before the hour is added.
        return AwtUtils.getDbDate(calendar(ts.getTime())).replace('/', '-') + " " + getHour(ts.getTime());
    }

    /** Column name to field name: "heure_statut_vie" gives "heureStatutVie". */
    public static String majusculeChamp(String champ) {
        String[] parts = champ.trim().split("_");
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            // Empty parts are skipped: "a__b" and "_a_b" both give "aB".
            if (p.length() == 0) {
                continue;
            }
            if (sb.length() == 0) {
                sb.append(Character.toLowerCase(p.charAt(0)));
            } else {
                sb.append(Character.toUpperCase(p.charAt(0)));
            }
            // Only first letters change case: "NOM_CLIENT" gives "nOMCLIENT".
            sb.append(p.substring(1));
        }
        return sb.toString();
    }

    /** The names of the columns. */
    public static Set toSet(Column[] columns) {
        Set<String> s = new HashSet<String>();
        for (Column c : columns) {
            s.add(c.getColumnName());
        }
        return s;
    }

    /** The trimmed values, lower-cased when lowerCase is set. */
    public static Set toSet(String[] values, boolean lowerCase) {
        Set<String> s = new HashSet<String>();
        for (String v : values) {
            // Nulls are skipped; values that are equal after trimming (and lower-casing) count
            // once.
            if (v == null) {
                continue;
            }
            v = v.trim();
            s.add(lowerCase ? v.toLowerCase() : v);
        }
        return s;
    }

    /**
     * Opens the find module described by a parameter file of "key=value" lines: url, dbuser,
     * dbpassword, dbdriver (the database), optionally mdalmaindatamodule (the module class) and
     * sessionid. The descriptor becomes the module's default one.
     */
    public static LocalFindModule getFindModule(String paramFile) throws Exception {
        Properties p = getProperties(paramFile, null);
        // url has no default and stays null when absent; the driver defaults to MySQL's.
        DataDescriptor dd = new DataDescriptor(p.getProperty("url"), p.getProperty("dbuser", ""),
                p.getProperty("dbpassword", ""), p.getProperty("dbdriver", "com.mysql.jdbc.Driver"));
        String className = p.getProperty("mdalmaindatamodule", DEFAULT_MAIN_DATA_MODULE);
        // Without sessionid the file name is the session id, so each parameter file gets its own
        // session module.
        String sessionId = p.getProperty("sessionid", paramFile);
        LocalFindModule lfm = FindModuleProvider.getDataModule(dd, className, sessionId);
        // Made the default only after the module is built, unlike MainClass.getFindModule.
        LocalFindModule.setDd(dd);
        return lfm;
    }
}
