// Stand-in for Borland DataExpress: a small replacement written from how this project calls it.
package com.borland.dx.dataset;

import com.borland.dx.text.VariantFormatter;
import com.borland.jbcl.model.ItemEditor;
import com.borland.jbcl.model.ItemPainter;
import java.awt.Color;

/** Description of one column: name, caption, type and flags. */
public class Column implements Cloneable, java.io.Serializable {
    private String columnName;
    private String caption;
    private int dataType;
    private int sqlType;
    private int precision = -1;
    int ordinal = -1;
    private int preferredOrdinal = -1;
    String tableName;
    transient DataSet dataSet;
    private int calcType;
    AggDescriptor agg;
    private boolean rowId;
    private boolean required;
    private boolean editable = true;
    private boolean resolvable = true;
    private boolean hidden;
    private boolean searchable = true;
    private String defaultValue;
    private String displayMask;
    private String editMask;
    private transient VariantFormatter formatter;
    private transient PickListDescriptor pickList;
    private transient ItemEditor itemEditor;
    private transient ItemPainter itemPainter;
    private Color background;
    private transient ColumnChangeListener columnChangeListener;

    public Column() {
    }

    public Column(String columnName, String caption, int dataType) {
        this.columnName = columnName;
        this.caption = caption;
        this.dataType = dataType;
    }

    public Object clone() {
        try {
            Column c = (Column) super.clone();
            c.ordinal = -1;
            c.formatter = formatter instanceof DefaultFormatter ? null : formatter;
            return c;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }

    public String getColumnName() { return columnName; }

    public void setColumnName(String columnName) { this.columnName = columnName; }

    public String getCaption() { return caption == null ? columnName : caption; }

    public void setCaption(String caption) { this.caption = caption; }

    public int getDataType() { return dataType; }

    public void setDataType(int dataType) { this.dataType = dataType; }

    public int getSqlType() { return sqlType; }

    public void setSqlType(int sqlType) { this.sqlType = sqlType; }

    public int getPrecision() { return precision; }

    public void setPrecision(int precision) { this.precision = precision; }

    public int getOrdinal() { return ordinal; }

    public void setPreferredOrdinal(int preferredOrdinal) { this.preferredOrdinal = preferredOrdinal; }

    int preferredOrdinal() { return preferredOrdinal; }

    public String getTableName() { return tableName; }

    public void setTableName(String tableName) { this.tableName = tableName; }

    public DataSet getDataSet() { return dataSet; }

    public int getCalcType() { return calcType; }

    public void setCalcType(int calcType) { this.calcType = calcType; }

    public void setAgg(AggDescriptor agg) { this.agg = agg; }

    public boolean isRowId() { return rowId; }

    public void setRowId(boolean rowId) { this.rowId = rowId; }

    public boolean isRequired() { return required; }

    public void setRequired(boolean required) { this.required = required; }

    public boolean isReadOnly() { return !editable || calcType != 0; }

    public boolean isEditable() { return editable && calcType == 0; }

    public void setEditable(boolean editable) { this.editable = editable; }

    public boolean isResolvable() { return resolvable && calcType == 0; }

    public void setResolvable(boolean resolvable) { this.resolvable = resolvable; }

    /** 0 when hidden. */
    public int getVisible() { return hidden ? 0 : 1; }

    public void setHidden(boolean hidden) { this.hidden = hidden; }

    public void setSearchable(boolean searchable) { this.searchable = searchable; }

    public String getDefault() { return defaultValue; }

    public void setDefault(String defaultValue) { this.defaultValue = defaultValue; }

    public String getDisplayMask() { return displayMask; }

    public void setDisplayMask(String displayMask) { this.displayMask = displayMask; }

    public void setEditMask(String editMask) { this.editMask = editMask; }

    public VariantFormatter getFormatter() {
        if (formatter == null)
            formatter = new DefaultFormatter(this);
        return formatter;
    }

    public void setFormatter(VariantFormatter formatter) { this.formatter = formatter; }

    public VariantFormatter getExportFormatter() { return getFormatter(); }

    public PickListDescriptor getPickList() { return pickList; }

    public void setPickList(PickListDescriptor pickList) { this.pickList = pickList; }

    public ItemEditor getItemEditor() { return itemEditor; }

    public void setItemEditor(ItemEditor itemEditor) { this.itemEditor = itemEditor; }

    public ItemPainter getItemPainter() { return itemPainter; }

    public void setBackground(Color background) { this.background = background; }

    public ColumnChangeListener getColumnChangeListener() { return columnChangeListener; }

    public void addColumnChangeListener(ColumnChangeListener l) { columnChangeListener = l; }

    public void removeColumnChangeListener(ColumnChangeListener l) {
        if (columnChangeListener == l)
            columnChangeListener = null;
    }

    /** The default value as a value of this column's type, or null. */
    Object defaultValue() {
        if (defaultValue == null || defaultValue.isEmpty())
            return null;
        Variant v = new Variant(dataType);
        getFormatter().parse(defaultValue, v);
        return v.value();
    }
}
