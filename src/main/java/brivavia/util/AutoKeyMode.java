package brivavia.util;

/**
 * Holds the two auto-key modes as constants.
 */
public class AutoKeyMode extends Exception{
   // not capable of canceling adding, interpret as inserting
   public static final int ON_INSERTING = 1;  
   
   // capable of canceling adding
   public static final int ON_ADDING = 2;
}
