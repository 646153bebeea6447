/*
 * Reads table descriptions from a line-oriented stream until a line equal to "end". Each block
 * opens with a tableset header whose third word is a category code choosing the Table, then
 * directive lines (query, relation, details, group, field, editor) configure that table until
 * "fintable". Values on a line are split on '<' or '>' characters, and an unknown directive aborts
 * with ParsingException.
 */
package brivavia.search;

import java.io.DataInputStream;
import java.util.StringTokenizer;

import brivavia.util.Dictionnary;

public class DataDescriptionParser{

  public static final String TABLESET = "tableset";
  public static final String DELIMITERS = "<>";
  public static final String INDELIMITERS = ",";
  public static final String QUERY = "query";
  public static final String FIELD = "field";
  public static final String GROUP = "group";
  public static final String MASTER_LINK = "relation";
  public static final String DETAILS = "details";
  public static final String EDITOR = "editor";
  public static final String END_TABLE = "fintable";

  public static final String END = "end";

  public void parse(DataInputStream in) throws Exception {
    String line;
    // The stream must contain an "end" line; the comparison is exact, so surrounding spaces keep
    // it from matching.
    while ((line = in.readLine()).compareTo(END) != 0) {

      StringTokenizer st = new
          StringTokenizer(line, DELIMITERS);
      // Only the text before the first '<' or '>' forms the header, which is then split on
      // whitespace.
      line = st.nextToken();
      StringTokenizer st1 = new StringTokenizer(line);
      String token = st1.nextToken().toLowerCase();
      if (token.compareTo(TABLESET) != 0) {
         Dictionnary.getDictionnary();
         throw new ParsingException(Dictionnary.getString("identificateur_tableset_attendu"));
      }

      st1.nextToken(); // bypass label
      // Header words are keyword, label, category code and display; "tableset clients 12 grid"
      // selects Categorie 12.
      String catmode = st1.nextToken();

      st1.nextToken(); // bypass display
      Table t = Categorie.get(Integer.parseInt(catmode)).getTable();

MainLoop:
      while (true) {

        line = in.readLine();
        st1 = new StringTokenizer(line, DELIMITERS);
        token = st1.nextToken().toLowerCase();

        if (token.compareTo(QUERY) == 0) {
          t.setSelectPart(st1.nextToken());
        }
        else if (token.compareTo(MASTER_LINK) == 0) {
          // relation needs four delimited values and editor six; fewer make nextToken throw
          // NoSuchElementException.
          t.setRelation(st1.nextToken(), st1.nextToken(), st1.nextToken(), st1.nextToken());
        }
        else if (token.compareTo(DETAILS) == 0) {
          t.setDetails(st1.nextToken());
        }

        else if (token.compareTo(GROUP) == 0) {
          t.addGroup(st1.nextToken());
        }
        else if (token.compareTo(FIELD) == 0) {
          t.setFieldProperties(st1.nextToken());
        }
        else if (token.compareTo(EDITOR) == 0) {

          t.addEditor(st1.nextToken(), st1.nextToken(), st1.nextToken(), st1.nextToken(), st1.nextToken(),st1.nextToken());
        }
        else if (token.compareTo(END_TABLE) == 0) {
          break MainLoop;
        }

        else {
          throw new ParsingException("identificateur inconnu " + token);

        }

      }
      if (token.compareTo(END_TABLE) != 0) {
        throw new ParsingException("identificateur inconnu " + token);

      }

    }

  }
  class ParsingException extends Exception {

public ParsingException(final String comment){

super(comment);

}

}

}
