/*
 * Wraps the "calendar" table for category 1035 in a DataExpress dataset, exposing its columns
 * through getters and setters and building TimeSeries objects from calendar records. Every
 * constructor funnels into the two-argument one, which picks a find module and runs jbInit. jbInit
 * wires the initial query, editors, edit listener, resolver and required columns to that module.
 * setMaster can then replace the query with a master-detail one. The static getTimeSeries path
 * reuses one shared CalendarDataSet under a lock, reading a calendar row to choose and configure a
 * TimeSeries class, and falls back to the service locator when no row matches.
 */
package com.talvalix.calendar;

import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ColumnChangeAdapter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.MasterLinkDescriptor;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.Database;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.borland.dx.sql.dataset.QueryResolver;
import com.talvalix.services.ServiceLocator;
import com.talvalix.test.MainClass;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.Table;
import brivavia.security.UpdaterEditListener;
import brivavia.util.AwtUtils;
import brivavia.util.DateTextFormatter;
import brivavia.util.DistributedKeyProvider;
import brivavia.util.Reportable;
import brivavia.util.SimpleDataSet;
import brivavia.util.Traitement;

/**
 * Dataset de persistance des données de la table calendar (categorie de code 1035).
 * @see brivavia.search.Categorie
 * @see brivavia.search.Table
 * @see brivavia.search.LocalFindModule
 */
public class CalendarDataSet extends SimpleDataSet implements ICalendar
{
    /**
     * Key for the find-module registration, editor setup, key provider, edit listener and
     * Categorie lookups below; getCategorie returns it as a string.
     */
    public static final int CODE_CATEGORIE = 1035;
    public static final int CODE_RECHERCHE = 11035;
    /**
     * Quoted value for the initial WHERE clause, so opening the dataset before any select or
     * master link loads only rows whose code is '-1'.
     */
    public static final String CODE_IND_EMPTY_REQ = "'-1'";
    public static final String TABLENAME = "calendar";
    /**
     * Every no-argument accessor reads and writes through this reference to the dataset itself,
     * while the overloads that take a row use their parameter instead.
     */
    DataSet myds = this;
    public static final Color COULEUR_CHAMP_OBLIGATOIRE = LocalFindModule.COULEUR_CHAMP_OBLIGATOIRE;
    Table table;

    public CalendarDataSet()
    {
        this(null, null);
    }

    public CalendarDataSet(LocalFindModule lfm)
    {
        this(null, lfm);
    }

    public CalendarDataSet(DataSet ds)
    {
        this(ds, null);
    }

    /**
     * Both arguments may be null: a null module is replaced by the provider's module, and a null
     * master leaves the code='-1' query in place.
     */
    public CalendarDataSet(DataSet ds, LocalFindModule lfm)
    {
        // fm must be set before jbInit, because jbInit reads its database and registers editors
        // and the resolver with it.
        if (lfm != null)
        {
            fm = lfm;
        }
        else
        {
            fm = (LocalFindModule) FindModuleProvider.getFindModule();
        }
        try
        {
            jbInit();
            Categorie.get(CODE_CATEGORIE);
            String ccat = CODE_CATEGORIE + "";
            // The empty process and report arrays are registered only when the module has nothing
            // under "1035" yet, so registrations made earlier are kept.
            if (!fm.hasDataSet(ccat))
            {
                fm.setProcesses(new Traitement[0], ccat);
                fm.setReports(new Reportable[0], ccat);
            }
            // The master link is applied after jbInit so that its query replaces the placeholder
            // query set there.
            if (ds != null)
            {
                setMaster(ds);
            }
        }
        catch (Exception exp)
        {
            // A failure during setup is only printed, so the caller can get a dataset whose query,
            // resolver or listeners were not all set.
            exp.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
        setCodeCategorie(CODE_CATEGORIE);
        setQuery
                (
                        new QueryDescriptor(
                                fm.getDatabase()
                                , "select * from " + TABLENAME + " where code=" + CODE_IND_EMPTY_REQ
                                , null
                                , true
                                , 0
                        )
                )
        ;
        // Static call, so the '/' separator is not tied to this dataset.
        DateTextFormatter.setDefaultSep('/');
        fm.setEditors(this, false, CODE_CATEGORIE, true);
        // Keys and the listener are both bound to category 1035, and the listener sees every edit
        // made on this dataset.
        DistributedKeyProvider keys = new DistributedKeyProvider(CODE_CATEGORIE);
        iel = new UpdaterEditListener(keys, fm, CODE_CATEGORIE);
        addEditListener(iel);
        QueryResolver qr = new QueryResolver();
        qr.setDatabase(fm.getDatabase());
        qr.setUpdateMode(2);
        setResolver(qr);

        // Looks the category up through fm, so external links and required columns follow the
        // module's configuration.
        Categorie c = Categorie.get("" + CODE_CATEGORIE, fm);
        c.createExternalLink(this, fm);
        String[] requis = c.getRequiredFields();
        // Categories that define no required fields skip the call.
        if (requis != null)
        {
            fm.setRequiredColumn(this, requis);
        }

    }

    /**
     * <p>Recherche par code et retourne la description texte de l'enregistrement trouvé.</p>
     * @param leCode Code de l'enregistrement à rechercher.
     * @return description texte de l'enregistrement.
     * @throws Exception S'il y a une erreur lors de la recherche.
     */
    public String getByCode(String leCode) throws Exception
    {
        // The text is read from whatever row select leaves current, so the result depends on where
        // the cursor stands after the search.
        select("code", leCode);
        return getDescriptionTexte();
    }

    class MyCalcListener implements CalcFieldsListener
    {
        public void calcFields(ReadRow source, DataRow row, boolean all) throws DataSetException
        {
        }
    }


    class HeureFinChangeListener extends ColumnChangeAdapter
    {
        public void changed(DataSet source, Column column, Variant previousChanged) throws DataSetException
        {
        }
    }

    /**
     * Crée un lien maitre-detail avec le dataset maitre donné
     * @param master dataset maitre
     * @throws Exception
     */
    public void setMaster(DataSet master) throws Exception
    {
        // Both column lists are empty, and the same arrays feed the link and the WHERE condition
        // built by LocalFindModule.
        String[] masterCols = new String[0];
        String[] detailCols = new String[0];

        // The dataset is closed before its link and query are swapped, so the new query runs on
        // the next open.
        close();
        setMasterLink(new MasterLinkDescriptor(master, masterCols, detailCols, true, true, true));
        Database database = fm.getDatabase();
        setQuery
                (
                        new QueryDescriptor(
                                database
                                , "select * from " + TABLENAME + " where " + LocalFindModule.getQueryCondition(masterCols, detailCols)
                                , master
                        )
                )
        ;
    }


    public int getCodeCategorie()
    {
        return CODE_CATEGORIE;
    }

    public String getCategorie()
    {
        return "" + CODE_CATEGORIE;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////
    //les setteurs et accesseurs des differents champs du BDS
    ////////////////////////////////////////////////////////////////////////////////////////////
    public void setCategorie(String code)
    {
    }

    /**
     * Like setCategorie above, ignores its argument, so the category stays 1035.
     */
    public void setCodeCategorie(int code)
    {
    }

    /**
     * Any exception, such as a missing column or a closed dataset, is swallowed and returned as
     * null. All the other single-column getters follow the same rule.
     */
    public String getCode()
    {
        try
        {
            return myds.getString("code");
        }
        catch (Exception e)
        {
        }
        return null;
    }

    /**
     * Unlike the getters, setters let exceptions from setString reach the caller.
     */
    public void setCode(String value) throws Exception
    {
        myds.setString("code", value);
    }

    /**
     * The parameter hides the field, so this overload and its siblings read or write the given row
     * rather than this dataset.
     */
    public String getCode(ReadRow myds)
    {
        try
        {
            return myds.getString("code");
        }
        catch (Exception e)
        {
        }
        return null;
    }

    public void setCode(String value, ReadWriteRow myds) throws Exception
    {
        myds.setString("code", value);
    }

    public String getLibelle()
    {
        try
        {
            return myds.getString("libelle");
        }
        catch (Exception e)
        {
        }
        return null;
    }

    public void setLibelle(String value) throws Exception
    {
        myds.setString("libelle", value);
    }

    public String getLibelle(ReadRow myds)
    {
        try
        {
            return myds.getString("libelle");
        }
        catch (Exception e)
        {
        }
        return null;
    }

    public void setLibelle(String value, ReadWriteRow myds) throws Exception
    {
        myds.setString("libelle", value);
    }

    public String getAbreviation()
    {
        try
        {
            return myds.getString("abreviation");
        }
        catch (Exception e)
        {
        }
        return null;
    }

    public void setAbreviation(String value) throws Exception
    {
        myds.setString("abreviation", value);
    }

    public String getAbreviation(ReadRow myds)
    {
        try
        {
            return myds.getString("abreviation");
        }
        catch (Exception e)
        {
        }
        return null;
    }

    public void setAbreviation(String value, ReadWriteRow myds) throws Exception
    {
        myds.setString("abreviation", value);
    }

    public String getDescriptionTexte()
    {
        try
        {
            return myds.getString("memo_description_texte");
        }
        catch (Exception e)
        {
        }
        return null;
    }

    public void setDescriptionTexte(String value) throws Exception
    {
        myds.setString("memo_description_texte", value);
    }

    public String getDescriptionTexte(ReadRow myds)
    {
        try
        {
            return myds.getString("memo_description_texte");
        }
        catch (Exception e)
        {
        }
        return null;
    }

    public void setDescriptionTexte(String value, ReadWriteRow myds) throws Exception
    {
        myds.setString("memo_description_texte", value);
    }

    public String getDescriptionXml()
    {
        try
        {
            return myds.getString("memo_description_xml");
        }
        catch (Exception e)
        {
        }
        return null;
    }

    public void setDescriptionXml(String value) throws Exception
    {
        myds.setString("memo_description_xml", value);
    }

    public String getDescriptionXml(ReadRow myds)
    {
        try
        {
            return myds.getString("memo_description_xml");
        }
        catch (Exception e)
        {
        }
        return null;
    }

    public void setDescriptionXml(String value, ReadWriteRow myds) throws Exception
    {
        myds.setString("memo_description_xml", value);
    }


    /**
     * Wraps the calendar id and module in a parameter map and hands it to initTimeSeries. A null
     * or blank id goes straight to the service-locator fallback.
     */
    public static TimeSeries getTimeSeries(LocalFindModule fm, String calendrier) throws Exception
    {

        Map params = new HashMap();
        params.put("resource type", 3);
        params.put("resource", calendrier);
        params.put("lfm", fm);
        return initTimeSeries(fm, params);

    }

    /**
     * Shared by every caller and created on first use with the module of that call, so later calls
     * with another module still search through the first one.
     */
    static CalendarDataSet cds;
    static Object cmonitor = new Object();

    private static TimeSeries initTimeSeries(LocalFindModule fm, Map params) throws Exception
    {
        ServiceLocator locator = ServiceLocator.getInstance();
        String res = (String) params.get("resource");
        // Serialises use of the shared dataset, whose cursor is moved by locateById and read right
        // after.
        synchronized (cmonitor)
        {
            if ((res != null) && (res.trim().length() != 0))
            {
                if (cds == null)
                {
                    cds = new CalendarDataSet(fm);
                }
                // When the id is found, the class name comes from the row. If that is empty it
                // comes from the application parameter, and then DefaultTimeSeries is the last
                // choice.
                if (cds.locateById(res, true))
                {
                    String calclass = cds.getString("Nom_complet_classe");
                    if (fm.estVide(calclass))
                    {
                        calclass = fm.getAppliParameters().getParameter("mdal.defaultcalendar.class");
                    }
                    if (fm.estVide(calclass))
                    {
                        // Only this last fallback adds the calendar-field and start-date
                        // parameters. A class named by the row or parameter gets neither.
                        calclass = DefaultTimeSeries.class.getName();
                        params.put("ts.calendarfield", 13);
                        params.put("startdate", AwtUtils.dbToday());
                    }

                    // The chosen class needs a public no-argument constructor; parameters arrive
                    // afterwards through init.
                    TimeSeries ts = (TimeSeries) Class.forName(calclass).newInstance();
                    // Memo columns are copied only when not null, so a series sees no key at all
                    // for an empty memo.
                    if (cds.getDescriptionTexte() != null)
                    {
                        params.put("memo_description_texte", cds.getDescriptionTexte());
                    }
                    if (cds.getDescriptionXml() != null)
                    {
                        params.put("memo_description_xml", cds.getDescriptionXml());
                    }
                    ts.init(params);
                    return ts;
                }
            }
        }
        // Reached for a blank id or an id that locateById did not find. It runs outside the lock
        // because it does not touch the shared dataset.
        String key = locator.getKey(TimeSeries.class, CalendarDataSet.class, "", "tsvoyage");


        params.put("ts.calendarfield", 13);
        params.put("startdate", AwtUtils.dbToday());

        // The locator receives DefaultTimeSeries as its default class name together with the same
        // parameter map.
        TimeSeries ts = (TimeSeries) locator.getInstance(key, DefaultTimeSeries.class.getName(), params);

        return ts;
    }

    /**
     * Builds the series for calendar id "toto" using MainClass's find module and discards the
     * result.
     */
    public static void main(String[] args) throws Exception
    {
        LocalFindModule lfm = MainClass.getFindModule();

        CalendarDataSet.getTimeSeries(lfm, "toto");

    }
}
