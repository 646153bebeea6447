package brivavia.licence;

import java.io.Serializable;
import java.util.Properties;

/**
 * Paramètres généraux à sauvegarder (pour la version management)
 */

public class ConfigParam
    extends Properties
    implements Serializable {
  public ConfigParam() {
  }

  /**
   * Console version of the dialog helper: prints only the message and always returns 0.
   */
  public static int messageDlg(String title,String message,int buttonSet){
    System.out.println(message);
    return 0;
    }

/**
 * on lit la licence, on affiche le numero d'enregistrement et on sauvegarde l'activation
 */
  public static void main(String[] args) {
    // Saves the activation without setting a data descriptor or file name here. A failure prints
    // its message and does not exit.
    try {
      Licence l = Licence.readObject();
      ActivationObject ao = new ActivationObject(l.getLicenceNumber());
      messageDlg("Important!", "votre numero d'enregistrement est "+ao.getRecordingNumber(), 0);
      ao.save();
      messageDlg("F\u00e9licitations!", "installation achev\u00e9e", 0);
      System.exit(0);
    }catch(Exception ig){
      messageDlg("erreur",ig.getMessage(),0);
      }
  }

}
