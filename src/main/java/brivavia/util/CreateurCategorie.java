package brivavia.util;

import com.talvalix.util.HtmlAddProcessListener;

import java.awt.event.ActionEvent;

import brivavia.search.LocalFindModule;

	/**
	 * Creates a category, a cumul category, or both, from eight typed parameters.
	 */
	public class CreateurCategorie extends TraitementAdapter {
		public CreateurCategorie(LocalFindModule lfm) {
			try  {
				fm = lfm;
				}
			catch (Exception e) {
        			e.printStackTrace();
			}
	
			setLibelle(trans("Creer_une_nouvelle_categorie"));
			String desc = "description_creer_une_nouvelle_categorie";
			String desc1 = trans(desc);
			// The built-in text replaces the translation when it is missing or shorter than 100
			// characters.
			if (desc1 == null || desc1.length() < 100) 
				desc1 = "Cre une nouvelle catgorie. " +
					"feuille:  Inscrire 1 s'il s'agit d'une categorie terminale " +
					"et 0 sinon. decalage_cumul: inscrire 0 si vous voulez uniquement cre" +
					"rune categorie de cumul, laisser vide si vous ne voulez pas crer de" +
					" categorie de cumul, inscrire une valeur positive si vous voulez g" +
					"alement crer une catgorie de cumul en plus de la catgorie simple." +
					" Le code de la categorie de cumul est celui de la  " +
					"categorie simple + le decalage";
			setDescription(desc1);
			// okPerformed reads these by position, so their order must stay as listed.
			setParametres( new String[] { "code_categorie", 
									"code_parent", 
										"libelle_categorie", 
											"nom_table", 
												"feuille","decalage_cumul", "categorie_pere_cumul", "champ_cle" } ,true);
			setProcessListener(new HtmlAddProcessListener(fm)); 
		}  
		/**
		 * Parse errors on the two codes and on feuille reach the caller, since they happen before
		 * the try block.
		 */
		public void okPerformed(ActionEvent e) {
			// code categorie
			int codeCat = Integer.parseInt(getParameterValue(0).trim());
			// code categorie pere
			int parent = Integer.parseInt((getParameterValue(1)).trim());
			// libelle categorie
			String libCat = getParameterValue(2);
			// nom de la table
			String tableName = getParameterValue(3);
			// si nom de la table est vide, alors nom de la table = libelle categorie
			if (fm.estVide(tableName)) tableName = libCat;
			// feuille
			byte feuille = Byte.parseByte(getParameterValue(4));
			String temp = getParameterValue(5);
			// -1 marks an empty decalage_cumul, and typing -1 behaves the same way.
			int decalCumul = -1;
			// categorie pere pour le cumul
			int categPereCumul = -1;
			if (!fm.estVide(temp)) { // si decalage cumul n'est pas vide
				// decalage cumul
				decalCumul = Integer.parseInt(temp.trim());
				// categorie_pere_cumul is read, and must then be a number, only when
				// decalage_cumul is filled in.
				categPereCumul = Integer.parseInt((getParameterValue(6)).trim());
				}
			String keyField = getParameterValue(7);
			// Defaults to "code", and only the cumul inserts use it.
			if (fm.estVide(keyField)) keyField = "code";
			try {
				if (decalCumul == -1) // on cree seulement la categorie 
					fm.insertCategorie(codeCat,libCat,parent,feuille,tableName);
				if (decalCumul == 0) // on cree seulement le cumul de categories
					fm.insertCumulCategorie(codeCat,libCat,parent,feuille,tableName, keyField);
				if (decalCumul > 0) // on cree la categorie et le cumul de categories
					fm.insertCategorie(codeCat,libCat,parent,feuille,tableName, decalCumul, categPereCumul,keyField);
				notifyUserCorrectProcessEnd();
				}
			catch (Exception exp) {
				exp.printStackTrace();
				notifyError(exp.getMessage(), exp);
			}
		}
	}
