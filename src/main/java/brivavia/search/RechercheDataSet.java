/*
 * Builds an editable TableDataSet whose columns are clones of a parent dataset's columns, and
 * listens for changes to them. Each change stores the formatted new value in text, which callers
 * read with getText or replace with setText. The TextField is only stored and returned for
 * callers.
 */
package brivavia.search;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ColumnChangeListener;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.TableDataSet;
import com.borland.dx.dataset.Variant;

import java.awt.TextField;

public class RechercheDataSet extends TableDataSet implements ColumnChangeListener {
  private TextField textField;
  private String text;

  public RechercheDataSet(DataSet parent) throws Exception {
    for (int i = 0; i < parent.getColumnCount(); i++) {

      Column col = (Column) parent.getColumn(i).clone();
      // Any listener the clone already has is removed first, so this dataset takes its place.
      if (col.getColumnChangeListener() != null)
        col.removeColumnChangeListener(col.getColumnChangeListener());
      col.addColumnChangeListener(this);
      this.addColumn(col);
      // A failure to make a column editable is ignored, so one column cannot stop the copy.
      try {
        col.setEditable(true);
      }
      catch (Exception e) {}
    }
  }

  @Override
public void validate(DataSet dataSet, Column column, Variant value) throws Exception, DataSetException {
  }

  @Override
public void changed(DataSet dataSet, Column column, Variant value) {

    // Only the latest change is kept; each call overwrites text.
    text = column.getFormatter().format(value);
  }

  public void setTextField(TextField newTextField) {
    textField = newTextField;
  }

  public TextField getTextField() {
    return textField;
  }

  public void setText(String newText) {
    text = newText;
  }

  public String getText() {
    return text;
  }
}
