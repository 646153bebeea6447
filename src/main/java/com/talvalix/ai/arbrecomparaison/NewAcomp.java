/*
 * Evaluates a parser operator named "newacomp" by walking a comparison tree taken from
 * ValueObjectCache. The first operand is the tree code. Each further operand picks a child,
 * compared as a string when the current node's child type is "s" and as a double otherwise, using
 * that node's floor comparison type. When the operands run out on a node that still has children,
 * the last operand value is reused to keep descending until a node without children is reached.
 * getDoubleValue returns that node's getValeur and getStringValue its getFormuleValeur; a missing
 * tree or child yields -1 or null respectively.
 */
package com.talvalix.ai.arbrecomparaison;

import com.borland.dx.dataset.Variant;
import com.talvalix.test.MainClass;
import com.talvalix.util.cache.ValueObjectCache;

import java.util.List;

import brivavia.math.ArithmeticParser;
import brivavia.math.Operation;
import brivavia.search.LocalFindModule;
import brivavia.search.OperandIterator;
import brivavia.search.Operator;

public class NewAcomp extends Operator
{

    /**
     * Rebuilds the comparison trees, registers the operator and prints both values of a sample
     * formula; the session is closed and the JVM exits whether or not evaluation threw.
     */
    public static void main(String[] args)
        throws Exception
    {
        LocalFindModule lfm = MainClass.getFindModule();
        ArbrecomparaisonDataSet arcompds = new ArbrecomparaisonDataSet(lfm);
        try
        {
            arcompds.reconstructionArbreComp();
            // The name registered here is the one the formula below calls.
            Operator.putOperator("newacomp", new NewAcomp());
            brivavia.math.ArithmeticParser parser = new ArithmeticParser();
            
            // Operand "1" is the tree code; "2" and then "30000" each select one child level.
            String formule = "newacomp(1,2,30000)";            
            Operation operation = parser.parse(formule);
            double doubleValue= operation.getDoubleValue();
            String stringValue = operation.getStringValue();
            System.out.println(doubleValue+" "+stringValue);
        }
        catch (Throwable throwable)
        {
            throwable.printStackTrace();
        }
        if (lfm != null)
        {
            lfm.closeSession();
        }

        System.exit(0);

    }

    public NewAcomp()
    {

    }

    /**
     * Operands are read through the iterator in order: tree code first, then one selector per tree
     * level.
     */
    public double getDoubleValue(OperandIterator it)
        throws Exception
    {		
        //ce calcul trouve dans l'arbre de comparaison la bonne valeur.
        Variant v = new Variant();
        // top followed by next positions the iterator on the first operand, the tree code.
        it.top();
        it.next();
        String treeCode = it.getStringValue().trim();
        Arbrecomparaison arcomp = (Arbrecomparaison) ValueObjectCache.getById("arbrecomparaison", treeCode);
        if (arcomp == null)
        {
            return -1;
        }
        
        //dans un premier temps on recherche le chemin jusqu'à la feuille
        String type_fils = arcomp.getTypeDonneeFils();
        String type_comp = arcomp.getTypeComparaisonPlancher();
        // When only the tree code is given, the root's own value, as a string, becomes the
        // selector for the descent below.
        String val = String.valueOf(arcomp.getValeur());
        
        // val keeps the last operand untrimmed; the trimmed form is used for the child lookup.
        while(it.next())
        {
            val = it.getStringValue();
            if(type_fils.equals("s"))
            {
                arcomp = (Arbrecomparaison)arcomp.getChild(it.getStringValue().trim(), type_comp);
            }
            else
            {
                // A non-numeric operand on a non-"s" level makes parseDouble throw
                // NumberFormatException out of the method.
                arcomp = (Arbrecomparaison)arcomp.getChild(Double.parseDouble(it.getStringValue().trim()), type_comp);
            }			
            if (arcomp == null)
            {
                return -1;
            }
            type_fils = arcomp.getTypeDonneeFils();
            type_comp  = arcomp.getTypeComparaisonPlancher();
        } 
        // With newacomp(1,2,30000): child "2" of tree "1" is selected, then child "30000" of that
        // node; if that node still has children, "30000" is used again at each lower level.
        List children = arcomp.getChildren();
        if(children == null)
        {            
            return arcomp.getValeur();
        }
        else //on poursuis la recherche en traitant la val en comparaison
        {
            
            // Every level below the last operand is matched against the same val, re-reading the
            // child and comparison types of the current node each time.
            while(children != null)
            {
                type_fils = arcomp.getTypeDonneeFils();
                type_comp  = arcomp.getTypeComparaisonPlancher();
                if(type_fils.equals("s"))
                {
                    arcomp = (Arbrecomparaison)arcomp.getChild(val, type_comp);
                }
                else
                {
                    arcomp = (Arbrecomparaison)arcomp.getChild(Double.parseDouble(val), type_comp);
                }			
                if (arcomp == null)
                {
                    return -1;
                } 
                children = arcomp.getChildren();
            }
            return(arcomp.getValeur());
        }
    }

    /**
     * Same walk as getDoubleValue, but returns the formula text of the reached node and null
     * instead of -1 on a failed lookup.
     */
    public String getStringValue(OperandIterator p_iterator)
        throws Exception
    {
        Variant v = null;
        p_iterator.top();
        p_iterator.next();
        String treeCode = p_iterator.getStringValue().trim();
        Arbrecomparaison arcomp = (Arbrecomparaison) ValueObjectCache.getById("arbrecomparaison", treeCode);
        if (arcomp == null)
        {
            return null;
        }
        
        //dans un premier temps on recherche le chemin jusqu'à la feuille
        String type_fils = arcomp.getTypeDonneeFils();
        String type_comp = arcomp.getTypeComparaisonPlancher();
        String val = String.valueOf(arcomp.getValeur());
        
        while(p_iterator.next())
        {
            val = p_iterator.getStringValue();
            if(type_fils.equals("s"))
            {
                arcomp = (Arbrecomparaison)arcomp.getChild(p_iterator.getStringValue().trim(), type_comp);
            }
            else
            {
                arcomp = (Arbrecomparaison)arcomp.getChild(Double.parseDouble(p_iterator.getStringValue().trim()), type_comp);
            }			
            if (arcomp == null)
            {
                return null;
            }
            type_fils = arcomp.getTypeDonneeFils();
            type_comp  = arcomp.getTypeComparaisonPlancher();
        } 
        List children = arcomp.getChildren();
        if(children == null)
        {            
            return arcomp.getFormuleValeur();
        }
        else //on poursuis la recherche en traitant la val en comparaison
        {
            
            while(children != null)
            {
                type_fils = arcomp.getTypeDonneeFils();
                type_comp  = arcomp.getTypeComparaisonPlancher();
                if(type_fils.equals("s"))
                {
                    arcomp = (Arbrecomparaison)arcomp.getChild(val, type_comp);
                }
                else
                {
                    arcomp = (Arbrecomparaison)arcomp.getChild(Double.parseDouble(val), type_comp);
                }			
                if (arcomp == null)
                {
                    return null;
                } 
                children = arcomp.getChildren();
            }
            return arcomp.getFormuleValeur();   
        }

    }
}
