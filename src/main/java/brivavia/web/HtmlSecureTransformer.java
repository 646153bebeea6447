/*
 * Converts a string after it is read and before it is saved.
 */
package brivavia.web;

public interface HtmlSecureTransformer {

  public String transformAfterRead(String entry);

  public String transformBeforeSave(String entry);
}
