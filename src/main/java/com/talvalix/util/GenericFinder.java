/*
 * Runs a configurable search: each search parameter is tied to a field and an operator. process
 * turns every non-empty parameter value into a term of a LogicalTerm built from the base filter
 * text. Two extra parameters add is-null and is-not-null tests. The term is then applied with
 * select to the target dataset. The configuration comes either from init, through
 * mdal.fieldsdescriptor, mdal.filtres, mdal.tablename and mdal.category, or from the array
 * constructor. The target dataset is the one set on the process, or else fm.getDataSet(ccat),
 * which is resolved once and kept.
 */
package com.talvalix.util;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;
import com.talvalix.security.traitementadapterdroit.FieldSelectorEditor;
import com.talvalix.test.MainClass;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import brivavia.search.Categorisable;
import brivavia.search.FindModuleProvider;
import brivavia.search.IsNullTerm;
import brivavia.search.LT;
import brivavia.search.LocalFindModule;
import brivavia.search.LogicalTerm;
import brivavia.util.DefaultDao;
import brivavia.util.Parametre;
import brivavia.util.SimpleDataSet;
import brivavia.util.TraitementAdapter;

public  class GenericFinder extends TraitementAdapter
{
    static final String parametres_operation="parametres_operation";

    private int MAX_HISTORY_VAL_LENGTH=200;
    /**
     * searchParameters, fields and operators are index-aligned: entry i of each describes one
     * parameter, and process relies on this.
     */
    private String[] searchParameters;/**libellés des parametres*/
    private String[] fields;/**champ*/
    private String[] operators;/**operateurs associés aux parametres*/
    private String paramDescriptor;
    private Map params;
    private Map editors;
    private Map captions;
    /**
     * Category code; it stays 0 until init, the constructor or process supplies one.
     */
    int ccat;
    String filtres;
    String tableName;

    /**
     * Without configured fields, process runs at once with no parameter terms; otherwise the
     * superclass handles the action. Errors are reported under the translated "error" text.
     */
    @Override
    public void doAction(ActionEvent e)
    {
        try{
            if(fields!=null)
                super.doAction(e);
            else
                process();
        }catch(Exception exp){
            notifyError(trans("error"), exp);
        }
    }
    
    /**
     * Le mdal.fieldsdescriptor est une serie de six valeurs spécifiant le paramètre de recherche, le code du champ de recherche, l'opérateur, le type de donnée, le type d'éditeur et le caption
     * séparés par une virgule.Plusieurs paramètre peuvent être separés par un un point virgule.
     */
    public void init(Map params)throws Exception
   {
        super.init(params);
        // Keeps the map as received, before merging.
        this.params=params;
        Parametre[] champs=null;
        String parop=(String)params.get(parametres_operation);
        if(!fm.estVide(parop)){
            params=MdalUtils.mergeParams(parop,params);
        }
        paramDescriptor=(String)params.get("mdal.fieldsdescriptor");
        // The local variable is copied into the field only when non-empty, so an earlier filter
        // survives an empty entry.
        String filtres=(String)params.get("mdal.filtres");
        tableName=(String)params.get("mdal.tablename");
        String scat=(String)params.get("mdal.category");
        // A missing or non-numeric category throws, and the exception is swallowed, leaving ccat
        // unchanged.
        try{
        ccat=Integer.parseInt(scat.trim());
        }catch(Exception e){
            
        }
        if(!fm.estVide(paramDescriptor))
        {
            editors=new HashMap();
            captions=new HashMap();
            // Example: "nom,code_nom,=;ville,code-ville,like" gives two parameters, and the second
            // field becomes "code,ville" because '-' is replaced by ','. An entry with fewer than
            // three items throws.
            String []desc=paramDescriptor.split(";");
            fields=new String[desc.length];
            operators=new String[desc.length];
            searchParameters=new String[desc.length];
            // Two extra slots hold the null and non-null field-list parameters, so ipo ends at
            // desc.length+2.
            champs = new Parametre[desc.length+2];
            int ipo=0;
            for(String s:desc){
                String []pp=s.split(",");
                Parametre p=new Parametre(pp[0].trim());
                searchParameters[ipo]=pp[0].trim();
                fields[ipo]=pp[1].trim().replace("-", ",");
                operators[ipo]=pp[2].trim();
                if(pp.length>3)
                    p.setDataType(Integer.parseInt(pp[3].trim()));
                if(pp.length>4)
                    editors.put(p.getLibelle().toLowerCase(),pp[4].trim());
                if(pp.length>5)
                    captions.put(pp[0].trim().toLowerCase(),trans(pp[5].trim()));
                champs[ipo++]=p;
            }
            Parametre pnul=new Parametre(CHAMPS_NULS);
            Parametre pnonnul=new Parametre(CHAMPS_NON_NULS);
            champs[ipo++]=pnul;
            champs[ipo++]=pnonnul;
        }
        if(!fm.estVide(filtres)){
            this.filtres=filtres;
        }
        // An empty editor map becomes null before it is passed to createParametersDataSet.
        if(editors!=null && editors.size()==0)
            editors=null;
        // Without a descriptor, champs is null and initParametres returns at once.
        initParametres(champs);
   }
  
    /**
     * Copies each field's data type onto its parameter column before the dataset is set. Fields
     * that cannot be found, such as a multi-field entry like "code,ville", keep the parameter's
     * own type.
     */
    @Override
    public void setDataSet(DataSet ds)
    {
        if(searchParameters!=null)
        for(int i=0;i<searchParameters.length;i++){
            try{
            getParametersDataSet().getColumn(searchParameters[i]).setDataType(ds.getColumn(fields[i]).getDataType());
            }catch(Exception e){
                
            }
        }
        super.setDataSet(ds);
    }

    /**
     * Needs captions to be non-null; init creates it whenever champs is non-null. The field
     * selectors list the fields of the current dataset, or of fm.getDataSet(ccat) when none is
     * set.
     */
    public void initParametres(Parametre[] champs) throws Exception
    {
        if(champs==null)
            return;
         setParametres(champs,true);
        createParametersDataSet(editors);
         Set<Map.Entry<String,String>> se=captions.entrySet();
        for(Map.Entry<String,String> s:se){
            getParametersDataSet().getColumn(s.getKey()).setCaption(s.getValue());
        }
        DataSet ds=getDataSet();
        if(ds==null)
            ds=fm.getDataSet(ccat);
        getParametersDataSet().getColumn(CHAMPS_NULS).setItemEditor(new FieldSelectorEditor(ds,null));
        getParametersDataSet().getColumn(CHAMPS_NON_NULS).setItemEditor(new FieldSelectorEditor(ds,null));
    }

    /**
     * Same as above, but it takes names and skips setParametres when they are null; the parameters
     * dataset is rebuilt either way.
     */
    public void initParametres(String[] champs) throws Exception
    {
        if(champs!=null)
            setParametres(champs,true);
        createParametersDataSet(editors);
         Set<Map.Entry<String,String>> se=captions.entrySet();
        for(Map.Entry<String,String> s:se){
            getParametersDataSet().getColumn(s.getKey()).setCaption(s.getValue());
        }
        DataSet ds=getDataSet();
        if(ds==null)
            ds=fm.getDataSet(ccat);
        getParametersDataSet().getColumn(CHAMPS_NULS).setItemEditor(new FieldSelectorEditor(ds,null));
        getParametersDataSet().getColumn(CHAMPS_NON_NULS).setItemEditor(new FieldSelectorEditor(ds,null));
    }
    
    /**
     * The values of these parameters are comma-separated lists of fields to test for null or not
     * null.
     */
    static String CHAMPS_NULS="champs_nuls";
    static String CHAMPS_NON_NULS="champs_non_nuls";
    /**
     * Leaves all configuration empty; init must fill it before use.
     */
    public GenericFinder()
    {
        
    }
    /**
     *
     * @param lfm fmodule
     * @param lib libelle de l'operation
     * @param parametres libellés des parametres
     * @param champs champs associés aux parametres
     * @param operateurs operateurs associés aux parametres
     * @param table nom de table cible
     * @param categorie code de categorie
     */
    public GenericFinder(LocalFindModule lfm,String lib,String []parametres,String[] champs,String[] operateurs,String table,int categorie){
        // allp puts the two extra parameters right after the given ones, at indexes champs.length
        // and champs.length+1. For example, two parameters give [p0, p1, champs_nuls,
        // champs_non_nuls], which assumes parametres and champs have the same length.
        try{            
           fm=lfm; 
            setLibelle(trans(lib));  
            fields=champs;
            tableName=table;
            searchParameters=parametres;
            operators=operateurs;
            ccat=categorie;
            String []allp=new String[searchParameters.length+2];
            System.arraycopy(searchParameters, 0, allp, 0, searchParameters.length);
            allp[champs.length]=CHAMPS_NULS;
            allp[champs.length+1]=CHAMPS_NON_NULS;
            setParametres(allp,true);
            setProcessListener(new HtmlViewProcessListener(fm));
                        
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        // Falls back to the shared provider's module after setup, even if setup failed.
        if(lfm==null){
            fm=(LocalFindModule)FindModuleProvider.getFindModule();
        }
    }
    String choixMarque="bool__restreindre_marquees";
    String marqueColumn="marque";
    boolean saveChanges=true;
    
    public void process() throws Exception
    {
        DataSet ds=getParametersDataSet();
        // A null filter becomes an empty string before it is turned into a LogicalTerm.
        if(filtres==null)
            filtres="";
        LogicalTerm lt=LT.getLogicalTerm(filtres,tableName,fm);
        // Takes the category from a Categorisable dataset only when none was configured.
        if(ccat==0 && getDataSet()!=null && getDataSet() instanceof Categorisable)
        ccat=((Categorisable)getDataSet()).getCodeCategorie();
        lt.setCodeCategorie(ccat);
        if(searchParameters!=null)
        for(int i=0;i<searchParameters.length;i++){
            String s=searchParameters[i];
                Variant v=new Variant();
                ds.getVariant(s,v);
                // Null, assigned-null and empty-string values add no term.
                if(v.isNull())
                    continue;
                if(v.isAssignedNull())
                    continue;
                if(ds.getColumn(s).getDataType()==Variant.STRING)
                {
                    String sval=ds.getString(s);
                    if(fm.estVide(sval))
                        continue;                       
                }
                String criteria=null;
                int cdt=ds.getColumn(s).getDataType();
                
                // INT, DOUBLE and SHORT values are turned into text by concatenation, so 1020
                // gives "1020". Other types use the column formatter.
                if(cdt==Variant.INT){
                    criteria=ds.getInt(s)+"";
                }
                if(cdt==Variant.DOUBLE){
                    criteria=ds.getDouble(s)+"";
                }
                if(cdt==Variant.SHORT){
                    criteria=ds.getShort(s)+"";
                }
                    
                if(criteria==null)
                criteria=ds.getColumn(s).getFormatter().format(v);
                lt.add(fields[i], operators[i], criteria, tableName);                   
        }
        // A value of "a, b" adds IsNullTerm("a") and IsNullTerm("b"); the next block passes false
        // to test for not-null instead.
        if(fields!=null && fields.length>0)
        {
            String sn=getParametersDataSet().getString(CHAMPS_NULS);
                if(!fm.estVide(sn))
                {
                    String []champs=sn.split(",");
                    for(String s : champs)
                        lt.add(new IsNullTerm(s.trim()));
                }
        }
        if(fields!=null && fields.length>0)
        {
            String sn=getParametersDataSet().getString(CHAMPS_NON_NULS);
                if(!fm.estVide(sn))
                {
                    String []champs=sn.split(",");
                    for(String s : champs)
                        lt.add(new IsNullTerm(s.trim(),false));
                }
        }
        // Stores the fetched dataset, so later calls reuse it and the parameter columns are
        // retyped.
        DataSet vds=getDataSet();
        if(vds==null){
        	vds=fm.getDataSet(ccat);
        	setDataSet(vds);
        }
        // Only a SimpleDataSet is filtered; any other dataset type is left as it was.
        if(vds instanceof SimpleDataSet)
        {
            SimpleDataSet svds=(SimpleDataSet)vds;
            svds.select(lt);
            return;
        }
    }

    /**
     * Reports success only after process returns; failures are printed and passed to notifyError.
     */
    @Override
    public void okPerformed(ActionEvent e)
    {
        try{
            process(); 
            notifyUserCorrectProcessEnd();
        }catch(Exception exp){
            exp.printStackTrace();
            notifyError("Erreur!", exp);
        }
    }
    
    /**
     * Demo run in which the parameter names also serve as the field names, with both values set as
     * strings.
     */
    public static void main(String[] args) throws Exception
    {
        LocalFindModule lfm=MainClass.getFindModule();
        DefaultDao dao=(DefaultDao)lfm.createDao();
        String []paramsc={"local__gps","statut_exploitation" };
        String []operators={"=","="};
        GenericFinder rlc=new GenericFinder(lfm, "recherche numeros", paramsc, paramsc,operators,"gps",888014);
        DataSet ds=rlc.getParametersDataSet();
        ds.open();
        ds.setString("local__gps", "1020");
        ds.setString("statut_exploitation", "13");
        rlc.process();
        SimpleDataSet sd=(SimpleDataSet)lfm.getDataSet(888014);
        lfm.closeSession();
    }

}
