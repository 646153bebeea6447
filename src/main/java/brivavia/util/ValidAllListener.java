/*
 * Action that marks every row of the current category's dataset as valid. It takes the dataset and
 * its valid column from the find module, walks from the first row, and writes ValeurValide.VALIDE
 * as a string and posts each row. If any step throws, it starts again from the first row writing
 * true as a boolean. Errors in that second pass are swallowed.
 */
package brivavia.util;

import com.borland.dx.sql.dataset.QueryDataSet;

import java.awt.event.ActionEvent;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.security.SecureActionListener;
import brivavia.security.ValeurValide;
import brivavia.util.ui.ParametersFrame;

public class ValidAllListener extends SecureActionListener implements Validable {
	ParametersFrame pf;
	LocalFindModule lfm;
	public  void doAction(ActionEvent e)
{

	try{
		// The module is looked up only once and then cached in lfm.
		if(lfm==null)
			lfm=(LocalFindModule)FindModuleProvider.getFindModule();
		QueryDataSet qds1=lfm.getDataSet((lfm.getCurrentCategorie()));
		String validcol=lfm.getCurrentCategorie().getValidColumn();
        if(!qds1.isOpen())
          return;
		qds1.first();
		try{
			// A failure to open detail datasets is ignored, and the loop still runs.
			qds1.openDetails();
		} catch(Exception e1){}
		do
		{
			qds1.setString(validcol,ValeurValide.VALIDE);
			qds1.post();
		}while(qds1.next());
	}catch(Exception e1){
		// la colonne de validation peut etre booleenne
		try{
			// Rows already posted as strings in the first pass keep that value; this pass rewrites
			// them from the first row.
			if(lfm==null)
				lfm=(LocalFindModule)FindModuleProvider.getFindModule();
			QueryDataSet qds1=lfm.getDataSet((lfm.getCurrentCategorie()));
			String validcol=lfm.getCurrentCategorie().getValidColumn();
	        if(!qds1.isOpen())
	          return;
			qds1.first();
			do
			{
				qds1.setBoolean(validcol,true);
				qds1.post();
			}while(qds1.next());
		}catch(Exception e2){}
		}

}

}
