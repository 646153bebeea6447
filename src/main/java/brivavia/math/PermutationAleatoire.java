/*
 * Produces random permutations of 0..n-1 with an in-place Fisher–Yates shuffle driven by
 * Math.random, optionally reusing one array per length.
 */
package brivavia.math;

import java.util.Hashtable;

public class PermutationAleatoire {
  Hashtable permutations = new Hashtable();

  static {
    // At class load, discards up to 999 values from Math.random, the count taken from the clock's
    // milliseconds.
    int n = (int) (System.currentTimeMillis() % 1000);
    for (int i = 0; i < n; i++) {
      Math.random();
    }
  }

  int[] permutation;
  public PermutationAleatoire(int n) {
    permutation = new int[n];
  }

  public int[] permutIntAlea(int Longueur, boolean useCache) {
    int[] valeurs = null;
    // A cached array is shuffled again on every call and the same array is returned, so a caller
    // holding an earlier result sees it change.
    if (useCache) {
      valeurs = (int[]) permutations.get("" + Longueur);
      if (valeurs == null) {
        valeurs = new int[Longueur];
        for (int i = 0; i < Longueur; i++) {
          valeurs[i] = i;
        }
        permutations.put("" + Longueur, valeurs);
      }
    }
    else {
      valeurs = new int[Longueur];
      for (int i = 0; i < Longueur; i++) {
        valeurs[i] = i;
      }
    }
    for (int i = Longueur - 1; i > 0; i--) {
      // Picks an index in 0..i inclusive; for i=3 this is (int)(r*4), giving 0..3, so each element
      // may stay or move.
      int valalea = (int) (Math.random() * (i + 1));
      int temp = valeurs[valalea];
      valeurs[valalea] = valeurs[i];
      valeurs[i] = temp;
    }

    return valeurs;
  }

}
