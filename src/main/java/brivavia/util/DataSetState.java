package brivavia.util;

import com.borland.dx.sql.dataset.QueryDataSet;

import java.util.logging.Logger;

import brivavia.search.LocalFindModule;

public class DataSetState {
     private boolean autoSave = true;
     private boolean autoValid = true;
     private boolean batchMode = false;
     private int captionCalcOption = 2;
     private boolean enableDataSetEvents = true;

     static public void executeQuery(QueryDataSet qdata) throws Exception
     {
     	executeQuery( qdata,2);

     }

     /**
      * When the dataset supports it, execution is wrapped in prepare and finalize steps. On an
      * exception the query text is logged and the exception is thrown on to the caller, and the
      * finalize step always runs, even after an error.
      */
     static public void executeQuery(QueryDataSet qdata, int enableDataSetEvents) throws Exception
     {DataSetState dss=null;
     try{
	     if(qdata instanceof QueryPreparable)
	     {
	     	dss=((QueryPreparable)qdata).prepareQueryExecution(true,enableDataSetEvents);
	     }
	     qdata.executeQuery();

     	if(qdata instanceof SimpleDataSet)
    	{



    		   SimpleDataSet sds=(SimpleDataSet)qdata;
               LocalFindModule lfm=((SimpleDataSet)qdata).getFm();

				// Each executed SimpleDataSet query is recorded together with its user, its
				// category and the number of rows it returned.
				lfm.saveQuery(qdata.getQueryString(qdata),
    			 					AwtUtils.dbToday(),qdata.getTableName(),sds.getCodeCategorie(),lfm.getUser().getUserCode() ,sds.getRowCount());

    			}
     }catch(Exception exp)
     {
     	Logger.global.info("Requete executee "+qdata.getQueryString(qdata));
     	throw exp;
     	}finally{
	     if(dss!=null){((QueryPreparable)qdata).finilizeQueryExecution(dss);}
     	}
     }



     /**
      * Get the value of autoSave.
      * @return value of autoSave.
      */
     public boolean isAutoSave() {
         return autoSave;
     }

     /**
      * Set the value of autoSave.
      * @param v  Value to assign to autoSave.
      */
     public void setAutoSave(boolean  v) {
         this.autoSave = v;
     }

     /**
      * Get the value of autoValid.
      * @return value of autoValid.
      */
     public boolean isAutoValid() {
         return autoValid;
     }

     /**
      * Set the value of autoValid.
      * @param v  Value to assign to autoValid.
      */
     public void setAutoValid(boolean  v) {
         this.autoValid = v;
     }

     /**
      * Get the value of batchMode.
      * @return value of batchMode.
      */
     public boolean isBatchMode() {
         return batchMode;
     }

     /**
      * Set the value of batchMode.
      * @param v  Value to assign to batchMode.
      */
     public void setBatchMode(boolean  v) {
         this.batchMode = v;
     }

     /**
      * Get the value of captionCalcOption.
      * @return value of captionCalcOption.
      */
     public int getCaptionCalcOption() {
         return captionCalcOption;
     }

     /**
      * Set the value of captionCalcOption.
      * @param v  Value to assign to captionCalcOption.
      */
     public void setCaptionCalcOption(int  v) {
         this.captionCalcOption = v;
     }

     /**
      * Get the value of enableDataSetEvents.
      * @return value of enableDataSetEvents.
      */
     public boolean isEnableDataSetEvents() {
         return enableDataSetEvents;
     }

     /**
      * Set the value of enableDataSetEvents.
      * @param v  Value to assign to enableDataSetEvents.
      */
     public void setEnableDataSetEvents(boolean  v) {
         this.enableDataSetEvents = v;
     }

 }
