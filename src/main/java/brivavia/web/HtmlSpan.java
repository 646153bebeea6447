/*
 * Builds span elements with string or HtmlObject content, whose class attribute selects a label
 * style; instances come from static factories over protected constructors.
 */
package brivavia.web;

/**
 * Html span element, used as a label.
 */
public class HtmlSpan
    extends HtmlElement {
  public static final String CLASS = "class";

  public static final String TYPE = "type";

  public static final String TYPE_CHECKBOX = "checkbox";

  /**
   * Class given when only the content is passed.
   */
  public static final String CLASSDEFAULT = "label";

  public static final String CLASSSUCCESS = "label label-success";

  public static final String CLASSWARNING = "label label-warning";

  public static final String CLASSINFO = "label label-info";

  protected HtmlSpan() {
  }

  protected HtmlSpan(String content) {
    add(content);
    set(CLASS, CLASSDEFAULT);
  }

  protected HtmlSpan(String typelabel, String content) {

    add(content);
    set(CLASS, typelabel);

  }

  protected HtmlSpan(String typelabel, HtmlObject content) {

    add(content);
    set(CLASS, typelabel);

  }

  public static HtmlSpan getSpan() {
    return new HtmlSpan();
  }

  /**
   * The first argument becomes the class value, such as CLASSSUCCESS.
   */
  static public HtmlSpan getSpan(String forlabel, String content) {
    return new HtmlSpan(forlabel, content);
  }

  static public HtmlSpan getLabel(String forlabel, HtmlObject content) {
    return new HtmlSpan(forlabel, content);
  }

  public String getBeginTag() {
    // Without attributes the bare <span> is returned; otherwise the attributes go inside the open
    // tag.
    if (hp == null) {
      return "<span>";
    }

    StringBuffer bf = new StringBuffer();
    bf.append("<span ");
    hp.toString(bf);
    bf.append('>');
    return bf.toString();
  }

  public String getEndTag() {
    return "</span>";
  }

}
