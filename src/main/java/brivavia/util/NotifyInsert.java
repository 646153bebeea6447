/*
 * Reacts to inserts into one table by refreshing the query datasets registered for it.
 * notifyInsert() refreshes each open dataset directly. notifyInsert(lfm) first passes the current
 * time to the module's cache manager as the table's minimum entry valid date, then has the module
 * refresh each dataset. A static flag shared by every instance switches both methods off.
 */
package brivavia.util;

import com.borland.dx.sql.dataset.QueryDataSet;

import java.util.Hashtable;
import java.util.Vector;

import brivavia.search.LocalFindModule;

public class NotifyInsert {
	String table;
	
	public static Hashtable categoriesNames = new Hashtable(128);
	public NotifyInsert(String tablename){
		this.table=tablename;
	}
	
	/**
	 * Static, so switching notifications off affects every instance.
	 */
	private static boolean  enableNotifications = true;
	
	Vector auditingInsertsDataSet;
	
	public static void setEnableenableNotificationsNotifications(boolean b){
		enableNotifications=b;
	}
	public static boolean  isEnableNotifications(){
		return enableNotifications ;
	}
	
	public void addAuditingInsertsDataSet(QueryDataSet qds)
	{
		// The vector is created on the first registration. Until then, both notify methods skip
		// the dataset loop.
		if(auditingInsertsDataSet==null) {
		   auditingInsertsDataSet=new Vector();
		}
		auditingInsertsDataSet.addElement(qds);
		
	}

	public void notifyInsert(){
		 if(auditingInsertsDataSet==null) return ;
		 
		 if(!isEnableNotifications())return ;
		 dbu.print("notification dataset");
		 for(int i=0;i<auditingInsertsDataSet.size();i++) {
			 try{
				QueryDataSet qds = (QueryDataSet) auditingInsertsDataSet.elementAt(i);
				dbu.print("rafraichissement dataset" + qds.toString());
				// Closed datasets are skipped, not reopened.
				if(qds .isOpen()){
					qds.refresh();
				}
				
			 }catch(Exception exp){
				 // A failure on one dataset is printed and the loop goes on with the next one.
				 exp.printStackTrace();
			 }
		 }//	end for
	}
	
	public void  notifyInsert(LocalFindModule lfm){
		try{
		if(!isEnableNotifications()) return ;		
		// The cache date is set when the cache size is -1, when the table is a cached system
		// table, or when it is not defined as a big table.
		if(lfm.getCacheManager().getCacheSize(lfm,table)==-1||(lfm.isCachedSystemTable(table)||(!lfm.isDefinedAsBigTable(table)))) {
			       // Uses the module's timer when one is set, so the date follows that clock;
			       // otherwise it uses system time.
			       long maintenant = (LocalFindModule.getTimer()!=null)?(LocalFindModule.getTimer().currentTimeMillis()):System.currentTimeMillis();
					 lfm.getCacheManager().setMinimumEntryValidDate(lfm,table, maintenant);
			}
		}catch(Exception exp){
			exp.printStackTrace();
		}
		 dbu.print("notification dataset");
		 // The cache step above runs even when no dataset is registered.
		 if(auditingInsertsDataSet==null) return ;
		 for(int i=0;i<auditingInsertsDataSet.size();i++) {
			 try{
			     QueryDataSet qds = (QueryDataSet) auditingInsertsDataSet.elementAt(i);
				 dbu.print("rafraichissement dataset" + qds.toString());
				 lfm.refreshListDataSet(table,qds);
			    }catch(Exception exp){
				  exp.printStackTrace();
			}
		 }//	end for
		
	}
}
