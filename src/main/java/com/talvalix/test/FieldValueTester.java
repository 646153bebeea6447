/*
 * Checks the fvalue operator against one product. When selecting code 123456 finds no row, it
 * inserts that product, activates it and records dated updates to prix_vente, prix_achat and
 * libelle. It then registers FieldValueOperator under the name fvalue and parses several fvalue
 * expressions, some with a date argument. Each expression is evaluated with the find module passed
 * in a map under "mdal.fm", and each result is printed next to the expected value, or printed as a
 * true/false verdict.
 */
package com.talvalix.test;

import com.talvalix.ai.fieldcalculator.FieldValueOperator;

public class FieldValueTester {

	public FieldValueTester() {
		super();
	}
	/**
	 * when either value is exactly zero, the other must be within tol0 in absolute value;
	 * otherwise the plain difference must be within tola, e.g. equalsAbs(1200.0000000001, 1200,
	 * 1e-8, 1e-8) is true since the gap is about 1e-10.
	 */
	public static boolean equalsAbs(double d1, double d2, double tola, double tol0) {
		if (d1==0) {
			return (Math.abs(d2)<=tol0);
		}
		else if (d2==0) {
			return (Math.abs(d1)<=tol0);
		}
		return (Math.abs(d1-d2)<=tola);
	}
	public static void main(String[] args) throws Exception {
		brivavia.search.LocalFindModule lfm = MainClass.getFindModule();
		brivavia.math.ArithmeticParser ap = new brivavia.math.ArithmeticParser();
		System.out.println("Im ok");
		brivavia.util.SimpleDataSet sp = new brivavia.util.SimpleDataSet(lfm, "produit", false);
		String libprod="monnouveauproduit";
		sp.select("code", "123456");
		System.out.println("Nombre de ligne du dataset: "+sp.getRowCount());
		// the product is created only when the select returns no row, so a rerun reuses the
		// existing product and its recorded history.
		if (sp.getRowCount()==0) {

			lfm.testInsert(sp, new String[] {"code", "libelle", "CODE_CODE_LIBELLE_CATEGORIEPRODUIT_CATEGORIE", "prix_vente"}, new String[] {"123456", libprod, "11", "1000.80"});
			sp.activateData("2017/01/01", "15:56:00", "motif", "description");
			// the current price is later expected to be 1200, while lookups at 2017_04_01 expect
			// the inserted price 1000.8.
			sp.updateAuditableField("prix_vente", "1200", "2017/04/01", null, null, null);
			sp.updateAuditableField("prix_achat", "1200", "2017/05/01", null, null, null);
			sp.updateAuditableField("libelle", "majnouveauproduit", "2017/04/01", null, null, null);
		}
		// done before any parse, so the name fvalue in the expressions below maps to this
		// operator.
		brivavia.search.Operator.putOperator("fvalue", new FieldValueOperator());
		String s = "fvalue(produit,123456,prix_vente)";
		brivavia.math.Operation o = ap.parse(s, null);
		java.util.Map params = new java.util.HashMap();
		// evaluation gets the find module only through this map key.
		params.put("mdal.fm", lfm);
		double pp = o.getDoubleValue(params);
		System.out.println("le prix actuel est "+pp);
		boolean valcorrect = equalsAbs(pp, 1200, 1e-8, 1e-8);
		System.out.println("la valeur est correcte: "+valcorrect);	
		//Test de la valeur actuelle du libelle
		s = "fvalue(produit,123456,libelle)";
		o = ap.parse(s, null);
		params.put("mdal.fm", lfm);
		String libel = o.getStringValue(params);
		valcorrect = libel.equalsIgnoreCase("majnouveauproduit");
		System.out.println(valcorrect);	
		
		//Test passé du prix de vente
		s = "fvalue(produit,123456,prix_vente,2017_04_01)";
		o = ap.parse(s, null);
		// each check builds a new map that holds only the module.
		params=new java.util.HashMap();
		params.put("mdal.fm", lfm);
		pp = o.getDoubleValue(params);
		valcorrect = equalsAbs(pp, 1000.8, 1e-8, 1e-8);
		System.out.println(valcorrect);
		
		//Test passé du prix de vente avec une date en variable
		s = "fvalue(produit,100000001,prix_vente,datevaleur)";
		o = ap.parse(s, null);
		// the date here is given through a variable, in slash format, while the literal date
		// arguments use underscores.
		o.setVariable("datevaleur", "2017/04/01");
		params=new java.util.HashMap();
		params.put("mdal.fm", lfm);
		pp = o.getDoubleValue(params);
		valcorrect = equalsAbs(pp, 1000.8, 1e-8, 1e-8);
		System.out.println(valcorrect);


		// libel still holds the current libelle read earlier, not a new lookup.
		valcorrect = libel.equals(libprod);
		System.out.println(valcorrect);	
		
		//Test passé du prix d'achat
		s = "fvalue(produit,1000000001,prix_achat,2017_05_01)";
		o = ap.parse(s, null);
		params=new java.util.HashMap();
		params.put("mdal.fm", lfm);
		double prixachat = o.getDoubleValue(params);
		valcorrect = equalsAbs(prixachat, 1200, 1e-8, 1e-8);
		System.out.println(valcorrect);
		
		//Le prix d'achat antérieur est égal au prix d'achat actuel
		s = "fvalue(produit,110000001,prix_achat,2017_04_01)";
		o = ap.parse(s, null);
		params=new java.util.HashMap();
		params.put("mdal.fm", lfm);
		pp = o.getDoubleValue(params);
		valcorrect = equalsAbs(pp, 1200, 1e-8, 1e-8);
		System.out.println(valcorrect);
		
		s = "fvalue(produit,110000001,libelle,2017_04_01)";
		o = ap.parse(s, null);
		params=new java.util.HashMap();
		params.put("mdal.fm", lfm);
		String nouveaulibelle = o.getStringValue(params);
		valcorrect = nouveaulibelle.equals("majnouveauproduit");
		System.out.println(valcorrect);
	}

}
