package brivavia.util;

import java.awt.event.ActionEvent;

/**
 * ce service permet de tirer une information à partir d'une autre.
 */
public interface Traitement extends Descriptable {
   /**
    * Runs the processing for the UI action ae.
    */
   void doAction(ActionEvent ae);
}
