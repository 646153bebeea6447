/*
 * Turns an incoming alert, described by a parameter map with short keys, into rows of an event
 * dataset and of an alert dataset. alert() reads the keys into instance fields, then either
 * inserts a new event or finds an open event of the same source object and refreshes its last
 * observation time. insertEvent fills the new row, and finalizeEventInsertion posts and activates
 * it. saveAlert picks the alert table through the alertref dataset, writes one alert row and hands
 * the map to TestInsert. The parsed fields, the cached DefaultTest and the alertref dataset live
 * on the instance, so a call can see values left there by an earlier call.
 */
package com.talvalix.alerte;

import com.borland.dx.dataset.DataSet;
import com.talvalix.test.DefaultTest;
import com.talvalix.test.TestInsert;
import com.talvalix.util.MdalUtils;
import com.talvalix.util.ValeurYesNo;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.IsNullTerm;
import brivavia.search.LT;
import brivavia.search.LocalFindModule;
import brivavia.search.LogicalTerm;
import brivavia.search.SearchTerm;
import brivavia.search.SetTerm;
import brivavia.util.AwtUtils;
import brivavia.util.SimpleDataSet;

public class BaseAlertProcessor implements IAlertProcessor {
    /**
     * Trimmed value of the al key, set by alert(); saveAlert uses its own local instead.
     */
    private String alertCode;

    /**
     * The base version returns the code it is given, unchanged.
     */
    public int getCompleteKey(int ctypevent, LocalFindModule lfm) throws
        Exception {
      return ctypevent;
    }

    protected int getEventType(String alertCode, LocalFindModule lfm) throws
        Exception {
      return 0;
    }

    /**
     * Reads the application parameter mdal.alertproc.<type>, a comma-separated list of class
     * names, builds each one by reflection with its no-argument constructor and returns the first;
     * returns null when the parameter is empty. A class that cannot be loaded, built or cast
     * throws, so one bad name fails the whole call even when it is not first in the list.
     */
    protected IAlertProcessor getProcessor(int ctypevent, Ialert alert, Map params,
                                           LocalFindModule lfm) throws Exception {

      String apclass = lfm.getAppliParameters().getParameter(
          "mdal.alertproc." + ctypevent);
      if (!lfm.estVide(apclass)) {
        String[] processors = apclass.split(",");
        List<IAlertProcessor> lia = new ArrayList<IAlertProcessor> ();
        for (String s : processors) {
          IAlertProcessor iap = (IAlertProcessor) Class.forName(s.trim()).
              newInstance();
          lia.add(iap);
        }
        return lia.get(0);
      }

      return null;

    }

    protected List<IAlertProcessor> getProcessorsByClassName(String alertClassName, Ialert alert,
                                                     Map params,
                                                     LocalFindModule lfm) {

      return null;
    }

    protected IAlertProcessor getProcessorByVarName(String varcod, Ialert alert,
                                                     Map params,
                                                     LocalFindModule lfm) {

      return null;
    }

    /**
     * Parses the map keys fm, et, al, var, oi, co, ot, pr and si, then decides between inserting a
     * new event and updating an open one. Returns the code of the event dataset's current row, or
     * null when that dataset is closed.
     */
    public String alert(Ialert alert, Map params) throws Exception {
      LocalFindModule lfm = (LocalFindModule) params.get("fm");
      if (lfm == null) {
        lfm = (LocalFindModule) FindModuleProvider.getFindModule();
      }

      SimpleDataSet eds = (SimpleDataSet) lfm.getDataSet(
          CODE_CATEGORIE_EVENEMENT);
      if (!eds.isOpen()) {
        eds.open();
      }
      eds.setBatchMode(true);

      Logger.global.info(" on teste le traitement applicable0 " + objid + " "+ctypevent);
      Logger.global.info(" on teste le traitement applicable avec les parametres " + params);

      Logger.global.info(" on teste le traitement applicable avec les parametres "+  params);
      try {
        // Reset first, so that a missing or non-numeric et leaves 0 and the alert-code lookup
        // below runs.
        ctypevent = 0;
        ctypevent = Integer.parseInt(params.get("et").toString().trim());
        ctypevent = getCompleteKey(ctypevent, lfm);
      }
      catch (Exception e) {}

      try {
        // A missing al yields null; a non-String value throws ClassCastException, which also skips
        // the event-type lookup in this block.
        alertCode = (String) params.get("al");
        if (alertCode != null) {
          alertCode = alertCode.trim();
        }
        // The base getEventType returns 0, so without a usable et the type stays 0.
        if (ctypevent == 0) {
          ctypevent = getEventType(alertCode, lfm);
        }
      }
      catch (Exception e) {}

      try {
        varcod = (String) params.get("var");
        if (varcod != null) {
          varcod = varcod.trim();
        }
      }
      catch (Exception e) {}
      boolean processed = false;

      try {
        // A missing or non-numeric oi keeps the value from the previous call; ot below behaves the
        // same way.
        objid = Integer.parseInt(params.get("oi").toString().trim());
      }
      catch (Exception e) {}

      // Continuous mode is the default: only an explicit "0" inserts a new event for every alert.
      String continuousAlert ="1";
      try {
        continuousAlert = params.get("co").toString().trim();
      }
      catch (Exception e) {}

      try {
        objtype = Integer.parseInt(params.get("ot").toString().trim());
      }
      catch (Exception e) {}

      // Reset to 1, so a missing pr counts as a certain alert, which the insert condition below
      // requires.
      probability = (float) 1.;
      try {
        probability = Float.valueOf(params.get("pr").toString().trim()).
            floatValue();
      }
      catch (Exception e) {}

      String eventSignaler = null;
      try {
        eventSignaler = params.get("si").toString().trim();
      }
      catch (Exception e) {}


      if (continuousAlert.equals("0")) {
        insertEvent(alert, eds, ctypevent, params);
      }
      else {
        // Matches an open event with this source object and this exact type; on success the
        // dataset's current row is that event.
        if (locateRegisteredEvent(objid, eds, ctypevent, lfm)) {
          Logger.global.info(" on met a jour "+ objid + " "+ctypevent);
          updateEventLastObservationTime(alert, eds, ctypevent, params);
        }
        else {
          Logger.global.info(" on insere "+ objid + " "+ctypevent);

          // Fallback match on the variable code: an open event of another type of the same
          // variable is updated.
          if (locateRegisteredEvent(objid, varcod, eds, ctypevent, lfm)) {
            updateEventLastObservationTime(alert, eds, ctypevent, params);
          }
          // Insertion needs a non-zero object, an si key, probability exactly 1 and a non-zero
          // type; for example pr=0.9 or a missing si leaves only the update above, if any. This
          // check runs even when the fallback match has just updated an event.
          if ( objid != 0 && eventSignaler != null && probability == 1 && ctypevent != 0)
          insertEvent(alert, eds, ctypevent, params);
        }
      }
      // The current row is the new event, the matched event, or whatever row the last select left
      // current.
      if (eds.isOpen()) {
        return eds.getString("code");
      }
      return null;

    }

    /**
     * Filled by alert(); et and pr are reset on every call, but objid and objtype keep their old
     * values when their key is missing or not numeric.
     */
    int ctypevent = 0;
    int objid =0;
    int objtype = 0;
    String varcod = null;
    float probability = (float) .5;
    /**
     * Supplies the Fevenement column names used in the search terms below.
     */
    Fevenement fe = new Fevenement();
    public static final String LIBELLE_EVENEMENT = "libelle_evenement";
    public static final String TEMPS_DEBUT_EVENEMENT ="temps_debut_evenement";
    public static final String DESCRIPTION_EVENEMENT = "description_evenement";
    public static final String CODE_OBJET_VOYAGE = "CODE_OBJET_VOYAGE";

    /**
     * Selects into eds the events whose main source element is objid and whose type is
     * codeTypeEvenement, with no situation end date, meaning still open; returns true when at
     * least one row matched.
     */
    protected boolean locateRegisteredEvent(int objid, SimpleDataSet eds, int codeTypeEvenement,
                                            LocalFindModule lfm) throws
        Exception {
      LogicalTerm lt = LT.getLogicalTerm("", "evenement");
      lt.add(fe.Element__source_principale, "=", objid+"", "evenement");
      Logger.global.info("evenement à localiser "+objid+ "type "+ codeTypeEvenement);
      lt.add(fe.Code_type_evenement, "=", codeTypeEvenement+"", "evenement");
      SearchTerm st = new IsNullTerm(fe.Date_fin_situation);
      lt.add(st);
      eds.select(lt);
      return eds.getRowCount() != 0;
    }

    /**
     * Collects every event type declared for the variable varcod and selects the open events of
     * objid whose type is among them but differs from codeTypeEvenement. Returns false without
     * selecting anything when the variable has no event type.
     */
    protected boolean locateRegisteredEvent(int objid, String varcod, SimpleDataSet eds, int codeTypeEvenement,
                                            LocalFindModule lfm) throws
        Exception {

      List ctypeevent = getEventTypesOfVariable(varcod, lfm);

      if (ctypeevent == null || ctypeevent.isEmpty())
        return false;
      SearchTerm st = new SetTerm(fe.Code_type_evenement, ctypeevent,
                                  " in ");

      LogicalTerm lt = LT.getLogicalTerm("", "evenement");
      lt.add(fe.Element__source_principale, "=", objid+"", "evenement");
      lt.add(st);
      lt.add(fe.Code_type_evenement, "<>", codeTypeEvenement+"", "evenement");
      st = new IsNullTerm(fe.Date_fin_situation);
      lt.add(st);
      eds.select(lt);
      return eds.getRowCount() != 0;
    }

    /**
     * Created on the first processEvent call with that call's find module, then kept for later
     * calls.
     */
    DefaultTest dt;
    /**
     * Parses the params string into a map through MdalUtils.mergeParams, adds fixed control keys,
     * including the event category and the find module, and lets TestInsert process the map.
     * Returns the code of the event dataset's current row afterwards.
     */
    public String processEvent(String params, String type, LocalFindModule lfm, String editAction) throws Exception {
      Logger.global.info("process event localfindmodule "+lfm);
      if (dt == null) {
       dt = new DefaultTest(lfm);
      }
      DataSet ds = (DataSet) lfm.getDataSet(
          CODE_CATEGORIE_EVENEMENT);
      if (!ds.isOpen()) ds.open();
      Map mparams = new HashMap();
      MdalUtils.mergeParams(params, mparams);
      mparams.put("editaction", "u");
      mparams.put("ldid", "1");
      mparams.put("ccat", CODE_CATEGORIE_EVENEMENT+"");
      mparams.put("postu", "0");
      mparams.put("fm", lfm);
      mparams.put("eip", "1");
      TestInsert ti = new TestInsert(lfm);
      ti.process(mparams);

      return ds.getString("code");

    }
    /**
     * Same processing as processEvent, but on a copy of a map that already exists and for category
     * ccat, so the caller's map gains no keys; postu is not set here.
     */
    public void processAlert(Map params, LocalFindModule lfm, int ccat) throws Exception {
      Logger.global.info("process event localfindmodule "+lfm);
      Map mparams = new HashMap();
      mparams.putAll(params);
      mparams.put("editaction", "u");
      mparams.put("ldid", "1");
      mparams.put("ccat", ccat+"");
      mparams.put("fm", lfm);
      mparams.put("eip", "1");
      TestInsert ti = new TestInsert(lfm);
      ti.process(mparams);

    }
    /**
     * Appends a row to sds, which must also implement IEvenement, and fills its type, label,
     * source, start, report, signaler, status and description columns before handing it to
     * finalizeEventInsertion.
     */
    public void insertEvent(Ialert alert, SimpleDataSet sds, int codeTypeEvenement, Map params) throws Exception {
      LocalFindModule lfm = (LocalFindModule) params.get("fm");
      if (lfm == null) {
        lfm = (LocalFindModule) FindModuleProvider.getFindModule();
      }
      IEvenement eds = (IEvenement) sds;
      if (!sds.isOpen()) {
        sds.open();
      }
      sds.insert();

      // The row's type comes from the argument, while the label below is built from the et key,
      // read again into a local that is 0 when et is missing.
      eds.setCodeTypeEvenement(codeTypeEvenement);

      int ctypevent = codeTypeEvenement;
      int objid =0;
      int objtype = 0;
      String varcod = null;
      float probability = (float) .5;
      ctypevent = 0;
      try {
        ctypevent = Integer.parseInt(params.get("et").toString().trim());
      }
      catch (Exception e) {
      }

      try {
        objid = Integer.parseInt(params.get("oi").toString().trim());
      }
      catch (Exception e) {}

      String continuousAlert = "1";
      try {
        continuousAlert = params.get("co").toString().trim();
      }
      catch (Exception e) {}

      try {
        objtype = Integer.parseInt(params.get("ot").toString().trim());
      }
      catch (Exception e) {}

      try {
        varcod = params.get("var").toString().trim();
      }
      catch (Exception e) {}

      try {
        probability = Float.valueOf(params.get("pr").toString().trim()).
            floatValue();
      }
      catch (Exception e) {}

      String eventSignaler = null;
      try {
        eventSignaler = params.get("si").toString().trim();
      }
      catch (Exception e) {}

      String lib = getLibelle(alert, ctypevent,  objid, varcod,  params);

      eds.setLibelle(lib);
      eds.setTypeElementSource(objtype);

      eds.setElementSourcePrincipale(objid);

      // Copies the type's choix provoque flag when the type exists; otherwise the flag is set to
      // yes.
      ITypeevenement typeevent = getTypeEvenement(codeTypeEvenement, lfm);
      if (typeevent != null) {
        eds.setChoixProvoque(typeevent.getChoixProvoque());
      }
      else {
        eds.setChoixProvoque(ValeurYesNo.YES_INT);
      }

      Timestamp ts = null;

      // Start time precedence: the alert's emission time, else a Timestamp stored under
      // temps_debut_evenement, else the eti key; when none gives a time, the start date and hour
      // stay unset.
      if (alert != null) {
        ts = alert.getEmissionTime();
      }
      else {
        ts = (Timestamp) params.get(TEMPS_DEBUT_EVENEMENT);
      }

      if (ts == null) {
        ts = getEmissionTime(params);
      }


      String debut = null;
      if (ts != null) {
        debut = MdalUtils.timestampToDate(ts);

        eds.setDateDebut(debut);
        eds.setHeureDebut(MdalUtils.timestampToHeure(ts));
      }
      // Report date and hour come from the find module's timer, not from the alert, and are passed
      // on to finalizeEventInsertion.
      Calendar cal = Calendar.getInstance();
      cal.setTimeInMillis(LocalFindModule.getTimer().currentTimeMillis());

      String dateSi = AwtUtils.dbToday(cal);
      String heureSi = MdalUtils.getHour(cal.getTimeInMillis());

      eds.setDateSignalement(dateSi);
      eds.setHeureSignalement(heureSi);

      // An empty or missing si key falls back to a fixed signaler code.
      String signaleur = (String) params.get("si");
      if (lfm.estVide(signaleur)) {
        signaleur = "1111111111";
      }

      eds.setPersonneSignaleur(signaleur);

      // A params string is run through processEvent before the status and description are set; an
      // eaparams string is run the same way after them.
      String paramsevt = (String) params.get("params");
      if (paramsevt != null)  {
        processEvent(paramsevt , lib, lfm, dateSi);
      }

      eds.setCodeStatutResolution(OUVERT);
      String description = null;

      if (alert != null) {
        description = getDescription(alert, params);
      }
      else {
        description = (String) params.get(DESCRIPTION_EVENEMENT);
      }

      if (description != null) {
        eds.setDescription(description);
      }

      paramsevt = (String) params.get("eaparams");
      if (paramsevt != null) {
        processEvent(paramsevt, lib, lfm, dateSi);
      }
      finalizeEventInsertion(alert,  sds, codeTypeEvenement, params, dateSi, heureSi);
    }

    /**
     * Posts the new row, then activates it with the report date and hour and posts it again.
     */
    public void finalizeEventInsertion(Ialert alert, SimpleDataSet sds, int codeTypeEvenement,
                                                    Map params, String dateSi, String heureSi) throws Exception {
      sds.post();

      sds.activateData(dateSi, heureSi, null, null);
      sds.post();

    }
    /**
     * Writes the situation end date and hour of eds's current event from the alert's or the eti
     * emission time and posts it. Without a time nothing changes, and locateRegisteredEvent still
     * treats the event as open.
     */
    protected void setEndOfEvent(Ialert alert, SimpleDataSet eds, int ctypevent, Map params) throws Exception {

      Timestamp ts = null;
      if (alert != null) {
        ts = alert.getEmissionTime();
      }
      else {
        ts = getEmissionTime(params);
      }

      if (ts != null) {
        IEvenement ie = (IEvenement) eds;
        String fin = MdalUtils.getDbDate(ts);
        ie.setHeureFinSituation(MdalUtils.getHour(ts.getTime()));
        ie.setDateFinSituation(fin);
        eds.post();
      }

    }

    /**
     * Writes the emission time as the last observation time of eds's current row, posts it and
     * calls saveChanges; with no time found it returns before touching the row.
     */
    protected void updateEventLastObservationTime(Ialert alert, SimpleDataSet eds,
                                                  int ctypevent, Map params) throws Exception {

      Timestamp ts = null;
      if (alert != null) {
        ts = alert.getEmissionTime();
      }
      else {
        ts = getEmissionTime(params);
      }
      if (ts == null) return;
      IEvenement ie = (IEvenement) eds;
      ie.setTempsDerniereObservation(ts);
      eds.post();
      eds.saveChanges();
    }

    /**
     * Returns the code column of every event type whose code_variable equals varcod, or null
     * instead of an empty list when none match.
     */
    protected List getEventTypesOfVariable(String varcod, LocalFindModule lfm) throws Exception {
      TypeevenementDataSet type = (TypeevenementDataSet) lfm.getDataSet(TypeevenementDataSet.CODE_CATEGORIE);
      type.select("code_variable", varcod);
      if (type.getRowCount() == 0) return null;
      List l = new ArrayList();
      TypeevenementDataSet.addStringList(type, "code", l);
      return l;

    }

    /**
     * Wraps the type row found by id, or returns null when no row has that id.
     */
    protected ITypeevenement getTypeEvenement(int codeTypeEvenement, LocalFindModule lfm)  throws Exception{
      TypeevenementDataSet type = (TypeevenementDataSet) lfm.getDataSet(TypeevenementDataSet.CODE_CATEGORIE);
      if (type.locateById(codeTypeEvenement, true)) return (ITypeevenement) new Typeevenement(type);
      return null;
    }

    public void flush(Ialert alert, Map params) throws Exception {
    }

    public void startAlertSequence(Ialert alert, Map params) throws Exception {}

    public void endAlertSequence(Ialert alert, Map params) throws Exception {}

    /**
     * Lets the alert's resolver save the alert first, then writes a row into the alert table
     * chosen for the event type or the alert code. Unlike alert(), it parses the keys into locals,
     * so the instance fields stay unchanged.
     */
    public void saveAlert(Ialert alert, Map params) throws Exception {
      LocalFindModule lfm = (LocalFindModule) params.get("fm");
      if (lfm == null) {
        lfm = (LocalFindModule) FindModuleProvider.getFindModule();
      }
      if (alert != null && alert.getResolver() != null) {
        alert.getResolver().saveAlert(alert, params);
      }

      int ctypevent = 0;
      int objid =0;
      int objtype = 0;
      String varcod = null;
      float probability = (float) .5;
      String tableName = null;
      ctypevent = 0;
      try {
        ctypevent = Integer.parseInt(params.get("et").toString().trim());
      }
      catch (Exception e) {
      }

      try {
        objid = Integer.parseInt(params.get("oi").toString().trim());
      }
      catch (Exception e) {
      }

      try {
        objtype = Integer.parseInt(params.get("ot").toString().trim());
      }
      catch (Exception e) {
      }
      String alertCode = (String) params.get("al");
      try {

        if (alertCode != null) {
          alertCode = alertCode.trim();
        }
        if (ctypevent == 0) {
          ctypevent = getEventType(alertCode, lfm);
        }
      }
      catch (Exception e) {

      }

      try {
        varcod = params.get("var").toString().trim();
      }
      catch (Exception e) {
      }


      try {
        probability = Float.valueOf(params.get("pr").toString().trim()).
            floatValue();
      }
      catch (Exception e) {}
      String eventSignaler = null;
      try {
        eventSignaler = params.get("si").toString().trim();
      }
      catch (Exception e) {}
      String signaleur = (String) params.get("si");
      if (lfm.estVide(signaleur)) {
        signaleur = "1111111111";
      }
      // The event type wins over the alert code: for example et=12 looks up alertref by
      // code_type_evenement 12, and al is used only when the type is still 0. Without a match the
      // table defaults to alerte.
      if (ctypevent != 0) {
        tableName = getAlertTableByEventType(ctypevent, lfm);
      }
      else if (alertCode != null) {
        tableName = getAlertTableByAlertCode(alertCode, lfm);
      }
      if (lfm.estVide(tableName)) tableName = "alerte";


      // The table name is mapped to its category code, and that category's dataset receives the
      // row.
      int ccat = Categorie.getCategorieByTable(tableName, lfm).getCode();
      SimpleDataSet sds = (SimpleDataSet) lfm.getDataSet(ccat);
      sds.setBatchMode(true);

      if (!sds.isOpen()) {
        sds.open();
      }
      sds.insertRow(false);

      sds.setString("code_alerte_reference", alertCode);
      sds.setString("memo_description", (String) params.get("te"));
      SimpleDataSet.setAsInt(sds, "element__source_principale", objid);
      SimpleDataSet.setAsInt(sds, "type_element__source", objtype );
      sds.setString("personne__signaleur", signaleur);
      // Stored as a truncated whole percentage: pr=0.75 gives 75, and a missing pr gives 50.
      SimpleDataSet.setAsInt(sds, "probabilite", (int)(probability*100));

      sds.setString("libelle", getLibelle(alert, ctypevent,  objid, varcod,  params));

      Timestamp ts = null;

      if (alert != null) {
        ts = alert.getEmissionTime();
      }
      else {
        ts = (Timestamp) params.get(TEMPS_DEBUT_EVENEMENT );
      }

      if (ts == null) {
        ts = getEmissionTime(params);
      }


      String debut = null;
      if (ts != null) {
        debut = MdalUtils.timestampToDate(ts);

        sds.setString("date_alerte", debut);
        sds.setString("heure_alerte", MdalUtils.timestampToHeure(ts));
        sds.setTimestamp("temps_alerte", ts);
      }
      Calendar cal = Calendar.getInstance();
      cal.setTimeInMillis(LocalFindModule.getTimer().currentTimeMillis());

      String dateSi = AwtUtils.dbToday(cal);
      String heureSi = MdalUtils.getHour(cal.getTimeInMillis());

      sds.setString("date_signalement", dateSi);
      sds.setString("heure_signalement", heureSi);

      // TestInsert processes the map before the alert row is posted and activated.
      processAlert(params, lfm, ccat);
      sds.post();

      sds.activateData(dateSi, heureSi, null, null);
      sds.post();
    }

    /**
     * Type code followed by the alert's string form; for example type 12 with no alert gives "12".
     */
    protected String getLibelle(Ialert alert, int ctypevent, int objid, String varcod, Map params) {
      return ctypevent+"" + (alert != null ? alert : "");
    }

    protected String getDescription(Ialert alert, Map params) {
      return "";
    }

    /**
     * Parses eti first as JDBC timestamp text (yyyy-mm-dd hh:mm:ss with an optional fraction),
     * then as milliseconds since the epoch, so "5000" becomes five seconds past it. Returns null
     * when the key is missing or neither form parses; a non-String value throws
     * ClassCastException.
     */
    private Timestamp getEmissionTime(Map params) {
      Timestamp ts = null;

      String tss = (String) params.get("eti");
      if (tss != null) {
        try {
          ts = Timestamp.valueOf(tss);
        }
        catch (Exception ig) {
          try {
            ts = new Timestamp(Long.parseLong(tss));
          }
          catch (Exception et) {
          }
        }
      }
      return ts;
    }

    /**
     * The alertref dataset, opened on the first lookup and shared by both lookups below; each
     * lookup moves its current row.
     */
    SimpleDataSet alertrefds;

    private String getAlertTableByEventType(int ctypevent, LocalFindModule lfm) throws Exception {
      if (alertrefds == null) {
        alertrefds = new SimpleDataSet(lfm, "alertref", false);
      }
      alertrefds.select("code_type_evenement", ctypevent + "");
      if (alertrefds.getRowCount() != 0) {
        return alertrefds.getString("nom_table_alerte");
      }
      return null;
    }

    private String getAlertTableByAlertCode(String alertCode, LocalFindModule lfm) throws Exception {
      if (alertrefds == null) {
        alertrefds = new SimpleDataSet(lfm, "alertref", false);
      }
      // The alert code is used as the row id of alertref.
      if (alertrefds.locateById(alertCode, true)) {
        return alertrefds.getString("nom_table_alerte");
      }
      return null;
    }
  }
