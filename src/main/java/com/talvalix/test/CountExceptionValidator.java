package com.talvalix.test;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import brivavia.search.LocalFindModule;
import brivavia.util.DataSetMap;

public class CountExceptionValidator extends DefaultTestValidator{


    private static final String INF_OP = "<";
    private static final String SUP_OP = ">";
    private static final String EQ_OP = "=";
    private static final String INF_OR_EQUAL_OP = "<=";
    private static final String SUP_OR_EQUAL_OP = ">=";

    
    @Override
    /**
     * Initializes the Exception Count Validator. It build a HashMap on declared 
     * exception in the testparams. KEY = ExceptionName, VALUE = ExceptionCase.
     * An ExceptionCase contains the number of time the exception is expected, 
     * the relation operator which could be <, >, <=, >= or =, the count of 
     * exception throw so far and an optional regular expression matching the 
     * expected exception message.
     */
    public boolean beforeTest(LocalFindModule lfm, Map params, DataSetMap... data) throws Exception
    {
        initDao(lfm, params);

        boolean ok = true;
        // On cree un pattern de matching pour chaque exception.
        String exceptionsParams = (String) params.get("exceptions");
        if(! lfm.estVide(exceptionsParams)) {
            // On enleve les espaces
            exceptionsParams = exceptionsParams.trim();
            exceptionsParams = exceptionsParams.replaceAll(" ","");
            // Spaces have already been removed, so "A, B" splits into "A" and "B".
            String[] excepts = exceptionsParams.trim().split(",");
            String exceptionsMsgParams = (String) params.get("exceptions_msg");
            String exceptionsCountParams = (String) params.get("count_execptions");
            // On enleve les espaces
            if(exceptionsCountParams != null) {
                exceptionsCountParams = exceptionsCountParams.trim();
                exceptionsCountParams = exceptionsCountParams.replaceAll(" ","");
            }
            if(excepts.length > 0 && exceptionsCountParams != null) {
                String[] msgParams = null;
                if(exceptionsMsgParams != null && exceptionsMsgParams.length() > 0) {
                    msgParams = exceptionsMsgParams.split(",");
                }
                String[] countParams = exceptionsCountParams.trim().split(",");
                // The operator is optional and the count may be negative. "<=3" gives the operator
                // "<=" and the count 3, while "5" alone gives an empty operator and the count 5.
                String countRegex = "^(<|>|<=|>=|=)?(-?\\d{1,})$";
                for (int i = 0; i < excepts.length; i++) {
                    String exception = excepts[i];
                    String excepMsg = ".*"; // par defaut, matche tout.
                    // on passe exprès ici si la liste msgParams ne contient pas d'index i.
                    try {
                        // If msgParams is null or shorter than the exception list, this throws and
                        // the default ".*" is kept.
                        excepMsg = msgParams[i];
                        if(excepMsg.length() == 0) {
                            excepMsg = ".*";
                        }
                    } catch(Exception e) {
                    }
                    // par defaut l'exception ne doit pas apparaitre.
                    int count = 0;
                    // If an exception has no count entry, or its entry is malformed, it is never
                    // registered and so never checked.
                    try {
                        String countExcep = countParams[i].trim();
                        Matcher m = Pattern.compile(countRegex).matcher(countExcep);
                        if(m.matches()) {
                            // par defaut =
                            String op = m.group(1);
                            // When no operator is given, "=" is assumed, so "5" means exactly 5.
                            if(lfm.estVide(op)) {
                                op = EQ_OP;
                            }
                            
                            count = Integer.parseInt(m.group(2));
                            // on enregistre le cas attendu pour cette exception.
                            ExceptionCase exc = new ExceptionCase(count, op, excepMsg);
                            exceptionsCase.put(exception, exc);
                        }
                    } catch(Exception e) {
                    }
                }
            }
        }
        return ok;
    }

    /**
     * This map is filled by beforeTest and read by validate. The counts accumulate on the same
     * instance.
     */
    Map exceptionsCase = new HashMap();

    @Override
    public boolean validate(LocalFindModule lfm, Map params, DataSetMap... data) throws Exception
    {
        initDao(lfm, params);

        boolean ok = true;
        List exceptionList = (List) params.get("test_exceptions");
        if(exceptionList != null) {
            for (int i = 0; i < exceptionList.size(); i++) {
                Exception exp = (Exception) exceptionList.get(i);
                // Exceptions are looked up by their fully qualified class name, so the names in
                // the "exceptions" parameter must use that form.
                Object o = exceptionsCase.get(exp.getClass().getName());
                if(o != null) {
                    ExceptionCase exc = (ExceptionCase) o;
                    // on matche la regex.
                    String exm = exp.getMessage();
                    // An exception with a null message is always counted, whatever the regex.
                    if(exm == null) {
                        exc.incrementCount();
                    } else if(exm.matches(exc.getRegex())) {
                        exc.incrementCount();
                    }
                }
            }
        }
        Iterator<ExceptionCase> it = exceptionsCase.values().iterator();
        while(it.hasNext()) {
            ExceptionCase exc = it.next();
            // The test passes only if every registered case meets its operator and count. With no
            // cases, it passes.
            ok = ok && exc.match();
        }
        
        return ok;
    }

    private class ExceptionCase {
        /** Nombre d'exceptions attendues **/
        private int expectedCount;
        /** Compteur **/
        private int count;
        /** Operateur relation sur count **/
        private String operator;
        /** Chaine complete du message attendu regex ou .* **/
        private String regex;

        public ExceptionCase(int expectedCount, String operator, String regex) {
            this.expectedCount = expectedCount;
            this.count = 0;
            this.operator = operator;
            this.regex = regex;
        }

        public void incrementCount() { count++; }

        public boolean match() {
            boolean ok = true;
            if(this.operator.equals(EQ_OP)) {
                ok = count == expectedCount;
            } else if(this.operator.equals(INF_OP)) {
                ok = count < expectedCount;
            } else if(this.operator.equals(INF_OR_EQUAL_OP)) {
                ok = count <= expectedCount;
            } else if(this.operator.equals(SUP_OR_EQUAL_OP)) {
                ok = count >= expectedCount;
            } else if(this.operator.equals(SUP_OP)) {
                ok = count > expectedCount;
            }
            return ok;
        }

        public String getRegex() { return this.regex; }
    }
}
