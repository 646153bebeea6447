/*
 * Menu action that trims and stores its command in the inherited field and hands actionPerformed
 * to the inherited listener. One constructor also sets the inherited wait value to 5, and the
 * other binds a FindForm instead. The static fm is shared by all instances, and the operation code
 * is only stored.
 */
package brivavia.security;

import java.awt.event.ActionEvent;

import brivavia.search.LocalFindModule;
import brivavia.search.ui.FindForm;

public class MenuListener extends brivavia.util.MenuListener{
  static LocalFindModule fm;
  private int codeOperation;
  /**
   * A null command fails on trim().
   */
  MenuListener(String commande){
    command=commande.trim();
    attente=5;
  }

  MenuListener(String commande,FindForm ff){
    command=commande.trim();
    f=ff;
  }


  void write(String s){
    System.out.println(s);
  }
  public void actionPerformed(ActionEvent e) {
    super.actionPerformed(e);
  }
  public void setCodeOperation(int newCodeOperation) {
    this.codeOperation = newCodeOperation;
  }

  public int getCodeOperation() {
    return codeOperation;
  }
}
