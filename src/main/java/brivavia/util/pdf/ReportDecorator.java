package brivavia.util.pdf;

import com.borland.dx.dataset.DataSet;

/**
 * Rend affichable dans les rapports Pdf la valeur d'un champ.
 */
public interface ReportDecorator
{
	/**
	 * Cette methode rend la valeur d'un champ
	 * sous une forme affichable dans les Pdf
	 * @param tempValue la valeur du champ
	 * @param pcolumnName le nom de la colonne
	 * @param ds le DataSet dont est issu la donnee a rendre affichable
	 * @return la nouvelle valeur du champ sous forme affichable
	 */
	public String decorateValue(String tempValue, String pcolumnName, DataSet ds);
}
