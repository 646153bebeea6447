/*
 * Holds one scheduled-task record in memory and moves it to and from the current row of a Borland
 * DataSet. The DataSet constructor copies each of the 18 properties out of the row by the column
 * names in Fscheduledtask, and updateDataSet copies them back through the getters under the same
 * names, so a load followed by a save returns every property to the same column. The no-argument
 * constructor leaves ints at 0 and strings and timestamps null. Setters only assign and apply no
 * validation.
 */
package com.talvalix.workflow.scheduledtask;

import com.borland.dx.dataset.DataSet;

import java.sql.Timestamp;

public class Scheduledtask implements IScheduledtask {

	/**
	 * Identifier of the task; it is written to the code column on save like any other field, so
	 * changing it and calling updateDataSet overwrites the code column of the current row.
	 */
	private int code;
	private int elementBase;
	private int typeElementBase;
	private Timestamp tempsExecution;
	/**
	 * Delays and the calendar reference are plain ints; no unit or range check is applied here,
	 * and an object built with the no-argument constructor holds 0 in each.
	 */
	private int delaiExecution;
	private int codeProchaineTache;
	private int delaiProchaineTache;
	private int calendrierDelaiProchain;
	private String predicat;
	private String filtre;
	private String parametres;
	private String nomClasse;
	private String codeStatutVie;
	private Timestamp tempsDebutExecution;
	private Timestamp tempsFinExecution;
	private Timestamp tempsDernierSignalement;
	/**
	 * Kept as the text read from the choix column; no conversion to a boolean happens in this
	 * class.
	 */
	private String choixUtiliserThread;
	private String statutJob;

	/**
	 * Builds an empty task to be filled through setters; call updateDataSet only after setting the
	 * fields, since it writes every field, including ones still at 0 or null, into the row.
	 */
	public Scheduledtask() {
	}

	public int getCode() {
		return code;
	}

	public void setCode(int parCode) throws java.lang.Exception {
		code = parCode;
	}

	public int getElementBase() {
		return elementBase;
	}

	public void setElementBase(int parElement_base)
			throws java.lang.Exception {
		elementBase = parElement_base;
	}

	public int getTypeElementBase() {
		return typeElementBase;
	}

	public void setTypeElementBase(int parType_element_base)
			throws java.lang.Exception {
		typeElementBase = parType_element_base;
	}

	public Timestamp getTempsExecution() {
		return tempsExecution;
	}

	public void setTempsExecution(Timestamp parTemps_execution)
			throws java.lang.Exception {
		tempsExecution = parTemps_execution;
	}

	public int getDelaiExecution() {
		return delaiExecution;
	}

	public void setDelaiExecution(int parDelai__execution)
			throws java.lang.Exception {
		delaiExecution = parDelai__execution;
	}

	public int getCodeProchaineTache() {
		return codeProchaineTache;
	}

	public void setCodeProchaineTache(int parCode_prochaine_tache)
			throws java.lang.Exception {
		codeProchaineTache = parCode_prochaine_tache;
	}

	public int getDelaiProchaineTache() {
		return delaiProchaineTache;
	}

	public void setDelaiProchaineTache(int parDelai__prochaine_tache)
			throws java.lang.Exception {
		delaiProchaineTache = parDelai__prochaine_tache;
	}

	public int getCalendrierDelaiProchain() {
		return calendrierDelaiProchain;
	}

	public void setCalendrierDelaiProchain(int parCalendrier_delai_prochain)
			throws java.lang.Exception {
		calendrierDelaiProchain = parCalendrier_delai_prochain;
	}

	public String getPredicat() {
		return predicat;
	}

	public void setPredicat(String parPredicat) throws java.lang.Exception {
		predicat = parPredicat;
	}

	public String getFiltre() {
		return filtre;
	}

	public void setFiltre(String parFiltre) throws java.lang.Exception {
		filtre = parFiltre;
	}

	public String getParametres() {
		return parametres;
	}

	public void setParametres(String parParametres)
			throws java.lang.Exception {
		parametres = parParametres;
	}

	public String getNomClasse() {
		return nomClasse;
	}

	public void setNomClasse(String parNom_classe)
			throws java.lang.Exception {
		nomClasse = parNom_classe;
	}

	public String getCodeStatutVie() {
		return codeStatutVie;
	}

	public void setCodeStatutVie(String parCode_statut_vie)
			throws java.lang.Exception {
		codeStatutVie = parCode_statut_vie;
	}

	public Timestamp getTempsDebutExecution() {
		return tempsDebutExecution;
	}

	public void setTempsDebutExecution(Timestamp parTemps_debut_execution)
			throws java.lang.Exception {
		tempsDebutExecution = parTemps_debut_execution;
	}

	public Timestamp getTempsFinExecution() {
		return tempsFinExecution;
	}

	public void setTempsFinExecution(Timestamp parTemps_fin_execution)
			throws java.lang.Exception {
		tempsFinExecution = parTemps_fin_execution;
	}

	public Timestamp getTempsDernierSignalement() {
		return tempsDernierSignalement;
	}

	public void setTempsDernierSignalement(Timestamp parTemps_dernier_signalement)
			throws java.lang.Exception {
		tempsDernierSignalement = parTemps_dernier_signalement;
	}

	public String getChoixUtiliserThread() {
		return choixUtiliserThread;
	}

	public void setChoixUtiliserThread(String parChoix__utiliser_thread)
			throws java.lang.Exception {
		choixUtiliserThread = parChoix__utiliser_thread;
	}

	public String getStatutJob() {
		return statutJob;
	}

	public void setStatutJob(String parStatut_job) throws java.lang.Exception {
		statutJob = parStatut_job;
	}

	/**
	 * Reads the DataSet's current row, so the caller must position the DataSet on the wanted row
	 * first. Any exception the DataSet raises propagates, and no object is produced.
	 */
	public Scheduledtask(DataSet ds) throws Exception {
		code = ds.getInt(Fscheduledtask.Code);

		elementBase = ds.getInt(Fscheduledtask.Element_base);

		typeElementBase = ds.getInt(Fscheduledtask.Type_element_base);

		// Timestamps are read with getTimestamp and strings with getString, matching the
		// setTimestamp and setString calls that updateDataSet uses for the same columns.
		tempsExecution = ds.getTimestamp(Fscheduledtask.Temps_execution);

		delaiExecution = ds.getInt(Fscheduledtask.Delai__execution);

		codeProchaineTache = ds.getInt(Fscheduledtask.Code_prochaine_tache);

		delaiProchaineTache = ds.getInt(Fscheduledtask.Delai__prochaine_tache);

		calendrierDelaiProchain = ds.getInt(Fscheduledtask.Calendrier_delai_prochain);

		predicat = ds.getString(Fscheduledtask.Predicat);

		filtre = ds.getString(Fscheduledtask.Filtre);

		parametres = ds.getString(Fscheduledtask.Parametres);

		nomClasse = ds.getString(Fscheduledtask.Nom_classe);

		codeStatutVie = ds.getString(Fscheduledtask.Statutvie);

		tempsDebutExecution = ds.getTimestamp(Fscheduledtask.Temps_debut_execution);

		tempsFinExecution = ds.getTimestamp(Fscheduledtask.Temps_fin_execution);

		tempsDernierSignalement = ds.getTimestamp(Fscheduledtask.Temps_dernier_signalement);

		choixUtiliserThread = ds.getString(Fscheduledtask.Utiliser_thread);

		statutJob = ds.getString(Fscheduledtask.Statut_job);

	}

	/**
	 * Writes all 18 properties into the DataSet's current row, overwriting what is there; columns
	 * not named here, such as the libelle, creator and date columns, keep their values. The method
	 * does not post the row, so any commit step is left to the caller.
	 */
	public void updateDataSet(DataSet ds) throws Exception {

		// Values come through the getters rather than the fields, so a subclass that overrides a
		// getter changes what is saved.
		ds.setInt(Fscheduledtask.Code, getCode());
		ds.setInt(Fscheduledtask.Element_base, getElementBase());
		ds.setInt(Fscheduledtask.Type_element_base, getTypeElementBase());
		ds.setTimestamp(Fscheduledtask.Temps_execution, getTempsExecution());
		ds.setInt(Fscheduledtask.Delai__execution, getDelaiExecution());
		ds.setInt(Fscheduledtask.Code_prochaine_tache, getCodeProchaineTache());
		ds.setInt(Fscheduledtask.Delai__prochaine_tache, getDelaiProchaineTache());
		ds.setInt(Fscheduledtask.Calendrier_delai_prochain, getCalendrierDelaiProchain());
		ds.setString(Fscheduledtask.Predicat, getPredicat());
		ds.setString(Fscheduledtask.Filtre, getFiltre());
		ds.setString(Fscheduledtask.Parametres, getParametres());
		ds.setString(Fscheduledtask.Nom_classe, getNomClasse());
		ds.setString(Fscheduledtask.Statutvie, getCodeStatutVie());
		ds.setTimestamp(Fscheduledtask.Temps_debut_execution, getTempsDebutExecution());
		ds.setTimestamp(Fscheduledtask.Temps_fin_execution, getTempsFinExecution());
		ds.setTimestamp(Fscheduledtask.Temps_dernier_signalement, getTempsDernierSignalement());
		ds.setString(Fscheduledtask.Utiliser_thread, getChoixUtiliserThread());
		ds.setString(Fscheduledtask.Statut_job, getStatutJob());

	}

}
