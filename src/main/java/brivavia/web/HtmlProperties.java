/*
 * Holds HTML attributes in a lazily created Hashtable keyed by upper-cased names, so lookups
 * ignore case. Attributes render as name="value" pairs into a StringBuffer, a PrintWriter or an
 * OutputStream. The parsing factories build an instance from a delimited list of name=value pairs.
 * When a context map holds an HttpServletResponse under mdal.servlet.response, an HREF value
 * passes through encodeURL before it is written.
 */
package brivavia.web;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletResponse;

public class HtmlProperties {
  private Hashtable properties;
  public HtmlProperties() {
  }

  /**
   * Splits on commas, then splits each token at its first '='. For example, "width=20%, align =
   * left" gives WIDTH=20% and ALIGN=left. A token with no '=' makes substring throw
   * StringIndexOutOfBoundsException.
   */
  public static HtmlProperties getProperties(String s) {
    HtmlProperties hp = new HtmlProperties();
    StringTokenizer st = new StringTokenizer(s, ",");
    while (st.hasMoreTokens()) {
      String tok = st.nextToken();
      int eq = tok.indexOf('=');
      hp.set(tok.substring(0, eq).toUpperCase().trim(), tok.substring(eq + 1).trim());
    }
    return hp;
  }

  /**
   * Each character of sep acts as a delimiter, as StringTokenizer treats it.
   */
  public static HtmlProperties getProperties(String s, String sep) {
    HtmlProperties hp = new HtmlProperties();
    StringTokenizer st = new StringTokenizer(s, sep);
    while (st.hasMoreTokens()) {
      String tok = st.nextToken();
      int eq = tok.indexOf('=');
      hp.set(tok.substring(0, eq).toUpperCase().trim(), tok.substring(eq + 1).trim());
    }
    return hp;
  }

  public String get(String property) {
    Object o = null;
    if (properties != null)
      o = properties.get(property.toUpperCase());
    return (o == null) ? null : o.toString();
  }

  /**
   * Throws NumberFormatException when the property is absent or is not an integer.
   */
  public int getInt(String property) {
    return Integer.parseInt(get(property));
  }

  public void set(String property, String value) {
    if (properties == null)
      properties = new Hashtable(10);
    properties.put(property.toUpperCase(), value);
  }

  public void set(String property, Object value) {
    if (properties == null)
      properties = new Hashtable(10);
    properties.put(property.toUpperCase(), value);
  }

  public Object getObject(String property) {
    if (properties != null)
      return properties.get(property.toUpperCase());
    return null;
  }

  public void setInt(String property, int value) {
    set(property, Integer.toString(value));
  }

  static String del = "\"";

  public String toString() {
    StringBuffer bf = new StringBuffer();
    toString(bf);
    return bf.toString();
  }

  public void toString(StringBuffer bf) {
    toString(bf, null);
  }

  /**
   * Hashtable enumeration does not follow insertion order, so attributes may appear in a different
   * order from how they were set. A value that already starts or ends with a double quote, after
   * trimming, is not wrapped on that side: "a" is written unchanged, and abc becomes "abc".
   */
  public void toString(StringBuffer bf, java.util.Map context) {
    if (properties == null || properties.size() == 0)
      return;
    Enumeration e = properties.keys();
    HttpServletResponse resp = null;
    if (context != null)
      resp = (HttpServletResponse) context.get("mdal.servlet.response");

    while (e.hasMoreElements()) {
      String prop = (String) e.nextElement();
      // Values stored through set(String, Object) are rendered with their own toString.
      String val = properties.get(prop).toString();

      // keys are stored upper-cased
      if ( (resp != null) && (prop.equalsIgnoreCase("href"))) {
        val = resp.encodeURL(val);
      }

      bf.append(" ").append(prop).append("=");
      if (!val.trim().startsWith(del))
        bf.append('"');
      bf.append(val);
      if (!val.trim().endsWith(del))
        bf.append('"');

    }

  }

  public void toString(PrintWriter bf) {
    toString(bf, null);
  }

  public void toString(PrintWriter bf, java.util.Map context) {
    if (properties == null || properties.size() == 0)
      return;
    Enumeration e = properties.keys();
    HttpServletResponse resp = null;
    if (context != null)
      resp = (HttpServletResponse) context.get("mdal.servlet.response");

    while (e.hasMoreElements()) {
      String prop = (String) e.nextElement();
      String val = properties.get(prop).toString();

      if ( (resp != null) && (prop.equalsIgnoreCase("href"))) {
        val = resp.encodeURL(val);
      }

      bf.print(" ");
      bf.print(prop);
      bf.print("=");
      if (!val.trim().startsWith(del))
        bf.print('"');
      bf.print(val);
      if (!val.trim().endsWith(del))
        bf.print('"');

    }

  }

  public void toString(OutputStream bf) throws Exception {
    toString(bf, null);
  }

  public void toString(OutputStream bf, java.util.Map context) throws Exception {
    if (properties == null || properties.size() == 0)
      return;
    Enumeration e = properties.keys();
    HttpServletResponse resp = null;
    if (context != null)
      resp = (HttpServletResponse) context.get("mdal.servlet.response");

    while (e.hasMoreElements()) {
      String prop = (String) e.nextElement();
      String val = properties.get(prop).toString();

      if ( (resp != null) && (prop.equalsIgnoreCase("href"))) {
        val = resp.encodeURL(val);
      }

      bf.write(' ');
      // getBytes uses the platform default charset for both names and values.
      bf.write(prop.getBytes());
      bf.write('=');
      if (!val.trim().startsWith(del))
        bf.write('"');
      bf.write(val.getBytes());
      if (!val.trim().endsWith(del))
        bf.write('"');

    }

  }

}
