package brivavia.util.ui;

import java.awt.event.ActionListener;

/** interface pour focusActionListener sans les 
 * formules de syntaxe
 *
 */
public interface FocusActionListener extends ActionListener {

}
