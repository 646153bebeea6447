/*
 * Produces the open and close tags of a textarea control, with its attributes in the open tag when
 * any are set.
 */
package brivavia.web;

/**
 * This class generates an HTML textarea control.
 */

public class HtmlTextArea extends HtmlControl {

  public static final String TEXTAREA = "<TEXTAREA ";

  public static final String FTEXTAREA = "<TEXTAREA>";

  public static final String END_TEXTAREA = "</TEXTAREA>";

  /**
   * Attribute names for rows, columns and wrap mode, with PHYSICAL as the wrap value.
   */
  public static final String ROWS = "ROWS";

  public static final String COLS = "COLS";

  public static final String WRAP = "WRAP";

  public static final String WRAP_VALUE = "PHYSICAL";

  public HtmlTextArea() {

  }

  public String getBeginTag() {
    if (hp == null)
      return FTEXTAREA;

    StringBuffer bf = new StringBuffer();
    bf.append(TEXTAREA);
    hp.toString(bf);
    bf.append('>');
    return bf.toString();
  }

  public static HtmlTextArea getHtmlTextArea() {

    HtmlTextArea g = new HtmlTextArea();

    return g;
  }

  // contries --> id of the enclosing div
  // name --> id and name of the textarea

  public String getHtmlAutoComplexionTextArea(String name) {

    // Returns only the opening div with id contries and a fixed-size, non-resizable textarea open
    // tag whose id and name are the given name; the caller writes the content and the closing
    // tags.
    StringBuffer bf = new StringBuffer();
    bf.append("<div id='contries'>");
    bf.append(TEXTAREA);
    bf.append("style='width: 200px; height: 20px; resize: none; ' ");
    bf.append("id='" + name + "' name='" + name + "' ");
    bf.append('>');
    return bf.toString();

  }

  public String getEndTag() {
    return END_TEXTAREA;
  }

}
