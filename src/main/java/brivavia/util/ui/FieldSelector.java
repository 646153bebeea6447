/*
 * Provides a text field plus a "..." button for choosing dataset columns. The button opens or
 * reuses a ColumnsFrame, which reports the choice back by writing text into the field through the
 * inner ColumnLabelListener. The getDataGridDescriptor methods then read that text as
 * comma-separated column indexes and turn them into column names for a DataGridDescriptor. The
 * dataset comes from the constructor or setDataSet, or from the ColumnsFrame when none has been
 * set.
 */
package brivavia.util.ui;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;

import java.awt.BorderLayout;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;

import brivavia.ui.ColumnsFrame;
import brivavia.util.CumulsHashtable;
import brivavia.util.DataGridDescriptor;

public class FieldSelector extends Panel implements DataSetAware
{
    TextField tf = new TextField();
    JButton b = new JButton();
    BorderLayout bl = new BorderLayout();
    ColumnLabelListener coll = new ColumnLabelListener();
    ColumnsFrame columnsFrame;
    /**
     * This is a single class-level lock, so button handling is serialised across all FieldSelector
     * instances, not just within one.
     */
    static Object columnsFrameSync;

    DataSet ds;
    private String queryString;

    static
    {
        columnsFrameSync = new Object();
        columnsFrameSync = new Object();
    }

    public FieldSelector()
    {
        try
        {
            jbInit();
        }catch (Exception exp)
        {
            exp.printStackTrace();
        }
    }

    public FieldSelector(DataSet ds)
    {
        try
        {
            this.ds = ds;
            jbInit();
        }
        catch (Exception exp)
        {
            exp.printStackTrace();
        }
    }

    void b_actionPerformed(ActionEvent e) {
        synchronized(columnsFrameSync)
        {
            // The first click builds the frame, with or without a dataset. Later clicks reattach
            // the listener, pass on the current dataset if there is one, and call reInit instead
            // of building a new frame.
            if (columnsFrame == null)
            {
                if (ds == null)
                    columnsFrame = new ColumnsFrame(coll);
                else
                   columnsFrame = new ColumnsFrame(ds,coll);
            }
            else
            {
                 columnsFrame.setReportFrameListener(coll);
                 if (ds != null)
                     columnsFrame.setDataSet(ds);
                 columnsFrame.reInit();
            }
        }
   }
    private void jbInit(){
        setLayout(bl);
        this.add(tf,BorderLayout.CENTER);
        this.add(b,BorderLayout.EAST);

        b.setText("...");
        b.addActionListener
        (
            new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    b_actionPerformed(e);
                }
            }
        );
   }

    public String getText()
    {
        return tf.getText();
    }

    /**
     * Callback from the columns frame: whatever text it sends replaces the field's contents, and
     * that text is what getDataGridDescriptor later parses.
     */
    class ColumnLabelListener implements ReportFrameListener
    {
        public void setTexteColonnes(String texte)
        {
            tf.setText(texte);
        }
    }

    /**
     * An explicitly set dataset takes priority; otherwise the one held by the columns frame is
     * used, and null is returned when neither exists.
     */
    public DataSet getDataSet()
    {
        if (ds != null)
            return ds;
        if (columnsFrame != null)
            return columnsFrame.getDataSet();
        return null;
    }

    /**
     * Switching to a different dataset drops the columns frame so the next click builds a fresh
     * one; setting the same dataset again only pushes it into the existing frame.
     */
    public void setDataSet(DataSet parm1)
    {
        if (ds != parm1)
            columnsFrame = null;
        else if (columnsFrame != null)
                columnsFrame.setDataSet(parm1);

        ds = parm1;
    }

    /**
     * Needs a non-null dataset and purely numeric tokens. For text "0,2" it collects the names of
     * columns 0 and 2, while a token such as "a" throws NumberFormatException to the caller. Empty
     * text gives an empty vector.
     */
    public DataGridDescriptor getDataGridDescriptor(int type) throws Exception
    {
        Vector v = new Vector();
        StringTokenizer st = new StringTokenizer(getText(),",");
        DataSet ds = getDataSet();
        while (st.hasMoreTokens())
        {
            int i = Integer.parseInt(st.nextToken());
            Column col = ds.getColumn(i);
            v.addElement(col.getColumnName());
        }
        return new DataGridDescriptor(CumulsHashtable.getIntArray(v),ds,type);
    }

    /**
     * Uses the same parsing as the one-argument form and also passes nbCols on to
     * DataGridDescriptor.
     */
    public DataGridDescriptor getDataGridDescriptor(int type, int nbCols) throws Exception
    {
        Vector v = new Vector();
        StringTokenizer st = new StringTokenizer(getText(),",");
        DataSet ds = getDataSet();
        while (st.hasMoreTokens())
        {
            int i = Integer.parseInt(st.nextToken());
            Column col = ds.getColumn(i);
            v.addElement(col.getColumnName());
        }
        return new DataGridDescriptor(CumulsHashtable.getIntArray(v), ds, type, nbCols);
    }
}
