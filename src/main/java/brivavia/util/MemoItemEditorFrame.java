/*
 * Provides a cell editor for memo text. Inline, it is a one-line masked text editor with a "..."
 * button, and the button opens a separate frame with a larger text panel for editing the full
 * text. The ItemEditor calls startEdit, endEdit, canPost, getValue and changeBounds are forwarded
 * to the inline editor, and the popup frame is built once during jbInit. OK, or F4 in the text
 * panel, copies the panel's text into the shared Variant v and restarts the inline edit with it.
 * Cancel restarts the edit with v unchanged.
 */
package brivavia.util;

import InterGest.util.Messager;

import com.borland.dx.dataset.ColumnAware;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;
import com.borland.jbcl.control.ButtonControl;
import com.borland.jbcl.control.DecoratedFrame;
import com.borland.jbcl.control.MaskableTextItemEditor;
import com.borland.jbcl.model.ItemEditSite;
import com.borland.jbcl.model.ItemEditor;
import com.borland.jbcl.util.BlackBox;
import com.talvalix.autocompletion.TalnPanel3;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class MemoItemEditorFrame
        extends Panel implements ColumnAware, ItemEditor, BlackBox {

    static Dictionnary res = Dictionnary.getDictionnary();

    public MemoItemEditorFrame() {
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The null check makes sure the popup frame and its listeners are created only once. The frame
     * is neither exited nor disposed on close, so the same frame is reused each time the button is
     * pressed.
     */
    private void initMyFrame() throws Exception {
        if (myFrame != null) {
            return;
        }
        myFrame = new DecoratedFrame();

        myFrame.setLayout(borderLayout1);
        buttonControl1.setLabel(Dictionnary.getDefaultResourceValue("OK"));
        buttonControl1.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                buttonControl1_actionPerformed(e);
            }
        });
        buttonControl2.setLabel(Dictionnary.getDefaultResourceValue("Annuler"));
        buttonControl2.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                buttonControl2_actionPerformed(e);
            }
        });
        myFrame.setExitOnClose(false);
        myFrame.setDisposeOnClose(false);

        myFrame.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyTyped(KeyEvent e) {
                this_keyTyped(e);
            }
        });

        textAreaControl1.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyPressed(KeyEvent e) {
                textAreaControl1_keyPressed(e);
            }
        });
        // The text panel fills the frame, and the two buttons share the one-row grid below it.
        myFrame.add(textAreaControl1, "Center");
        Panel p = new Panel();
        myFrame.add(p, "South");
        p.setLayout(gridLayout1);
        p.add(buttonControl1);
        p.add(buttonControl2);
        myFrame.pack();

    }
    BorderLayout borderLayout1 = new BorderLayout();
    MaskableTextItemEditor fieldControl = new
            MaskableTextItemEditor();
    Button buttonOk = new Button();
    Button buttonSearch = new Button();
    Variant editValue;
    DecoratedFrame myFrame;
    TalnPanel3 textAreaControl1 = new TalnPanel3(res);
    GridLayout gridLayout1 = new GridLayout(
            1, 1);
    ButtonControl buttonControl1 = new ButtonControl();
    ButtonControl buttonControl2 = new ButtonControl();
    /**
     * columName and ds are only stored and returned through the ColumnAware accessors.
     */
    String columName;
    DataSet ds;

    /**
     * setColumnName
     *
     * @param name String
     */
    public void setColumnName(String name) {
        columName = name;
    }

    /**
     * getColumnName
     *
     * @return String
     */
    public String getColumnName() {
        return columName;
    }

    /**
     * setDataSet
     *
     * @param dataSet DataSet
     */
    public void setDataSet(DataSet dataSet) {
        ds = dataSet;
    }

    /**
     * getDataSet
     *
     * @return DataSet
     */
    public DataSet getDataSet() {
        return ds;
    }
    Panel panelSearch = new Panel(new GridLayout(1, 1));

    DecoratedFrame getFrame() {
        return myFrame;
    }

    /**
     * Returns a new instance on every call, not a shared one.
     */
    public static synchronized MemoItemEditorFrame getFrameEditor() {
        return new MemoItemEditorFrame();
    }

    void this_keyTyped(KeyEvent e) {
    }

    void fieldControl_keyReleased(KeyEvent e) {
    }

    /**
     * F4 in the text panel acts as OK. Passing null works because buttonControl1_actionPerformed
     * never reads its event.
     */
    void textAreaControl1_keyPressed(KeyEvent e) {
        // The next line is how you map F4 to perform actions...
        if (e.getKeyCode() == KeyEvent.VK_F4) {
            buttonControl1_actionPerformed(null);
        }
    }

    /**
     * Builds the inline part, with the button on the west and the inline editor filling the rest.
     * initMyFrame runs last so the popup exists before the button can be pressed.
     */
    void jbInit() throws Exception {
        fieldControl.setText("");
        buttonSearch.setLabel(res.getString("..."));
        buttonSearch.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                buttonSearch_actionPerformed(e);
            }
        });
        this.setLayout(new BorderLayout());
        this.add(panelSearch, "West");
        panelSearch.add(buttonSearch);
        this.add(fieldControl, "Center");
        validate();
        initMyFrame();
    }

    /**
     * Loads the text currently shown in the cell editor into the popup.
     */
    public void buttonSearch_actionPerformed(ActionEvent e) {
        try {
            myFrame = getFrame();
            // v is reset to the inline text before the popup opens, so Cancel later restarts the
            // edit with that same text.
            v.setString(fieldControl.getText());
            textAreaControl1.setText(fieldControl.getText());
            myFrame.pack();
            myFrame.setTitle("Ok=F4");

            myFrame.setVisible(true);
            textAreaControl1.requestFocus();
            textAreaControl1.requestFocus();


        } catch (Exception exp) {
            exp.printStackTrace();
            Messager.messageDlg(exp.getMessage(), res.getString("Alerte_1"),
                    1);
        }
    }
    Variant v = new Variant();

    /**
     * Takes the popup text as the new value, hides the popup and restarts the inline edit on v
     * within this panel's bounds, with no edit site. If hiding fails, a dialog is shown and the
     * inline edit is left as it was.
     */
    public void buttonControl1_actionPerformed(ActionEvent e) {

        try {
            v.setString(textAreaControl1.getText());
            myFrame.setVisible(false);

        } catch (Exception exp) {
            exp.printStackTrace();
            Messager.messageDlg(exp.getMessage(), res.getString("Alerte_1"),
                    1);
            return;
        }
        // endEdit(false) closes the current inline edit without posting before startEdit shows v.
        fieldControl.endEdit(false);
        fieldControl.startEdit(v, getBounds(), null);
        validate();
        this.setVisible(true);
        requestFocus();
    }

    /**
     * Works the same as OK, except that v keeps the text it held when the popup opened.
     */
    public void buttonControl2_actionPerformed(ActionEvent e) {
        try {
            myFrame.setVisible(false);

        } catch (Exception exp) {
            exp.printStackTrace();
            Messager.messageDlg(exp.getMessage(), res.getString("Alerte_1"),
                    1);
            return;
        }
        fieldControl.endEdit(false);
        fieldControl.startEdit(v, getBounds(), null);
        validate();
        this.setVisible(true);
        requestFocus();
    }

    /**
     * getValue
     *
     * @return Object
     */
    public Object getValue() {
        System.out.println("dabs getvalue ");
        return fieldControl.getValue();
    }

    /**
     * getComponent
     *
     * @return Component
     */
    public Component getComponent() {
        return this;
    }

    /**
     * startEdit
     *
     * @param data Object
     * @param bounds Rectangle
     * @param site ItemEditSite
     */
    public void startEdit(Object data, Rectangle bounds, ItemEditSite site) {
        // data must be a Variant, because any other type fails this cast with ClassCastException.
        editValue = (Variant) data;


        fieldControl.startEdit(data, bounds, site);
        // Colours and font are copied only when a site is given. The restarts from the popup
        // buttons pass null, so they keep the current look.
        if (site != null) {
            this.setBackground(site.getBackground());
            this.setForeground(site.getForeground());
            this.setFont(site.getFont());
        }
        this.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
        validate();
        setVisible(true);
        // Focus goes to the "..." button, not to the text field.
        buttonSearch.requestFocus();
    }

    /**
     * changeBounds
     *
     * @param bounds Rectangle
     */
    public void changeBounds(Rectangle bounds) {
        fieldControl.changeBounds(bounds);
        this.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
        validate();
    }

    /**
     * canPost
     *
     * @return boolean
     */
    public boolean canPost() {
        return fieldControl.canPost();
    }

    /**
     * endEdit
     *
     * @param posted boolean
     */
    public void endEdit(boolean posted) {
        fieldControl.endEdit(posted);
    }
}
