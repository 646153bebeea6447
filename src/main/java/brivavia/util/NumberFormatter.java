package brivavia.util;

import com.borland.dx.dataset.Variant;
import com.borland.dx.text.InvalidFormatException;
import com.borland.dx.text.VariantFormatter;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Un VariantFormatter personnalisé permettant de formater les types numériques
 * utilisés par la classe Variant.
 * <BR>
 * Utilisation : le format se définit dans un descripteur de colonne comme ci dessous :
 * <BR><code>
 * VeModLigne.TRANSFERTLIGNE.getColumn('TEQTESORTANTE').setDisplayMask("pattern=#,###.##&p=+_&n=-_&d=2&z=false");
 * </code>
 * Les attributs sont séparés par le caractère &amp;:
 * <BR><B>pattern</B> =<BR>
 * Format d'affichage selon la syntaxe des DecimalFormat. Sans pattern, la valeur est arrondie
 * au nombre de décimales fixé par d.
 * <BR><B>p</B> =<BR>
 * Préfixe des valeurs positives. Les blancs du préfixe doivent être remplacés par le caractère _
 * <BR><B>n</B> =<BR>
 * Préfixe des valeurs négatives, remplaçant le signe moins. Les blancs du préfixe doivent être remplacés par le caractère _
 * <BR><B>d</B> =<BR>
 * Nombre de décimales de l'arrondi, utilisé uniquement en l'absence de pattern.
 * <BR>par défaut: d=0
 * <BR><B>z</B> =<BR>
 * Indique si la quantité zéro doit être affichée; seule la valeur true l'affiche.
 * <BR>par défaut: z=true
 *
 */
public class NumberFormatter extends VariantFormatter
{

  int nbDecimales = 6;

  DecimalFormat df;
  String prefixePositif;
  String prefixeNegatif;

  /**
   * Contructor de la classe specifiant le nombre de décimales à afficher.
   */
  public NumberFormatter(int nbdec)
  {
    new DecimalFormat();
    nbDecimales = nbdec;
  }
  public NumberFormatter()
  {
    this(3);
  }

  /**
   * afficheZero indique si la quantite zéro doit etre affichée ou non.
   */
  boolean afficheZero = true;

  public void setAfficheZero(boolean afficheZero)
  {
    this.afficheZero = afficheZero;
  }

  public static final String defaultDoubleDisplayMask = "#,##0.00";
  public NumberFormatter(String pattern, String prefPositif, String prefNegatif, String nbdec)
  {
    int dec = 0;
    try
    {
      dec = Integer.parseInt(nbdec.trim());
    }
    catch (Exception ex)
    {

    }
    init(pattern, prefPositif, prefNegatif, dec);
  }

  public NumberFormatter(String descriptor) throws Exception
  {
    // Each '&'-separated token must contain '='; a token without one makes substring(0, -1) throw
    // and the exception leaves the constructor.
    StringTokenizer st = new StringTokenizer(descriptor, "&");
    Map values = new HashMap();
    while (st.hasMoreElements())
    {
      String expression = st.nextToken();
      int poseq = expression.indexOf("=");
      String cle = expression.substring(0, poseq);
      String valeur = null;
      // An empty value ("d=") is not stored, so that key behaves as if it were absent.
      if (poseq + 1 < expression.length())
        valeur = expression.substring(poseq + 1);
      if (valeur != null)
        values.put(cle.toLowerCase().trim(), valeur);
    }
    // A missing or unreadable d gives 0, not -1, so init always replaces the default count of
    // decimals.
    int dec = 0;
    try
    {
      dec = Integer.parseInt(((String) values.get("d")).trim());
    }
    catch (Exception ex)
    {

    }
    // If z is absent, the null value throws and is ignored, so afficheZero stays true; any text
    // other than "true" hides zero.
    try
    {
      afficheZero = ((String) values.get("z")).trim().toLowerCase().equals("true");
    }
    catch (Exception ex)
    {

    }
    init((String) values.get("pattern"),
         (String) values.get("p"),
         (String) values.get("n"),

         dec);
  }

  public NumberFormatter(String pattern, String prefPositif, String prefNegatif, int nbdec)
  {
    init(pattern, prefPositif, prefNegatif, nbdec);
  }
  /**
   * Keys given as null leave the current pattern and prefixes unchanged, and nbdec = -1 keeps the
   * current count of decimals. '_' stands for a blank, so "CR_" becomes "CR ".
   */
  public void init(String pattern, String prefPositif, String prefNegatif, int nbdec)
  {
    if (pattern != null)
    {
      df = new DecimalFormat();
      df.applyPattern(pattern);
    }
    if (prefPositif != null)
      prefixePositif = prefPositif.replace('_', ' ');
    if (prefNegatif != null)
      prefixeNegatif = prefNegatif.replace('_', ' ');
    if (nbdec != -1)
      nbDecimales = nbdec;
  }
  /**
   * Null and unassigned values format as "". The pattern takes precedence; only without one is the
   * value rounded to nbDecimales.
   */
  public final String format(Variant value)
  {
    if (value == null || value.isNull())
      return "";
    double val = value.getAsDouble();
    String formatBase = (df != null) ?
        df.format( (double) value.getAsDouble()) :
        ArrondiDouble.format(ArrondiDouble.getArrondi(value.getAsDouble(),
                                                      nbDecimales));
    // Zero and NaN match neither branch, so they never get a prefix and only the z setting applies
    // to them.
    if (val > 0 && prefixePositif != null)
      return prefixePositif + formatBase;
    else if (val < 0 && prefixeNegatif != null)
      return prefixeNegatif + formatBase.substring(1 + formatBase.indexOf("-"));
    else {
      return (!afficheZero && val == 0) ? "" : formatBase;
    }
  }

  public int getVariantType()
  {
    return Variant.DOUBLE;
  }
  private int type = Variant.DOUBLE;

  /**
   * Empty or null text clears the value to unassigned null instead of parsing.
   */
  public final void parse(String stringValue, Variant value) throws
      InvalidFormatException
  {
    if ( (stringValue == null) || (stringValue.length() == 0))
      value.setUnassignedNull();
    else
    {
      String formBase = stringValue;
      // The negative prefix becomes '-' again so the number parses as negative.
      if (prefixeNegatif != null && stringValue.startsWith(prefixeNegatif))
      {
        formBase = "-" + stringValue.substring(prefixeNegatif.length());
      }
      // The positive prefix is tested second, so if both prefixes match, the positive reading
      // wins.
      if (prefixePositif != null && stringValue.startsWith(prefixePositif))
      {
        formBase = stringValue.substring(prefixePositif.length());
      }

      try
      {
        setFromDouble(value, type, (df != null) ?
                      df.parse(formBase).doubleValue() :
                      new Double(formBase).doubleValue());
      }
      catch (Exception e)
      {
        // Any parse failure is reported with the text as the user typed it, prefixes included.
        throw new InvalidFormatException(stringValue);
      }

    }
  }
}
