/*
 * Radio-style AWT checkbox that carries the key of its choice; ClickChoiceControl sets the key
 * after construction.
 */
package brivavia.util;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;

class ClickChoiceCheckBox extends Checkbox
{
 String key;
 
 ClickChoiceCheckBox(String val,boolean bool,CheckboxGroup cbg)
 {super(val,bool,cbg);
 }
}
