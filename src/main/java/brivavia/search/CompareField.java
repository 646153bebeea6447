/*
 * Orders Field objects by caption ignoring case, as a strict less-than predicate for sorting.
 */
package brivavia.search;

import jal.Object.BinaryPredicate;

public class CompareField implements BinaryPredicate {
  CompareField() {
  }

  public boolean apply(Object x, Object y) {
    Field f = (Field) x;
    Field f1 = (Field) y;
    return f.getCaption().toLowerCase().compareTo(f1.getCaption().toLowerCase()) <
        0;

  }
}
