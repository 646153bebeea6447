/*
 * Turns the rows of a choice data set into a text model file, one grid description line per row,
 * then opens that file with Reporter. okPerformed writes to the file name from pfc and hides the
 * frame; writeModel can also be called on its own. Each grid line lists the chosen category's
 * columns by name and caption, plus border and size settings derived from the row's type.
 */
package brivavia.util.ui;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;

import java.awt.event.ActionEvent;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.StringTokenizer;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.Reporter;
import brivavia.web.HtmlPage;

public class PdfReportModelGeneratorFrame extends ReportModelGeneratorFrame {

	public PdfReportModelGeneratorFrame()throws Exception{
	}
	/**
	 * Any error while writing or showing is printed and leaves the frame visible.
	 */
	public void okPerformed(ActionEvent e) {
		try{
			writeModel((LocalFindModule)FindModuleProvider.getFindModule(), super.choix, pfc.getFileName());
			Reporter.show(pfc.getFileName());
			this.setVisible(false);
		}catch(Exception exp){
			exp.printStackTrace();
		}
	}

	/** Writes the model of the grids of choix (one line per row) into fileName; returns its absolute path. */
	public static String writeModel(LocalFindModule lfm, DataSet choix, String fileName) throws Exception {
			// The output file is fileName (the one chosen in pfc); an existing file is overwritten.
			PrintWriter pout=new PrintWriter(new FileOutputStream(fileName));
			// Two fixed header lines precede all grid lines.
			pout.println("2");
			pout.println("titre=title;description=etat fichier;RIGHT_FOOTER=page");
			HtmlPage.getHtmlPage();
			// choix is walked from its first row, so the caller's cursor position is not kept.
			choix.first();
			// one grid line per selected row
			for (int i=0; i < choix.getRowCount(); i++) {
				int type = (int)choix.getInt("type");
				StringBuffer bf=new StringBuffer();
				String name="grid"+i;
				bf.append("name=" + name).append(";");
				DataSet dataSet=lfm.getDataSet(choix.getString("categorie"));
				bf.append("DATASET").append("=").append(choix.getString("categorie")).append(";");
				bf.append("COLONNES").append("=");
				StringTokenizer st=new StringTokenizer(choix.getString("champs"),",");
				// Both arrays are sized from the token count before any token is read; champs must
				// hold at least one index, otherwise nextToken throws.
				String[] champsMaster=new String[st.countTokens()];
				String[] captionMaster=new String[st.countTokens()];
				int j=0;
				StringBuffer bf1=new StringBuffer();
				// champs holds comma-separated column ordinals of the category data set; spaces
				// around them are trimmed.
				Column col=dataSet.getColumn(Integer.parseInt(st.nextToken().trim()));
				champsMaster[j]=col.getColumnName();
				captionMaster[j]=col.getCaption();
				bf.append(champsMaster[j]);
				bf1.append(captionMaster[j]);
				for (j=1; j<champsMaster.length; j++){
					col=dataSet.getColumn(Integer.parseInt(st.nextToken().trim()));
					champsMaster[j]=col.getColumnName();
					captionMaster[j]=col.getCaption();
					bf.append(",").append(champsMaster[j]);
					bf1.append(",").append(captionMaster[j]);
				}
				bf.append(";");
				bf.append("GRIDHEADER").append("=").append(bf1.toString()).append(";");
				bf.append("GRIDTYPE").append("=").append(type).append(";");
				// Types zero or below get a border of 1, positive types none.
				if (type<=0){
					bf.append("BORDER").append("=").append(1).append(";");
				}else{
					bf.append("BORDER").append("=").append(0).append(";");
				}
				// Example: type 3 gives six sizes of 40; type 0 with three chosen fields gives
				// SIZE=40,40,40.
				int nombrecolonnes = 2*type;
				bf.append("SIZE").append("=").append(40);
				if (type<=0){
					nombrecolonnes = champsMaster.length;
				}
				for (j=1; j<nombrecolonnes; j++){
					bf.append(",").append(40);
				}
				bf.append(";");
				bf.append("CELLSPACING").append("=").append(3);
				bf.append(";");
				bf.append("CELLPADDING").append("=").append(0);
				pout.println(bf.toString());
				// The loop runs getRowCount times and moves one row per pass.
				choix.next();
			}
			pout.close();
			return new java.io.File(fileName).getAbsolutePath();
	}


}
