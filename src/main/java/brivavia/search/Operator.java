/*
 * Base of every expression operator and the registry mapping operator names to shared instances.
 * The static block fills the operators table with one instance per operator, often under several
 * aliases, so those aliases share one object and any state it holds. getOperator looks a name up
 * case-insensitively and, on a miss, loads a class of that name and caches it. Value methods
 * default to throwing OperatorException, so a subclass overrides only the result types it
 * supports; the Object-taking variants by default ignore the object.
 */
package brivavia.search;

import InterGest.util.Messager;

import java.sql.Timestamp;
import java.util.Date;
import java.util.Hashtable;
import java.util.logging.Logger;

import brivavia.math.CeilOperator;
import brivavia.math.FloorOperator;
import brivavia.math.HelpParser;
import brivavia.math.PowerOperator;
import brivavia.math.RoundOperator;
import brivavia.math.SquareOperator;
import brivavia.security.AddWithColumnOperator;
import brivavia.security.BeforeFiltreColonneOperator;
import brivavia.security.EditColumnOperator;
import brivavia.security.EditOnlyOperator;
import brivavia.security.FiltreColonneOperator;
import brivavia.security.InListAfterFiltreColonneOperator;
import brivavia.security.InListBeforeFiltreColonneOperator;
import brivavia.security.InListFiltreColonneOperator;
import brivavia.security.IsAddingOperator;
import brivavia.security.IsDeletingOperator;
import brivavia.security.IsUpdatingOperator;
import brivavia.security.UserInGroupOperator;
import brivavia.util.AlertOperator;
import brivavia.util.DateOperator;
import brivavia.util.DenyOperator;
import brivavia.util.DiffDateJourOperator;
import brivavia.util.DiffDateMoisOperator;
import brivavia.util.NowOperator;

public abstract class Operator {
  /**
   * Operator spellings; several include surrounding spaces, so the static block registers them
   * trimmed, e.g. " + " is stored as "+".
   */
  public static final String EQUALS = "=";
  public static final String IN = " in ";
  public static final String ANY = " any ";
  public static final String BETWEEN = " between ";
  public static final String LIKE = " like ";
  public static final String GREATER_THAN = ">";
  public static final String LESS_THAN = "<";
  public static final String GREATER_OR_EQUAL = ">=";
  public static final String LESS_OR_EQUAL = "<=";
  public static final String NONE = "";
  public static final String AND = " and ";
  public static final String OR = " or ";
  public static final String NOT = "!";
  public static final String NOR = " nor ";
  public static final String XOR = " xor ";
  public static final String NAND = "nand";
  public static final String NOT_EQUALS = " not equals ";
  public static final String NOT_EQUALS__ = "!=";
  public static final String NOT_EQUALS_ = "ne";

  public static final String PLUS = " + ";
  public static final String MINUS = " - ";
  public static final String IF = " si ";
  public static final String MIN = " min ";
  public static final String MAX = " max ";
  public static final String MULTIPLY = " * ";
  public static final String DIVIDE = " / ";
  public static final String ROUND = " Arrondi ";
  public static final String ROUNDINF = " ArrondiInf ";
  public static final String ROUNDSUP = " ArrondiSup ";
  public static final String NOT_IN = " not in ";

  String code;
  String libelle;
  String commande;
  protected LocalFindModule lfm;



  /**
   * By default an operator has no string form and this returns null.
   */
  public String getAsString() {
    return null;
  }

  public abstract double getDoubleValue(OperandIterator it) throws Exception;

  /**
   * Ignores o and evaluates as the one-argument form; an operator whose result depends on the
   * object overrides this.
   */
  public double getDoubleValue(OperandIterator it, Object o) throws Exception {
    return getDoubleValue(it);
  }

  /**
   * Float and int results are opt-in: the default throws instead of casting getDoubleValue, which
   * subclasses such as PiOperator do themselves.
   */
  public float getFloatValue(OperandIterator it) throws Exception {
    throw new OperatorException("Not implemented");
  }

  public int getIntValue(OperandIterator it) throws Exception {
    throw new OperatorException("Not implemented");
  }

  /**
   * Each compare overload throws unless overridden, so a comparison operator overrides only the
   * operand types it handles, as NotEqual does for double, String and long.
   */
  public boolean compare(double x, double y) throws Exception {
    throw new OperatorException("Not implemented");
  }

  public boolean compare(String x, String y) throws Exception {
    throw new OperatorException("Not implemented");
  }

  public boolean compare(Comparable x, Comparable y) throws Exception {
    throw new OperatorException("Not implemented");
  }

  public boolean compare(Date x, Date y) throws Exception {
    throw new OperatorException("Not implemented");
  }

  public boolean compare(Timestamp x, Timestamp y) throws Exception {
    throw new OperatorException("Not implemented");
  }

  public boolean compare(long x, long y) throws Exception {
    throw new OperatorException("Not implemented");
  }

  /**
   * Registered instances are shared; a subclass can override this to return an instance tied to a
   * find module, while the default returns the shared one.
   */
  public Operator getInstance(LocalFindModule lfm) {
    return this;
  }

  /**
   * Keys are lowercase names. Hashtable synchronizes get and put, and a later put with the same
   * key replaces the earlier entry.
   */
  public static Hashtable operators = new Hashtable();

  static {
    // charge HelpParser avant l'enregistrement des operateurs
    new HelpParser();

    Operator op = null;
    // Held in a local so the "=" entry here and the eq and egal aliases below all map to one
    // EqualOperator.
    Operator equal = new EqualOperator();
    operators.put(PLUS.trim(), new SumOperator());
    operators.put(MINUS.trim(), new MinusOperator());
    operators.put(LIKE.trim(), new StringLikeOperator());
    operators.put(MULTIPLY.trim(), new MultiplyOperator());
    operators.put(DIVIDE.trim(), new DivideOperator());
    operators.put(EQUALS.trim(), equal);

    // Word aliases: one MultiplyOperator serves produit, mult and prod, while somme and difference
    // get instances separate from the "+" and "-" entries.
    operators.put("somme", new SumOperator());
    MultiplyOperator m = new MultiplyOperator();
    operators.put("difference", new MinusOperator());
    operators.put("produit", m);
    operators.put("mult", m);
    operators.put("prod", m);

    // The assignment op = new X() inside the first put lets the following alias lines reuse that
    // instance; op is reassigned for each group.
    operators.put("superieur", op = new GreaterThan());
    operators.put("sup", op);
    operators.put("gt", op);
    operators.put(">", op);

    operators.put("max", new MaxOperator());
    operators.put("min", new MinOperator());
    operators.put("si", new IfOperator());
    operators.put("if", new IfOperator());

    // Rounding aliases: ceil and arrondisup share a CeilOperator, floor and arrondiinf a
    // FloorOperator, and arrondiproche and arrondi a RoundOperator.
    operators.put("ceil", op = new CeilOperator());
    operators.put("arrondisup", op);
    operators.put("floor", op = new FloorOperator());
    operators.put("arrondiinf", op);
    operators.put("arrondiproche", op = new RoundOperator());
    operators.put("arrondi", op);

    operators.put("carre", op = new SquareOperator());
    operators.put("square", op);
    operators.put("puissance", op = new PowerOperator());
    operators.put("pow", op);

    operators.put("!", op = new NotOperator());
    operators.put("non", op);
    operators.put("not", op);

    operators.put("lt", op = new LessThan());
    operators.put("<", op);
    operators.put("lessthan", op);
    operators.put("inf", op);
    operators.put("inferieur", op);

    operators.put("le", op = new LessOrEqual());
    operators.put("<=", op);
    operators.put("lessorequal", op);
    operators.put("infe", op);
    operators.put("inferieurouegal", op);

    operators.put("ge", op = new GreaterOrEqual());
    operators.put(">=", op);
    operators.put("greaterorequal", op);
    operators.put("supe", op);
    operators.put("superieurouegal", op);

    operators.put("ne", op = new NotEqual());
    operators.put("!=", op);
    operators.put("different", op);

    op = equal;
    new Equal();
    operators.put("eq", op);
    operators.put("=", op);
    operators.put("egal", op);

    // Security operators are created here with a null constructor argument and then shared by
    // their aliases.
    operators.put("editonly", op = new EditOnlyOperator(null));
    operators.put("modifieruniquement", op);

    operators.put("onaddeditonly", op = new AddWithColumnOperator(null));
    operators.put("enajoutmodifieruniquement", op);

    operators.put("editcolumn", op = new EditColumnOperator(null));
    operators.put("modifiercolonne", op);

    // cc, bc and each inlist key get their own instance, while ac and am share one
    // InListAfterFiltreColonneOperator that is separate from the inlistac entry.
    operators.put("cc", new FiltreColonneOperator(null));
    operators.put("bc", new BeforeFiltreColonneOperator(null));
    operators.put("inlistcc", new InListFiltreColonneOperator(null));
    operators.put("inlistac", new InListAfterFiltreColonneOperator(null));
    operators.put("inlistbc", new InListBeforeFiltreColonneOperator(null));
    operators.put("ac", op = new InListAfterFiltreColonneOperator(null));
    operators.put("am", op);
    operators.put("useringroup", op = new UserInGroupOperator(null));
    operators.put("uig", op);
    operators.put("isadding", op = new IsAddingOperator());
    operators.put("enajout", op);
    operators.put("isdeleting", op = new IsDeletingOperator());
    operators.put("ensuppression", op);
    operators.put("isupdating", op = new IsUpdatingOperator());
    operators.put("enmodification", op);

    // Boolean combinators: each English name and its alias share one instance.
    operators.put("and", op = new AndOperator());
    operators.put("et", op);
    operators.put("ou", op = new OrOperator());
    operators.put("or", op);
    operators.put("nand", op = new NandOperator());
    operators.put("nonet", op);
    operators.put("nor", op = new NorOperator());
    operators.put("nonou", op);

    operators.put("diffmois", new DiffDateMoisOperator());
    operators.put("diffjour", new DiffDateJourOperator());
    operators.put("now", new NowOperator());
    operators.put("maintenant", new NowOperator());

    operators.put("sin", new SinOperator());
    operators.put("cos", new CosOperator());
    operators.put("pi", new PiOperator());
    operators.put("date", new DateOperator());

    operators.put("alert", op = new AlertOperator(null));
    operators.put("deny", op = new DenyOperator(null));

  }

  public static Operator getOperator(String operateur) throws Exception {
    // Trimming and lowercasing make " AND ", "And" and "and" find the same entry.
    String optrim = operateur.trim().toLowerCase();
    Operator op = (Operator) operators.get(optrim);
    if (op == null) {
      // On a miss the trimmed name, with its case kept, is treated as a class name and built with
      // its no-argument constructor; a missing class or a class that is not an Operator ends in an
      // exception.
      op = (Operator) Class.forName(
          operateur.trim()
          ).newInstance();
      // The new instance is cached under the lowercase key, so later lookups in any casing reuse
      // it instead of loading the class again.
      operators.put(optrim, op);
    }
    return op;
  }

  /**
   * Adds or replaces an entry. The key is lowercased but not trimmed, so it must have no
   * surrounding spaces for getOperator to find it.
   */
  public static void putOperator(String cle, Operator o) throws Exception {
    operators.put(cle.toLowerCase(), o);
  }

  protected static OperatorException nonImplementedException = new OperatorException("Not implemented");

  /**
   * Reports the operator class three ways, through the log, the console and a Messager dialog,
   * then always throws.
   */
  public void throwNonImplementedException() throws OperatorException {
    Logger.global.info("operateur " + getClass().getName());
    System.out.println("operateur " + getClass().getName());
    Messager.messageDlg("fff", "operateur " + getClass().getName(), 1);
    throw new OperatorException("Not implemented operation");
  }

  public boolean getBooleanValue(OperandIterator it) throws Exception {
    // The return after this call is never reached, because throwNonImplementedException always
    // throws; Java still requires it.
    throwNonImplementedException();
    return true;
  }

  public boolean getBooleanValue(OperandIterator it, Object o) throws Exception {

    throwNonImplementedException();
    return true;
  }

  public String getStringValue(OperandIterator it) throws Exception {
    throwNonImplementedException();
    return null;
  }

  public String getStringValue(OperandIterator it, Object o) throws Exception {
    // Delegates to the one-argument form and ignores o.
    return getStringValue(it);
  }

  public Object getValue(OperandIterator it) throws Exception {
    throwNonImplementedException();
    return null;
  }
}
