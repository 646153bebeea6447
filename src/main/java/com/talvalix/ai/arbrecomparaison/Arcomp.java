/*
 * Evaluates the arcomp formula operator by walking a comparison tree held in ValueObjectCache. The
 * first operand names the tree, and each later operand picks a child one level deeper, read as
 * text when the child data type is "s" and as a double otherwise. The double overloads return the
 * value of the node reached, and the string overload returns its formula text. A missing tree or
 * child gives -1 or null instead. The main method rebuilds the trees, registers the operator and
 * evaluates a sample formula, so the cache must be filled before any lookup.
 */
package com.talvalix.ai.arbrecomparaison;

import com.borland.dx.dataset.Variant;
import com.talvalix.test.MainClass;
import com.talvalix.util.cache.ValueObjectCache;

import brivavia.math.ArithmeticParser;
import brivavia.math.Operation;
import brivavia.search.LocalFindModule;
import brivavia.search.OperandIterator;
import brivavia.search.Operator;

public class Arcomp extends Operator {

    public Arcomp() {

    }


    /**
     * The child data type and comparison type are read once from the root and reused at every
     * level. The one-argument overload instead refreshes them from each node it reaches.
     */
    public double getDoubleValue(OperandIterator it, Object arg) throws Exception {
        it.top();
        it.next();
        // The first operand is always the tree code, looked up under the "arbrecomparaison" key of
        // the cache.
        String treeCode = it.getStringValue().trim();
        Arbrecomparaison arcomp = (Arbrecomparaison) ValueObjectCache.getById("arbrecomparaison", treeCode);
        if(arcomp == null)
            return -1;
        String type_fils = arcomp.getTypeDonneeFils();
        String type_comp = arcomp.getTypeComparaisonPlancher();
        // Each remaining operand descends one level. A non-numeric operand under a non-"s" type
        // throws NumberFormatException from the parse rather than returning -1.
        while (it.next()) {
            if(type_fils.equals("s"))
                arcomp = (Arbrecomparaison) arcomp.getChild(it.getStringValue().trim(), type_comp);
            else
                arcomp = (Arbrecomparaison) arcomp.getChild(Double.parseDouble(it.getStringValue().trim()), type_comp);
            if(arcomp == null)
                return -1;
        }
               
        return arcomp.getValeur();

    }

    /**
     * Walks the tree the same way as the two-argument overload, but gives the formula text of the
     * final node. On a missing node it gives null, not -1.
     */
    public String getStringValue(OperandIterator it) throws Exception {
        it.top();
        it.next();
        String treeCode = it.getStringValue().trim();
        Arbrecomparaison arcomp = (Arbrecomparaison) ValueObjectCache.getById("arbrecomparaison", treeCode);
        if(arcomp == null)
            return null;
        String type_fils = arcomp.getTypeDonneeFils();
        String type_comp = arcomp.getTypeComparaisonPlancher();
        while (it.next()) {
            if(type_fils.equals("s"))
                arcomp = (Arbrecomparaison) arcomp.getChild(it.getStringValue().trim(), type_comp);
            else
                arcomp = (Arbrecomparaison) arcomp.getChild(Double.parseDouble(it.getStringValue().trim()), type_comp);
            if(arcomp == null)
                return null;
        }
        return arcomp.getFormuleValeur();
    }


    public double getDoubleValue(OperandIterator it) throws Exception {
        Variant v = null;
        it.top();
        it.next();
        String treeCode = it.getStringValue().trim();
        Arbrecomparaison arcomp = (Arbrecomparaison) ValueObjectCache.getById("arbrecomparaison", treeCode);
        if(arcomp == null)
            return -1;
        String type_fils = arcomp.getTypeDonneeFils();
        String type_comp = arcomp.getTypeComparaisonPlancher();
        while (it.next()) {
            it.getStringValue();
            if(type_fils.equals("s"))
                 arcomp = (Arbrecomparaison) arcomp.getChild(it.getStringValue().trim(), type_comp);
            else
                arcomp = (Arbrecomparaison) arcomp.getChild(Double.parseDouble(it.getStringValue().trim()), type_comp);
            if(arcomp == null)
                return -1;
            // Refreshed from each node reached, so every level can switch between text and numeric
            // keys and use its own comparison type.
            type_fils = arcomp.getTypeDonneeFils();
            type_comp = arcomp.getTypeComparaisonPlancher();
         }
        return arcomp.getValeur();

    }

    public static void main(String[] args) throws Exception {
        LocalFindModule lfm = MainClass.getFindModule();

        ArbrecomparaisonDataSet arcompds = new ArbrecomparaisonDataSet(lfm);
        try {
            arcompds.reconstructionArbreComp();
            // The operator must be registered under "arcomp" before parsing, so that the parser
            // resolves the call in the formula.
            Operator.putOperator("arcomp", new Arcomp());
            ArithmeticParser ap = new ArithmeticParser();
            // Looks up tree "1" first. It then takes that root's child for key 2, and then that
            // child's child for 30000.
            String formule = "arcomp(1,2,30000)";
            Operation o = ap.parse(formule);
            double d = o.getDoubleValue();
            String str = o.getStringValue();
            System.out.println(d+" "+str);

        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

}
