package com.talvalix.test;

import java.util.Map;

import brivavia.search.LocalFindModule;
import brivavia.util.DataSetMap;
import brivavia.util.VariableMap;

/*
 * Permet de valider une variable par rapport
 * a une valeur i.e tester la valeur d'une variable a une valeur donnee
 * si le type est precise s on compare des chaines de caracteres si
 * si le type est precise d on compares des doubles avec une precision
 * eventuelle
**/
public class VariableValidator extends DefaultTestValidator {
    public VariableValidator() {
    }

    /**
     * Returns true without checking anything when the "testparams" map holds no "rtv.reportable"
     * record, so a missing record counts as a pass.
     */
    public boolean validate(LocalFindModule lfm,Map params,DataSetMap...
	 data) throws Exception{
	Map tp= (Map)params.get("testparams");
	// on recupere l enregistrement
	String rpform =  "rtv.reportable";
	VariableMap r = (VariableMap)tp.get(rpform);
	if (r==null) r= (VariableMap)tp.get(rpform);

	if( r == null ){
	    return true;
	}

	// The DAO is set up only once a record is known to exist, so the early return above does no
	// database work.
	initDao(lfm,params);

	String variable = (String)params.get("var");
	String type = (String)params.get("type");
	String value = (String)params.get("value");
	String caseSensitive = (String)params.get("cs");
	// A missing "cs" or one equal to "true" (any case, surrounding blanks ignored) means
	// case-sensitive; any other value turns case sensitivity off.
	if (caseSensitive==null || caseSensitive.trim().equalsIgnoreCase("true")) {
	    caseSensitive="1";
	}

	// With no "type" given the comparison is done on strings.
	if (type==null) type="s";
	type=type.trim();
	boolean rt=false;
	if(type.equalsIgnoreCase("s")){
	String res=(String)r.getVariable(variable);
	    // When either side is null the result is true only if both are null; the expected value is
	    // trimmed but the value read from the record is not.
	    rt= (res!=null && value!=null) ? (caseSensitive.equals("1") ? res.equals(value.trim()) : res.equalsIgnoreCase(value.trim())) : res==value;
	    if (!rt) System.out.println(" echec test variable validator "+variable +" valeur attendue "+value+ " valeur obtenue "+ res);
	    else System.out.println(" succes test variable validator "+variable +" valeur attendue "+value+ " valeur obtenue "+ res);
	    return rt;
	}
	// Comparaison avec une precision
	if(type.equalsIgnoreCase("d")){
	    // For type "d" the variable must hold a Double, otherwise the cast throws
	    // ClassCastException.
	    Double res=(Double)r.getVariable(variable);
	    if (res==null) {
		throw new Exception (lfm.trans("variable non specifiee dans la classe a tester ")+ " "+ variable);
	    }

	    if (value==null) {
		throw new Exception (lfm.trans("mauvais test car valeur non precisee ")+ " "+ tp.toString());
	    }
	    // Throws NumberFormatException when the expected value is not a number.
	    double dval=Double.parseDouble(value.trim());
	    // Default tolerance when "tol" is absent; an expected 2.0 and an obtained 2.00000005 pass,
	    // since the gap 5e-8 is below 1e-7.
	    double tol=1e-7;
	    String stol = (String)params.get("tol");
	    if (stol != null) {
		tol = Double.valueOf(stol.trim());
	    }
	    String norm= (String)params.get("norm");
	    if(norm==null) norm="abs";
	    norm=norm.toLowerCase().trim();
	    // Absolute norm: passes when |expected - obtained| < tol.
	    if(norm.equals("abs")) {rt=Math.abs(dval-res.doubleValue())<tol; }
	    // Relative norm divides by the expected value, so with expected 100, obtained 100.5 and
	    // tol 0.01 the ratio is 0.005 and the test passes; the magnitude of the expected value is
	    // used, so a negative expected value is handled the same way.
	    if(norm.equals("rel")) {rt=Math.abs(dval-res.doubleValue())/Math.abs(dval)<tol;}
	    // Any norm other than "abs" or "rel" leaves rt false and the test fails.
	    if(!rt) System.out.println(" echec test variable validator "+variable +" valeur attendue "+value+ " valeur obtenue "+ res);
	    else        System.out.println(" succes test variable validator "+variable +" valeur attendue "+value+ " valeur obtenue "+ res);
	    return rt;
	}
	// Type "check" passes when the process has written a report ("mdal.lastreportfile" set).
	if(type.equalsIgnoreCase("check")){
	    String fn = (String)r.getVariable("mdal.lastreportfile");
	    if ( fn == null) return false;
	    return true;
	}
	throw new Exception (lfm.trans("type de donnees non gere ")+ " "+ type);
    }
    int totfacprec=0;
     /**
      * Always accepts, so no preparation is done before the test.
      */
     public boolean beforeTest(LocalFindModule lfm,Map params,DataSetMap...
			data) throws Exception{
      return true;
  }
}
