package com.talvalix.security.traitementadapterdroit;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ColumnAware;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;
import com.borland.dx.dataset.Variant;
import com.borland.jbcl.control.MaskableTextItemEditor;
import com.borland.jbcl.model.ItemEditSite;
import com.borland.jbcl.model.ItemEditor;
import com.borland.jbcl.util.BlackBox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JOptionPane;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.ui.ColumnsFrame;
import brivavia.util.ui.ReportFrameListener;

/**
 * Cell editor for a parameter column: a read-only text field plus a "..." button that opens a
 * column picker and writes the chosen column names back as a comma separated list.
 */
public class FieldSelectorEditor extends Panel implements ColumnAware, ItemEditor, BlackBox, DataSetAware {

    MaskableTextItemEditor tf;
    JButton b;
    BorderLayout bl;
    ColumnLabelListener coll;
    ColumnsFrame columnsFrame;
    /**
     * Shared by every instance, so only one thread at a time creates or reinitialises a columns
     * frame, even though each editor keeps its own frame reference.
     */
    static Object columnsFrameSync = new Object();
    DataSet ds;
    DataSet dsItem;
    String fieldToRead;
    String columnName;

    /**
     * Value getInt returns for an unset category; an empty string is also required before treating
     * the category as missing, so a real code of zero with text still passes.
     */
    static final int DEFAULT_VALUE_INT = 0;

    private String queryString;

    public FieldSelectorEditor() {
        try {
            jbInit();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Opens the data set first so getInt and getString on fieldToRead work when the button is
     * pressed; any failure is only printed and leaves the editor without its components.
     */
    public FieldSelectorEditor(DataSet ds, String fieldToRead) {
        try {
            this.ds = ds;
            if (!this.ds.isOpen()) {
                this.ds.open();
            }
            this.fieldToRead = fieldToRead;
            jbInit();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /*
        Shows the columns of the data set of the selected category, or of ds itself when fieldToRead is null
     */
    void b_actionPerformed(ActionEvent e) {
        if (fieldToRead != null) {
            int codeCategorie = ds.getInt(fieldToRead);
            // A zero code with an empty string means no category was chosen, so the user is asked
            // to pick one and no frame is shown.
            if(codeCategorie == DEFAULT_VALUE_INT && ds.getString(fieldToRead).isEmpty()){
                JOptionPane.showMessageDialog(null, "Précisez la catégorie", "Alert", JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            try {
                // On failure dsItem keeps its previous value, so the frame may show the columns of
                // the last category that loaded.
                dsItem = ((LocalFindModule) FindModuleProvider.getFindModule()).getDataSet(codeCategorie);
            } catch (Exception ex) {
                Logger.getLogger(FieldSelectorEditor.class.getName()).log(Level.SEVERE, null, ex);
           }

        } else {
            dsItem = ds;
        }
        // An existing frame is reused: its listener is reset and, when a data set is known, it is
        // pointed at the new one before reInit.
        synchronized (columnsFrameSync) {
            if (columnsFrame == null) {
                if (dsItem == null) {
                    columnsFrame = new ColumnsFrame(coll);

                } else {
                    columnsFrame = new ColumnsFrame(dsItem, coll);
                }
            } else {
                columnsFrame.setReportFrameListener(coll);
                if (dsItem != null) {
                    columnsFrame.setDataSet(dsItem);
                }
                columnsFrame.reInit();
            }
        }
    }


    /**
     * Builds the components only outside web mode; in web mode tf stays null, so getValue,
     * startEdit and endEdit would fail while getText returns null.
     */
    private void jbInit() {

        if (!FindModuleProvider.isWebMode()) {
            // only do this on a local system
            tf = new MaskableTextItemEditor();
            // These locals shadow the fields b and bl, which therefore stay null.
            JButton b = new JButton();
            BorderLayout bl = new BorderLayout();
            coll = new ColumnLabelListener();
            setLayout(bl);
            b.setText("...");
            tf.setEditable(false);
            b.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    b_actionPerformed(e);
                }
            });

            add(tf, BorderLayout.CENTER);
            add(b, BorderLayout.EAST);
        }
    }

    public String getText() {
        return tf != null ? tf.getText() : null;
    }

    /*
        Turns the selected column indexes into a comma separated list of column names
     */
    class ColumnLabelListener implements ReportFrameListener {

        /**
         * texte holds column indexes into dsItem, for example "0,2" giving "CODE,NOM" once the
         * trailing comma is removed.
         */
        public void setTexteColonnes(String texte) {
            String values = "";
            for (StringTokenizer st = new StringTokenizer(texte, ","); st.hasMoreTokens();) {
                int i = Integer.parseInt(st.nextToken());
                Column col = dsItem.getColumn(i);
                values += col.getColumnName() + ",";
            }
            // Drops the trailing comma; an empty texte makes values empty and substring(0, -1)
            // throws.
            v.setString(values.substring(0, values.length() - 1));

            // Restarts the text field's edit on the shared Variant v so the new list is displayed
            // in place of the old value.
            tf.endEdit(false);
            tf.startEdit(v, getBounds(), null);
            validate();
            setVisible(true);
            requestFocus();
        }
    }


    public com.borland.dx.dataset.DataSet getDataSet() {
        if (ds != null) {
            return ds;
        } else if (columnsFrame != null) {
            return columnsFrame.getDataSet();
        } else {
            return null;
        }
    }

    /**
     * Changing to a different data set discards the columns frame so the next click builds a new
     * one; the same set only refreshes the existing frame.
     */
    public void setDataSet(com.borland.dx.dataset.DataSet dataSet) {
        if (ds != dataSet) {
            columnsFrame = null;
        } else if (columnsFrame != null) {
            columnsFrame.setDataSet(dataSet);
        }
        this.ds = dataSet;
    }

    void setDataSetItem(DataSet dsItem) {
        this.dsItem = dsItem;
    }

    /**
     * Holds the column list built by ColumnLabelListener and is passed to the text field as its
     * edit value.
     */
    Variant v = new Variant();
    Variant editValue;

    public void setColumnName(String name) {
        this.columnName = name;
    }

    public String getColumnName() {
        return columnName;
    }

    /**
     * Returns the current value of the Editor. Callers can cast the Object value to the particular class
     * returned by the ItemEditor.
     *
     * @return an Object containing the value.
     */
    public Object getValue() {
        try {
            return tf.getValue();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Return the Component which should be installed in the GUI to provide the actual editor component.
     *
     * @return the actual editor Component
     */
    public Component getComponent() {
        return this;
    }

    /**
     * Invoked when it is time to begin the edit of data. This method should initialize the values of the editor's
     * components using the data available in passed in value. The site can be used to control the behavior of and
     * communicate with the grid control.
     *
     * @param data    an Object containing the value.
     * @param bounds  The size of the interior of the edit event. This can be used to determine the desired size
     *                of the edit component. Some fixed size components, like pulldown lists, may ignore this.
     * @param site    the ItemEdit management object.
     */
    public void startEdit(Object data, Rectangle bounds, ItemEditSite site) {
        // The grid is expected to pass a Variant; any other type throws ClassCastException here.
        editValue = (Variant) data;

        tf.startEdit(data, bounds, site);
        setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
        validate();
        setVisible(true);
    }

    /**
     * Inform the editor that its size and bounds have changed. The component may need to lay itself again.
     *
     * @param bounds  The new size of the interior of the edit.
     */
    public void changeBounds(Rectangle bounds) {
        setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
        validate();
    }

    /**
     * Informs the editor that the listener may require the value to be posted to its internal components, like the
     * column(s) of a DataSet. canPost may return false if the row state is not right for posting, like a row not being
     * in edit mode.
     *
     * @return True if the value may safely be posted.
     */
    public boolean canPost() {
        // Always allows posting; validation is left to the text field and the data set.
        return true;
    }

    /**
     * Completes the edit. The implementor must have already called canPost() and made all attempts to get into and
     * out of edit mode or return the open cell to its original state.
     *
     * @param post  true if the user made a valid change.
     */
    public void endEdit(boolean post) {
        tf.endEdit(post);
    }
}
