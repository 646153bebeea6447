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
    if (st.countTokens() <= 1) {
      return new StringTerm(s);
    }
    else {
      temp = st.nextToken();
      tempo = new StringTerm(temp);
      // Since delimiters are dropped, op is read from the character right after the first operand.
      op = String.valueOf(s.charAt(s.indexOf(temp) + temp.length()));
      tempi = new StringTerm(st.nextToken());
      LogicalTerm res = new LogicalTerm(op);
      res.add(tempo);
      res.add(tempi);
      return res;
    }

  }
}
