/*
 * Callback that receives the control, the chosen key and its displayed label whenever a choice is
 * clicked or selected.
 */
package brivavia.util;

public interface ClickChoiceControlListener
{
 public void changed(ClickChoiceControl clickChoiceControl,String key,String value);
}
