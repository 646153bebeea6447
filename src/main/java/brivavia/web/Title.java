/*
 * Emits a TITLE element; getTitle(String) adds the given text as a single Text child whose end is
 * empty.
 */
package brivavia.web;

public class Title extends HtmlElement {


  public String getBeginTag() {
    return   "<TITLE>";
  }

  public String getEndTag() {
    return "</TITLE>";
  }

  protected Title() {

  }

  public static Title getTitle(){
    return new Title();
  }

  public static Title getTitle(String title){
      Title t = getTitle();
      t.add(Text.getText(title));
      return t;
  }

}
