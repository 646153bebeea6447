/*
 * Renders a DataSet as a grouped report: on each row it builds a key from the formatted values of
 * the grouping columns, writes the header when a group starts, the inherited content for each row,
 * and the footer when the key changes or the rows run out. Groups nest through a child group that
 * walks the same DataSet cursor and hands control back to its parent, with its lastGroupe cleared,
 * when its own key changes. The dataSet and grouping columns must be set before any getCode call,
 * and rendering starts at the row the cursor is on. The three getCode variants run the same
 * algorithm for different output targets.
 */
package brivavia.web;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Variant;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Map;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;

/**
 * Affiche un header et un footer sur un dataset lors que la valeur d'un champ /
 * d'un Dataset change.
 *
 *
 * @todo system de detection par rapport aux groups parents. Plus de details sur
 *       l'exploitation Html
 */
public class HtmlReportGroup extends HtmlElement {

  /**
   * Written at the start of each group, on the group's first row.
   */
  private HtmlElement header;

  /**
   * Written when a group ends; when the end is found by a key change, the cursor is first moved
   * back onto the group's last row.
   */
  private HtmlElement footer;

  private DataSet dataSet;

  /**
   * Columns whose formatted values calculeGroupe concatenates into the group key.
   */
  private String[] groupingColumns;

  public HtmlReportGroup() {
  }

  /**
   * Keeps the given find module so setDataSet(String) does not fetch one from FindModuleProvider.
   */
  public HtmlReportGroup(LocalFindModule lfm) {
    this.fp = lfm;
  }

  public HtmlElement getHeader() {
    return header;
  }

  public void setHeader(HtmlElement newHeader) {
    this.header = newHeader;
  }

  public void setFooter(HtmlElement newFooter) {
    this.footer = newFooter;
  }

  public HtmlElement getFooter() {
    return footer;
  }

  public void setDataSet(DataSet newDataSet) {
    this.dataSet = newDataSet;
  }

  public DataSet getDataSet() {
    return dataSet;
  }

  public void setGroupingColumns(String[] newGoupingColumns) {
    this.groupingColumns = newGoupingColumns;
  }

  public String[] getGroupingColumns() {
    return groupingColumns;
  }

  @Override
@SuppressWarnings("unchecked")
  public void getCode(PrintWriter out) {
    // A null context is passed on to the header, footer and body elements.
    getCode(out, null);
  }

  @SuppressWarnings( { "unchecked"})
  @Override
  public void getCode(PrintWriter out, Map context) {
    try {
      String groupe;

      do {
        // Key of the row under the cursor, for example "Nord12-".
        groupe = calculeGroupe();
        if (groupe == null) {
          groupe = "";
        }

        // The key changed, so the previous row closed the current group.
        if (lastGroupe != null && groupe.compareTo(lastGroupe) != 0) {

          // After this call returns, a parent group reads the cleared value as the sign that this
          // child's group has ended.
          setLastGroupe(null);

          // Steps back to the last row of the finished group so the footer shows its values; the
          // row with the new key is read again later.
          dataSet.prior();

          if (footer != null) {
            footer.getCode(out, context);
          }
          // A nested group stops here and lets its parent handle the new key.
          if (parentGroup != null) {
            return;
          }
          // A top-level group moves forward again to the row with the new key and recurses;
          // lastGroupe is null there, so the new group's header is written.
          if (dataSet.next()) {
            getCode(out, context);
          }

          return;
        }

        // Past the check above, lastGroupe is either null or equal to the key, so the header is
        // written only on a group's first row.
        if ( (lastGroupe == null || groupe.compareTo(lastGroupe) != 0) &&
            header != null) {
          header.getCode(out, context);
        }
        setLastGroupe(groupe);
        // With a child group, the child consumes this group's rows, and this call returns once the
        // child comes back.
        if (sousGroupe != null) {
          sousGroupe.getCode(out, context);

          // Null means the child stopped on a key change with the cursor on its last row; non-null
          // means the child ran to the end of the DataSet.
          if (sousGroupe.lastGroupe == null) {
            groupe = calculeGroupe();
            // If this group's key also differs at that row, this group ends as well: its footer is
            // written, and a nested group returns to its own parent with lastGroupe cleared.
            if (groupe.compareTo(lastGroupe) != 0) {
              if (footer != null) {
                footer.getCode(out, context);
              }
              if (parentGroup != null) {
                setLastGroupe(null);
                return;
              } 
            }

            // Otherwise the cursor moves past the child's last row and the call recurses, so the
            // next child group opens under the same parent header.
            if (dataSet.next()) {
              getCode(out, context);
            }
          }
          else {
            // The rows ran out inside the child, so this group's footer is written and the child's
            // key is reset for the next rendering.
            if (footer != null) {
              footer.getCode(out, context);
            }
            sousGroupe.lastGroupe = null;

            // Only the top-level group clears its own key here; a nested group keeps it, so its
            // parent sees a non-null value and takes this same end-of-data path.
            if (parentGroup == null) {
              lastGroupe = null;
            }
          }
          return;
        }
        else {
          // Without a child, each row writes the inherited content once.
          super.getCode(out, context);
        }

      }
      while (dataSet.next());

      // End of the DataSet: the last open group gets its footer.
      if (footer != null) {
        footer.getCode(out, context);
      }
    }
    catch (Exception exp) {
      // Errors from the DataSet or the elements are only printed; output already written stays,
      // and the cursor is left where the error happened.
      exp.printStackTrace();
    }
  }

  @Override
@SuppressWarnings("unchecked")
  public void getCode(StringBuffer out) {
    getCode(out, null);
  }

  /**
   * Same grouping algorithm as the PrintWriter variant, writing into a StringBuffer.
   */
  @SuppressWarnings( { "unchecked"})
  @Override
  public void getCode(StringBuffer out, Map context) {
    try {
      String groupe;

      do {
        groupe = calculeGroupe();
        if (groupe == null) {
          groupe = "";
        }

        if (lastGroupe != null && groupe.compareTo(lastGroupe) != 0) {

          setLastGroupe(null);

          dataSet.prior();

          if (footer != null) {
            footer.getCode(out, context);
          }
          if (parentGroup != null) {
            return;
          }
          if (dataSet.next()) {
            getCode(out, context);
          }

          return;
        }

        if ( (lastGroupe == null || groupe.compareTo(lastGroupe) != 0) &&
            header != null) {
          header.getCode(out, context);
        }
        setLastGroupe(groupe);
        if (sousGroupe != null) {
          sousGroupe.getCode(out, context);

          if (sousGroupe.lastGroupe == null) {
            groupe = calculeGroupe();
            if (groupe.compareTo(lastGroupe) != 0) {
              if (footer != null) {
                footer.getCode(out, context);
              }
              if (parentGroup != null) {
                setLastGroupe(null);
                return;
              } 
            }

            if (dataSet.next()) {
              getCode(out, context);
            }
          }
          else {
            if (footer != null) {
              footer.getCode(out, context);
            }
            sousGroupe.lastGroupe = null;

            if (parentGroup == null) {
              lastGroupe = null;
            }
          }
          return;
        }
        else {
          super.getCode(out, context);
        }

      }
      while (dataSet.next());

      if (footer != null) {
        footer.getCode(out, context);
      }
    }
    catch (Exception exp) {
      exp.printStackTrace();
    }
  }

  @Override
@SuppressWarnings("unchecked")
  public void getCode(OutputStream out) {
    getCode(out, null);
  }

  /**
   * Same grouping algorithm as the PrintWriter variant, writing to an OutputStream.
   */
  @SuppressWarnings( { "unchecked"})
  @Override
  public void getCode(OutputStream out, Map context) {
    try {
      String groupe;

      do {
        groupe = calculeGroupe();
        if (groupe == null) {
          groupe = "";
        }

        if (lastGroupe != null && groupe.compareTo(lastGroupe) != 0) {

          setLastGroupe(null);

          dataSet.prior();

          if (footer != null) {
            footer.getCode(out, context);
          }
          if (parentGroup != null) {
            return;
          }
          if (dataSet.next()) {
            getCode(out, context);
          }

          return;
        }

        if ( (lastGroupe == null || groupe.compareTo(lastGroupe) != 0) &&
            header != null) {
          header.getCode(out, context);
        }
        setLastGroupe(groupe);
        if (sousGroupe != null) {
          sousGroupe.getCode(out, context);

          if (sousGroupe.lastGroupe == null) {
            groupe = calculeGroupe();
            if (groupe.compareTo(lastGroupe) != 0) {
              if (footer != null) {
                footer.getCode(out, context);
              }
              if (parentGroup != null) {
                setLastGroupe(null);
                return;
              } 
            }

            if (dataSet.next()) {
              getCode(out, context);
            }
          }
          else {
            if (footer != null) {
              footer.getCode(out, context);
            }
            sousGroupe.lastGroupe = null;

            if (parentGroup == null) {
              lastGroupe = null;
            }
          }
          return;
        }
        else {
          super.getCode(out, context);
        }

      }
      while (dataSet.next());

      if (footer != null) {
        footer.getCode(out, context);
      }
    }
    catch (Exception exp) {
      exp.printStackTrace();
    }
  }

  /**
   * Single holder reused by calculeGroupe for every column read, so each read overwrites the
   * previous value.
   */
  Variant value = new Variant();

  /**
   * Key of the group being rendered, or null when no group is open; the parent group reads it
   * directly.
   */
  private String lastGroupe;

  /**
   * Set by the parent's setChildGroup; when non-null, this group returns to its parent on a key
   * change.
   */
  private HtmlReportGroup parentGroup;

  private HtmlReportGroup childGroup;

  /**
   * Same object as childGroup, since setChildGroup assigns both; getCode reads this one.
   */
  private HtmlReportGroup sousGroupe;

  /**
   * Filled on demand by setDataSet(String) when no module was given to the constructor.
   */
  LocalFindModule fp;

  public void setLastGroupe(String lg) {
    lastGroupe = lg;
  }

  /**
   * Appends each grouping column's value as formatted by that column's own formatter, then "-";
   * values Nord and 12 give "Nord12-", and an empty column list gives "-", so the result is never
   * empty.
   */
  String calculeGroupe() throws DataSetException {
    StringBuffer bf = new StringBuffer();
    for (int i = 0; i < groupingColumns.length; i++) {
      dataSet.getVariant(groupingColumns[i], value);
      bf.append(dataSet.getColumn(groupingColumns[i]).getFormatter().format(
          value));
    }
    bf.append("-");
    return bf.toString();
  }

  /**
   * Looks the DataSet up by category through the find module; on failure the error is printed and
   * the previous dataSet stays.
   */
  public void setDataSet(String dataSetCat) {
    try {
      // The provider's module is cast to LocalFindModule; if it is another kind, the cast fails
      // and is caught below.
      if (fp == null) {
        fp = (LocalFindModule) FindModuleProvider
            .getFindModule();
      }
      dataSet = fp.getAnyDataSet(dataSetCat);
    }
    catch (Exception exp) {
      exp.printStackTrace();
    }
  }

  public void setParentGroup(HtmlReportGroup newParentGroup) {
    this.parentGroup = newParentGroup;
  }

  public HtmlReportGroup getParentGroup() {
    return parentGroup;
  }

  /**
   * Links both ways by making this group the child's parent, so the argument must not be null.
   */
  public void setChildGroup(HtmlReportGroup newChildGroup) {
    childGroup = newChildGroup;
    sousGroupe = newChildGroup;
    newChildGroup.setParentGroup(this);
  }

  public HtmlReportGroup getChildGroup() {
    return childGroup;
  }

  /**
   * Alias of setChildGroup.
   */
  public void setSousGroupe(HtmlReportGroup newSousGroupe) {
    setChildGroup(newSousGroupe);
  }

  public HtmlReportGroup getSousGroupe() {
    return getChildGroup();
  }
}
