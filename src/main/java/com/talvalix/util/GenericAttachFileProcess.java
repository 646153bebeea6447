/*
 * Attaches files to the current record: when OK is pressed, the process takes the detail dataset
 * named by documentTableName from the main dataset. For each path parameter that the user filled
 * in, it posts one detail row whose documentFieldName column holds that path. init merges the text
 * stored under the parametres_operation key into the map, may override the table and field names,
 * and registers the path parameters and an HtmlAddProcessListener. The path parameter names live
 * in a static array shared by all instances. process reads that array at run time, so replacing it
 * affects every instance.
 */
package com.talvalix.util;

import InterGest.util.DataDescriptor;

import com.borland.dx.dataset.DataSet;
import com.talvalix.test.MainClass;

import java.awt.event.ActionEvent;
import java.util.Map;

import brivavia.search.LocalFindModule;
import brivavia.util.Dao;
import brivavia.util.SimpleDataSet;
import brivavia.util.TraitementAdapter;

public class GenericAttachFileProcess extends TraitementAdapter{
    private Map<Integer, String> numbers;
    private Map<String, String> pnumbers;
    private Map<String, String> dnumbers;
    /**
     * Only constructs the process; with a null dataset the constructor never calls setDataSet.
     */
    private static void testAttachProcess(LocalFindModule lfm)throws Exception{
        GenericAttachFileProcess iproc=new GenericAttachFileProcess(lfm);
    }

    /**
     * Detail name passed to getDetail in process; init replaces it when mdal.documenttablename is
     * present.
     */
    private String documentTableName="ticketdocument";
    /**
     * Static key looked up in init's parameter map; setParametres_operation changes it for every
     * instance.
     */
    private static String parametres_operation="parametres_operation";
    private String documentFieldName="chemin_upload_document";
    private static String []chemins;

    static {
        // Ten names, where index i gets suffix i+1, so slot 0 holds "chemin_upload_fichier_1_" and
        // slot 9 holds "chemin_upload_fichier_10_".
        chemins=new String[10];
        for(int i=0;i<getChemins().length;i++)
         getChemins()[i]="chemin_upload_fichier_"+(i+1)+"_";
    }
    /**
     * Passes a null dataset, so the instance gets its dataset later through setDataSet.
     */
    public GenericAttachFileProcess(LocalFindModule fm) {
        this(fm,null);
    }

   
  
  
  /**
   * setParams stores the map as received, before merging, so getParams never returns the merged
   * entries.
   */
  public void init(Map params)throws Exception{
    super.init(params);
    setParams(params);
    String parop=(String)params.get(getParametres_operation());
    if(!fm.estVide(parop)){
      // The merged map is used only for the lookups below in this method.
      params=MdalUtils.mergeParams(parop,params);
    }
    // A missing key keeps the default table and field names.
    if(params.get("mdal.documenttablename")!=null)
      setDocumentTableName((String)params.get("mdal.documenttablename"));
    if(params.get("mdal.documentfieldname")!=null)
      setDocumentFieldName((String)params.get("mdal.documentfieldname"));
    
    // Registers the same parameter list and listener as the constructor, again after super.init
    // has run.
    setParametres(getChemins(),true);
    setProcessListener(new HtmlAddProcessListener(fm));
  }
    
    /**
     * Assigns fm first, because the label lookup and the listener both need it.
     */
    public GenericAttachFileProcess(LocalFindModule fm,DataSet ds)
    {
        this.fm=fm;        
        setLibelle(fm.getDefaultResourceValue("Attacher des fichiers"));
        setParametres(chemins,true);
        setProcessListener(new HtmlAddProcessListener(fm));
        if(ds!=null)
            setDataSet(ds);
    }
	    

    public static LocalFindModule getMainModule()throws Exception
    {
        DataDescriptor dd=new DataDescriptor("jdbc:mysql://localhost:3307/bdqo?user=root&password=CHANGE_ME", "", "","com.mysql.jdbc.Driver");
        return MainClass.getFindModule();
    }
    
    /**
     * Test entry point: the process exits with status 0 only after a successful run; on an
     * exception it prints the trace and main returns.
     */
    public static void main(String []args)
    {
    	try{
    		LocalFindModule lfm=getMainModule();
			testAttachProcess(lfm);
			
			lfm.closeSession();
			System.exit(0);
		}catch(Exception exp){
			exp.printStackTrace();
		}
    }    
    /**
     * Default batch size of 800, read and written only through its accessors here.
     */
    private int tailleLot=800;

    private Map params;
    private Dao dao;
    public String TICKET_HORLOGE="ticket";

    private String keyCode;

    
    
    /**
     * Walks the path names in array order and skips empty values; the detail is opened only when
     * at least one path is present. For example, with parameters 1 and 3 filled, it posts two
     * rows, first the path of parameter 1 and then that of parameter 3.
     */
    public void process(SimpleDataSet tickets)throws Exception
    {
        SimpleDataSet sp=(SimpleDataSet)tickets.getDetail(getDocumentTableName());
        for(String s:getChemins())
        {
            if(fm.estVide(getParametersDataSet().getString(s)))
                continue;
            if(!sp.isOpen())
                sp.open();
            sp.insertRow(false);
            sp.setString(getDocumentFieldName(), getParametersDataSet().getString(s));
            sp.post();
        }
        
    }

    /**
     * Any failure, including a dataset that is not a SimpleDataSet, is reported through
     * notifyError and printed, and is not rethrown.
     */
    @Override
    public void okPerformed(ActionEvent e)
    {
    	try{
    		SimpleDataSet tickets=(SimpleDataSet)getDataSet();
            process(tickets);    		
        }catch(Exception e2){
            notifyError("Erreur!", e2);
            e2.printStackTrace();
        }
    }

    /**
     * numbers, pnumbers and dnumbers are only stored and returned through these accessors in this
     * class.
     */
    public Map<Integer, String> getNumbers()
    {
        return numbers;
    }

    public void setNumbers(Map<Integer, String> numbers)
    {
        this.numbers = numbers;
    }

    public Map<String, String> getPnumbers()
    {
        return pnumbers;
    }

    public void setPnumbers(Map<String, String> pnumbers)
    {
        this.pnumbers = pnumbers;
    }

    public Map<String, String> getDnumbers()
    {
        return dnumbers;
    }

    public void setDnumbers(Map<String, String> dnumbers)
    {
        this.dnumbers = dnumbers;
    }

    public Map getParams()
    {
        return params;
    }

    public void setParams(Map params)
    {
        this.params = params;
    }


    public String getDocumentTableName()
    {
        return documentTableName;
    }

    public void setDocumentTableName(String documentTableName)
    {
        this.documentTableName = documentTableName;
    }

    public static String getParametres_operation()
    {
        return parametres_operation;
    }

    public static void setParametres_operation(String aParametres_operation)
    {
        parametres_operation = aParametres_operation;
    }

    public String getDocumentFieldName()
    {
        return documentFieldName;
    }

    public void setDocumentFieldName(String documentFieldName)
    {
        this.documentFieldName = documentFieldName;
    }

    public static String[] getChemins()
    {
        return chemins;
    }

    public static void setChemins(String[] aChemins)
    {
        chemins = aChemins;
    }

    public Dao getDao()
    {
        return dao;
    }

    public void setDao(Dao dao)
    {
        this.dao = dao;
    }

    public int getTailleLot()
    {
        return tailleLot;
    }

    public void setTailleLot(int tailleLot)
    {
        this.tailleLot = tailleLot;
    }


    public String getKeyCode()
    {
        return keyCode;
    }

    public void setKeyCode(String keyCode)
    {
        this.keyCode = keyCode;
    }
}
