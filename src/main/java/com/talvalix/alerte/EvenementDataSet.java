/*
 * Wraps the evenement table as a dataset whose current row is read and written column by column
 * through typed accessors. The constructor prepares everything in order: the category and table
 * name, a query on the find module's database, editors from that module, an UpdaterEditListener
 * tied to the category, a QueryResolver on the same database, and finally the required columns
 * listed by the Categorie. Getters catch any exception and answer null for text and 0 for numbers,
 * while setters let exceptions reach the caller. Dates and hours are plain strings; nothing here
 * parses or derives them.
 */
package com.talvalix.alerte;

import java.sql.Timestamp;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.borland.dx.sql.dataset.QueryResolver;

import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.security.UpdaterEditListener;
import brivavia.util.DistributedKeyProvider;
import brivavia.util.SimpleDataSet;

/**
 * The events of table evenement (category 3219962), the dataset the alert processors record
 * their events in (BaseAlertProcessor): typed accessors on the current row, with the column names
 * of Fevenement.
 */
public class EvenementDataSet extends SimpleDataSet implements IEvenement {
    /**
     * The category code is used in five places in the constructor: for the dataset itself, for the
     * editors, for the DistributedKeyProvider and for the UpdaterEditListener, and as the string
     * "3219962" for the Categorie lookup.
     */
    public static final int CODE_CATEGORIE = 3219962;
    /**
     * The table name is used both as the dataset's table name and inside the SQL text, so the
     * query reads exactly the table the dataset declares.
     */
    public static final String TABLENAME = "evenement";

    public EvenementDataSet() {
        // Passing null sends the constructor to FindModuleProvider.getFindModule().
        this(null);
    }

    public EvenementDataSet(LocalFindModule lfm) {
        // The fallback result is cast to LocalFindModule before the try block, so a provider that
        // returns another type makes the constructor throw a ClassCastException instead of
        // printing it. A null from the provider fails later, at its first use inside the try, and
        // is only printed.
        fm = lfm != null ? lfm : (LocalFindModule) FindModuleProvider.getFindModule();
        try {
            setCodeCategorie(CODE_CATEGORIE);
            setTableName(TABLENAME);
            // The SQL selects only rows whose code equals the string '-1'; the query runs against
            // the same Database that the resolver below writes to.
            setQuery(new QueryDescriptor(fm.getDatabase(), "select * from " + TABLENAME + " where code='-1'", null, true, 0));
            // Editors come from the same find module that supplies the database, keyed by this
            // category.
            fm.setEditors(this, false, CODE_CATEGORIE, true);
            // The listener is stored in iel before being registered, with a DistributedKeyProvider
            // and the find module both set up for this category.
            iel = new UpdaterEditListener(new DistributedKeyProvider(CODE_CATEGORIE), fm, CODE_CATEGORIE);
            addEditListener(iel);
            // The resolver shares the query's Database, so saved rows go back through the same
            // connection they were read from.
            QueryResolver qr = new QueryResolver();
            qr.setDatabase(fm.getDatabase());
            qr.setUpdateMode(2);
            setResolver(qr);
            // The int code is turned into a string by concatenation, giving "3219962". If no
            // Categorie is found, or it lists no required fields, the dataset keeps no required
            // columns.
            Categorie c = Categorie.get(CODE_CATEGORIE + "", fm);
            String[] requis = c == null ? null : c.getRequiredFields();
            if (requis != null)
                fm.setRequiredColumn(this, requis);
        } catch (Exception exp) {
            // Any failure in these steps is printed and swallowed, and the object is still built
            // with the steps that ran before the exception. For example, a failed Categorie lookup
            // leaves the query, editors, listener and resolver in place.
            exp.printStackTrace();
        }
    }

    /**
     * Like every text getter below, this one catches a failed read and turns it into null, so null
     * also stands for an error such as a missing column.
     */
    public String getCode() {
        try {
            return getString(Fevenement.Code);
        } catch (Exception exp) {
            return null;
        }
    }

    /**
     * Setters declare Exception and let failures through. They edit the current row in memory, and
     * writing to the table is left to the resolver set in the constructor.
     */
    public void setCode(String value) throws Exception {
        setString(Fevenement.Code, value);
    }

    public String getLibelle() {
        try {
            return getString(Fevenement.Libelle);
        } catch (Exception exp) {
            return null;
        }
    }

    public void setLibelle(String value) throws Exception {
        setString(Fevenement.Libelle, value);
    }

    /**
     * Integer columns go through getAsInt with this dataset as the argument; a failure gives 0,
     * which cannot be told apart from a stored zero.
     */
    public int getCodeTypeEvenement() {
        try {
            return getAsInt(this, Fevenement.Code_type_evenement);
        } catch (Exception exp) {
            return 0;
        }
    }

    public void setCodeTypeEvenement(int value) throws Exception {
        setAsInt(this, Fevenement.Code_type_evenement, value);
    }

    public String getChoixProvoque() {
        try {
            return getString(Fevenement.Choix__provoque);
        } catch (Exception exp) {
            return null;
        }
    }

    public void setChoixProvoque(String value) throws Exception {
        setString(Fevenement.Choix__provoque, value);
    }

    /**
     * The start date and start hour are separate text columns, read and written as strings without
     * any parsing here.
     */
    public String getDateDebut() {
        try {
            return getString(Fevenement.Date_debut);
        } catch (Exception exp) {
            return null;
        }
    }

    public void setDateDebut(String value) throws Exception {
        setString(Fevenement.Date_debut, value);
    }

    public String getHeureDebut() {
        try {
            return getString(Fevenement.Heure_debut);
        } catch (Exception exp) {
            return null;
        }
    }

    public void setHeureDebut(String value) throws Exception {
        setString(Fevenement.Heure_debut, value);
    }

    public String getCriticite() {
        try {
            return getString(Fevenement.Criticite);
        } catch (Exception exp) {
            return null;
        }
    }

    public void setCriticite(String value) throws Exception {
        setString(Fevenement.Criticite, value);
    }

    public String getDateSignalement() {
        try {
            return getString(Fevenement.Date_signalement);
        } catch (Exception exp) {
            return null;
        }
    }

    public void setDateSignalement(String value) throws Exception {
        setString(Fevenement.Date_signalement, value);
    }

    public String getHeureSignalement() {
        try {
            return getString(Fevenement.Heure_signalement);
        } catch (Exception exp) {
            return null;
        }
    }

    public void setHeureSignalement(String value) throws Exception {
        setString(Fevenement.Heure_signalement, value);
    }

    /**
     * The delay is an int, while the deadline date below is a separate string column; this class
     * never computes one from the other.
     */
    public int getDelaiTraitement() {
        try {
            return getAsInt(this, Fevenement.Delai_traitement);
        } catch (Exception exp) {
            return 0;
        }
    }

    public void setDelaiTraitement(int value) throws Exception {
        setAsInt(this, Fevenement.Delai_traitement, value);
    }

    public String getCalendrierTraitement() {
        try {
            return getString(Fevenement.Calendrier_traitement);
        } catch (Exception exp) {
            return null;
        }
    }

    public void setCalendrierTraitement(String value) throws Exception {
        setString(Fevenement.Calendrier_traitement, value);
    }

    public String getDateDelaiTraitement() {
        try {
            return getString(Fevenement.Date_delai_traitement);
        } catch (Exception exp) {
            return null;
        }
    }

    public void setDateDelaiTraitement(String value) throws Exception {
        setString(Fevenement.Date_delai_traitement, value);
    }

    /**
     * Source and cause are each a pair of int columns, a type of element and an element, read the
     * same way with 0 on failure.
     */
    public int getTypeElementSource() {
        try {
            return getAsInt(this, Fevenement.Type_element__source);
        } catch (Exception exp) {
            return 0;
        }
    }

    public void setTypeElementSource(int value) throws Exception {
        setAsInt(this, Fevenement.Type_element__source, value);
    }

    public int getElementSourcePrincipale() {
        try {
            return getAsInt(this, Fevenement.Element__source_principale);
        } catch (Exception exp) {
            return 0;
        }
    }

    public void setElementSourcePrincipale(int value) throws Exception {
        setAsInt(this, Fevenement.Element__source_principale, value);
    }

    public int getTypeElementCause() {
        try {
            return getAsInt(this, Fevenement.Type_element__cause);
        } catch (Exception exp) {
            return 0;
        }
    }

    public void setTypeElementCause(int value) throws Exception {
        setAsInt(this, Fevenement.Type_element__cause, value);
    }

    public int getElementCausePrincipale() {
        try {
            return getAsInt(this, Fevenement.Element__cause_principale);
        } catch (Exception exp) {
            return 0;
        }
    }

    public void setElementCausePrincipale(int value) throws Exception {
        setAsInt(this, Fevenement.Element__cause_principale, value);
    }

    /**
     * The list is kept as one string column; no splitting or joining happens in this class.
     */
    public String getListePartiesPrenantes() {
        try {
            return getString(Fevenement.Liste_parties_prenantes);
        } catch (Exception exp) {
            return null;
        }
    }

    public void setListePartiesPrenantes(String value) throws Exception {
        setString(Fevenement.Liste_parties_prenantes, value);
    }

    public String getListeDocuments() {
        try {
            return getString(Fevenement.Liste_documents);
        } catch (Exception exp) {
            return null;
        }
    }

    public void setListeDocuments(String value) throws Exception {
        setString(Fevenement.Liste_documents, value);
    }

    /**
     * The accessor name does not follow the Fevenement field: this one reads Signaleur, and the
     * responsible person below reads Responsable_traitement.
     */
    public String getPersonneSignaleur() {
        try {
            return getString(Fevenement.Signaleur);
        } catch (Exception exp) {
            return null;
        }
    }

    public void setPersonneSignaleur(String value) throws Exception {
        setString(Fevenement.Signaleur, value);
    }

    public String getZoneGeographiqueEvenement() {
        try {
            return getString(Fevenement.Zone__geographique_evenement);
        } catch (Exception exp) {
            return null;
        }
    }

    public void setZoneGeographiqueEvenement(String value) throws Exception {
        setString(Fevenement.Zone__geographique_evenement, value);
    }

    public String getLieuEvenement() {
        try {
            return getString(Fevenement.Lieu_evenement);
        } catch (Exception exp) {
            return null;
        }
    }

    public void setLieuEvenement(String value) throws Exception {
        setString(Fevenement.Lieu_evenement, value);
    }

    public String getRepereEvenement() {
        try {
            return getString(Fevenement.Repere_evenement);
        } catch (Exception exp) {
            return null;
        }
    }

    public void setRepereEvenement(String value) throws Exception {
        setString(Fevenement.Repere_evenement, value);
    }

    public String getPersonneResponsableTraitement() {
        try {
            return getString(Fevenement.Responsable_traitement);
        } catch (Exception exp) {
            return null;
        }
    }

    public void setPersonneResponsableTraitement(String value) throws Exception {
        setString(Fevenement.Responsable_traitement, value);
    }

    /**
     * The resolution status and the processing level are text columns, so their codes are passed
     * through as strings.
     */
    public String getCodeStatutResolution() {
        try {
            return getString(Fevenement.Code_statut_resolution);
        } catch (Exception exp) {
            return null;
        }
    }

    public void setCodeStatutResolution(String value) throws Exception {
        setString(Fevenement.Code_statut_resolution, value);
    }

    public String getNiveauTraitement() {
        try {
            return getString(Fevenement.Niveau_traitement);
        } catch (Exception exp) {
            return null;
        }
    }

    public void setNiveauTraitement(String value) throws Exception {
        setString(Fevenement.Niveau_traitement, value);
    }

    /**
     * The duration and the processing end date and hour are independent columns; setting the
     * duration does not update the end date.
     */
    public int getDureeTraitement() {
        try {
            return getAsInt(this, Fevenement.Duree_traitement);
        } catch (Exception exp) {
            return 0;
        }
    }

    public void setDureeTraitement(int value) throws Exception {
        setAsInt(this, Fevenement.Duree_traitement, value);
    }

    public String getDateFinTraitement() {
        try {
            return getString(Fevenement.Date_fin_traitement);
        } catch (Exception exp) {
            return null;
        }
    }

    public void setDateFinTraitement(String value) throws Exception {
        setString(Fevenement.Date_fin_traitement, value);
    }

    public String getHeureFinTraitement() {
        try {
            return getString(Fevenement.Heure_fin_traitement);
        } catch (Exception exp) {
            return null;
        }
    }

    public void setHeureFinTraitement(String value) throws Exception {
        setString(Fevenement.Heure_fin_traitement, value);
    }

    /**
     * The situation columns repeat the processing pattern: an int duration plus a text end date
     * and hour, each set on its own.
     */
    public int getDureeSituation() {
        try {
            return getAsInt(this, Fevenement.Duree_situation);
        } catch (Exception exp) {
            return 0;
        }
    }

    public void setDureeSituation(int value) throws Exception {
        setAsInt(this, Fevenement.Duree_situation, value);
    }

    public String getDateFinSituation() {
        try {
            return getString(Fevenement.Date_fin_situation);
        } catch (Exception exp) {
            return null;
        }
    }

    public void setDateFinSituation(String value) throws Exception {
        setString(Fevenement.Date_fin_situation, value);
    }

    public String getHeureFinSituation() {
        try {
            return getString(Fevenement.Heure_fin_situation);
        } catch (Exception exp) {
            return null;
        }
    }

    public void setHeureFinSituation(String value) throws Exception {
        setString(Fevenement.Heure_fin_situation, value);
    }

    /**
     * Cost and gain are doubles read with getDouble; a failed read answers 0, the same as a zero
     * cost.
     */
    public double getCout() {
        try {
            return getDouble(Fevenement.Cout);
        } catch (Exception exp) {
            return 0;
        }
    }

    public void setCout(double value) throws Exception {
        setDouble(Fevenement.Cout, value);
    }

    public double getGain() {
        try {
            return getDouble(Fevenement.Gain);
        } catch (Exception exp) {
            return 0;
        }
    }

    public void setGain(double value) throws Exception {
        setDouble(Fevenement.Gain, value);
    }

    public String getDescription() {
        try {
            return getString(Fevenement.Description);
        } catch (Exception exp) {
            return null;
        }
    }

    public void setDescription(String value) throws Exception {
        setString(Fevenement.Description, value);
    }

    public String getParametres() {
        try {
            return getString(Fevenement.Parametres);
        } catch (Exception exp) {
            return null;
        }
    }

    public void setParametres(String value) throws Exception {
        setString(Fevenement.Parametres, value);
    }

    public String getChoixSupportExterieur() {
        try {
            return getString(Fevenement.Choix__support_exterieur);
        } catch (Exception exp) {
            return null;
        }
    }

    public void setChoixSupportExterieur(String value) throws Exception {
        setString(Fevenement.Choix__support_exterieur, value);
    }

    public String getChoixDeplacementSite() {
        try {
            return getString(Fevenement.Choix__deplacement_site);
        } catch (Exception exp) {
            return null;
        }
    }

    public void setChoixDeplacementSite(String value) throws Exception {
        setString(Fevenement.Choix__deplacement_site, value);
    }

    /**
     * The upload path is stored as given; no file check is made here.
     */
    public String getCheminUploadRapport() {
        try {
            return getString(Fevenement.Chemin_upload_rapport);
        } catch (Exception exp) {
            return null;
        }
    }

    public void setCheminUploadRapport(String value) throws Exception {
        setString(Fevenement.Chemin_upload_rapport, value);
    }

    /**
     * Index1, Index2 and the keywords are free-text columns with the same null-on-failure read.
     */
    public String getIndex1() {
        try {
            return getString(Fevenement.Index1);
        } catch (Exception exp) {
            return null;
        }
    }

    public void setIndex1(String value) throws Exception {
        setString(Fevenement.Index1, value);
    }

    public String getIndex2() {
        try {
            return getString(Fevenement.Index2);
        } catch (Exception exp) {
            return null;
        }
    }

    public void setIndex2(String value) throws Exception {
        setString(Fevenement.Index2, value);
    }

    public String getMotsCles() {
        try {
            return getString(Fevenement.Mots_cles);
        } catch (Exception exp) {
            return null;
        }
    }

    public void setMotsCles(String value) throws Exception {
        setString(Fevenement.Mots_cles, value);
    }

    /**
     * This is the only setter taking a Timestamp, and the only one naming its column by a literal
     * instead of a Fevenement field, so that name must be kept in step with the table by hand; no
     * getter reads it here.
     */
    public void setTempsDerniereObservation(Timestamp value) throws Exception {
        setTimestamp("temps_derniere_observation", value);
    }
}
