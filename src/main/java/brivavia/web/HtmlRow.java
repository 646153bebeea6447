/*
 * Builds table rows whose children are HtmlCell objects holding literal strings, HtmlObjects or
 * HtmlColumn objects named after DataSet columns. The static getRow factories append cells to the
 * row they are given, or to a new one when given null, and return it, so several calls can fill
 * the same row. The begin tag carries the row's HTML properties when any are set.
 */
package brivavia.web;

import com.borland.dx.dataset.DataSet;

/**
 * The HtmlRow class allows the user to construct a Row in the HtmlDocument
 * object...
 */

public class HtmlRow extends Alignable {

  /**
   * Open form used when properties follow; FBEGIN is used when there are none.
   */
  static final String BEGIN = "<TR ";

  static final String FBEGIN = "<TR>";
  static final String END = "</TR>";

  /**
   * Returns a new empty row.
   */

  public static HtmlRow getRow() {

    return new HtmlRow();

  }

  /**
   * The cell is created with the given alignment, and the text goes in as is, without the &nbsp;
   * replacement the array factories apply.
   */
  public void addCell( String text , String align ) {
    HtmlCell hc = HtmlCell.getCell(align);
    hc.add(text);
    add(hc);

  }

  public void addCell( HtmlObject o ) {
    HtmlCell hc = HtmlCell.getCell();
    hc.add(o);
    add(hc);

  }

  public void addCell( String text ) {
    HtmlCell hc = HtmlCell.getCell();
    hc.add(text);
    add(hc);

  }

  /**
   * Returns the row associated with an array of strings.
   */

  public static HtmlRow getRow( String[] values , HtmlRow hr ) {

    // With a null row a new one is created; otherwise cells are appended after any existing ones.
    if (hr == null) {
      hr = getRow();
    }

    for (int i = 0; i < values.length; i++) {
      HtmlCell hc = HtmlCell.getCell();
      String val = values[i];
      // An empty string becomes &nbsp; so the cell still holds content; a null element throws
      // NullPointerException on length().
      if (val.length() == 0) {
        val = "&nbsp;";
      }
      hc.add(val);
      hr.add(hc);
    }
    return hr;
  }

  /**
   * Returns the row associated with an array of strings.
   */

  public static HtmlRow getRow( String[] values , TagPair tp , HtmlRow hr ) {

    if (hr == null) {
      hr = getRow();
    }

    for (int i = 0; i < values.length; i++) {
      HtmlCell hc = HtmlCell.getCell();
      String val = values[i];
      if (val.length() == 0) {
        val = "&nbsp;";
      }
      // Unlike the previous overload, every cell text is passed through the same tag pair.
      hc.add(Text.getText(tp, val));
      hr.add(hc);
    }
    return hr;
  }

  /**
   * Returns the row associated with an array of strings.
   */

  public static HtmlElement getRow( String[] values , TagPair tp ,
      HtmlProperties fontProperties , HtmlElement hr ) {

    Text t = null;
    HtmlFont f = null;

    // hr may be any HtmlElement, so the cells can go into a container other than a row; a new
    // HtmlRow is used only when it is null.
    if (hr == null) {
      hr = getRow();
    }

    for (int i = 0; i < values.length; i++) {
      HtmlCell hc = HtmlCell.getCell();
      String val = values[i];
      if (val.length() == 0) {
        val = "&nbsp;";
      }

      if(tp!=null)
      {
        t = Text.getText(tp, val);
      }
      else
      {
        t= Text.getText(val);
      }
      
      // The same properties object is set on every cell of the row.
      if (fontProperties != null) {
        hc.setProperties(fontProperties);
      }

      hc.add(t);
      hr.add(hc);
    }
    return hr;
  }

  /**
   * Returns the row associated with an array of strings.
   */

  public static HtmlElement getRow( String[] values ,
      HtmlProperties fontProperties , HtmlElement hr ) {

    if (hr == null) {
      hr = getRow();
    }

    for (int i = 0; i < values.length; i++) {
      HtmlCell hc = HtmlCell.getCell();
      String val = values[i];
      if (val.length() == 0) {
        val = "&nbsp;";
      }
      // The properties are set even when null, while the previous overload skips a null.
      hc.setProperties(fontProperties);
      hc.add(Text.getText(val));

      hr.add(hc);
    }
    return hr;
  }

  public static HtmlRow getRow( DataSet ds , String[] columnNames , HtmlRow hr ) {

    try {

      if (hr == null) {
        hr = getRow();
      }

      for (int i = 0; i < columnNames.length; i++) {
        HtmlCell hc = HtmlCell.getCell();
        hc.add(new HtmlColumn(ds, columnNames[i]));
        hr.add(hc);
      }
      return hr;
    }
    catch (Exception exp) {
      // Any failure prints the trace, and null is returned instead of the row.
      exp.printStackTrace();
      return null;
    }
  }

  /**
   * Returns the row associated with an array of DateSet fields.
   */

  public static HtmlRow getRow( DataSet ds , String[] columnNames , TagPair[] tp ,
      HtmlProperties[] hpp , HtmlRow hr ) {

    try {

      if (hr == null) {
        hr = getRow();
      }

      for (int i = 0; i < columnNames.length; i++) {
        HtmlCell hc = HtmlCell.getCell();
        // tp and hpp are indexed in step with columnNames, so when non-null they need at least as
        // many entries; a null array or entry means no tag pair or properties for that column.
        if (tp != null && tp[i] != null) {
          hc.add(Text.getText(tp[i], new HtmlColumn(ds, columnNames[i])));
        }
        else {
          hc.add(new HtmlColumn(ds, columnNames[i]));
        }
        if (hpp != null && hpp[i] != null) {
          hc.setProperties(hpp[i]);
        }

        hr.add(hc);
      }
      return hr;
    }
    catch (Exception exp) {
      exp.printStackTrace();
    }
    return null;
  }

  /**
   * Returns the row associated with an array of DateSet fields.
   */

  public static HtmlRow getRow( DataSet ds , String[] columnNames , TagPair[] tp ,
      HtmlProperties[] hpp , HtmlRow hr , boolean ignoreBar ) {

    try {

      if (hr == null) {
        hr = getRow();
      }

      for (int i = 0; i < columnNames.length; i++) {
        HtmlCell hc = HtmlCell.getCell();
        if (tp != null && tp[i] != null) {
          // Same as the previous overload, except that each HtmlColumn is built with a true second
          // argument.
          hc.add(Text.getText(tp[i], new HtmlColumn(ds, columnNames[i], true)));
        }
        else {
          hc.add(new HtmlColumn(ds, columnNames[i], true));
        }
        if (hpp != null && hpp[i] != null) {
          hc.setProperties(hpp[i]);
        }

        hr.add(hc);
      }
      return hr;
    }
    catch (Exception exp) {
      exp.printStackTrace();
    }
    return null;
  }

  /**
   * Protected, so rows are obtained through getRow.
   */
  protected HtmlRow() {

  }

  // a faire : verifier que les methodes addCell ont un alignement par defaut ;-)

  public String getEndTag() {
    return END;
  }

  public String getBeginTag() {
    // Without properties the bare <TR> is returned; otherwise the properties are written after
    // "<TR " and closed with '>'.
    if (hp == null) {
      return FBEGIN;
    }

    StringBuffer bf = new StringBuffer();
    bf.append(BEGIN);
    hp.toString(bf);
    bf.append('>');
    return bf.toString();

  }

}
