/*
 * Pair of callbacks for confirming or cancelling, each given the triggering ActionEvent.
 */
package brivavia.util;

import java.awt.event.ActionEvent;

public interface Validable
{
public void okPerformed(ActionEvent e);

public void    cancelPerformed(ActionEvent e);
}
