/*
 * Turns a comma-separated list of values into padded, prefixed search keys and selects the
 * matching rows of a dataset with one "in" term on a configured field. init reads the field,
 * caption, prefix, pad, size and category from the params map, after merging any operation
 * parameter string. initParametres then builds a parameter row of prefix, values, size and pad
 * with those defaults. okPerformed reads that row back and passes it to process, which also works
 * when called directly after the second constructor, as main does.
 */
package com.talvalix.util;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;
import com.talvalix.test.MainClass;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import brivavia.search.FindModuleProvider;
import brivavia.search.LT;
import brivavia.search.LocalFindModule;
import brivavia.search.LogicalTerm;
import brivavia.search.SetTerm;
import brivavia.util.SimpleDataSet;
import brivavia.util.TraitementAdapter;

public class RechercheListeCompletee extends TraitementAdapter 
{
    /**
     * Key whose value, if not empty, is a parameter string that MdalUtils.mergeParams folds into
     * the map before the mdal.* keys are read.
     */
    static final String parametres_operation="parametres_operation";
    private int MAX_HISTORY_VAL_LENGTH=200;
    Map params;
    String fieldName;

    String defaultPrefix;
    int tailleParDefaut;
    String remplissageParDefaut;

    public RechercheListeCompletee(){}
    /**
     * Name of the parameter column that holds the comma-separated values to search for.
     */
    String fieldContent="memo_valeurs";
    String dsFieldName;
    /**
     * Category code: used to fetch a dataset when none is set, and passed as text to the SetTerm;
     * it stays 0 if the category parameter is absent or not a number.
     */
    int ccat;
    @Override
    public void init(Map params) throws Exception
    {
        super.init(params);
        this.params=params;

        String parop=(String)params.get(parametres_operation);

        if(!fm.estVide(parop))
            {
            // After merging, the local params holds the merged map, so the lookups below see the
            // merged keys; the params field keeps the map given to init.
            params=MdalUtils.mergeParams(parop, params);
            }

        fieldName=(String)params.get("mdal.parameterfieldname");
        String libelle=(String)params.get("mdal.parameterfieldcaption");

        if(libelle!=null)
        setLibelle(libelle);

        remplissageParDefaut=(String)params.get("mdal.parameterdefaultpad");

        defaultPrefix=(String)params.get("mdal.parameterdefaultprefix");

        String dt=(String)params.get("mdal.parameterdefaultsize");
        // A size that is blank or not an integer is ignored, and tailleParDefaut keeps its
        // previous value.
        if(dt!=null&&dt.trim().length()!=0)
            {
            try
                {
                tailleParDefaut=Integer.parseInt(dt.trim());
                }
            catch (Exception e)
                {

                }
            }
        dt=(String)params.get("mdal.parametercategory");
        if(dt!=null&&dt.trim().length()!=0)
            {
            try
                {
                ccat=Integer.parseInt(dt.trim());
                }
            catch (Exception e)
                {

                }
            }
        // Must run after the reads above, because the column defaults depend on them.
        initParametres();

    }
    public void initParametres()
    {
        // Creates the four parameter columns that okPerformed later reads back by name.
        setParametres(new String[]
                      {
                      "prefixe", fieldContent,
                      "taille", "remplissage"
                      }
                      ,true);

        if(defaultPrefix!=null)
        getParametersDataSet().getColumn("prefixe").setDefault(defaultPrefix);
        if(remplissageParDefaut!=null)
        getParametersDataSet().getColumn("remplissage").setDefault(remplissageParDefaut);
        // A size of 0 means no default, so the column gets none; the INT type is set either way.
        if(tailleParDefaut!=0)
        getParametersDataSet().getColumn("taille").setDefault(tailleParDefaut+"");
        getParametersDataSet().getColumn("taille").setDataType(Variant.INT);

    }
    /**
     * Builds a ready-to-use search without a params map; any exception is printed and the object
     * may be only partly set up. A null lfm is replaced by the provider's find module only after
     * initParametres has run.
     */
    public RechercheListeCompletee(LocalFindModule lfm, String lib, String fieldName, String remplissageDefaut, String prefixeDefaut, int tailleDefaut, int categorie)
    {
        try
            {
            fm=lfm;
            setLibelle(trans(lib));
            this.fieldName=fieldName;
            remplissageParDefaut=remplissageDefaut;
            defaultPrefix=prefixeDefaut;
            tailleParDefaut=tailleDefaut;
            ccat=categorie;
            initParametres();
            }
        catch (Exception e)
            {
            e.printStackTrace();
            }
        if(lfm==null)
        fm=(LocalFindModule)FindModuleProvider.getFindModule();

    }
    boolean saveChanges=true;
    @Override
    public void setDataSet(DataSet ds)
    {
        super.setDataSet(ds);
    }

    public void process(String content, String prefixe, String remplissage, int taille) throws Exception
    {
        // With no dataset set, the one for category ccat is fetched and kept for later calls; this
        // happens even when content is empty.
        DataSet ds=getDataSet();
        if(ds==null)
            {
            ds=fm.getDataSet(ccat);
            setDataSet(ds);
            }
        if(fm.estVide(content))
            return;
        String[] valeurs=content.split(",");
        List<String> valrech=new ArrayList<String>();
        StringBuilder sb=new StringBuilder();
        for(String s:valeurs)
            {
            sb.setLength(0);
            String ss=s.trim();
            {
            // Empty arguments are replaced by the defaults while handling the first value, and the
            // replacements are kept for the rest, so every value uses the same prefix, pad and
            // size; the pad falls back to "0".
            if(fm.estVide(prefixe))
                prefixe=defaultPrefix;
            if(!fm.estVide(prefixe))
                sb.append(prefixe);

            if(fm.estVide(remplissage))
                remplissage=remplissageParDefaut;
            if(fm.estVide(remplissage))
                remplissage="0";
            if(taille<=0)
                taille=tailleParDefaut;
            if(taille>0)
                {
                // The size counts the prefix: with prefix "DGD-", pad "0" and size 9, value "19"
                // gives diff 9-2-4=3 and "DGD-00019". A value already at the size gets no padding
                // and is not cut, and a pad of several characters is appended diff times, so the
                // result exceeds the size.
                int diff=taille-ss.length()-(prefixe==null?0:prefixe.length());
                if(diff>0)
                    {
                    for(int i=0; i<diff; i++)
                        sb.append(remplissage);
                    }
                }
            }
            sb.append(ss);
            valrech.add(sb.toString());
            }
        // All built values go into one " in " term on fieldName; the dataset must be a
        // SimpleDataSet, or the cast below throws ClassCastException.
        SetTerm st=new SetTerm(fieldName, valrech," in ", ccat+"");
        LogicalTerm lt=LT.getLogicalTerm("", ds.getTableName());
        lt.add(st);
        SimpleDataSet sds=(SimpleDataSet)ds;
        sds.select(lt);
    }
    @Override
    public void okPerformed(ActionEvent e)
    {
        // Failures are printed and reported through notifyError instead of being thrown.
        try
            {
            DataSet ds=getParametersDataSet();
            process(ds.getString(fieldContent), ds.getString("prefixe"), ds.getString("remplissage"), ds.getInt("taille"));
            }
        catch (Exception exp)
            {
            exp.printStackTrace();
            notifyError("Erreur!", exp);
            }
    }
    public static void main(String[] args) throws Exception
    {
        LocalFindModule lfm=MainClass.getFindModule();

        // Searches the numbers 1,2,3,19,20 with prefix "DGD-", pad "0" and size 9, so 1 becomes
        // "DGD-00001", then logs each returned row's numero.
        RechercheListeCompletee rlc=new RechercheListeCompletee(lfm, "recherche numeros", "numero", "0", "DGD-", 9, 888014);
        rlc.process("1,2,3,19,20", "", "", 0);
        DataSet ds=rlc.getDataSet();
        ds.last();
        int i=ds.getRowCount();
        Logger.global.info("nblignres " +i);
        // The do-while logs the current row before calling next, which returns false after the
        // last row.
        ds.first();
        do
            {
            Logger.global.info("numero " +ds.getString("numero"));
            }
        while(ds.next());
    }
}
