/*
 * Refreshes each detail data set of the current data set by emptying, closing and reopening it.
 */
package brivavia.util.ui;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.sql.dataset.QueryDataSet;

import java.awt.event.ActionEvent;

import brivavia.search.FindModuleProvider;
import brivavia.security.SecureActionListener;


public class RafraichissantListener extends SecureActionListener{
	public void doAction(ActionEvent e) {
		try{
			QueryDataSet qds;
			DataSet ds=FindModuleProvider.getFindModule().getCurrentDataset();
			DataSet[] childs=ds.getDetails();
			for(int i=0;i<childs.length;i++){
				// Each detail must be a QueryDataSet; a failed cast stops the loop and is printed,
				// leaving later details unrefreshed.
				qds=(QueryDataSet)childs[i];
				qds.empty();
				childs[i].close();
				childs[i].open();
			}
		}catch(Exception exp){
			exp.printStackTrace();
		}
	}
}
