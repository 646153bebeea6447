/*
 * A small Swing window that asks for a file through a PathFieldControl. OK hands the chosen file
 * name to a new Importeur and then hides the window; Cancel only hides it. Title and labels come
 * from the shared Dictionnary.
 */
package brivavia.util;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

public class ImportFrame extends JFrame {
    static Dictionnary res = Dictionnary.getDictionnary();
    Importeur importeur;
    PathFieldControl pfc = new PathFieldControl();
    BorderLayout borderLayout1 = new BorderLayout();
    Panel panel1 = new Panel();
    Label label1 = new Label();
    Panel panel2 = new Panel();
    Panel panel3 = new Panel();
    Button btnOK = new Button();
    Button btnAnnuler = new Button();
    GridLayout gridLayout1 = new GridLayout();
    GridLayout gridLayout2 = new GridLayout();

    public ImportFrame() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Places the label on the west, the path control in the centre grid panel and the two buttons
     * in the south panel.
     */
    private void jbInit() throws Exception {
        this.setSize(300, 100);
        this.setTitle(res.getString("Importation_de_donnees"));
        label1.setText(res.getString("Importer_du_fichier_"));
        panel2.setLayout(gridLayout2);
        btnOK.setLabel(res.getString("OK"));
        btnAnnuler.setLabel(res.getString("Annuler1"));
        gridLayout2.setRows(2);
        label1.setText(res.getString("Importer_du_fichier_"));
        panel3.setLayout(gridLayout1);
        btnOK.setLabel(res.getString("OK"));
        // An exception from the import is printed. Because it is thrown before setVisible(false),
        // the window stays open.
        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    btnOK_actionPerformed(e);
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
        });
        btnAnnuler.setLabel(res.getString("Annuler1"));
        btnAnnuler.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnAnnuler_actionPerformed(e);
            }
        });
        this.getContentPane().setLayout(borderLayout1);
        this.getContentPane().add(panel1, BorderLayout.WEST);
        panel1.add(label1, null);
        this.getContentPane().add(panel2, BorderLayout.CENTER);
        panel2.add(pfc);
        this.getContentPane().add(panel3, BorderLayout.SOUTH);
        panel3.add(btnOK, null);
        panel3.add(btnAnnuler, null);
    }

    /**
     * A new Importeur is made for each click, so no importer state carries over between imports.
     */
    void btnOK_actionPerformed(ActionEvent e) throws Exception {
        String fileName = pfc.getFileName();
        importeur = new Importeur();
        importeur.importer(fileName);
        this.setVisible(false);
    }

    void btnAnnuler_actionPerformed(ActionEvent e) {
        this.setVisible(false);
    }
}
