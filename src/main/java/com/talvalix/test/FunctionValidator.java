/*
 * Test process that evaluates one arithmetic expression typed in by the user. okPerformed reads
 * five fields from the parameters dataset and always puts the expression and expected result into
 * a map. The other three fields go into the map only when not empty, and the map is then passed to
 * process. process can register an operator class by reflection under a function name. It then
 * parses the expression, evaluates it as a string or a double depending on the requested type, and
 * stores the value as the variable fvalue_test. Errors raised in process are reported through
 * notifyError.
 */
package com.talvalix.test;

import java.util.Map;

/** 
 * classe utilisée pour lancer des tests
 */
public class FunctionValidator extends brivavia.util.TraitementAdapter implements TestCase { 

    String natureRelation;

    
    private final String usedatabase="list_/code/libelle/yesno/usedatabase";
    
    brivavia.util.SimpleDataSet dico;
    brivavia.util.SimpleDataSet ds;

    /**
     * constructeur
     **/
    public FunctionValidator(brivavia.search.LocalFindModule lfm) {
    	init(lfm);
    }  
    
    public void init(brivavia.search.LocalFindModule lfm) {
    	this.fm = lfm;
        setLibelle(trans("test fonctions"));
        // these names become the fields of the parameters dataset that okPerformed reads back by
        // the same names.
        setParametres(new String[] { "expression_a_tester", "resultat_attendu","type_donnee","fonction","nom_classe_operateur"}, true);
        // only the expression and the expected result are required; function, operator class and
        // type may stay blank.
        setRequiredParameters(new String[] { "expression_a_tester", "resultat_attendu" });
    }  
    
  /**   
     * tache effectuee par notre traitement
     * @return description du traitement
     */
    public String getDescription() {
        return trans("description_test_fonctions");
    }
    /**
     * cette fonction est appelée suite à un clic sur le bouton ok de l'interface
     */
    public void okPerformed(java.awt.event.ActionEvent e) {
       String fonction = getParametersDataSet().getString("expression_a_tester");
       String result = getParametersDataSet().getString("resultat_attendu");
       String fname=getParametersDataSet().getString("fonction");
       String opname = getParametersDataSet().getString("nom_classe_operateur");
       String typevaleur = getParametersDataSet().getString("type_donnee");
       java.util.Map params = new java.util.HashMap();
       params.put("expression", fonction);
       params.put("result", result);
       // blank optional fields are left out, so process sees null and skips registration or falls
       // back to a double result.
       if (!fm.estVide(fname))
    	   params.put("function", fname);
       if (!fm.estVide(opname))
    	   params.put("operator", opname);
       if (!fm.estVide(typevaleur))
    	   params.put("type_donnee_resultat", typevaleur);
        try {
			process(params);
			notifyUserCorrectProcessEnd();
		} catch (Exception e2) {
			notifyError("erreur",e2);
		}
    }

	/**
	 * runs process directly on a fixed fvalue expression typed as a string, with no expected
	 * result.
	 */
	public static void main(String[] args) {
		try {
			brivavia.search.LocalFindModule lfm = MainClass.getFindModule();
			FunctionValidator testop=new FunctionValidator(lfm);
			java.util.Map params = new java.util.HashMap();
			params.put("expression", "fvalue(produit,1200080412,libelle,2018_02_01)");
			params.put("function", "fvalue");
			params.put("operator", "com.talvalix.ai.fieldcalculator.FieldValueOperator");
			params.put("type_donnee_resultat","s");
			testop.process(params);
			System.exit(0);
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public boolean test(brivavia.search.LocalFindModule lfm, java.util.Map params, brivavia.util.DataSetMap... data)
			throws Exception {
		// always succeeds without evaluating anything.
		return true;
	}

	@Override
	public int getMaximumProcessingTimeAllowed() {
		return 1500000;
	}
	
	
	@Override
	public void process(Map params) throws Exception {
		// evaluation uses this module, while the fm field only serves the emptiness checks.
		brivavia.search.LocalFindModule lfm = MainClass.getFindModule();
		brivavia.math.ArithmeticParser ap = new brivavia.math.ArithmeticParser();
		String fonction = (String) params.get("function");
		if (!fm.estVide(fonction)) {
			String operator = (String) params.get("operator");
			if (!fm.estVide(operator)) {
				// the class needs a no-argument constructor and must be an Operator, otherwise
				// reflection or the cast throws; registration happens before the expression check,
				// so it stays even when no expression follows.
				brivavia.search.Operator.putOperator(fonction, (brivavia.search.Operator) Class.forName(operator).newInstance());
			}
		}
		String expression = (String) params.get("expression");
		// an empty expression stores no fvalue_test.
		if (fm.estVide(expression)) {
			return;
		}
		brivavia.math.Operation op = ap.parse(expression,null);
		
		String typevaleur = (String) params.get("type_donnee_resultat");
		
		java.util.Map param=new java.util.HashMap();
		param.put("mdal.fm", lfm);
		// "s" or "string" gives a string, and an empty type, "d" or "double" gives a double, all
		// compared after trim and ignoring case; any other type, e.g. "int", evaluates nothing and
		// stores no variable.
		if (!fm.estVide(typevaleur) && (typevaleur.trim().equalsIgnoreCase("s") || typevaleur.trim().equalsIgnoreCase("string"))) {
			String fvalue_test = op.getStringValue(param);
			putVariable("fvalue_test", fvalue_test);
		}
		else if (fm.estVide(typevaleur) || typevaleur.trim().equalsIgnoreCase("d") || typevaleur.trim().equalsIgnoreCase("double") ) {
			double fvalue_test = op.getDoubleValue(param);
			putVariable("fvalue_test", fvalue_test);
		}
		
	}


}
