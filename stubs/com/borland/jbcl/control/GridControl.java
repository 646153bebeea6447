// Stand-in for Borland JBCL (com.borland.jbcl.control): a grid showing every row and column of a dataset, following and moving its cursor.
package com.borland.jbcl.control;

import com.borland.dx.dataset.CustomPaintSite;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;
import com.borland.dx.dataset.Variant;
import com.borland.jbcl.model.MatrixLocation;
import com.borland.jbcl.view.CustomItemListener;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cells show the dataset's values (column captions as headers). Selecting a row moves the dataset
 * there; a move of the dataset selects its row. Unless read-only, an edited cell is written into
 * the dataset's row.
 */
public class GridControl extends Panel implements DataSetAware {
    private final Binding binding = new Binding(this::dataMoved);
    private final List<CustomItemListener> customItemListeners = new ArrayList<>();
    private boolean readOnly, autoInsert = true, sortOnHeaderClick = true;
    private boolean moving;

    private final AbstractTableModel model = new AbstractTableModel() {
        public int getRowCount() {
            DataSet ds = binding.dataSet;
            return ds == null || !ds.isOpen() ? 0 : ds.getRowCount();
        }

        public int getColumnCount() {
            DataSet ds = binding.dataSet;
            return ds == null || !ds.isOpen() ? 0 : ds.getColumnCount();
        }

        public String getColumnName(int c) {
            return binding.dataSet.getColumn(c).getCaption();
        }

        public Object getValueAt(int r, int c) {
            Variant v = new Variant();
            binding.dataSet.getVariant(c, r, v);
            return v.isNull() ? "" : v.toString();
        }

        public boolean isCellEditable(int r, int c) {
            return !readOnly;
        }

        public void setValueAt(Object value, int r, int c) {
            DataSet ds = binding.dataSet;
            ds.goToRow(r);
            Binding cell = new Binding(() -> { });
            cell.dataSet = ds;
            cell.columnName = ds.getColumn(c).getColumnName();
            cell.write(String.valueOf(value));
        }
    };
    private final JTable table = new JTable(model);

    public GridControl() {
        setLayout(new BorderLayout());
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.getSelectionModel().addListSelectionListener(e -> {
            int r = table.getSelectedRow();
            DataSet ds = binding.dataSet;
            if (!moving && !e.getValueIsAdjusting() && r >= 0 && ds != null && ds.getRow() != r) ds.goToRow(r);
        });
        table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
            public Component getTableCellRendererComponent(JTable t, Object value, boolean selected, boolean focus, int r, int c) {
                JLabel l = (JLabel) super.getTableCellRendererComponent(t, value, selected, focus, r, c);
                l.setFont(t.getFont());
                l.setBorder(null);
                if (!selected) {
                    l.setForeground(t.getForeground());
                    l.setBackground(t.getBackground());
                }
                CustomPaintSite site = new CustomPaintSite() {
                    public void setBackground(Color color) { if (!selected) l.setBackground(color); }
                    public void setForeground(Color color) { if (!selected) l.setForeground(color); }
                    public void setFont(Font font) { l.setFont(font); }
                    public void setItemMargins(Insets m) { l.setBorder(BorderFactory.createEmptyBorder(m.top, m.left, m.bottom, m.right)); }
                };
                for (CustomItemListener cil : customItemListeners)
                    cil.customizeItem(new MatrixLocation(r, c), value, selected ? 1 : 0, site);
                return l;
            }
        });
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    private void dataMoved() {
        DataSet ds = binding.dataSet;
        moving = true;
        try {
            if (table.getColumnCount() != model.getColumnCount()) model.fireTableStructureChanged();
            else model.fireTableDataChanged();
            if (ds != null && ds.isOpen() && ds.getRowCount() > 0) {
                int r = ds.getRow();
                if (r >= 0 && r < table.getRowCount()) {
                    table.setRowSelectionInterval(r, r);
                    table.scrollRectToVisible(table.getCellRect(r, 0, true));
                }
            }
        } finally {
            moving = false;
        }
    }

    public void setDataSet(DataSet ds) {
        binding.setDataSet(ds);
        model.fireTableStructureChanged();
        dataMoved();
    }

    public DataSet getDataSet() {
        return binding.dataSet;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /** Kept as given: the grid never appends rows by itself. */
    public void setAutoInsert(boolean autoInsert) {
        this.autoInsert = autoInsert;
    }

    /**
     * The flag is only stored: clicking a column header never sorts the dataset in this stub,
     * unlike JBCL, where a header click sorts the data by that column.
     */
    public void setSortOnHeaderClick(boolean sort) {
        sortOnHeaderClick = sort;
    }

    public void setColumnWidth(int column, int width) {
        table.getColumnModel().getColumn(column).setPreferredWidth(width);
    }

    public int getColumnWidth(int column) {
        return table.getColumnModel().getColumn(column).getWidth();
    }

    public void setRowHeight(int row, int height) {
        if (table.getRowHeight(row) != height) table.setRowHeight(row, height);
    }

    public int getRowHeight(int row) {
        return table.getRowHeight(row);
    }

    public int getColumnCount() {
        return table.getColumnCount();
    }

    /** The row heights, set one row at a time. */
    public RowSizes getRowSizes() {
        return new RowSizes();
    }

    public class RowSizes {
        public void setSize(int row, int height) {
            setRowHeight(row, height);
        }
    }

    public void addCustomItemListener(CustomItemListener l) {
        customItemListeners.add(l);
        table.repaint();
    }

    /** Mouse events (e.g. double clicks) come from the grid's cells. */
    public synchronized void addMouseListener(MouseListener l) {
        super.addMouseListener(l);
        table.addMouseListener(l);
    }
}
