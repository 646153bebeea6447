package com.talvalix.ai.fieldcalculator;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.StorageDataSet;
import com.talvalix.ai.Activable;
import com.talvalix.ai.DataHistory;
import com.talvalix.ai.DataHistorySet;
import com.talvalix.ai.DataRowValue;
import com.talvalix.ai.RowDataHistorySet;
import com.talvalix.ai.RowValueObject;
import com.talvalix.ai.TransactionalData;
import com.talvalix.ai.ValeurStatutVie;
import com.talvalix.ai.ValueObjectProvider;
import com.talvalix.ai.arbrecomparaison.ArbrecomparaisonDataSet;
import com.talvalix.ai.dataset.FeuillevaleurvariableDataSet;
import com.talvalix.ai.dataset.ListevariableobjetDataSet;
import com.talvalix.ai.dataset.ValeurvariableDataSet;
import com.talvalix.ai.dataset.VariableDataSet;
import com.talvalix.ai.dataset.VariableobjetDataSet;
import com.talvalix.ai.dataset.VersionvariableDataSet;
import com.talvalix.ai.ffiles.Fmodelefiltre;
import com.talvalix.ai.ffiles.Fvariable;
import com.talvalix.ai.ffiles.Fversionvariable;
import com.talvalix.ai.impl.DefaultModeleFiltreSet;
import com.talvalix.ai.impl.Formulechamp;
import com.talvalix.ai.impl.IModelefiltre;
import com.talvalix.security.FielddataDataSet;
import com.talvalix.security.Historiqueobjet;
import com.talvalix.security.HistoriqueobjetDataSet;
import com.talvalix.security.transition2.Fproduit;
import com.talvalix.util.cache.CacheKeyProvider;
import com.talvalix.util.cache.OrderedByDateRowDataValueSet;
import com.talvalix.util.cache.RowDataValueSet;
import com.talvalix.util.cache.ValueObjectCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Logger;

import brivavia.search.Categorisable;
import brivavia.search.Field;
import brivavia.search.LT;
import brivavia.search.LocalFindModule;
import brivavia.search.LogicalTerm;
import brivavia.util.AwtUtils;
import brivavia.util.IIdentifiable;
import brivavia.util.SimpleDataSet;

/**
 * gere les differents ensembles de calculateur de champs
 * 
 */
public class DefaultFieldCalculatorSet implements FieldCalculatorSet {

  static String[] usedStat = { ValeurStatutVie.ACTIF, "331", ValeurStatutVie.CLOTURE };
  static Map<String, FieldCalculatorSet> lics = new HashMap<String, FieldCalculatorSet>();

  static Map<String, IIdentifiable> items = new HashMap<String, IIdentifiable>();

  static boolean initialized = false;

  private HistoriqueobjetDataSet ho;

  /**
   * initialise le cache des donnees et les calculateurs de champs, une seule fois.
   * 
   * @param params
   *          parametres contenant le module local
   * @throws Exception
   */
  @Override
  public void init(Map params) throws Exception {
    // The lock is the static items map, so only one instance loads the shared caches at a time.
    // The initialized flag is set only at the end, so if loading throws, the next call starts the
    // whole load again.
    synchronized (items) {
      if (initialized)
        return;
      // The module is looked up under four parameter names in this order, and the first non-null
      // one wins. If none is present, lfm stays null and the calls that follow fail.
      LocalFindModule lfm = (LocalFindModule) params.get("fm");
      if (lfm == null)
        lfm = (LocalFindModule) params.get("mdal.lfm");
      if (lfm == null)
        lfm = (LocalFindModule) params.get("lfm");
      if (lfm == null)
        lfm = (LocalFindModule) params.get("mdal.fm");

      // chargement des parametres
      DefaultModeleFiltreSet.init(lfm);
      SimpleDataSet ds = new SimpleDataSet(lfm, "parametre", false,
                                           false);
      loadFieldCalculatorData(lfm, "parametre", "valeur", ds,
                              ds, true, Fvariable.Date_activation);

      // chargement des variables
      ds = new VariableDataSet(lfm);
      loadCacheData(lfm, VariableDataSet.CODE_CATEGORIE, false, true, ds, ds,
                    Fvariable.Date_activation);

      // chargement des items
      ds = new ListevariableobjetDataSet(lfm);
      loadCacheData(lfm, ds.getCodeCategorie(), true, false, ds, ds,
                    Fvariable.Date_activation);

      // chargement des feuilles de valeurs par referentiel
      ds = new FeuillevaleurvariableDataSet(lfm);
      loadCacheData(lfm, ds.getCodeCategorie(), false, false, ds, ds,
                    Fvariable.Date_activation);
      // chargement des rubriques par referentiel
      ds = new FielddataDataSet(lfm);
      loadCacheData(lfm, ds.getCodeCategorie(), false, false, ds, ds,
                    Fvariable.Date_activation);

      ArbrecomparaisonDataSet arcompds = new ArbrecomparaisonDataSet(lfm);
      // reconstruction arbre comparaison
      arcompds.reconstructionArbreComp();

      // chargement des feuilles de valeurs
      ds = new VersionvariableDataSet(lfm);
      // name, pricefield, prices keyprovider
      loadFieldCalculatorData(lfm, "versionvariable", null, ds, ds,
                              false, Fversionvariable.Date_debut);
      // chargement des valeurs des variables
      ds = new ValeurvariableDataSet(lfm);
      // name, pricefield, prices keyprovider
      loadFieldCalculatorData(lfm, "valeurvariable", null, ds, ds,
                              false, Fvariable.Date_activation);
      // chargement des categories additionnelles au cache
      ds = new VariableobjetDataSet(lfm);
      String ofc = lfm.getStringAppliParameter("mdal.cacheddata.cat", "");
      if (!lfm.estVide(ofc)) {
        String[] cc = ofc.split(",");
        for (String s : cc) {
          // Every comma-separated entry must be an integer. A blank or non-numeric entry, for
          // example from "12,,14", throws NumberFormatException and stops initialisation.
          int ca = Integer.parseInt(s.trim());
          SimpleDataSet ds1 = (SimpleDataSet) lfm.getDataSet(ca);
          Logger.global.info(" charge au cache la categorie " + ca + " de dataset " + ds1);
          String dateact = Fvariable.Date_activation;
          // If the category has no activation-date column, or getColumn throws, the date field is
          // set to null for that category.
          try {
            Column col = ds1.getColumn(dateact);
            if (col == null)
              dateact = null;
          } catch (Exception exp) {
            dateact = null;
          }
          loadCacheData(lfm, ca, true, true, ds1, ds1, dateact);
        }
      }
      // This static init is synchronized on the class, not on items, so it takes a second lock
      // while items is still held.
      init(lfm, params);

      initialized = true;
    }
  }

  /**
   * chargement des datas d'un calcul de champs, qui sont appliques eventuellement a plusieurs ensembles de cles.
   * 
   * @param lfm
   *          module local
   * @param tablename
   *          nom de table de cle et de valeur de rubrique
   * @param priceFormulaField
   *          nom du champ utilise pour l'historique de prix eventuel
   * @param kp
   *          fournisseur de cle objet
   * @param vop
   *          fournisseur de valeur objet
   * @param useHistory
   *          indique si on doit verifie la date de cloture en relation avec les dates
   * @param champDateValeur
   *          champ de la date a utiliser comme date de depart de l'historique,
   * */
  public void loadFieldCalculatorData(LocalFindModule lfm, String tablename,
                                      String priceFormulaField,
                                      CacheKeyProvider kp,
                                      ValueObjectProvider vop,
                                      boolean useHistory, String champDateValeur)
                                                                                 throws Exception {
    SimpleDataSet p = new SimpleDataSet(lfm, tablename, false, false);
    String champhist = priceFormulaField;
    String dateMini = lfm.getAppliParameters().getParameter("min.auth.date");
    String dateMaxi = lfm.getAppliParameters().getParameter("max.auth.date");

    // recuperation des donnees strategies non cloturees
    p.select(Fproduit.Statutvie, usedStat);

    // The do/while reads the current row before checking next(), so it needs at least one row. The
    // row count check guards the empty case.
    if (p.getRowCount() != 0) {
      // The cursor is moved to the last row and back to the first before the loop starts, so
      // iteration begins at the first row.
      p.last();
      p.first();
      // pour chaque cle
      do {
        String[] keys = kp.getCacheKeys(p);
        String key = keys[0];
        ValueObjectCache.put(keys, vop.getValueObject(p));

        // One RowFieldCalculatorSet is created per primary cache key, which is keys[0]. Later rows
        // with the same key add to the same set.
        FieldCalculatorSet lis = lics.get(key);
        if (lis == null) {
          lis = new RowFieldCalculatorSet();
          lics.put(key, lis);
        }
        // the versions and the values are loaded without a price field (null): no value to read
        FieldCalculator lic = new DefaultFieldCalculator(p.getString(champDateValeur),
                                                         champhist == null ? null : p.getString(champhist));
        // With history, the closure date comes from the row's life status, and only for closed
        // rows. Without history, it is read directly from the row's closure-date column.
        if (useHistory) {
          if (p.isClosedData(p)) {
            lic.setDateCloture(p.getDateStatutVie());
            ((RowFieldCalculatorSet) lis).setDateCloture(p.getDateStatutVie());
          }
        }
        else
          lic.setDateCloture(p.getString(Fvariable.Date_cloture));
        lis.add(lic);
      } while (p.next());
    }
    p.close();

    // historique
    if (useHistory) {
      HistoriqueobjetDataSet ho = new HistoriqueobjetDataSet(lfm);
      ho.setCaptionCalcOption(0);
      LogicalTerm lt = LT.getLogicalTerm("", ho.getTableName());
      // History rows are limited to the category of the loaded table and, when a price field is
      // given, to that field's code.
      lt.add("type_element__historise", "=", p.getCodeCategorie() + "", ho.getTableName());
      if (champhist != null) {
        String codeChamp = Field.getFieldCode(lfm, tablename,
                                              champhist, ho.getColumn("code_champ").getPrecision());
        lt.add("code_champ", "=", codeChamp, ho.getTableName());
      }
      // The min.auth.date and max.auth.date bounds are inclusive, and each is applied only when
      // that parameter is non-empty.
      if (!lfm.estVide(dateMini))
        lt.add("date_valeur", ">=", AwtUtils.getJJMMDate(dateMini), ho.getTableName());
      if (!lfm.estVide(dateMaxi))
        lt.add("date_valeur", "<=", AwtUtils.getJJMMDate(dateMaxi), ho.getTableName());
      ho.select(lt);
      if (ho.getRowCount() != 0) {
        ho.last();
        ho.first();
        do {
          int i = ho.getElementHistorise();
          // History rows are matched through items, whose keys are the element code as a string.
          // Rows with no match are skipped.
          IIdentifiable it = items.get(i + "");

          if (it != null) {
            FieldCalculatorSet lis = lics.get(it.getId());
            if (lis != null) {
              FieldCalculator lic = new DefaultFieldCalculator(ho.getDateValeur(),
                                                               ho.getValeurActuelle());
              lis.add(lic);
            }
          }
        } while (ho.next());
      }
      ho.close();
    }
  }

  /**
   * chargement des datas d'un calcul de champs, qui sont appliques eventuellement a plusieurs ensembles de cles.
   * 
   * @param lfm
   *          module local
   * @param tablename
   *          nom de table de cle et de valeur de rubrique
   * @param priceFormulaField
   *          nom du champ utilise pour l'historique de prix eventuel
   * @param kp
   *          fournisseur de cle objet
   * @param vop
   *          fournisseur de valeur objet
   * @param useHistory
   *          indique si on doit verifie la date de cloture en relation avec les dates
   * @param champDateValeur
   *          champ de la date a utiliser comme date de depart de l'historique,
   * */

  public void newloadFieldCalculatorData(LocalFindModule lfm,
                                         String tablename,
                                         String priceFormulaField,
                                         CacheKeyProvider kp,
                                         ValueObjectProvider vop,
                                         boolean useHistory, String champDateValeur)
                                                                                    throws Exception {
    SimpleDataSet p = new SimpleDataSet(lfm, tablename, false, false);
    String champhist = priceFormulaField;
    String dateMini = lfm.getAppliParameters().getParameter("min.auth.date");
    String dateMaxi = lfm.getAppliParameters().getParameter("max.auth.date");

    // recuperation des donnees strategies non cloturees
    p.select(Fproduit.Statutvie, usedStat);

    String codeChampv = null;
    // The history dataset is kept in a field and created once, then reused by later calls on the
    // same instance.
    if (ho == null)
      ho = new HistoriqueobjetDataSet(lfm);

    // charge les valeurs de rubrique
    if (champDateValeur != null)
      codeChampv = Field.getFieldCode(lfm, tablename,
                                      champDateValeur, ho.getColumn("code_champ").getPrecision());
    if (p.getRowCount() != 0) {
      p.last();
      p.first();
      // pour chaque objet
      Activable lic = null;
      DataHistorySet lis = null;
      do {
        String[] keys = kp.getCacheKeys(p);
        String key = keys[0];
        DataRowValue drv = ((DataRowValue) vop.getValueObject(p));
        ValueObjectCache.put(keys, drv);
        // charge la valeur de rubrique
        if (champDateValeur != null) {

          // Each cached row value keeps one history set per field code, created the first time
          // that field code is seen.
          lis = drv.getFieldHistorySet(codeChampv);
          if (lis == null) {
            lis = new RowDataHistorySet();
            drv.setFieldHistorySet(codeChampv, lis);
          }
          lic = new Historiqueobjet(p.getString(champDateValeur), p.getString(champhist));
        }
        if (useHistory) {
          if (p.isClosedData(p)) {
            if (lic != null)
              lic.setDateCloture(p.getDateStatutVie());
            if (lis != null)
              lis.setDateCloture(p.getDateStatutVie());
          }
        } else if (lic != null)
          lic.setDateCloture(p.getString(Fvariable.Date_cloture));

        // lic and lis are assigned in the same branch, so lis is non-null whenever lic is. When
        // champDateValeur is null, nothing is added.
        if (lic != null)
          lis.add(lic);
      } while (p.next());
    }
    p.close();

    // charge l'historique des rubriques
    if (useHistory) {
      ho.setCaptionCalcOption(0);
      LogicalTerm lt = LT.getLogicalTerm("", ho.getTableName());
      lt.add("type_element__historise", "=", p.getCodeCategorie() + "", ho.getTableName());
      if (champhist != null) {
        String codeChamp = Field.getFieldCode(lfm,
                                              tablename, champhist, ho.getColumn("code_champ").getPrecision());
        lt.add("code_champ", "=", codeChamp, ho.getTableName());
      }
      if (!lfm.estVide(dateMini))
        lt.add("date_valeur", ">=", AwtUtils.getJJMMDate(dateMini), ho.getTableName());
      if (!lfm.estVide(dateMaxi))
        lt.add("date_valeur", "<=", AwtUtils.getJJMMDate(dateMaxi), ho.getTableName());
      ho.select(lt);
      if (ho.getRowCount() != 0) {
        ho.last();
        ho.first();
        do {
          int i = ho.getElementHistorise();
          DataRowValue it = ValueObjectCache.getByObjectCode(p.getTableName(), i);
          if (it != null) {
            String field = it.getVariant("code_champ").getString();
            DataHistorySet lis = it.getFieldHistorySet(field);

            if (lis != null) {
              // Only history rows that pass authentication are added to the field's history set.
              if (ho.authentificateData()) {
                Activable dh = (Activable) ho.getValueObject();
                lis.add(dh);
              }
            }
          }
        } while (ho.next());
      }

      ho.close();
    }

  }

  /**
   * methode sans effet : ne charge aucune donnee.
   * 
   * @param lfm
   *          module local
   * @param data
   *          dataset contenant les donnees a charger
   * @param loadDetails
   *          indique si on doit charger les details et leur detail
   * @param useHistory
   *          false:indique que la date de cloture doit etre lue directement a partir du champ cloture de la rubrique
   *          concernee; true:indique si on doit utiliser la date de cloture en statutvie (true)
   * @param kp
   *          fournisseur de cle objet
   * @param vop
   *          fournisseur de valeur objet
   * @param activationDateField
   *          nom du champ correspondant a la date d'activation
   * @exception Exception
   *              si erreur
   * */
  public void loadCacheData(LocalFindModule lfm, SimpleDataSet data,
                            boolean loadDetails,
                            boolean useHistory, CacheKeyProvider kp,
                            ValueObjectProvider vop, String activationDateField)
                                                                                throws Exception {
  }

  public void loadCacheData(LocalFindModule lfm, int ccat,
                            boolean loadDetails,
                            boolean useHistory, CacheKeyProvider kp,
                            ValueObjectProvider vop, String activationDateField)
                                                                                throws Exception {
    // The category's dataset supplies only the table name. A fresh unopened dataset on that table
    // is passed on, so the overload below runs its own selection.
    SimpleDataSet ds = (SimpleDataSet) lfm.getDataSet(ccat);
    SimpleDataSet p = new SimpleDataSet(lfm, ds.getTableName(), false, false);

    loadCacheData(lfm, p, ccat, loadDetails, useHistory, kp, vop, activationDateField);
  }

  /**
   * chargement des datas d'un calcul de champs, et de leurs details si loadDetails est vrai.
   * 
   * @param lfm
   *          module local
   * @param data
   *          dataset contenant les donnees a charger
   * @param ccat
   *          categorie a charger
   * @param loadDetails
   *          indique si on doit charger les details et leur detail
   * @param useHistory
   *          indique si on doit utiliser la date de cloture en statutvie (true)
   * @param kp
   *          fournisseur de cle objet
   * @param vop
   *          fournisseur de valeur objet
   * @exception Exception
   *              si erreur
   * */
  public void loadCacheData(LocalFindModule lfm, SimpleDataSet data, int ccat,
                            boolean loadDetails,
                            boolean useHistory, CacheKeyProvider kp,
                            ValueObjectProvider vop, String activationDateField)
                                                                                throws Exception {
    SimpleDataSet ds = data;
    // With ccat 0, the given dataset also acts as the category dataset. That dataset supplies the
    // default key and value providers and the details list.
    if (ccat != 0)
      ds = (SimpleDataSet) lfm.getDataSet(ccat);
    SimpleDataSet p = data;
    if (kp == null) {
      kp = ds;
    }
    if (vop == null) {
      vop = ds;
    }
    Logger.global.info(" charge au cache la categorie " + ccat + " de kp " + kp + " et de vop " + vop);
    
    String dateMini = lfm.getAppliParameters().getParameter("min.auth.date");
    String dateMaxi = lfm.getAppliParameters().getParameter("max.auth.date");

    // recuperation des donnees strategies non cloturees
    if (!p.isOpen())
      p.select(Fproduit.Statutvie, usedStat);

    DataHistory dhis = null;
    DataHistorySet lis = null;

    if (p.getRowCount() != 0) {
      p.last();
      p.first();
      // pour chaque cle
      do {
        String[] keys = kp.getCacheKeys(p);
        String key = keys[0];
        DataRowValue lic = (DataRowValue) vop.getValueObject(p);
        ValueObjectCache.put(keys, lic);
        // Rows with an ordered-set key are also collected into a set shared by that key and
        // ordered by date. The set is created on first use.
        String kos = kp.getOrderedSetCacheKey(lic);
        if (kos != null) {
          lis = (DataHistorySet) ValueObjectCache.getDataHistorySet(kos);
          if (lis == null) {
            lis = new OrderedByDateRowDataValueSet();
            ValueObjectCache.putDataHistorySet(kos, (RowDataValueSet) lis);
          }
          lis.add(lic);
        } else {
          // lis is reset here so that a closed row without a set key does not close the set from
          // the previous row.
          lis = null;
        }
        if (useHistory) {
          if (p.isClosedData(p)) {
            lic.setDateCloture(p.getDateStatutVie());
            if (lis != null)
              ((RowDataValueSet) lis).setDateCloture(p.getDateStatutVie());
          }
        } else
          try {
            lic.setDateCloture(p.getString(Fvariable.Date_cloture));
          } catch (Exception e){}
      } while (p.next());
    }
    p.close();

    // historique
    if (useHistory) {
      HistoriqueobjetDataSet ho = new HistoriqueobjetDataSet(lfm);
      ho.setCaptionCalcOption(0);
      LogicalTerm lt = LT.getLogicalTerm("", ho.getTableName());
      lt.add("type_element__historise", "=", ccat + "", ho.getTableName());
      if (!lfm.estVide(dateMini))
        lt.add("date_valeur", ">=", AwtUtils.getJJMMDate(dateMini), ho.getTableName());
      if (!lfm.estVide(dateMaxi))
        lt.add("date_valeur", "<=", AwtUtils.getJJMMDate(dateMaxi), ho.getTableName());
      ho.select(lt);
      if (ho.getRowCount() != 0) {
        ho.last();
        ho.first();
        do {
          int i = ho.getElementHistorise();
          DataRowValue it = ValueObjectCache.getByObjectCode(p.getTableName(), i);

          if (it != null) {
            // A cached value that receives history is put back under its cache keys before the
            // history entry is attached.
            String[] keys = kp.getCacheKeys(it);
            ValueObjectCache.put(keys, it);
            it.addHistory((RowValueObject) ho.getValueObject());
          }
        } while (ho.next());
      }

      ho.close();
    }

    // Details are only loaded when asked for. The main rows and their history are already cached
    // at this point.
    if (!loadDetails)
      return;

    // detail
    DataSet[] details = ds.getDetails();
    if (details != null) {
      for (DataSet detail : details) {

        // variableobjet
        SimpleDataSet sd = new SimpleDataSet(lfm, detail.getTableName(),
                                             false, false);
        sd.setCaptionCalcOption(0);
        LogicalTerm lt = LT.getLogicalTerm("", detail.getTableName());
        lt.setCodeCategorie(sd.getCodeCategorie());
        String collie = null;
        // Only the first column of the master and detail links is used.
        String champPere = detail.getMasterLink().getMasterLinkColumns()[0];// rubriquep
        String champFils = detail.getMasterLink().getDetailLinkColumns()[0];// rubriquef
        // When the master column is codeobjet, the detail rows are filtered on the first column
        // whose name starts with type_element__, which must equal the category. If there is no
        // such column, the detail rows are not filtered by category.
        if (champPere.equalsIgnoreCase("codeobjet")) {
          Column cd[] = detail.getColumns();
          for (Column col : cd) {
            if (col.getColumnName().toLowerCase().startsWith("type_element__")){
              collie = col.getColumnName().toLowerCase();
              break;
            }
          }
          if (collie != null)
            lt.add(collie, "=", ccat + "", detail.getTableName());
        }
        Column cd[] = detail.getColumns();
        int nbt = 2;
        String coldateactivation = null;

        for (Column col : cd) {
          if (col.getColumnName().toLowerCase().equals("date_activation")) {
            coldateactivation = "date_activation";
            break;
          }
        }

        // The date bounds are applied to a detail only when its table has a date_activation
        // column.
        if (!lfm.estVide(dateMini) && coldateactivation != null)
          lt.add(coldateactivation, ">=", AwtUtils.getJJMMDate(dateMini), detail.getTableName());
        if (!lfm.estVide(dateMaxi) && coldateactivation != null)
          lt.add(coldateactivation, "<=", AwtUtils.getJJMMDate(dateMaxi), detail.getTableName());
        sd.select(lt);

        if (sd.getRowCount() != 0) {
          sd.last();
          sd.first();
          // pour chaque detail
          do {
            // recuperation du DataRowValue correspondant au detail
            DataRowValue it;
            // A codeobjet link looks up the master by integer object code. Any other link looks it
            // up by string id.
            if (champPere.equalsIgnoreCase("codeobjet")) {
              int i = sd.getVariant(champFils).getInt();
              it = ValueObjectCache.getByObjectCode(p.getTableName(), i);
            } else {
              if (sd.getColumn(champFils).getDataType() == 4){
                
              }
              String s = sd.getVariant(champFils).getString();
              it = ValueObjectCache.getById(p.getTableName(), s);
            }

            // si DatarowValue trouve, on ajoute le detail correspondant
            // (SimpleDataSet)
            if (it != null) {
              // charge le valueObject du detail dans le cache
              DataRowValue o = ValueObjectCache.getByObjectCode(detail.getTableName(),
                                                                               sd.getCodeObjet());
              // A detail value already in the cache is reused, so masters that reference the same
              // detail share one object.
              if (o == null) {

                o = (DataRowValue) ((SimpleDataSet) detail).getValueObject(sd);
                String[] keys = ((SimpleDataSet) detail).getCacheKeys(o);
                ValueObjectCache.put(keys, o);
              }
              it.addDetail(detail.getTableName(),
                           ((SimpleDataSet) detail).getKeyDetail(),
                           o);

            }
          } while (sd.next());
        }
        sd.close();
      }
    }
  }

  /**
   * Recupere le calculateur de champs valide pour un objet, a sa date d'operation
   * 
   * @param ds
   *          objet satisfesant a la categorie
   * @param params
   *          parametres optionnels, et eventuellement un tableau details de table detail,null sinon
   * @return FieldCalculator si trouve, null sinon
   * */

  @Override
  public FieldCalculator getLineFieldCalculator(StorageDataSet ds,
                                                Map params) throws Exception {
    // recupere la categorie de l'objet
    int ccat = 0;
    if (ds instanceof Categorisable)
      ccat = ((Categorisable) ds).getCodeCategorie();
    String table = ds.getTableName();
    String dateReference = ((TransactionalData) ds).getOperationDate();
    ModeleFiltreSet mfs = getModeleFiltreSet(ccat);
    if (mfs == null)
      mfs = getModeleFiltreSet(table);

    int numOrdre = -1;

    boolean useDefault = true;

    // prend les filtres un par un; un premier modele absent n'arrete pas la recherche
    numOrdre++;
    IModelefiltre imf = getModeleFiltre(ccat, table, numOrdre,
                                        dateReference, params);
    while (true) {
      // A missing model at one position does not stop the search. The search ends only when the
      // model at the next position is missing.
      if (imf != null) {
        // evalue l'objet considere en fonction du modele de filtre
        FilterValueProvider fvp = imf.getFilterValueProviderObject(params);
        // recupere le ou les champs cles correspondants
        List<String> keys = fvp.getFilterValues(ds, params);
        if (keys != null) {
          for (String cle : keys) {
            // The first key of the first model that gives a valid calculator wins. Later keys and
            // models are not tried.
            FieldCalculator o = getLineFieldsCalculator(imf.getCode(), cle, dateReference, ds, params);
            if (o != null)
              return o;
          }
        }
      }
      numOrdre++;
      // recupere les filtres correspondant au modeles
      imf = getModeleFiltre(ccat, table, numOrdre,
                            dateReference, params);
      // Running out of models means that no calculator applies, and null is returned.
      if (imf == null) {
        if (useDefault) {
          useDefault = false;
        }
        return null;
      }
    }
  }

  /**
   * Recupere les filtres
   * 
   * @param ccat
   *          code categorie
   * @return ModeleFiltreSet
   */
  private ModeleFiltreSet getModeleFiltreSet(int ccat) {
    return DefaultModeleFiltreSet.getCategoryModelFilterSet(ccat);
  }

  /**
   * Recupere les filtres
   * 
   * @param table
   *          table
   * @return ModeleFiltreSet
   */
  private ModeleFiltreSet getModeleFiltreSet(String table) {
    return DefaultModeleFiltreSet.getTableModelFilterSet(table);
  }

  /**
   * Recupere le ieme modele filtre correspondant a l'objet considere
   * 
   * @param table
   *          nom de table de l'objet a insérer
   * @param ccat
   *          code categorie de l'objet a inserer
   * @param numordre
   *          numero dans la liste
   * @param dateReference
   *          date de reference
   * @param params
   *          parametres optionnels, et eventuellement un tableau details de table detail,null sinon
   * @return le modele de filtre, ou null si pas de modele correspondant
   */
  private IModelefiltre getModeleFiltre(int ccat, String table,
                                        int numordre, String dateReference,
                                        Map params) {
    return DefaultModeleFiltreSet.getModeleFiltre(ccat, table, numordre,
                                                  dateReference, params);
  }

  /**
   * Recupere le calculateur de champs correspondant a l'objet et au filtre specifie
   * 
   * @param filterModelId
   *          l'id du modele
   * @param key
   *          cle du filtre
   * @return le calculateur de champs, ou null si non trouve
   * */
  public static FieldCalculator getLineFieldsCalculator(String filterModelId,
                                                        String key, String dateReference,
                                                        StorageDataSet ds,
                                                        Map params)
                                                                   throws Exception {
    // Recupere les filtres
    int ccat = 0;
    if (ds instanceof Categorisable)
      ccat = ((Categorisable) ds).getCodeCategorie();
    // Calculators registered by category are looked up first, then those registered under the
    // lowercase table name.
    FieldCalculatorSet mfs = mfset.get(ccat + "");
    if (mfs == null)
      mfs = mfset.get(ds.getTableName().toLowerCase());
    if (mfs == null)
      return null;
    return mfs.getFieldsCalculator(filterModelId, key, dateReference, ds, params);
  }

  /**
   * Recupere le calculateur de champs actif a la date de reference pour une cle
   * 
   * @param key
   *          cle d'evaluation
   * @param dateReference
   *          date de reference
   * @return FieldCalculator
   */
  @Override
  public FieldCalculator getFieldsCalculator(String filterModelId, String key,
                                             String dateReference,
                                             StorageDataSet ds, Map params) {
    // A set that has never received a calculator has a null filter map, and every lookup on it
    // returns null.
    if (filters == null || filters.isEmpty())
      return null;

    String keym = key;
    TreeMap<String, FieldCalculator> filtresNum = filters.get(keym);

    if (filtresNum == null || filtresNum.isEmpty())
      return null;

    // floorEntry picks the calculator with the latest activation date that is still on or before
    // the reference date. A reference date earlier than every activation date gives null.
    Map.Entry<String, FieldCalculator> fe = filtresNum.floorEntry(dateReference);
    if (fe == null)
      return null;
    FieldCalculator lic = fe.getValue();

    String clot = lic.getDateCloture();
    // Returns null when the calculator has a non-blank closure date on or before the reference
    // date, so a calculator is no longer valid from its closure date onward. The comparison is
    // between strings, so it only matches date order when both dates use a format that sorts
    // chronologically.
    if (clot != null && clot.trim().length() != 0 && (clot == null      || clot.compareTo(dateReference) <= 0))
         return null;
    return lic;
  }

  Map<String, TreeMap<String, FieldCalculator>> filters;

  /**
   * Ajoute un modele de filtres pour une cle donnee
   * 
   * @param mf
   *          modele de filtre
   * @exception Exception
   *              si un probleme
   */
  @Override
  public void add(FieldCalculator mf) throws Exception {
    if (filters == null)
      filters = new HashMap<String, TreeMap<String, FieldCalculator>>();

    String keym = mf.getFormuleChamp().getFiltresEgalite();
    TreeMap<String, FieldCalculator> lf = filters.get(keym);
    if (lf == null) {
      lf = new TreeMap<String, FieldCalculator>();
      filters.put(keym, lf);
    }
    // Calculators are indexed by activation date within each equality-filter key. A second
    // calculator with the same key and the same activation date replaces the first one.
    lf.put(mf.getFormuleChamp().getDateActivation(), mf);
  }

  private static void addFieldCalculator(FieldCalculator fc) throws Exception {
    FieldFormulaAware mf = fc.getFormuleChamp();
    mfiltres.put(mf.getCode(), fc);

    // If the filter model is not found, the category stays 0 and the calculator is registered
    // under the key "0".
    IModelefiltre f = DefaultModeleFiltreSet.getModeleFiltre(mf.getCodeModeleFiltre());
    int ccat = 0;
    if (f != null)
      ccat = f.getLinkedCategory();
    // Each calculator is registered twice, under its category code and under its lowercase table
    // name. Both lookup paths therefore reach the same object.
    String tn = mf.getNomtable().toLowerCase();

    // integre le calculateur de champs
    String kc = ccat + "";
    FieldCalculatorSet mss = mfset.get(kc);
    if (mss == null) {
      mss = new DefaultFieldCalculatorSet();
      mfset.put(kc, mss);
    }
    mss.add(fc);

    // integre le calculateur de champs avec le nom de table
    mss = mfset.get(tn);
    if (mss == null) {
      mss = new DefaultFieldCalculatorSet();
      mfset.put(tn, mss);
    }
    mss.add(fc);
  }

  private static Map<String, FieldCalculator> mfg = new HashMap<String, FieldCalculator>();
  private static Map<String, FieldCalculator> mfiltres = new HashMap<String, FieldCalculator>();

  private static Map<String, FieldCalculatorSet> mfset = new HashMap<String, FieldCalculatorSet>();

  /**
   * Recupere les filtres d'une categorie (utilise codecategorie)
   * 
   * @param ccat
   *          code categorie
   * @return ModeleFiltreSet
   */
  public static FieldCalculatorSet getCategoryModelFilterSet(int ccat) {
    return mfset.get(ccat + "");
  }

  /**
   * Recupere les filtres d'une categorie (utilise tableName)
   * 
   * @param tableName
   *          table
   * @return ModeleFiltreSet
   */
  public static FieldCalculatorSet getTableModelFilterSet(String tableName) {
    return mfset.get(tableName.toLowerCase());
  }

  /**
   * Initialise les calculateurs de champs a partir d'un referentiel en memoire
   * 
   * @param lfm
   *          module local
   * @param params
   *          parametres optionnels
   * @exception Exception
   *              si un probleme
   */
  public static synchronized void init(LocalFindModule lfm, Map params)
                                                                       throws Exception {
    // initialise d'abord les modeles de filtre
    DefaultModeleFiltreSet.init(lfm);

    SimpleDataSet sds = new SimpleDataSet(lfm, "formulechamp", false, false);

    sds.list();
    if (sds.getRowCount() != 0)
      do { // Initialisation des filtres des lignes
        // Only rows with Valide equal to "1" that are not draft, not cancelled and authenticated
        // are used. In a do/while, continue jumps to the condition, so next() still moves past a
        // skipped row.
        String v = sds.getString(Fmodelefiltre.Valide);
        if (v == null || !v.equals("1") || sds.isDraftData()
               || sds.isCanceledData() || !sds.authentificateData())
          continue;
        FieldFormulaAware mf = new Formulechamp(sds);

        DefaultFieldCalculator dfc = new DefaultFieldCalculator(mf, lfm);
        addFieldCalculator(dfc);

      } while (sds.next());

    // chargement des categories additionnelles
    String ofc = lfm.getStringAppliParameter("mdal.fieldformula.cat", "");
    if (!lfm.estVide(ofc)) {
      String[] cc = ofc.split(",");
      for (String s : cc) {
        int ca = Integer.parseInt(s.trim());
        SimpleDataSet ds = (SimpleDataSet) lfm.getDataSet(ca);
        sds = new SimpleDataSet(lfm, ds.getTableName(), false, false);

        sds.list();
        if (sds.getRowCount() != 0)
          do { // Initialisation des filtres des lignes
            String v = sds.getString(Fmodelefiltre.Valide);
            if (v == null || !v.equals("1") || sds.isDraftData()
                   || sds.isCanceledData() || !sds.authentificateData())
              continue;

            // Rows from the extra categories are turned into formulas by the category dataset's
            // value-object provider, so that provider must return a FieldFormulaAware.
            FieldFormulaAware mf = (FieldFormulaAware) ds.getValueObject(sds);

            // init nom table et cle dataset
            DefaultFieldCalculator dfc = new DefaultFieldCalculator(mf, lfm);
            addFieldCalculator(dfc);
          } while (sds.next());
        sds.close();
      }
    }
  }
}
