package brivavia.web;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;

import java.util.logging.Logger;

import brivavia.security.ValeurCodeOperation;
import brivavia.util.ColScope;
import brivavia.util.Dictionnary;
import brivavia.util.SimpleDataSet;

/**
 * HtmlTarget permet de generer un lien. Le dataSet est decle par une cle
 * primaire.
 */

/**
 * @todo integrer la transaction de type 30 pour les rapports.
 *
 */

public class HtmlTarget
    extends HtmlElement
    implements DataSetAware {
  /**
   * Permet d'ajouter une cible sur un element html avec la navitation clavier
   * Le codeAction permet de definir l'operation appelee par la cible
   */

  DataSet dataSet;

  int codeOperation;

  public HtmlTarget() {}

  String keyField = "code";

  String codeCat;

  boolean intType;

  public String getBeginTag() {
    try {

      // If building the link fails, an empty begin tag is rendered and the error is dropped.
      return getRowLink();
    }
    catch (Exception e) {}
    return "";
  }

  public String getEndTag() {
    return " ";
  }

  public DataSet getDataSet() {
    return this.dataSet;
  }

  public void setDataSet(DataSet ds) {
    this.dataSet = ds;
    // This must run after the data set is assigned. The key type picks how the key parameter is
    // written.
    intType = ColScope.isNumeric(dataSet.getColumn(keyField));
  }

  String formuName = "ADDFORM";
  String changedMethodName = "fieldChanged";
  
  public HtmlTarget(int codeAction, String codecat, String keyfield,
                    DataSet data) {
    this(codeAction, codecat, keyfield, data, null);
  }
  public HtmlTarget(int codeAction, String codecat, String keyfield,
                    DataSet data, String formName) {
    this.codeOperation = codeAction;
    this.codeCat = codecat;
    this.keyField = keyfield;
    this.dataSet = data;
    intType = ColScope.isNumeric(dataSet.getColumn(keyField));
    if (formName != null)
      this.formuName = formName;

  }

  /**
   * This is shared by every instance, so setRacine changes the links for all targets.
   */
  static String racine = "./nexus.ServletConnexion2?";
  private String vkey;

  private String column;
  private String ckey;

  private boolean ckkfield;
  private boolean ckinttype;
  /**
   * Permet de definir une racine par defaut, autre que celle par defaut. le
   * lien sera de la forme racine+'parametres'
   */
  public static void setRacine(String newRacine) {
    racine = newRacine;
  }

  public static String getRacine() {
    return racine;
  }

  /**
   * config pour zoom est de la forme indexWindows_xxx_colonne
   *
   * @param params
   */
  public void setZoomParams(String params) {

    if (params == null || params.trim().length() == 0) {
      column = null;
      ckey = null;
      return;
    }
    Logger.global.info("parametre re\u00e7u pour le zoom " + params);

    // The expected format is key_xxx_column[__form[__method]]. For example
    // "codePRO_xxx_pcodepro__F__chg" gives ckey="codePRO", column="pcodepro", form "F" and method
    // "chg".
    int i = params.indexOf("_xxx_");

    if (i == -1) {
      column = null;
      ckey = null;
      return;
    }
    ckey = params.substring(0, i);
    column = params.substring(i + "_xxx_".length());

    int fi = column.indexOf("__");
    if (fi == -1)
      fi = column.length();
    else formuName=column.substring(fi+2);
    //else on recupere le nom du formulaire.
      
    column = column.substring(0, fi);

    // The column and method are later written into JavaScript, so only letters, digits, '_' and
    // '$' are accepted. Anything else turns the zoom off.
    if (!isNameToken(column)) {
      column = null;
      ckey = null;
      return;
    }

    fi = formuName.indexOf("__");
    if(fi!=-1)
    {
    String methodName=formuName.substring(fi+2);
    if (!isNameToken(methodName)) {
      column = null;
      ckey = null;
      return;
    }
    changedMethodName=methodName;
    formuName=formuName.substring(0,fi);
    }
    ckkfield = (ckey.compareTo(keyField) == 0);

    // ckinttype is left unchanged when no data set is bound yet.
    if (dataSet != null) {
      // 4 : type de colonne entier
      ckinttype = dataSet.getColumn(ckey).getDataType() == 4;
    }
  }

  /**
   * Retourne un String correspondant au lien vers la ligne courante.
   */

  public String getRowLink() {
    dataSet.getRow();
    StringBuffer bf = new StringBuffer();
    bf.append('"');
    bf.append(racine);
    bf.append("action=").append(codeOperation).append("&cat=").append(codeCat);
    bf.append("&row=").append(dataSet.getRow());

    // The first character of column is dropped in the zc parameter and in the callback argument.
    if (column != null) { // il y a un associee.
      // ce lien sera le lien de fin de zoom.
      // condition pour le lien de fin de zoom.
      bf.append("&zc=").append(column.substring(1));
    }

    if (intType) {
      try {
        bf.append("&key=").append(SimpleDataSet.getAsInt(dataSet,
            keyField) + "");
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    else {
      bf.append("&key=").append(HtmlDataSetGridIterator.escapeHtml(dataSet.getString(keyField)));

    }

    bf.append('"');

    // 16 : operation de suppression
    if (codeOperation == ValeurCodeOperation.DELETE) {
      bf.append("  ");
     bf.append( " onclick=\"return confirm('"+Dictionnary.getDefaultResourceValue("confirmer_suppression")+"')\"");
    }
    // 69 : operation de lien vers un champ de la fenetre appelante
    else if (codeOperation == ValeurCodeOperation.SELECT && ckey != null) {

      /**
       * establish a link to a field which come from a dataset.
       * on cree un evenement onClick pour gerer le changement de valeur this.
       * ex:onclick="var srce=window.opener.document.getElementById('codePRO').value='XXX';self.close()"
       */

      bf.append("  ");
      bf.append(" onclick=");
      bf.append('"');
      bf.
              append("var srce=window.opener.document.getElementById('").append(escapeJs(column.toLowerCase())).append(
              "');");
      bf.append("srce.value='");
      // Integer keys are written raw. String keys are escaped because they go inside a quoted JS
      // string within an HTML attribute.
      if (ckinttype) {
        bf.append(dataSet.getInt(ckey));
      }
      else {
        bf.append(escapeJs(dataSet.getString(ckey)));
      }

      bf.append("';window.opener."+changedMethodName+"(").append(column.substring(1)).
              append(");self.close();");
      bf.append('"');
    }

    String cible = bf.toString();

    return cible;
  }


  private static boolean isNameToken(String s) {
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (!(Character.isLetterOrDigit(c) || c == '_' || c == '$')) {
        return false;
      }
    }
    return true;
  }

  private static String escapeJs(String s) {
    if (s == null) {
      return null;
    }
    StringBuffer out = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c < 0x20 || c == '"' || c == '\'' || c == '\\' || c == '<'
          || c == '>' || c == '&' || c == '\u2028' || c == '\u2029') {
        out.append(String.format("\\u%04x", (int) c));
      }
      else {
        out.append(c);
      }
    }
    return out.toString();
  }
}
