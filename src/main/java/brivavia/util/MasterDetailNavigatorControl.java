/*
 * Navigator control that changes Refresh and Save for master/detail datasets. On a detail dataset,
 * both commands are ignored. Save on a master with details writes the master and every detail in
 * one saveChanges call on the QueryDataSet's database. Save with no details uses the dataset's own
 * saveChanges. Every other command goes to the base control, and errors are shown through
 * Messager.
 */
package brivavia.util;

import InterGest.util.Messager;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.jbcl.control.NavigatorControl;

import java.awt.event.ActionEvent;

public class MasterDetailNavigatorControl extends NavigatorControl {
	
	static Dictionnary res = Dictionnary.getDictionnary();
	
	public MasterDetailNavigatorControl() {
		super();
		setButtonType(1);
	}
	
	
	 public void actionPerformed(ActionEvent e) {
		 
		 DataSet dataSet = getDataSet();
		 String command ;
		 
		 if(dataSet == null) return ;	
		 
		 try{		 
		  command = e.getActionCommand();
		 
		 	if(REFRESH.equals(command) && dataSet != null){		 		
		 		// Refresh is ignored for a detail dataset; on a master it falls through to the
		 		// base control.
		 		if(dataSet.getMasterLink() != null) return ;	 
		 	}
		 	
		 	if(SAVE.equals(command) && dataSet != null){
		 		
		 		try{
					if(dataSet.getMasterLink() != null) return ;					
					DataSet[] details = dataSet.getDetails() ;
					if(details != null && details.length != 0){
						// The master goes first in the array, followed by each detail in
						// getDetails order.
						DataSet[] tosave = new DataSet[1+details.length] ;
						tosave[0] = dataSet ;
						for(int i = 0 ; i < details.length ; i++){
							tosave[i+1] = details[i] ;
						}
						try{
							QueryDataSet qds = (QueryDataSet)dataSet ;
							qds.getDatabase().saveChanges(tosave) ;
						}catch(ClassCastException e1) {
							
						}
						catch(Exception ex){
							ex.printStackTrace() ;
							// Rethrowing sends the error to the catch below, which shows it to the
							// user.
							throw ex ;
						} 
						// Returning here keeps the base control from running its own save after
						// the combined one.
						return ;  
					}else{
						dataSet.saveChanges() ;
						return ;	
					}
				}catch(Exception expp) {
		 		expp.printStackTrace();
		 		Messager.messageDlg(MasterDetailNavigatorControl.res.getString("Alerte_1"),
		 			expp.getMessage(),1)	;
		 		}	
		 		return ;
		 	}
		 	super.actionPerformed(e) ;
		}catch(Exception expp) {
			expp.printStackTrace();
			Messager.messageDlg(MasterDetailNavigatorControl.res.getString("Alerte_1"),
		 			expp.getMessage(),1)	;		
		}
	 }

}
