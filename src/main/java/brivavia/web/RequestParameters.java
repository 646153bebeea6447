/*
 * Names of HTTP request parameters shared by the web handlers, plus two helpers that join
 * parameter names and values into a query string.
 */
package brivavia.web;

public class RequestParameters {

    /**
     * These two names are not final, so other code can reassign them at run time.
     */
    public static String SUB_ACTION2 = "subaction2";
    public static String IGNORE_SUB_ACTION = "ignz***";
    public final static String CATEGORIE = "cat";
    public final static String CRITERES = "CRITERES";
    public final static String SHOW_ONLY = "show";
    public final static String ACTION = "action";
    public final static String SUB_ACTION = "subaction";
    public final static String DSID = "dsid";
    /**
     * parameter to get the condition filtercriteria conditioncriteria key = value
     */
    public final static String CNAME = "cname";
    /**
     * parameter to get the condition filtercriteria conditioncriteria key = value
     */
    public final static String CVAL = "cval";
    public final static String PROCESS_NUMBER = "process";
    public final static String CODE = "code";
    public final static String FILE = "file";
    public final static String KEYFIELD = "keyfield";
    public final static String KEY = "key";
    public final static String ROW = "row";
    public final static String ZOOM_COLUMNS_DIRECT = "zc_direct";
    public final static String ZOOM_COLUMNS = "zc";
    public final static String ROW_COUNT = "row_count";
    public final static String START_ROW = "srow";
    static Text equalText = Text.getText("=");
    static Text etcommText = Text.getText("&");

    /**
     * Joins each pair as name=value, separated by "&". For example, {"a","b"} with {"1","2"} gives
     * "a=1&b=2". It needs at least one name and at least as many values as names, or an array
     * index is out of bounds.
     */
    public static String getParameterString(String[] paramsNames, String[] paramValues) {
        StringBuffer bf = new StringBuffer();
        bf.append(paramsNames[0]).append("=").append(paramValues[0]);
        for (int i = 1; i < paramsNames.length; i++) {
            bf.append("&").append(paramsNames[i]).append("=").append(paramValues[i]);
        }
        return bf.toString();
    }

    /**
     * Joins the pairs the same way as the String version, but builds a Text from HtmlObject values
     * and reuses the shared "=" and "&" Text objects.
     */
    public static Text getParameterString(String[] paramsNames, HtmlObject[] paramValues) {
        Text t = Text.getText("");
        t.add(paramsNames[0]);
        t.add(equalText);
        t.add(paramValues[0]);
        for (int i = 1; i < paramsNames.length; i++) {
            t.add(etcommText);
            t.add(Text.getText(paramsNames[i]));
            t.add(equalText);
            t.add(paramValues[i]);
        }
        return t;
    }
}
