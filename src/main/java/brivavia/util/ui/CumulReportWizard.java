/*
 * Frame that builds a three-part HTML report (header, detail, footer) from columns picked in three
 * FieldSelector widgets, with a title field above and an OK/Cancel panel below. OK reaches
 * doReport through okPerformed, which hands the selectors' grid descriptors and the title to
 * Reporter and shows the resulting page. Cancel only hides the frame. The DataSet constructor
 * binds all three selectors to the same data set.
 */
package brivavia.util.ui;

import InterGest.util.Messager;

import com.borland.dx.dataset.DataSet;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;

import brivavia.search.FindModuleProvider;
import brivavia.search.Reporter;
import brivavia.util.DataGridDescriptor;
import brivavia.util.Dictionnary;
import brivavia.util.Groupable;
import brivavia.util.Reportable;
import brivavia.util.Validable;
import brivavia.web.HtmlPage;

public class CumulReportWizard extends Frame
	            implements Validable,Reportable,Groupable
{ static	Dictionnary res = Dictionnary.getDictionnary();

  GridLayout gridLayout1;
  Label lTitre=new Label(res.getString("Titre")) ;
  TextField tfTitre=new TextField() ;
  Label label1=new Label(res.getString("Entete"));
  Label label2=new Label(res.getString("Detail"));
  Label label3=new Label(res.getString("Pied"));
  FieldSelector fEntete=new FieldSelector();
  FieldSelector fDetail=new FieldSelector();
  FieldSelector fPied=new FieldSelector();
  Panel pl=new Panel() ;
  OkCancelPanel ps=new OkCancelPanel() ;

  /**Construct the frame*/
	public CumulReportWizard() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
   }
	public CumulReportWizard(DataSet ds) {
		try {

			// The selectors are replaced before jbInit so that the ones built with the data set
			// are the ones added to the grid.
			fEntete = new FieldSelector(ds);
			fDetail = new FieldSelector(ds);
			fPied = new FieldSelector(ds);
			jbInit();
			setMasterDataSet(ds);
			setDetailDataSet(ds);
			setPiedDataSet(ds);
		} catch (Exception e) {
			e.printStackTrace();
		}
   }
//Component initialization
  private void jbInit() throws Exception  {
     gridLayout1 = new GridLayout(4,2);
    this.setLayout(new BorderLayout());
    this.add("Center", pl);
     this.add("South", ps);
     pl.setLayout(gridLayout1);
     pl.add(lTitre);
     pl.add(tfTitre);
     pl.add(label1);
     pl.add(fEntete);
     pl.add(label2);
     pl.add(fDetail);
     pl.add(label3);
      pl.add(fPied);
      // In web mode the frame is left unpacked and keeps no computed size.
      if(!FindModuleProvider.isWebMode())
 	     this.pack();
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
try
{doReport();
}
catch(Exception exp)
{
	exp.printStackTrace();
}
  }
  public void cancelPerformed(ActionEvent e) {
  this.setVisible(false);
  }
  public void doReport() throws Exception{
  try{
	  // A call on a hidden frame only shows it, so the first OK from a caller opens the wizard and
	  // a later OK produces the report.
	  if(!isVisible())
	  {
		  this.setVisible(true);
		  return; // Affiche seulement la fenetre si elle est cachee
	  }
       DataGridDescriptor d1,d2,d3;
       d1=  fEntete.getDataGridDescriptor(3,2);
       d2=  fDetail.getDataGridDescriptor(1);
       d3=  fPied.getDataGridDescriptor(2);
       	// Data set events stay off while the report reads the detail rows. They are turned back on
       	// after the page is shown, or in the catch when anything fails, so the data set is not
       	// left without events.
       	fDetail.getDataSet().enableDataSetEvents(false);
       	HtmlPage p=(HtmlPage)Reporter.getMasterDetailFootReportPage(tfTitre.getText(), d1, d2, d3);
		 Reporter.showPage(p);

   	fDetail.getDataSet().enableDataSetEvents(true);

  }catch(Exception exp){
  	exp.printStackTrace();
  	fDetail.getDataSet().enableDataSetEvents(true);
    // Any failure, including a failed cast of the report page, is reported in a dialog carrying
    // the exception message.
    Messager.messageDlg(res.getString("Erreur_1"),exp.getMessage(),
        1);
    }
  }

	public String getDescription() {
		return res.getString("Cr_e_un_tat_avec_une");
	}

	public String getLibelle() {
		return res.getString("Choisir_les_colonnes_");
	}


	public String[] getGroupement() {
		// Returns null, so the wizard declares no grouping columns.
		return null;
	}
	/**
	 * Group identifier, "av" until setGroupId replaces it.
	 */
	String groupId="av";
	public void setGroupId(String groupId) {

		this.groupId=groupId;
	}
	public String getGroupId() {

		return groupId;
	}
}
