/*
 * Holds one mutable column-name constant, modele_pere.
 */
package com.talvalix.ai;

public class Fmodele {
  public static String Modele_Pere = "modele_pere";
  public Fmodele() {}
}
