/*
 * Renders a horizontal rule as a bare HR tag.
 */
package brivavia.web;

public class  HtmlLine extends HtmlElement {

 public String getBeginTag(){
   return "<HR>";
  }
}
