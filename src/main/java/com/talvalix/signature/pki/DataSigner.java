/*
 * Records a visa or signature for a business object by inserting a row into the donneevisee data
 * set. doAction takes the current data set, and process(MdalSignable) checks that the donneevisee
 * set is active. process(int, int) then writes the row using the type field.
 */
package com.talvalix.signature.pki;

import com.borland.dx.dataset.DataSet;
import com.talvalix.ai.ValeurStatutVie;
import com.talvalix.security.MdalSignable;

import java.awt.event.ActionEvent;
import java.util.Map;

import brivavia.search.LocalFindModule;
import brivavia.util.SimpleDataSet;
import brivavia.util.TraitementAdapter;

public class DataSigner extends TraitementAdapter
{
	
	static final String parametres_operation = "parametres_operation";
	
	
    public static final String SIGNATURE_TYPE = "2";
    public static final String VISA_TYPE = "1";

    
    public void setVisaType(String type) {
    	this.type = type;
    }


	 /**
	  * Visa type written into each new row; it is "2" (SIGNATURE_TYPE) unless the constructor or
	  * setVisaType changes it.
	  */
	 String type = SIGNATURE_TYPE;
    private int MAX_HISTORY_VAL_LENGTH = 200;

    Map params;
    
    public DataSigner() {
 
    }
    
    public DataSigner(LocalFindModule lfm) {
        this(lfm, SIGNATURE_TYPE);
      }
    
    /**
     * signatureType sets the visa type; call setVisaType to change it later.
     */
    public DataSigner(LocalFindModule lfm,  String signatureType) {
        try {
            fm  = lfm;
            type = signatureType;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init(Map params) throws Exception {
        super.init(params);
        this.params = params;
    }


 /**
  * A data set that is not MdalSignable returns without any notice to the user; exceptions go to
  * notifyError.
  */
 public void doAction(ActionEvent e) {
        try {
            DataSet ds = getDataSet();
            if (!(ds instanceof MdalSignable))
                return;
            process ((MdalSignable) ds);
            notifyUserCorrectProcessEnd();
        }
        catch(Exception ex) {
            notifyError("Error", ex);
        }
 }


    /**
     * Inserts only when the donneevisee set's life-status code equals ACTIF; otherwise the call
     * does nothing and raises nothing.
     */
    public void process(MdalSignable mds) throws  Exception
    {
    	SimpleDataSet sds = new SimpleDataSet(fm, "donneevisee");
    	if (!sds.isOpen()) sds.open();
    	if (sds.getCodeStatutVie().equals(ValeurStatutVie.ACTIF)) {
  	    process(mds.getCodeCategorie(), mds.getCodeObjet()); 
    	}
    }
    

     /**
      * Opens the data set on first use, then inserts a new row and fills in the element type, the
      * element and the visa type. The post call is what stores the row.
      */
     public  void  process(int codeCatergorie, int codeObjet) throws  Exception
     {
      DonneeviseeDataSet dv  = (DonneeviseeDataSet) fm.getDataSet(DonneeviseeDataSet.CODE_CATEGORIE);
      if (!dv.isOpen()) dv.open();
      dv.insertRow(false);
      dv.setTypeElementVise(codeCatergorie);
      dv.setElementVise(codeObjet);
      dv.setTypeVisa(type);
      dv.post();
    }



	public static void main(String[] args) throws  Exception
  	{
	  DonneeviseeDataSet	dvd = null;
	  DataSigner  ds = new DataSigner();
	  ds.setVisaType(SIGNATURE_TYPE);
      ds.process(1073, 1200010421);
 	}
}
