/*
 * Same ok and cancel callbacks as Validable, but each may throw a checked Exception.
 */
package brivavia.util;

import java.awt.event.ActionEvent;

public interface ValidableDataSet
   {

public void okPerformed(ActionEvent e)throws Exception;

public void    cancelPerformed(ActionEvent e)throws Exception;

   }
