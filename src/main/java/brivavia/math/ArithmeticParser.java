/*
 * Turns formula text into a tree of Operation objects. Text containing ';' is treated as a program
 * of name=expression statements, parsed into a SimpleProgram that shares one variable table; any
 * other text is parsed as a single expression. Single-expression parsing strips whitespace,
 * rewrites '-' as a factor of -1 where needed, and then scans character by character. The root is
 * a PlusOperation with one MultiplyOperation per '+'-separated term, each holding its factors, and
 * parentheses and function calls are parsed recursively. main is a manual check that prints sample
 * results.
 */
package brivavia.math;

import com.borland.dx.dataset.Variant;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import brivavia.search.LocalFindModule;
import brivavia.search.Operator;

public class ArithmeticParser {

    /**
     * Handed to each function Operator via getInstance; it stays null with the no-argument
     * constructor.
     */
    LocalFindModule lfm;

    public ArithmeticParser() {
    }

    public ArithmeticParser(LocalFindModule fm) {
        lfm = fm;
    }

    String tokens = "*+/;()";
    String opTokens = "*+/";
    /**
     * Marker stored for each program variable before its statement is parsed, so the name is
     * already in the table when its own expression and later ones are parsed.
     */
    public static final Object NOT_DEFINED_VAR = new Variant(7);

    public Operation parse(String s) throws Exception {
        // Empty or blank input yields an operation built from the text 0 instead of an error.
        if (s == null || s.trim().length() == 0) {
            return new SimpleOperation("0");
        }
        if (s.indexOf(";") != -1) {

            Hashtable variables = new Hashtable();
            SimpleProgram sp = new SimpleProgram();

            // For z=carre((x-y));return=2*z this gives two statements, z and return, added to the
            // program in that order. A statement without '=' makes the second nextToken throw
            // NoSuchElementException, and only the text between the first and second '=' is
            // parsed.
            StringTokenizer st = new StringTokenizer(s, ";");
            while (st.hasMoreTokens()) {
                String temp = st.nextToken();
                StringTokenizer st2 = new StringTokenizer(temp, "=");
                String var = st2.nextToken().trim();
                variables.put(var, NOT_DEFINED_VAR);
                Operation top = parse(st2.nextToken(), variables);
                sp.add(var, top);
            }

            sp.setVariables(variables);
            return sp;
        }
        return parse(s, null);
    }

    /**
     * Parses one expression without ';'. A null table is replaced by a new one, and the same table
     * is passed to every node and every recursive call, so all parts of the tree share one set of
     * variables.
     */
    public Operation parse(String s, Hashtable variables) throws Exception {
        if (variables == null) {
            variables = new Hashtable();
        }

        // The default tokenizer delimiters are whitespace, so joining the tokens removes every
        // space, tab and line break: '2 * x' becomes '2*x'.
        StringTokenizer st = new StringTokenizer(s);
        StringBuffer bf = new StringBuffer();
        while (st.hasMoreTokens()) {
            bf.append(st.nextToken());
        }
        s = bf.toString();
        // Splits on '-' and '+' while keeping them, so each '-' can be judged by the token just
        // before it.
        st = new StringTokenizer(s, "-+", true);
        bf = new StringBuffer();

        char c;
        char lastTok = '+';
        int niveau = 0;
        String lastToken = "";
        while (st.hasMoreTokens()) {
            String temp = st.nextToken();
            if (temp.compareTo("-") == 0) {
                char lc = lastToken.length() > 0 ? lastToken.charAt(lastToken.length() - 1) : ' ';
                // After '*' or '/', the minus becomes a factor -1 followed by the same operator:
                // 4*-3 becomes 4*-1*3, and 6/-3 becomes 6/-1/3.
                if (lc == '*' || lc == '/') {
                    bf.append("-1").append(lc);
                } else if ((lc == 'e' || lc == 'E') && lastToken.length() > 1
                        && Character.isDigit(lastToken.charAt(lastToken.length() - 2))) {
                    // Reached when the previous token ends in e or E after a digit, as in 1e-5;
                    // the minus is an exponent sign and is kept.
                    bf.append(temp);
                } else if (lastToken.compareTo("+") != 0) {
                    // A minus in any other place not after '+' becomes an added term times -1: 4-3
                    // becomes 4+-1*3, and a leading -4 becomes +-1*4.
                    bf.append("+-1*");
                } else {
                    // After '+', the '-' is kept, so 4+-3 stays as it is and '-3' is later
                    // collected as one operand text.
                    bf.append(temp);
                }
            } else {
                bf.append(temp);
            }
            lastToken = temp;
        }
        s = bf.toString();
        // A rewrite that starts with '+' gets a leading 0, so +-1*4 becomes 0+-1*4 and the first
        // term is 0.
        if (s.startsWith("+")) {
            s = "0" + s;
        }

        st = new StringTokenizer(s, tokens, true);

        Operation opsec = null;
        // Root of the tree. opsec is the current term, and bf is the operand text being read,
        // which is null or empty when nothing is pending. lastTok is the last of '+', '*' or '/'
        // seen and decides whether the next factor is wrapped in InverseOperation.
        Operation operationPrincipale = new PlusOperation();

        operationPrincipale.setVariables(variables);
        Vector vop = new Vector();
        Operation currOp = null;
        int i = 0;

        char lastc = '+';
        bf = new StringBuffer();
        c = '+';
        for (;;) {
            // End of input: makes sure a term exists, then adds any pending operand to it. Trace
            // for 2+3*4: the terms [2] and [3,4] are built, and 4 is added here.
            if (i == s.length()) {
                if (opsec == null) {
                    opsec = new MultiplyOperation();
                    operationPrincipale.add(opsec);
                    opsec.setVariables(variables);
                }

                if (bf != null) {

                    Operation o2 = null;
                    if (lastTok == '/') {
                        o2 = new InverseOperation(bf.toString(), variables);
                    } else {
                        o2 = new SimpleOperation(bf.toString(), variables);
                    }
                    opsec.add(o2);
                    o2.setVariables(variables);
                    bf = null;
                } else {
                    if (currOp != null) {
                        if (lastTok == '/') {
                            opsec.add(new InverseOperation(currOp));
                        } else {
                            opsec.add(currOp);
                        }
                    }
                    currOp = null;
                }

                return operationPrincipale;
            }

            lastc = c;
            c = s.charAt(i++);

            if (c == '(') {
                // A '(' with no pending name opens a group. The loop copies text up to the
                // matching ')' by counting depth, and the group is parsed recursively and added as
                // one factor; for (3+4)*(5+10) the first group is parse("3+4"). An unmatched '('
                // makes charAt run past the end and throw StringIndexOutOfBoundsException.
                if (bf == null || bf.length() <= 0) {

                    if (opsec == null) {
                        opsec = new MultiplyOperation();
                        operationPrincipale.add(opsec);
                        opsec.setVariables(variables);
                    }

                    int niveauEntree = niveau;
                    niveau++;
                    bf = new StringBuffer();
                    for (;;) {
                        lastc = c;
                        c = s.charAt(i++);

                        if (c == '(') {
                            niveau++;
                        }
                        if (c == ')') {
                            niveau--;
                        }
                        // Breaks at the ')' that brings the depth back to the entry level, so that
                        // ')' is not copied.
                        if (niveau <= niveauEntree) {
                            break;
                        }
                        bf.append(c);
                    }

                    Operation o1 = parse(bf.toString(), variables);
                    if (lastTok == '/') {
                        opsec.add(new InverseOperation(o1));
                    } else {
                        opsec.add(o1);
                    }

                    bf = null;
                } else if (lastc == '*' || lastc == '+' || lastc == '/') {
                    if (i == s.length()) {
                        return operationPrincipale;
                    }
                } else {
                    // function call: the text before '(' names the operator, arguments are comma separated
                    String fname = bf.toString();

                    // The lookup uses the lower-cased name, so SOMME( and somme( select the same
                    // Operator.
                    Operator op = Operator.getOperator(fname.toLowerCase());
                    op = op.getInstance(lfm);
                    Operation o = new Operation();
                    o.setVariables(variables);
                    o.setOperateur(op);

                   
                    if (opsec == null) {
                        opsec = new MultiplyOperation();
                        operationPrincipale.add(opsec);
                        opsec.setVariables(variables);
                    }
                     // The call node is added as a factor now, and its arguments are attached to
                     // it further down.
                     if (lastTok == '/') {
                        opsec.add(new InverseOperation(o));
                    } else {
                        opsec.add(o);
                    }
                    
                    int niveauEntree = niveau;
                    niveau++;
                    bf = new StringBuffer();
                    // Splits arguments on commas only at depth entry+1, so inner calls keep their
                    // commas, and each argument is parsed recursively. For somme(produit(3,4),2)
                    // the arguments are produit(3,4) and 2, and the last one is parsed at the
                    // closing ')'.
                    for (;;) {
                        c = s.charAt(i++);

                        if (c == '(') {
                            niveau++;
                        }
                        if (c == ')') {
                            niveau--;
                            if (niveau == niveauEntree) {
                                if (bf != null) {
                                    Operation oper = parse(bf.toString(), variables);
                                    o.add(oper);
                                    bf = null;
                                }
                                break;
                            }
                        }

                        if (c == ',') {
                            if (niveau == 1 + niveauEntree) {
                                Operation oper = parse(bf.toString(), variables);
                                o.add(oper);
                                bf = null;
                            } else {
                                bf.append(c);
                            }
                            continue;
                        }
                        if (bf == null) {
                            bf = new StringBuffer();
                        }
                        bf.append(c);
                    }
                }
                continue;
            }

            // A '+' ends the current term: any pending operand is added to it, and a new empty
            // MultiplyOperation starts the next term.
            if (c == '+') {
                if (opsec == null) {
                    opsec = new MultiplyOperation();
                    operationPrincipale.add(opsec);
                    opsec.setVariables(variables);
                }
                if (bf != null && bf.length() != 0) {
                    Operation o2 = null;
                    if (lastTok == '/') {
                        o2 = new InverseOperation(bf.toString(), variables);
                    } else {
                        o2 = new SimpleOperation(bf.toString(), variables);
                    }
                    o2.setVariables(variables);
                    if (opsec != null) {
                        opsec.add(o2);
                    }
                    bf = null;
                }
                lastTok = '+';
                opsec = new MultiplyOperation();
                opsec.setVariables(variables);
                operationPrincipale.add(opsec);
                continue;
            }

            // Adds the pending operand to the current term and records the operator, which applies
            // to the following factor. For 8/2/2 the factors are 8, then 2 and 2, each of the last
            // two wrapped in InverseOperation.
            if (c == '*' || c == '/') {
                if (opsec == null) {
                    opsec = new MultiplyOperation();
                    opsec.setVariables(variables);
                    operationPrincipale.add(opsec);
                }
                if (bf != null) {
                    Operation o2 = null;
                    if (lastTok == '/') {
                        o2 = new InverseOperation(bf.toString(), variables);
                    } else {
                        o2 = new SimpleOperation(bf.toString(), variables);
                    }

                    opsec.add(o2);
                    o2.setVariables(variables);
                    bf = null;
                }
                lastTok = c;
                continue;
            }
            // Any other character, including digits, letters, '.', a '-' kept as a sign and ',',
            // becomes part of the current operand or function name.
            if (bf == null) {
                bf = new StringBuffer();
            }
            bf.append(c);
        }
    }

    /**
     * Compares with a tolerance of 1e-8, so 25.2 and 25.200000000000003 count as equal here
     * although == would return false.
     */
    public static boolean equals(double a, double b) {
        return Math.abs(a - b) < 0.00000001;
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        // Parses sample expressions and prints each one with whether its value matches the
        // expected one. Some lines print a value beside a target instead of comparing.
        try {


            String s = "";
            ArithmeticParser ap = new ArithmeticParser();
            s = "editcolumn(code_statut_vie,code_code_libelle_etatticket_etat, or(inlistac(code_code_libelle_etatticket_etat,=,'001','002','003','004'),ac(code_statut_vie,!=,'321')))";

            Operation o = ap.parse(s);
            o = ap.parse("true");
            boolean bb = o.getBooleanValue();

            s = "ceil((sqrt(4)*sqrt(4)/2)/sqrt(400/(sqrt(4)*sqrt(4))))";
            s = "(sqrt(4)*sqrt(4)/2)/sqrt(400/(sqrt(4)*sqrt(4)))";
            o = ap.parse(s);

            System.out.println("result 0.2 " + (o.getDoubleValue() == 0.2));

            String jr = "2006/01/01";

            o = ap.parse("diffmois(now(),date(2006,01,01),1)");

            System.out.println(o.getDoubleValue());

            o = ap.parse("2+3", null);
            System.out.println(o.getIntValue() == 5);
            o = ap.parse("2+3*4");
            System.out.println(o.getIntValue() == 14);
            System.out.println(o.getIntValue());
            o = ap.parse("3/4");
            System.out.println(o.getDoubleValue() == 0.75d);

            s = "4-3";
            o = ap.parse(s);
            System.out.println(s + " " + (o.getDoubleValue() == 1));
            s = "1";
            o = ap.parse(s);
            System.out.println(s + " " + (o.getDoubleValue() == 1));
            //Vérifier que l'on fait bien l'égalité mathématique
            s = "(1)";
            o = ap.parse(s);
            System.out.println(s + " " + (o.getDoubleValue() == 1));
            s = "4*3";
            o = ap.parse(s);
            System.out.println(s + " " + (o.getDoubleValue() == 12));
            s = "(4+3)";
            o = ap.parse(s);
            System.out.println(s + " " + (o.getDoubleValue() == 7));

            s = "(3+4)*(5+10)/(5*7)";
            o = ap.parse(s);
            System.out.println(s + " " + (o.getDoubleValue() == 3));
            s = "(3+4)*(5+6+7)-4*2*3";
            o = ap.parse(s);

            System.out.println(s + " " + (o.getDoubleValue() == 102));

            s = "(3+4)*(5+6+7)";
            o = ap.parse(s);

            System.out.println(s + " " + (o.getDoubleValue() == 126));
            s = "(3+4)*(5+6+7)/5";
            o = ap.parse(s);
            System.out.println(s + " " + equals(o.getDoubleValue(), 25.2));

            s = "7*(5+5)/5";
            o = ap.parse(s);
            System.out.println(s + " " + (o.getDoubleValue() == 14));

            s = "7*(5+6+7)/5";
            o = ap.parse(s);
            System.out.println(s + " " + o.getDoubleValue() + " " + (o.getDoubleValue() == 25.2));
            s = "(3+4)*(5+6+7)/5-4*2*3+10*15";
            o = ap.parse(s);
            System.out.println(s + " " + (o.getDoubleValue() == 1.2));
            s = "somme(3,5)";
            o = ap.parse(s);
            System.out.println(s + " " + (o.getDoubleValue() == 8));
            s = "3*5/5+somme(produit(3,somme(5,-1)),2)";
            o = ap.parse(s);
            System.out.println(s + " " + (o.getDoubleValue() == 17));
            s = "si(superieur(4,3),5,6)";
            o = ap.parse(s, null);
            System.out.println(s + " " + (o.getDoubleValue() == 5));
            s = "produit(3,4,5)";
            o = ap.parse(s, null);
            System.out.println(s + " " + (o.getDoubleValue() == 60));

            s = "2*sqrt(x)+x";
            o = ap.parse(s);
            // Variables are bound on the built tree after parsing and before evaluation.
            o.setVariable("x", 4.0);
            System.out.println(s + " " + (o.getDoubleValue() == 8));

            s = "z=carre((x-y));return=2*z";
            o.setVariable("x", 1.0);
            o.setVariable("y", 3.0);
            System.out.println(s + " " + o.getDoubleValue() + " " + "4");

            o = ap.parse("(ceil(1.2(9*L+(8*L*H/1000)))/29000)*pose");
            System.out.println("resultat " + o.getDoubleValue() + " " + "21");


            s = "vSalMens /rHeurNorm";
            o = ap.parse(s, null);
            o.setVariable("vsalmens", 500000.0);
            o.setVariable("rheurnorm", 173.33);
            System.out.println(s + " " + o.getDoubleValue() + " " + "21");

            s = "fvalue(produit,110000001,prix_vente) ;";
            o = ap.parse(s, null);
            Map params = new HashMap();
            double dval = o.getDoubleValue(params);
            o.setVariable("vsalmens", 500000.0);
            o.setVariable("rheurnorm", 173.33);
            System.out.println(s + " " + o.getDoubleValue() + " " + "21");

        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }
}
