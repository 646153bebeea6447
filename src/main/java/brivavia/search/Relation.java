/*
 * Describes a relation by a type code, a master catalog number kept as text, and comma-separated
 * master and detail field lists.
 */
package brivavia.search;

import java.util.Enumeration;
import java.util.StringTokenizer;

class Relation {
  String relationType;
  String masterCat;
  String masterFields;
  String detailFields;

  public int getMasterCat() {
    // Parsed on every call; throws NumberFormatException if masterCat is not an integer.
    return Integer.parseInt(masterCat);
  }

  public Enumeration getMasterFields() {
    // Each call returns a new tokenizer; empty items are skipped, so "a,,b" yields a then b.
    return new StringTokenizer(masterFields, ",");
  }

  public Enumeration getDetailFields() {
    return new StringTokenizer(detailFields, ",");
  }

  public Relation(String relationType, String masterCat, String masterFields,
                  String detailFields) {
    this.relationType = relationType;
    this.masterCat = masterCat;
    this.masterFields = masterFields;
    this.detailFields = detailFields;
  }
}
