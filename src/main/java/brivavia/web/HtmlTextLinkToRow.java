package brivavia.web;

/**
 * Text of a link to a row: the root followed by the row target.
 */

public class HtmlTextLinkToRow extends HtmlElement {

  String root ;
  
  HtmlLinkToRow hlinkrow;

  public HtmlTextLinkToRow(String racine, HtmlLinkToRow hlr) {
    this.root= racine;
    this.hlinkrow=hlr;
  }

  public String toString()
  {
    // The target is evaluated at each call, so the text follows the current row.
    return new StringBuffer().append(root).append(hlinkrow.getProcessRowTarget()).toString();
  }
  
  
}
