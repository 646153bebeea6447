// Stand-in for Borland JBCL (com.borland.jbcl.control): a bar of buttons that moves a dataset's cursor and inserts, deletes, posts, cancels, saves and refreshes.
package com.borland.jbcl.control;

import com.borland.dx.dataset.DataSet;
import java.awt.AWTEventMulticaster;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Eleven buttons, index 0 to 10 in the order of the command constants. A press runs actionPerformed
 * (which acts on the dataset) and then tells the added action listeners, with the command as the
 * action command. Button type 0 shows words, any other type short symbols.
 */
public class NavigatorControl extends Panel implements ActionListener {
    public static final String FIRST = "First", PRIOR = "Prior", NEXT = "Next", LAST = "Last", INSERT = "Insert",
            DELETE = "Delete", EDIT = "Edit", POST = "Post", CANCEL = "Cancel", SAVE = "Save", REFRESH = "Refresh";
    private static final String[] COMMANDS = {FIRST, PRIOR, NEXT, LAST, INSERT, DELETE, EDIT, POST, CANCEL, SAVE, REFRESH};
    private static final String[] WORDS = {"Premier", "Précédent", "Suivant", "Dernier", "Insérer", "Supprimer",
            "Modifier", "Valider", "Annuler", "Enregistrer", "Rafraîchir"};
    private static final String[] SYMBOLS = {"|<", "<", ">", ">|", "+", "-", "e", "v", "x", "S", "R"};
    private final Button[] buttons = new Button[COMMANDS.length];
    private DataSet dataSet;
    private ActionListener listeners;

    public NavigatorControl() {
        setLayout(new FlowLayout(FlowLayout.CENTER, 1, 1));
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = new Button(SYMBOLS[i]);
            buttons[i].setActionCommand(COMMANDS[i]);
            buttons[i].addActionListener(e -> {
                ActionEvent ae = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, e.getActionCommand());
                actionPerformed(ae);
                if (listeners != null) listeners.actionPerformed(ae);
            });
            add(buttons[i]);
        }
    }

    public void setDataSet(DataSet ds) {
        dataSet = ds;
    }

    public DataSet getDataSet() {
        return dataSet;
    }

    public void setButtonType(int type) {
        for (int i = 0; i < buttons.length; i++) buttons[i].setLabel(type == 0 ? WORDS[i] : SYMBOLS[i]);
    }

    private int index(String command) {
        for (int i = 0; i < COMMANDS.length; i++) if (COMMANDS[i].equals(command)) return i;
        throw new IllegalArgumentException(command);
    }

    public void setButtonEnabled(int index, boolean enabled) {
        buttons[index].setEnabled(enabled);
    }

    public void setButtonEnabled(String command, boolean enabled) {
        setButtonEnabled(index(command), enabled);
    }

    public void setButtonVisible(int index, boolean visible) {
        buttons[index].setVisible(visible);
        validate();
    }

    public void setButtonVisible(String command, boolean visible) {
        setButtonVisible(index(command), visible);
    }

    public void addActionListener(ActionListener l) {
        listeners = AWTEventMulticaster.add(listeners, l);
    }

    /** Acts on the dataset for the event's command; does nothing without a dataset. */
    public void actionPerformed(ActionEvent e) {
        DataSet ds = dataSet;
        if (ds == null) return;
        switch (e.getActionCommand()) {
            case FIRST: ds.first(); break;
            case PRIOR: ds.prior(); break;
            case NEXT: ds.next(); break;
            case LAST: ds.last(); break;
            case INSERT: ds.insertRow(false); break;
            case DELETE: if (ds.getRowCount() > 0) ds.deleteRow(); break;
            case POST: if (ds.isEditing()) ds.post(); break;
            case CANCEL: if (ds.isEditing()) ds.cancel(); break;
            case SAVE: ds.saveChanges(); break;
            case REFRESH: ds.refresh(); break;
            default: break;
        }
    }
}
