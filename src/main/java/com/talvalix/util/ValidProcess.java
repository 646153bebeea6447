/*
 * Marks rows of a data set as valid, for a count the user enters in a single integer parameter
 * named nombre_lignes; okPerformed reads that count and hands it to process, which walks the rows,
 * and any failure is reported to the user.
 */
package com.talvalix.util;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;

import java.awt.event.ActionEvent;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.security.SecureActionListener;
import brivavia.security.ValeurValide;

public class ValidProcess extends SecureActionListener {

  public ValidProcess(LocalFindModule lfm) {
	  fm = lfm;
	  this.setLibelle(fm.trans("valider"));
	  setParametres(new String[]{"nombre_lignes"},true);
	  this.getParametersDataSet().getColumn(0).setDataType(Variant.INT);
	  setCritical(true);
  }
  @Override
public void okPerformed(ActionEvent e) {
	  try{
		  int nbrows = this.getParametersDataSet().getInt(0);
		  process(nbrows);
		  notifyUserCorrectProcessEnd();
	  }catch (Exception exp){notifyError(fm.trans("Erreur"),exp);}	  
  }
  
  
  private void process(int nbrows) throws Exception {
	  if(fm == null) fm = (LocalFindModule)FindModuleProvider.getFindModule();
	  DataSet ds = this.getDataSet();
	  if(ds == null) ds = fm.getDataSet(fm.getCurrentCategorie());
	  if (!ds.isOpen())
	      return;

	  String validcol = this.fm.getCurrentCategorie().getValidColumn();
	  
	  // A negative count starts at the first row and, since i never equals it, validates every row
	  // to the end; zero is treated as one, so only the current row; a count of 3 stops once i
	  // reaches 3, or earlier if next finds no row.
	  if (nbrows < 0) ds.first();	  
	  ds.openDetails();
	  
	  if (nbrows==0) nbrows = 1;
	  int i = 0;
	  do {
		  if (ds instanceof Validable) ((Validable)ds).valider();
		  else {
			  if (ds.getColumn(validcol).getDataType() == Variant.STRING) ds.setString(validcol,ValeurValide.VALIDE);
			  else if (ds.getColumn(validcol).getDataType() == Variant.BOOLEAN) ds.setBoolean(validcol, true);
			  else if (ds.getColumn(validcol).getDataType() == Variant.BYTE) ds.setByte(validcol, (byte) 1);
			  // Posts the row even when the valid column is none of the three handled types.
			  ds.post();
		  }
		  i++;
	   } while (i!=nbrows && ds.next());
  }
}
