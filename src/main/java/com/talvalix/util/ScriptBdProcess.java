/*
 * Runs a configured database script, a stored query and/or a custom process class, fed with values
 * typed by the user and with values from the selected dataset row. init reads everything from the
 * params map: merged parameter strings, typed variable declarations, the script file, the custom
 * class and the result listener. doAction either hands over to the inherited action, whose values
 * come back through okPerformed, or runs at once. okPerformed turns the entered values into
 * strings. process binds those values, the dataset-row values, the user code and today's date into
 * a shared ScriptRunner, then runs the script, the query and the custom class in that order.
 */
package com.talvalix.util;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.awt.event.ActionEvent;
import java.util.Map;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.AwtUtils;
import brivavia.util.Dao;
import brivavia.util.Traitement;
import brivavia.util.TraitementAdapter;

public class ScriptBdProcess extends TraitementAdapter
{
    /**
     * Keys of params entries: the first two hold parameter strings merged into the map, and the
     * other two name the script file and the custom process class.
     */
    static final String parametres_operation = "parametres_operation";
    static final String parametres_droit = "parametres_droit";
    static final String fichier_script = "fichier_script";
    static final String process_class_name = "nom_classe_processus";

    String scriptfile;
    /**
     * Variable names parsed from parametres_utilisateur; userTypes holds the type code at the same
     * index.
     */
    String[] userVars;
    /**
     * Column names of the current dataset row whose values become script parameters; dataSetTypes
     * holds their type codes by index.
     */
    String[] datasetVars;
    String[] userVarsValues;

    Map params;

    String[] userTypes;
    String[] dataSetTypes;


    public ScriptBdProcess()
    {
    }

    public void init(Map params)
    {
        this.params = params;

        try
        {
            // params must carry "fm": an absent entry sets fm to null, and a cast failure is
            // printed and leaves fm unchanged.
            fm = (LocalFindModule)params.get("fm");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        String parop = (String)params.get(parametres_operation);
        if (!fm.estVide(parop))
        {
            params = MdalUtils.mergeParams(parop, params);
        }
        String pardroit = (String)params.get(parametres_droit);
        if (!fm.estVide(pardroit))
        {
            params = MdalUtils.mergeParams(pardroit, params);
        }
        this.params = params;
        String usrvr = (String)params.get("parametres_utilisateur");
        // Declarations are separated by ";" and each is "name" or "name,type": "montant,d;code"
        // gives names montant and code with types "d" and the default "-i". Types are lower-cased.
        if (!fm.estVide(usrvr)) userVars = usrvr.split(";");

        if (userVars != null)
        {
            userTypes = new String[userVars.length];

            for (int i = 0; i < userVars.length; i++)
            {
                String[] temp = userVars[i].trim().split(",");
                userVars[i] = temp[0].trim();
                if (temp.length > 1)
                    userTypes[i] = temp[1].toLowerCase().trim();
                else
                    userTypes[i] = "-i";
            }
            // Parameter columns are created in declaration order, so column i matches userVars[i],
            // which okPerformed relies on.
            setParametres(userVars, true);
            for (int i = 0; i < userVars.length; i++)
            {
                getParametres()[i].setDataType(ScriptRunner.getDataType(userTypes[i]));
            }
        }
        usrvr = (String)params.get("parametres_dataset");
        // Same syntax as the user variables, but no parameter columns are created; the values are
        // read from the dataset row in process.
        if (!fm.estVide(usrvr)) datasetVars = usrvr.split(";");

        if (datasetVars != null)
        {
            dataSetTypes = new String[datasetVars.length];

            for (int i = 0; i < datasetVars.length; i++)
            {
                String[] temp = datasetVars[i].trim().split(",");
                datasetVars[i] = temp[0].trim();
                if (temp.length > 1)
                    dataSetTypes[i] = temp[1].toLowerCase().trim();
                else
                    dataSetTypes[i] = "-i";
            }
        }
        scriptfile = (String)params.get(fichier_script);
        if (!fm.estVide(scriptfile))
        {
            scriptfile = scriptfile.trim();
        }
        customClass = (String)params.get(process_class_name);
        if (!fm.estVide(customClass))
        {
            customClass = customClass.trim();
        }
        // afficheur "view" or "edit" (case ignored) picks the HTML listener, and other values set
        // none; only an empty afficheur lets execute_select "true" pick the view listener.
        String processListener = (String)params.get("afficheur");
            if (!fm.estVide(processListener))
            {
                if (processListener.trim().equalsIgnoreCase("view")){
                    setProcessListener(new HtmlViewProcessListener(fm));
                }
                if (processListener.trim().equalsIgnoreCase("edit")){
                    setProcessListener(new HtmlAddProcessListener(fm));
                }
            }
                    if(fm.estVide(processListener)){
            String es = (String)params.get("execute_select");
            boolean bes=false;
            if (!fm.estVide(es))
                bes=es.trim().toLowerCase().equals("true");
            if(bes){
            setProcessListener(new HtmlViewProcessListener(fm));
            }
        }
    }


    /**
     * Falls back to the provider's find module when lfm is null; params stays null until init.
     */
    public ScriptBdProcess(LocalFindModule lfm)
    {
        try
        {
            fm = lfm;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        if (fm == null)
            fm = (LocalFindModule)FindModuleProvider.getFindModule();
    }
    String customClass;


    /**
     * With user variables the inherited action runs and the values arrive through okPerformed;
     * without them the process runs at once with no values.
     */
    public void doAction(ActionEvent e)
    {
        if (userVars != null)
        {
            super.doAction(e);
        }
        else
        {
            try
            {
                process((String[])null);
                notifyUserCorrectProcessEnd();
            }
            catch (Exception ex)
            {
                notifyError("Error", ex);
            }
        }
    }


    public void okPerformed(ActionEvent e)
    {
        try
        {
            // Each entered value is turned into a string according to its column type; only
            // STRING, INT, DOUBLE and BIGDECIMAL are accepted, and any other type aborts.
            userVarsValues = new String[userVars.length];
            String usv = null;
            DataSet pds = getParametersDataSet();
            for (int i = 0; i < userVars.length; i++)
            {
                Column col = pds.getColumn(i);
                if (col.getDataType() == com.borland.dx.dataset.Variant.STRING)
                {
                    usv = pds.getString(i);
                }
                else if (col.getDataType() == com.borland.dx.dataset.Variant.INT)
                {
                    usv = "" + pds.getInt(i);
                }
                else if (col.getDataType() == com.borland.dx.dataset.Variant.DOUBLE)
                {
                    usv = "" + pds.getDouble(i);
                }
                else if (col.getDataType() == com.borland.dx.dataset.Variant.BIGDECIMAL)
                {
                    usv = "" + pds.getBigDecimal(i);
                }
                else
                    throw new Exception(fm.getDefaultResourceValue("Type non accepte"));
                userVarsValues[i] = usv;
                // An empty value aborts before anything runs, and the message names the column
                // caption.
                if (fm.estVide(usv))
                    throw new Exception(getParametersDataSet().getColumn(userVars[i]).getCaption() + " null");
            }
            process(userVarsValues);
            notifyUserCorrectProcessEnd();
        }
        catch (Exception exp)
        {
            exp.printStackTrace();
            notifyError("Erreur!", exp);
        }
    }

    private void process(String[] userVarsValues) throws Exception
    {
        // There is nothing to do when neither a script nor a custom class is configured.
        if (fm.estVide(scriptfile) && fm.estVide(customClass))
            return;

        // The ScriptRunner is created once and reused by later runs.
        if(sc==null)
        sc = new ScriptRunner(fm, true);
        if (userVarsValues != null)
        {
            // The raw values, types and names are also put in params so that the custom class can
            // read them in its init.
            if (params != null)
            {
                params.put("mdal.scriptbdprocess.uservarvalues", userVarsValues);
                params.put("mdal.scriptbdprocess.usertypes", userTypes);
                params.put("mdal.scriptbdprocess.uservars", userVars);
            }
            for (int i = 0; i < userVarsValues.length; i++)
            {
                if (fm.estVide(userVarsValues[i]))
                    throw new Exception(userVars[i] + trans(" est nul"));
                sc.setParameter(userTypes[i], userVars[i], userVarsValues[i]);
            }
        }
        if (datasetVars != null)
        {
            if (params != null) params.put("mdal.scriptbdprocess.datasetvars", datasetVars);
            DataSet ds = getDataSet();
            // Dataset variables are read from the current row, so the dataset must be open and
            // hold at least one row.
            if (!ds.isOpen() || ds.getRowCount() == 0)
                throw new Exception(trans("Selectionner une ligne"));
            String val = null;
            for (int i = 0; i < datasetVars.length; i++)
            {
                String s = datasetVars[i];
                Column col = ds.getColumn(s);
                if (col.getDataType() == com.borland.dx.dataset.Variant.STRING)
                {
                    val = ds.getString(s);
                }
                else if (col.getDataType() == com.borland.dx.dataset.Variant.INT)
                {
                    val = "" + ds.getInt(s);
                }
                else if (col.getDataType() == com.borland.dx.dataset.Variant.DOUBLE)
                {
                    val = "" + ds.getDouble(s);
                }
                else if (col.getDataType() == com.borland.dx.dataset.Variant.BIGDECIMAL)
                {
                    val = "" + ds.getBigDecimal(s);
                }
                else
                    throw new Exception(datasetVars[i] + trans(" type mauvais"));

                if (fm.estVide(val))
                    throw new Exception(datasetVars[i] + " null");

                sc.setParameter(dataSetTypes[i], datasetVars[i], val);
            }
        }
        // The user code and today's date are always bound, as "user" and "dbtoday", after the
        // variables.
        sc.setSqlIntParameter("user", fm.getUser().getUserCode());
        sc.setSqlStringParameter("dbtoday", AwtUtils.dbToday(fm));
        String es = (String)params.get("execute_select");
        boolean bes = false;
        if (!fm.estVide(es))
            bes = es.trim().toLowerCase().equals("true");
        // An execute_select of "true" is passed on to runScript.
        if (!fm.estVide(scriptfile)){
                sc.runScript(scriptfile, bes);
        }
        es = (String)params.get("id_query");
        if (!fm.estVide(es))
        {
            // The query text is looked up in the runner by id_query and run into the process
            // dataset, or into dataset 99906 when none is set; the Dao is created once.
            if (dao == null)
                dao = fm.createDao();
            QueryDataSet myds = (QueryDataSet)getDataSet();
            if (myds == null)
                myds = fm.getDataSet(99906);
            // The first id column is saved before the query so that the row id can be set again
            // afterwards.
            Column[] cols = LocalFindModule.getIdColumns(myds);
            int rowId = -1;
            if (cols != null) rowId = cols[0].getOrdinal();
            String tn = myds.getTableName();
            dao.executeQuery(myds, new QueryDescriptor(fm.getDatabase(), sc.getQuery(es)), false);
            try
            {
                // restore the table name and row id lost by the query execution
                if (tn != null && !tn.equalsIgnoreCase(myds.getTableName()))
                {
                    myds.setTableName(tn);
                }
                if (cols != null)
                {
                    myds.setRowId(cols[0].getColumnName(), true);
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        // fm is put in params so the custom class can reach the find module in its init.
        params.put("fm", fm);
        if (!fm.estVide(customClass))
        {
            Traitement t = (Traitement)Class.forName(customClass).newInstance();
            // The custom class must implement both Traitement and Initializable; an init failure is
            // printed and stops the run before doAction.
            Initializable it = (Initializable)t;
            try
            {
                it.init(params);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                throw ex;
            }
            // The custom process runs with a null event, after the script and the query.
            t.doAction(null);
        }
    }
    /**
     * The Dao and the ScriptRunner are created lazily, on the first process call that needs them.
     */
    Dao dao;
    ScriptRunner sc;
}
