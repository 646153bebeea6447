/*
 * Produces an alignable paragraph. The column-based factories right-align it when
 * LocalFindModule.isNumber reports a numeric column, and the dataset variants also add an
 * HtmlColumn bound to that column. getBeginTag writes a bare <P> when hp is null and otherwise
 * writes hp's output inside the opening tag.
 */
package brivavia.web;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;

import brivavia.search.LocalFindModule;

public class HtmlParagraph extends Alignable {
  static final String BEGIN = "<P " ;
  static final String FBEGIN = "<P>";
  static final String END = "</p>" ;

  public static HtmlParagraph getParagraph() {
    return new HtmlParagraph();
  }

  public static HtmlParagraph getParagraph(String align) {
   HtmlParagraph c = new HtmlParagraph();
   c.setAlign(align);
   return c;
  }
 
  public static HtmlParagraph getParagraph(Column col) {
   HtmlParagraph c = new HtmlParagraph();
   if(LocalFindModule.isNumber(col))
     c.setAlign("right");
   return c;
  }
  public static HtmlParagraph getParagraph(Column col,DataSet ds) throws Exception {
   HtmlParagraph c = new HtmlParagraph();
   if(LocalFindModule.isNumber(col))
     c.setAlign("right");
    HtmlColumn hcol = new HtmlColumn(ds,col);
    c.add(hcol);
   return c;
  }
  /**
   * The column is looked up by name in ds for the numeric check, while the HtmlColumn receives the
   * name itself.
   */
  public static HtmlParagraph getParagraph(String col,DataSet ds) throws Exception {
   HtmlParagraph c = new HtmlParagraph();
   if(LocalFindModule.isNumber(ds.getColumn(col)))
     c.setAlign("right");
    HtmlColumn hcol = new HtmlColumn(ds,col);
    c.add(hcol);
   return c;
  }

  protected HtmlParagraph() {
  }

  public String getEndTag() {
    return END;
  }

  public String getBeginTag() {
    if (hp == null)
      return FBEGIN;
    StringBuffer bf = new StringBuffer();
    bf.append(BEGIN);
    hp.toString(bf);
    bf.append('>');
    return bf.toString();
  }

}
