/*
 * Defines typed getters and setters for one comparison tree node, covering its code, label, child
 * data type, comparison type, numeric and text bounds, formula, value, path, parent, level and
 * life-cycle fields. Every setter can throw. A dataset cast to this type reads and writes its
 * current row through these methods, so a freshly inserted row can be filled field by field before
 * posting.
 */
package com.talvalix.ai.arbrecomparaison;

import com.talvalix.util.ValueObject;

public interface IArbrecomparaison extends ValueObject{
	public String getCode();
	public void setCode(String code) throws Exception;
	public String getLibelle();
	public void setLibelle(String libelle) throws Exception;
		/**
		 * A child data type of "s" makes the tree code treat child keys and bounds as text. Any
		 * other value makes it parse them as numbers.
		 */
		public String getTypeDonneeFils();
			public void setTypeDonneeFils(String typeDonneeFils) throws Exception;
        public String getTypeComparaisonPlancher();
			public void setTypeComparaisonPlancher(String typeComparaisonPlancher) throws Exception;
        /**
         * The bounds are primitive doubles, so this getter cannot report an empty bound. Emptiness
         * has to be checked on the underlying column.
         */
        public double getBorneInferieure();
            public void setBorneInferieure(double borneInferieure) throws Exception;
        public double getBorneSuperieure();
            public void setBorneSuperieure(double borneSuperieure) throws Exception;
		public String getFormuleValeur();
			public void setFormuleValeur(String formuleValeur) throws Exception;
		/**
		 * Holds the parsed number used as the node's result, while getFormuleValeur holds the raw
		 * text it may come from.
		 */
		public double getValeur();
			public void setValeur(double valeur) throws Exception;
        public String getPlancherTexte();
                    public void setPlancherTexte(String plancherTexte) throws Exception;
        public String getPlafondTexte();
                    public void setPlafondTexte(String plafondTexte) throws Exception;
        public String getPath();
            public void setPath(String path) throws Exception;
        public int getMaxChild();
            public void setMaxChild(int maxChild) throws Exception;
        public String getParent();
            public void setParent(String parent) throws Exception;
        public int getLevel();
            public void setLevel(int level) throws Exception;
    	public String getCodeStatutVie();
		public void setCodeStatutVie(String codeStatutVie) throws Exception;
	public String getMotifStatutVie();
		public void setMotifStatutVie(String motifStatutVie) throws Exception;
	public String getDateStatutVie();
		public void setDateStatutVie(String dateStatutVie) throws Exception;
	public String getHeureStatutVie();
		public void setHeureStatutVie(String heureStatutVie) throws Exception;
	public String getCodeCentreGestion();
		public void setCodeCentreGestion(String codeCentreGestion) throws Exception;
	public int getCodeobjet();
		public void setCodeobjet(int codeobjet) throws Exception;
}
