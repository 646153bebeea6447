/*
 * Pairs a variable name with the Operation whose result SimpleProgram stores under it.
 */
package brivavia.math;

class OpKey {
  String key;
  Operation o;
  OpKey(String key, Operation o) {
    this.key = key;
    this.o = o;
  }

}
