/*
 * Starts the program: switches to the platform look and feel, keeping the default if that fails,
 * then builds a Gui around a new, empty popup menu and shows it.
 */
package com.talvalix.autocompletion;

import javax.swing.JPopupMenu;
import javax.swing.UIManager;

public class MainClass {

       public static void main(String[] args) {
       JPopupMenu Autocompleteur=new JPopupMenu ();
       try
            {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            }
            catch (Exception exc)
            {}
      Gui gui=new Gui(Autocompleteur);
      gui.setVisible(true);

       }
}
