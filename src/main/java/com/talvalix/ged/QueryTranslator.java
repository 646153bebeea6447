package com.talvalix.ged;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Defines the ways to translate a query.
 */
public class QueryTranslator {

    private List wordsToFilter;

  public QueryTranslator() {
	wordsToFilter = new ArrayList();
	String afiltrer = null; //séparé par des ;

	// afiltrer is always null, so the filter list stays empty.
	if ( afiltrer == null ) return;

	StringTokenizer str = new StringTokenizer(afiltrer,";");
	while( str.hasMoreTokens() ) {
		wordsToFilter.add(str.nextToken());
	}
  }

    /**
     * Returns a phrase-like query to lucene.
     * 
     * @param orginalQuery
     * @return String
     */
    public String translateAsPhrase(String orginalQuery) {
        // A query that equals a filtered word, compared in lowercase, yields null and so no phrase
        // search.
        if (wordsToFilter.contains(orginalQuery.toLowerCase())) return null;
        // A query with Lucene syntax is passed through unchanged.
        if (containReservedTerms(orginalQuery)) return orginalQuery;
    String finalQuery = SearchableDocument.FIELD_LIBELLE+":"+"\""+orginalQuery+"\"";
    finalQuery = finalQuery + " OR ";
    finalQuery = finalQuery + SearchableDocument.FIELD_CONTENT+":"+"\""+orginalQuery+"\"";
      return finalQuery;
     
  }

    /**
     * Returns a word query to lucene.
     * 
     * @param orginalQuery
     * @return String
     */
    public String translateAsWord(String orginalQuery) {
        // Stays null until the first kept word, which then starts the query.
        String finalQuery = null;

        if (containReservedTerms(orginalQuery)) return orginalQuery;
        StringTokenizer str = new StringTokenizer(orginalQuery);
        String currentToken;
    while( str.hasMoreTokens() ) {
      if (!this.wordsToFilter.contains(currentToken = str.nextToken())) {
//      on considère que tout mot doit apparaitre, ce qui correspond à un opérateur AND
				finalQuery=(finalQuery == null) ? currentToken : finalQuery+" + "+currentToken;
			}
		}

    // Both fields are combined with OR, e.g. tokens a b produce (libelle:a +
    // b)OR(content:a + b), using the field constant values.
    finalQuery = "("+SearchableDocument.FIELD_LIBELLE+":"+finalQuery+")"+"OR"+"("+SearchableDocument.FIELD_CONTENT+":"+finalQuery+")";
        return finalQuery;
    }

  /**
   * True if the text holds Lucene operators or special characters; "AND" and "OR" also match
   * inside words, such as "ORDRE".
   */
  public boolean containReservedTerms(String orginalQuery) {
	if ( orginalQuery.contains(":") ) return true;
	if ( orginalQuery.contains("+") ) return true;
	if ( orginalQuery.contains("-") ) return true;
	if ( orginalQuery.contains("AND") ) return true;
	if ( orginalQuery.contains("OR") ) return true;
	if ( orginalQuery.contains("~") ) return true;
	if ( orginalQuery.contains("*") ) return true;
	if ( orginalQuery.contains("?") ) return true;
	if ( orginalQuery.contains("\"") ) return true;
	if ( orginalQuery.contains("(") ) return true;
	if ( orginalQuery.contains(")") ) return true;
	if ( orginalQuery.contains("^") ) return true;
	if ( orginalQuery.contains(",") ) return true;
	return false;
  }

}
