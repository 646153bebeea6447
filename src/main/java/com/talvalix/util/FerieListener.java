package com.talvalix.util;

import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;

public interface FerieListener {
	/**
	 * The three delay units share one scale: one day equals 24 hours equals 24*60 minutes, so each
	 * value is the count of that unit per day.
	 */
	public static final int DELAI_EN_JOURS = 1;	
	public static final int DELAI_EN_HEURES = 24;	
	public static final int DELAI_EN_MINUTES = 24*60;	

	public void updateDelays(String deptCode,JourFerieDataSet delaysDataSet)throws Exception;
	/**
	 * met a jour le delai de la ligne courante
	 * @param sd ligne
	 */
	public void setDateDelay(ReadWriteRow sd,JourFerieDataSet delaysDataSet)throws Exception;	
	
	/**
	 * donne le retard de la ligne courante par rapport a son delai
	 * @param sd ligne
	 * @return le retard
	 */
	public int getRetard(ReadRow sd,JourFerieDataSet delaysDataSet)throws Exception;
}
