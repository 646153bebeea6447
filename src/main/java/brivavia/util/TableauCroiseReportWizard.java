/*
 * An AWT window for a cross-tab report: the user enters a title and column indexes for the row
 * keys, the column key and the displayed values, each in a FieldSelector bound to a DataSet. A
 * first doReport call while the window is hidden only binds the find module's current dataset to
 * the three selectors and shows the window. okPerformed then calls doReport again, which turns the
 * indexes into column names and passes them to Reporter. Errors are printed and shown in a message
 * dialog.
 */
package brivavia.util;

import InterGest.util.Messager;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.util.StringTokenizer;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.Reporter;
import brivavia.util.ui.FieldSelector;
import brivavia.util.ui.OkCancelPanel;

public class TableauCroiseReportWizard
    extends Frame
  implements Validable,Reportable,Groupable {
	
	
  static Dictionnary res = Dictionnary.getDictionnary();
  GridLayout gridLayout1;
  Label lTitre = new Label(res.getString("Titre"));
  TextField tfTitre = new TextField();
  Label label1 = new Label(res.getString("Indice_de_ligne"));
  Label label2=  new Label(res.getString("Indice_de_colonne"));
  Label label3 = new Label(res.getString("valeurs_afficher"));
  FieldSelector fEntete = new FieldSelector();
  FieldSelector fDetail = new FieldSelector();
  FieldSelector fPied = new FieldSelector();
  LocalFindModule lfm;
  Panel pl = new Panel();
  OkCancelPanel ps = new OkCancelPanel();
  /**
   * Group id returned by getGroupId until setGroupId replaces it.
   */
  String groupId = "av";
  public TableauCroiseReportWizard() {
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The selectors built in the field initializers are replaced before jbInit adds them to the
   * panel, so these dataset-bound ones are the ones displayed.
   */
  public TableauCroiseReportWizard(DataSet ds) {
    try {
      fEntete = new FieldSelector(ds);
      fDetail = new FieldSelector(ds);
      fPied = new FieldSelector(ds);
      jbInit();
      setMasterDataSet(ds);
      setDetailDataSet(ds);
      setPiedDataSet(ds);
    }
    catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Lays out four label/field rows in a 4x2 grid with the OK/Cancel panel below, and fetches the
   * find module that doReport reads the current dataset from; the window is packed only outside
   * web mode.
   */
  private void jbInit() throws Exception {
    gridLayout1 = new GridLayout(4,2);
    lfm = (LocalFindModule) FindModuleProvider.getFindModule();
    setLayout(new BorderLayout());
    add("Center",pl);
    add("South",ps);
    pl.setLayout(gridLayout1);
    pl.add(lTitre);
    pl.add(tfTitre);
    pl.add(label1);
    pl.add(fEntete);
    pl.add(label2);
    pl.add(fDetail);
    pl.add(label3);
    pl.add(fPied);
    if (!FindModuleProvider.isWebMode()) {
      pack();
    }
  }
  
  public void setMasterDataSet(DataSet ds) {
    fEntete.setDataSet(ds);
  }
  
  public void setDetailDataSet(DataSet ds) {
    fDetail.setDataSet(ds);
  }
  
  public void setPiedDataSet(DataSet ds) {
    fPied.setDataSet(ds);
  }

	public void okPerformed(ActionEvent e) {
		try {
			doReport();
		}
		catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	public void cancelPerformed(ActionEvent e) {
		setVisible(false);
	}  

	public void doReport() throws Exception {
		try {
			if (!isVisible()) {
                DataSet ds = lfm.getCurrentDataset();
				setMasterDataSet(ds);
				setDetailDataSet(ds);
				setPiedDataSet(ds);
				setVisible(true);
				return;
			}
			
			// All column lookups use the values selector's dataset; the constructor and the first
			// doReport call give all three selectors the same one.
			DataSet ds = fPied.getDataSet();
			String[] lignes = getColumns(ds,fEntete.getText().trim());
			// The column key is a single index, while the row and value fields may list several,
			// comma-separated.
			int i = Integer.parseInt(fDetail.getText().trim());
			String detailDescriptor = ds.getColumn(i).getColumnName();
			// One row key uses the Reporter overload that takes a single name, e.g. "2"; "2,5"
			// gives an array of two names and the other overload.
			if (lignes.length == 1) {
				Reporter.doReport(ds,
						lignes[0],detailDescriptor,
						getColumns(ds,fPied.getText().trim()),
						tfTitre.getText().trim()
					);
			} else {
				Reporter.doReport(ds,
						lignes,detailDescriptor,
						getColumns(ds,fPied.getText().trim()),
						tfTitre.getText().trim()
					);
			}
		} catch (Exception exp) {
			exp.printStackTrace();
			Messager.messageDlg(res.getString("Erreur_"), exp.getMessage(), 1);
		}
  }
  
  /**
   * Maps each comma-separated index to its column name in input order, e.g. " 0, 3" gives the
   * names of columns 0 and 3; empty text gives an empty array and a non-numeric token throws
   * NumberFormatException.
   */
  String[] getColumns(DataSet ds,String cols) throws DataSetException {
	StringTokenizer st = new StringTokenizer(cols,",");
	int tot = st.countTokens();
	String[] showColumns = new String[tot];
	int j = 0;
	while (st.hasMoreTokens()) {
		int i = Integer.parseInt(st.nextToken().trim());
		Column col = ds.getColumn(i);
		showColumns[j++] = col.getColumnName();
	}
	return showColumns;
  }


	public String getDescription() {
		return res.getString("Cree_un_tableau_croise_dynamique");
	}
	
	
	public String getLibelle() {
		return  res.getString("Tableau_croise_dynamique");
	}
	
	public String[] getGroupement() {
        return null;
	}

	public void setGroupId(String id) {
		groupId = id;
	}
	
	public String getGroupId() {
		return groupId;
	}
	
}
