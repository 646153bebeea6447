/*
 * Small window that asks for a target file name and exports data to it. Pressing OK picks the
 * export path by the file's extension. A name ending in .txt writes the current dataset of the
 * active find module through ExportDataToFile, and any other name is handed to Exporteur. Failures
 * are reported in a message box and the window is then hidden. Cancel only hides the window, so
 * the same frame can be shown again later.
 */
package brivavia.util.ui;

import InterGest.util.Messager;

import com.borland.dx.dataset.DataSet;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;

import javax.swing.JFrame;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.Dictionnary;
import brivavia.util.ExportDataToFile;
import brivavia.util.Exporteur;
import brivavia.util.PathFieldControl;

public class ExportFrame extends JFrame
{
    static Dictionnary res = Dictionnary.getDictionnary();

    Exporteur exporteur;
    PathFieldControl pfc = new PathFieldControl();

    BorderLayout   borderLayout1 = new BorderLayout();
    Panel          panel1 = new Panel();
    Label          label1 = new Label();
    Panel          panel2 = new Panel();
    Panel          panel3 = new Panel();
    Button         btnOK = new Button();
    Button         btnAnnuler = new Button();
    GridLayout     gridLayout1 = new GridLayout();
    GridLayout     gridLayout2 = new GridLayout();

    public ExportFrame()
    {
        try
        {
            jbInit();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
        this.setSize(300,100);
        this.setTitle(res.getString("Exportation_de_donnees"));
        label1.setText(res.getString("Enregistrer_sous_"));
        panel2.setLayout(gridLayout2);
        gridLayout2.setRows(2);
        panel3.setLayout(gridLayout1);
        btnOK.setLabel(res.getString("OK1"));
        // btnOK_actionPerformed declares Exception, so this listener catches and prints anything
        // that escapes it; errors raised during the export itself are already handled by the
        // method's own try block.
        btnOK.addActionListener(
            new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    try
                    {
                        btnOK_actionPerformed(e);
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
            });
        btnAnnuler.setLabel(res.getString("Annuler"));
        btnAnnuler.addActionListener
        (
            new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    btnAnnuler_actionPerformed(e);
                }
            }
        );
        this.getContentPane().setLayout(borderLayout1);
        this.getContentPane().add(panel1,"West");
        panel1.add(label1,null);
        this.getContentPane().add(panel2,"Center");
        panel2.add(pfc);
        this.getContentPane().add(panel3,"South");
        panel3.add(btnOK,null);
        panel3.add(btnAnnuler,null);
    }

    void btnOK_actionPerformed(ActionEvent e) throws Exception
    {
        String fileName = pfc.getFileName();
        exporteur = new Exporteur();
        try
        {
            // The name is trimmed and lowercased before the test, so "Data.TXT " also takes this
            // branch.
            if (fileName.trim().toLowerCase().endsWith(".txt"))
            {
                // The cast assumes the provider returns a LocalFindModule; a ClassCastException
                // lands in the catch below and is shown as an error.
                LocalFindModule lfm = (LocalFindModule)FindModuleProvider.getFindModule();
                DataSet ds = lfm.getCurrentDataset();
                // Returning here skips the setVisible call at the end, so with a closed dataset
                // the window stays open and nothing is written.
                if (!ds.isOpen())
                    return;
                // Moves the cursor to the first row so the save starts there rather than at the
                // current position.
                ds.first();
                ExportDataToFile edf = new ExportDataToFile(fileName,lfm);
                edf.initTables();
                // The entry name is the dataset's table name plus .txt; for example, a table
                // CLIENTS gives CLIENTS.txt.
                String tn = ds.getTableName()+".txt";
                edf.saveToFile(ds,tn);
            }
            else
                exporteur.exporter(fileName);
        }
        catch(Exception exp)
        {
            // The message box shows only the exception's message under the title Erreur, and
            // execution continues so the window is still hidden afterwards.
            Messager.messageDlg("Erreur", exp.getMessage(), 1);
        }
        this.setVisible(false);
    }

    void btnAnnuler_actionPerformed(ActionEvent e) {
        this.setVisible(false);

    }
}
