/*
 * A text field whose end tag appends a link that calls the page's makeZoom function with the
 * category given to the constructor.
 */
package brivavia.web.components;

import brivavia.web.HtmlTextField;

public class ZoomComponent extends HtmlTextField  {
  private String col;
  private String ccat;

  
   private static final String TYPE="type";
  private static final String INPUT_TEXT="TEXT";

   public ZoomComponent(String colonne,String cat){

   ccat=cat;
  }
  @Override
  public String getEndTag(){
   return " <a href=\"#\" onclick=\"makeZoom('"+ccat+"');\">...</a>";
  }

}
