/*
 * Renders a dataset as repeated HTML rows. Each output call puts the cursor at startRow, has the
 * parent HtmlDataObject render the current row, adds a line separator, and advances until rowCount
 * rows are written or the data ends. In model-generation mode only one row is written, wrapped in
 * numbered markers. Output can go to a StringBuffer, an OutputStream or a PrintWriter; the stream
 * variants switch dataset events off while writing.
 */
package brivavia.web;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.RowFilterListener;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Map;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;

public class GridModel extends HtmlDataObject {
    /**
     * Find module used to look datasets up by category; setDataSet(String) fetches the global one
     * when this is null.
     */
    LocalFindModule fp;

    protected GridModel(LocalFindModule lfm) {
        fp = lfm;
    }

    public static GridModel getGridModel() {
        return new GridModel(((brivavia.search.LocalFindModule) brivavia.search.FindModuleProvider.getFindModule()));
    }

    public static GridModel getGridModel(LocalFindModule lfm) {
        return new GridModel(lfm);
    }

    /**
     * Platform line separator, written after each rendered row.
     */
    static Text linesep = Text.getText(System.getProperty("line.separator"));
    private int startRow = 0;
    /**
     * -1 means no limit: i is already 1 after the first row, so it never equals -1 and output
     * stops only at the dataset's end.
     */
    private int rowCount = -1;
    private RowFilterListener filter;

    /**
     * Opens the dataset if needed, then moves to row rowCount when it has fewer than 100 rows, or
     * to row 100 otherwise, and finally to startRow, where rendering begins.
     */
    void prepareDataSet() throws Exception {
        if (!ds.isOpen()) ds.open();
        if (ds.getRowCount() < 100)
            ds.goToRow(getRowCount());
        else ds.goToRow(100);
        ds.goToRow(startRow);
    }

    public void getCode(StringBuffer bf) {
        getCode(bf, null);
    }

    /**
     * StringBuffer variant; it runs prepareDataSet again at the end so the cursor is back at
     * startRow. Errors are printed, and anything already appended stays in bf.
     */
    public void getCode(StringBuffer bf, Map context) {
        try {
            prepareDataSet();
            int i = 0;
            if (ds.getRowCount() == 0) return;
            if (HtmlElement.isGenerateModel()) {
                // A random marker number from 0 to 999 pairs the opening and closing markers
                // around the single model row.
                int num = (int) (Math.random() * 1000);
                bf.append(" |gridmodel");
                bf.append(num);
                bf.append("| ");
                super.getCode(bf, context);
                linesep.getCode(bf, context);
                bf.append(" |fgridmodel");
                bf.append(num);
                bf.append("| ");
            } else {
                do {
                    super.getCode(bf, context);
                    linesep.getCode(bf, context);
                    i++;
                }
                while (i != rowCount && ds.next());
            }
            prepareDataSet();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    public  void getCode(OutputStream out) throws HtmlIOException {
        getCode(out, null);
    }

    /**
     * Same walk for a byte stream; marker text is encoded with the platform charset, and events
     * are turned back on in both the normal and the error path.
     */
    public void getCode(OutputStream out, Map context) throws HtmlIOException {
        try {
            prepareDataSet();
            int i = 0;
            if (ds.getRowCount() == 0) return;
            ds.enableDataSetEvents(false);
            if (HtmlElement.isGenerateModel()) {
                int num = (int) (Math.random() * 1000);
                out.write(" |gridmodel".getBytes());
                out.write(("" + num).getBytes());
                out.write("| ".getBytes());
                super.getCode(out, context);
                linesep.getCode(out, context);
                out.write(" |fgridmodel".getBytes());
                out.write(("" + num).getBytes());
                out.write("| ".getBytes());
            } else {
                do {
                    super.getCode(out, context);
                    linesep.getCode(out, context);
                    i++;
                }
                while (i != rowCount && ds.next());
            }
            ds.enableDataSetEvents(true);
        } catch (Exception exp) {
            ds.enableDataSetEvents(true);
            exp.printStackTrace();
        }
    }

    public void getCode(PrintWriter out) throws IOException {
        getCode(out, null);
    }

    /**
     * PrintWriter variant: markers go on their own lines, and the cursor returns to startRow
     * before events are turned back on.
     */
    public void getCode(PrintWriter out, Map context) throws IOException {
        try {
            prepareDataSet();
            int i = 0;
            if (ds.getRowCount() == 0) return;
            ds.enableDataSetEvents(false);
            if (HtmlElement.isGenerateModel()) {
                int num = (int) (Math.random() * 1000);
                out.println(" |gridmodel" + num + "| ");
                super.getCode(out, context);
                linesep.getCode(out, context);
                out.println(" |fgridmodel" + num + "| ");
            } else {
                do {
                    super.getCode(out, context);
                    linesep.getCode(out, context);
                    i++;
                }
                while (i != rowCount && ds.next());
            }
            prepareDataSet();
            ds.enableDataSetEvents(true);
        } catch (Exception exp) {
            ds.enableDataSetEvents(true);
            exp.printStackTrace();
        }
    }

    /**
     * Looks the dataset up by category and assigns ds directly, without calling the parent's
     * setDataSet; if the lookup throws, ds is left as it was.
     */
    public void setDataSet(String dataSetCat) {
        try {
            if (fp == null) fp = (brivavia.search.LocalFindModule) brivavia.search.FindModuleProvider.getFindModule();
            ds = fp.getAnyDataSet(dataSetCat);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Opens the dataset first; if opening throws, neither ds nor the parent's dataset changes.
     */
    public void setDataSet(DataSet dataSet) {
        try {
            dataSet.open();
            ds = dataSet;
            super.setDataSet(dataSet);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    public void setStartRow(int newStartRow) {
        startRow = newStartRow;
    }

    public int getStartRow() {
        return startRow;
    }

    /**
     * Page size for the row loop; -1 writes every row from startRow to the end.
     */
    public void setRowCount(int newRowCount) {
        rowCount = newRowCount;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setFilter(RowFilterListener newFilter) {
        filter = newFilter;
    }

    public RowFilterListener getFilter() {
        return filter;
    }

    public GridModel() {
    }
}
