/*
 * Wraps its content in a script element whose language attribute is javascript.
 */
package brivavia.web;

/**
 * Html language for javascript.
 */

public class HtmlScript extends HtmlElement {

  public HtmlScript() {

  }

  public String getBeginTag() {
    return "<SCRIPT LANGUAGE='javascript'>";
  }

  public String getEndTag() {
    return "</SCRIPT>";
  }
}
