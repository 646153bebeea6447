/*
 * Both transforms return their input unchanged.
 */
package brivavia.web;

public class HtmlTransformerAdapter implements HtmlSecureTransformer {

  
  
  public String transformAfterRead(String entry) {
   return entry;
  }

  public String transformBeforeSave(String entry) {
   return entry;
  }

}
