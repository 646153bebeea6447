/*
 * Empty class with only a public no-argument constructor and no state or behavior.
 */
package brivavia.security;

public class GenerateurTrigger {
  public GenerateurTrigger() {
  }
}
