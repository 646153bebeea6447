/*
 * Builds an HTML option element from properties passed to set: VALUE stores the attribute value,
 * LIBELLE stores the label and adds it as child text, and SELECTED marks the option. getBeginTag
 * writes the value quoted and entity-escaped, adding SELECTED when marked, and the static
 * getOption factories call the protected constructors.
 */
package brivavia.web;

public class HtmlOption extends HtmlElement {
  static final String BEGIN = "<OPTION VALUE= ";
  static final String VALUE = "VALUE";
  static final String SELECT="SELECTED";
  static final String LIBELLE = "";

  static final String END = "</OPTION>";
  String value;
  String libelle;
  String select;
  /**
   * Names are matched case-sensitively against the constants, and any other name is ignored; each
   * LIBELLE call adds another text child, so setting it twice shows both labels.
   */
  public void set(String property, String val) {
    if (property.equals(VALUE))
      value=val;
    else if (property.equals(LIBELLE)) {
      libelle=val;
      add(Text.getText(libelle));
    } else if (property.equals(SELECT))
      select=SELECT;
  }

  public String getEndTag() {
    return END;
  }
  public String getBeginTag() {
    StringBuffer bf = new StringBuffer();
    bf.append(BEGIN).append('"').append(escapeAttribute(value)).append('"');
    if (select != null)
      bf.append(" ").append(SELECT);
    bf.append('>');
    return bf.toString();
  }

  /**
   * Quotes, angle brackets, ampersands and apostrophes become entities, so a"b is written as
   * a&quot;b.
   */
  private static String escapeAttribute(String s) {
    if (s == null)
      return null;
    StringBuffer out = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&': out.append("&amp;"); break;
        case '"': out.append("&quot;"); break;
        case '<': out.append("&lt;"); break;
        case '>': out.append("&gt;"); break;
        case '\'': out.append("&#39;"); break;
        default: out.append(c);
      }
    }
    return out.toString();
  }

  public static HtmlOption getOption() {
    return new HtmlOption();
  }

  public static HtmlOption getOption(String libell, String val) {
    return new HtmlOption(libell,val);
  }


  public static HtmlOption getOption(String libelle, String value,
                                     String selected) {
    return new HtmlOption(libelle,value,selected);
  }


  protected HtmlOption(){
  }

  protected HtmlOption(String libell, String val) {
    set(VALUE,val);
    set(LIBELLE,libell);
  }

  /**
   * The third argument is stored as given, so any non-null string makes getBeginTag emit SELECTED.
   */
  protected HtmlOption(String libelle, String value, String selected) {
    this(libelle,value);
    select=selected;
  }
}
