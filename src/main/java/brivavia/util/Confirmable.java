/*
 * Lets a caller switch a component's confirmation prompt on or off and read it back.
 */
package brivavia.util;

public interface Confirmable{
   void setPromptConfirm(boolean prompt);
   boolean getPromptConfirm();
  
}
