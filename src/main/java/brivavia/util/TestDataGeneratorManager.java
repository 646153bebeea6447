package brivavia.util;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;

import java.util.Map;

import brivavia.search.Categorie;
import brivavia.search.LocalFindModule;

/**
 * Contract for generators that fill tables with test data for a search category. Each
 * implementation reports whether it applies, is told after each table is finished, and supplies
 * per-column value providers.
 */
public interface TestDataGeneratorManager {
	/**
	 * prepare la generation de donne
	 * 
	 * @param c
	 *            la categorie de recherche par laquelle on lance la generation
	 * @param fm
	 *            le module de recherche
	 * @param ctxt
	 *            le contexte generale de la generation, qui contient la liste
	 *            des tables a traiter
	 * @return boolean, permettant de savoir si cet implementation a pu preparer
	 *         la generation de donnee
	 */
	boolean prepareGeneration(Categorie c, LocalFindModule fm, Map ctxt)
			throws Exception;

	/**
	 * fonction qui permet de savoir si l'implementation en cours peut generer
	 * des donnees sur la categorie c
	 * 
	 * @param c
	 *            la condition de generation
	 * @return boolean
	 */
	boolean canInsertData(Categorie c) throws Exception;
	
	/**
	 * permet de savoir si l'implementation en cours peut generer
	 * des donnees sur le dataset en cours
	 */
	boolean canInsertData(Categorie cat,DataSet ds,String tableName) throws Exception;

	/**
	 * methode de notification qui indique aux generateur specifiques que la
	 * table a ete pasage entierement en cours de traitement, ils doivent donc
	 * reajuster leur donneer en function de la table en cours
	 * 
	 * @param ds
	 *            la table pour la quelle l'insertion en cours vient de s'
	 *            achever
	 * @param currentCat
	 *            la categorie qui a servit pour le traitement actuel
	 * @param ctxt
	 *            hashtable qui contient tout les contexte avec le nom de la
	 *            table lui correspondant
	 * @param recordTotal
	 *            c'est le nombre d'enregistrement traité dans le dataset avant
	 *            la notification
	 */
	public void inserted(DataSet ds, Categorie currentCat, String[] ctxt,
			int recordTotal) throws Exception;

	/**
	 * Returns the provider that fills col's values for the current category.
	 */
	TestDataProvider getTestDataProvider(Column col, Categorie currentCat) throws Exception;

}
