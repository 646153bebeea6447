/*
 * Push button for one choice of a ClickChoiceControl. Each click reports the owning control, the
 * button's key and its current label to the listener given at construction.
 */
package brivavia.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

class ClickChoiceButton extends JButton implements ActionListener
{
 ClickChoiceControlListener listener;
 String key;
 ClickChoiceControl choice;
 public ClickChoiceButton(ClickChoiceControl choix,ClickChoiceControlListener ecouteur,String cle,String text)
 {
 	super(text);
  choice=choix;
  key=cle;
  listener=ecouteur;
  addActionListener(this);
 }
 
 public void actionPerformed(ActionEvent e)
{
 listener.changed(choice,key,getText());
}
}
