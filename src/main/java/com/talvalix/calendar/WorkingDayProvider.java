package com.talvalix.calendar;

import java.util.Calendar;

/**
 * La base d'un calendrier de jour ou'vre
 * Les donnees que ce calendrier identifie par leur date comme des
 * jours ouvres ou ouvrables
 * Ils serviront de base de calcul pour les evaluations de jour ouvres au mois
 * au semaine, ou a certains jours du mois ou semaine par défaut
 */
public  interface WorkingDayProvider extends TimeSeries
{
	/**
	 * Constantes
	 */
	public static final int OUVRE = 0x7;
	/**
	 * The type values are nested bit masks: OUVRE (0x7) contains every bit of OUVRABLE (0x3),
	 * which contains CALENDAIRE (0x1).
	 */
	public static final int OUVRABLE = 0x3;
	public static final int CALENDAIRE = 0x1;

	/**
	 * Set the given day as workable, worked or just a working week day
	 * @param cal Calendar
	 * @param type int
	 */
	public void setDay(Calendar cal,int type);

	/**
	 * Active ou desactive tous les jours de semaine a cette date
	 * @param day int
	 * @param type int
	 */
	public void setDayOfWeek(int day,int type);

	/**
	 * Active ou desactive tous les jours de semaine du mois a cette date
	 * @param day int
	 * @param type int
	 */
	public void setDayOfMonth(int day,int type);

	/**
	 * Active ou desactive ce jour de l'annee
	 * @param month int
	 * @param day int
	 * @param type int
	 */
	public void setDayOfYear(int month,int day,int type);

	/**
	 * Evalue si un jour et un jour ouvre
	 * @param date Calendar
	 * @return boolean
	 */
	public boolean estJourOuvre(Calendar date);

	/**
	 * Evalue si un jour et un jour ouvrable
	 * @param date Calendar
	 * @return boolean
	 */
	public boolean estJourOuvrable(Calendar date);

}
