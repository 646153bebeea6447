/*
 * Renders a text field whose name and ID are the editor name, followed by a link that opens a
 * popup at action listEditor, subaction selectcodecategorie, with idField set to that name.
 * buildListEditor appends the left and right lists after it.
 */
package brivavia.web;

import com.borland.dx.dataset.DataSet;

public class ListEditor extends HtmlElement {
  private HtmlTextField htf;
  private HtmlList leftList, rigthList;
  private String name, sep;
  private DataSet dsl;

  public ListEditor(String name) {
    htf = new HtmlTextField(name, "text");
    htf.set("ID", name);
    this.name = name;
  }

  public ListEditor(String name, DataSet ds) {
    htf = new HtmlTextField(name, "text");
    htf.set("ID", name);
    dsl = ds;
    this.name = name;
  }

  public HtmlList getLeftList() {
    return leftList;
  }

  public void setLeftList(HtmlList list) {
    leftList = list;
  }

  public HtmlList getRigthList() {
    return rigthList;
  }

  public void setRigthList(HtmlList list) {
    rigthList = list;
  }

  @Override
  public String getBeginTag() {
    // The popup URL ends in idField=name, for example
    // "javascript:popup('<root>action=listEditor&subaction=selectcodecategorie&idField=f1');".
    StringBuffer bf = new StringBuffer("javascript:popup('" +HtmlTarget.getRacine()) ;
    Link url=  Link.getLink("","<b><--></b>");
     bf.append("action=listEditor&subaction=selectcodecategorie&idField=").
        append(
        name).
        append("');");
    url.set("HREF",bf.toString());
    bf=new StringBuffer();
    bf.append(htf).append(url);

    return bf.toString();
  }

  @Override
  public String getEndTag() {
    return "";
  }

  /**
   * Returns "" unless the text field, both lists and the data set are all set; dsl is assigned
   * only by the two-argument constructor.
   */
  public String buildListEditor() {
    if (htf == null)
      return "";
    if (leftList == null)
      return "";
    if (rigthList == null)
      return "";
    if (dsl == null)
      return "";

    StringBuffer bf = new StringBuffer();
    bf.append(getBeginTag());
    bf.append(leftList);
    bf.append(rigthList);
    bf.append(getEndTag());
    return bf.toString();
  }
}
