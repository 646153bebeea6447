/*
 * Turns the user's choice of grids into an HTML report model file and shows it. okPerformed passes
 * the choix data set and the chosen file name to writeModel, shows the returned page through the
 * reporter and then hides the frame. Any error is printed and leaves the frame open.
 */
package brivavia.util.ui;

import com.borland.dx.dataset.DataSet;

import java.awt.event.ActionEvent;

import brivavia.util.DataGridDescriptor;

public class HtmlReportModelGeneratorFrame extends brivavia.util.ui.ReportModelGeneratorFrame  implements brivavia.util.Validable {

  public HtmlReportModelGeneratorFrame() throws Exception{
  }

  public void okPerformed(ActionEvent e) {
		try{
		brivavia.search.Reporter.show(writeModel((brivavia.search.LocalFindModule)brivavia.search.FindModuleProvider.getFindModule(), super.choix, pfc.getFileName()));
		setVisible(false);
		}catch(Exception ignore){ignore.printStackTrace();}
  }

  /**
   * Writes the model of the grids of choix (one per row) into the file Reporter.writePage22 names
   * after fileName, and returns that file's name.
   */
  public static String writeModel(brivavia.search.LocalFindModule lfm, DataSet choix, String fileName) throws Exception {
		try{
			choix.first();
			brivavia.web.HtmlPage p=brivavia.web.HtmlPage.getHtmlPage();
			// Walks every row of choix from the first. Each row names a category, a grid type and
			// a comma-separated list of column indexes into that category's data set; for example,
			// "0, 2" picks the first and third columns by name.
			for (int i = 0; i < choix.getRowCount(); i++) {
				int type = choix.getInt("type");
				String ccat = choix.getString("categorie");
				com.borland.dx.dataset.DataSet dataSet = lfm.getDataSet(ccat);
				p.addBodyPart("|" + "dataset" + "|" + "|" + ccat	+"|");
				p.addBodyPart(brivavia.web.HtmlElement.NEWLINE);
				java.util.StringTokenizer st = new java.util.StringTokenizer(choix
						.getString("champs"), ",");
				String[] champsMaster = new String[st.countTokens()];
				for (int j = 0; j < champsMaster.length; j++) {
					champsMaster[j] = dataSet.getColumn(Integer.parseInt(st
							.nextToken().trim())).getColumnName();
				}
				// A positive type builds a master grid of that type; a type of zero or less builds
				// a detail grid model instead.
				if (type > 0) {
					DataGridDescriptor masterDescriptor = new DataGridDescriptor(
							champsMaster, dataSet, 3, type);
					p.addBodyPart(brivavia.web.HtmlGrid.getMasterGrid(
							masterDescriptor.getDataSet(), masterDescriptor));
				} else {
					DataGridDescriptor masterDescriptor = new DataGridDescriptor(champsMaster,
					lfm.getDataSet(choix.getString("categorie")), 1);
					p.addBodyPart(brivavia.web.HtmlGrid.getDetailGridModel(
							masterDescriptor.getDataSet(), masterDescriptor));
				}
				p.addBodyPart(brivavia.web.HtmlElement.NEWLINE);
				choix.next();
			}
			// Model generation is switched on only while the page is written. The finally block
			// switches it off again even when building or writing fails.
			brivavia.web.HtmlElement.setGenerateModel(true);
		return brivavia.search.Reporter.writePage22(fileName,p);
		}finally{brivavia.web.HtmlElement.setGenerateModel(false);}
  }
}
