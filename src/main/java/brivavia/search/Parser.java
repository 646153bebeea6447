package brivavia.search;

import java.util.StringTokenizer;

/**
 * Splits at most one binary expression on +, * or -.
 */
public class Parser {
  public static final String operateurs = "+*-";

  public final static SearchTerm parse(String s) {
    // The delimiters are not returned as tokens.
    StringTokenizer st = new StringTokenizer(s, operateurs);
    String temp, op;
    StringTerm tempo, tempi;
    // With a single token the whole input, spaces included, becomes one term.
    if (st.countTokens() == 1) {
      return new StringTerm(s);
    }
    else {
      temp = st.nextToken();
      tempo = new StringTerm(temp);
      // Because delimiters are dropped, op is the second operand's text, not the operator; with
      // two tokens the third nextToken throws.
      op = st.nextToken();
      tempi = new StringTerm(st.nextToken());
      LogicalTerm res = new LogicalTerm(op);
      res.add(tempo);
      res.add(tempi);
      return res;
    }

  }
}
