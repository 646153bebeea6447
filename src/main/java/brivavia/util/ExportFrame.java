/*
 * Small window that asks for a file name and exports data to it. For a name ending in ".txt", OK
 * uses that file as the descriptor for ExportDataToFile and writes the find module's current
 * dataset to a file named after the table, then "_", then the chosen name. Other names go to
 * Exporteur.exporter. Errors are shown in a message dialog.
 */
package brivavia.util;

import InterGest.util.Messager;

import com.borland.dx.dataset.DataSet;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;

public class ExportFrame extends JFrame {
  /**
   * Window and button labels are looked up by key in this dictionary.
   */
  static Dictionnary res = Dictionnary.getDictionnary();

  Exporteur exporteur;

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

  /**
   * If jbInit fails, the error is printed and the window is still created.
   */
  public ExportFrame() {
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setSize(300, 100);
    this.setTitle(res.getString("Exportation_de_donneee"));
    label1.setText(res.getString("Enregistrer_sous_1"));
    panel2.setLayout(gridLayout2);
    gridLayout2.setRows(2);
    panel3.setLayout(gridLayout1);

    btnOK.setLabel(res.getString("OK1"));
    // Wraps the checked exception from btnOK_actionPerformed, which the listener cannot throw.
    btnOK.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try {
          btnOK_actionPerformed(e);
        } catch (Exception exp) {
          exp.printStackTrace();
        }
      }
    });
    btnAnnuler.setLabel(res.getString("Annuler"));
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

  void btnOK_actionPerformed(ActionEvent e) throws Exception {
    String fileName = pfc.getFileName();

      // A new Exporteur is created on every click, even on the ".txt" path.
      exporteur = new Exporteur();

    try {
    if(fileName.endsWith(".txt")) {
    	LocalFindModule lfm = (LocalFindModule)FindModuleProvider.getFindModule();
    	DataSet ds = lfm.getCurrentDataset();
		// If the dataset is closed, the method returns early, so nothing is written and the window
		// stays visible.
		if(!ds.isOpen())
			return;
		// Needed because saveToFile writes from the current row onward.
		ds.first();
		ExportDataToFile edf = new ExportDataToFile(fileName, lfm);
		edf.initTables();
		edf.saveToFile(ds,ds.getTableName()+"_"+fileName);
    }else
          exporteur.exporter(fileName);
        }
        catch (Exception exp) {
        	Messager.messageDlg("Erreur",exp.getMessage(),1 );
        }
        // Reached after a successful export or a reported error, but not after the early return
        // for a closed dataset.
        setVisible(false);
      }

      /**
       * Hides the window without disposing of it, so it can be shown again.
       */
      void btnAnnuler_actionPerformed(ActionEvent e) {
        setVisible(false);
      }

    }
