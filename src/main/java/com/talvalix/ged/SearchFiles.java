/*
 * Runs Lucene searches over the index in a given directory and turns the hits into document codes
 * or SearchableDocument objects. makeSearch, used by searchCodes and searchDocuments, tries up to
 * four queries and stops at the first that has hits. The order is the phrase form under a
 * content-default parser, then under a libelle-default parser, then the word form the same two
 * ways. The caller owns the public reader and closes it once results are read, as LuceneHandler
 * does. Each search overwrites the hits, currentQuery and query fields.
 */
package com.talvalix.ged;

import java.io.IOException;
import java.util.Vector;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;

public class SearchFiles {
    /**
     * Shared by all instances and built once when the class loads; translateAsPhrase returns null
     * only for an input that is itself one of its filtered words.
     */
    private static QueryTranslator queryTranslator = new QueryTranslator();

    /**
     * Left open here; close it only after the results are read, since Hits loads stored documents
     * through the searcher on demand.
     */
    public IndexReader reader;

    public IndexSearcher searcher;
    private Hits hits = null;
    private String currentQuery;
    private Query query;

    public SearchFiles(String indexparam) throws IOException {
        // Opens the index stored in the directory named by indexparam; an IOException, such as
        // when no index exists there, propagates to the caller.
        reader = IndexReader.open(indexparam);

        searcher = new IndexSearcher(reader);
    }

    public Hits makeSearch(String valueToSearch) {
        try {
            java.util.logging.Logger.global.log(
                java.util.logging.Level.INFO,
                valueToSearch);

            Analyzer analyzer = new StandardAnalyzer();
            // The two parsers differ only in their default field, which applies to terms without a
            // field prefix, such as those in a raw query passed through because it contains
            // reserved characters, so the same string can match differently under each.
            QueryParser contentParser =
                new QueryParser(SearchableDocument.FIELD_CONTENT, analyzer);
            QueryParser nameParser =
                new QueryParser(SearchableDocument.FIELD_LIBELLE, analyzer);
            // Cleared first so that, if parsing throws, no result of an earlier call is returned.
            hits = null;
            currentQuery = null;
            query = null;

            // recherche en tant que phrase

            currentQuery = queryTranslator.translateAsPhrase(valueToSearch);
            // Example: input facture becomes FIELD_LIBELLE:"facture" OR FIELD_CONTENT:"facture";
            // it runs with the content parser and is parsed again with the libelle parser only
            // when that finds nothing.
            if (null != currentQuery) {
                query = contentParser.parse(currentQuery);
                System.out.println(
                    "Searching for: " + query.toString(SearchableDocument.FIELD_CONTENT));
                hits = searcher.search(query);
                if ((null == hits) || (hits.length() == 0)) {
                    query = nameParser.parse(currentQuery);
                    System.out.println(
                        "Searching for: " + query.toString(SearchableDocument.FIELD_CONTENT));
                    hits = searcher.search(query);
                }
            }
            // sinon recherche mot par mot
            if ((null == hits) || (hits.length() == 0)) {
                currentQuery = queryTranslator.translateAsWord(valueToSearch);
                if (null != currentQuery) {
                    query = contentParser.parse(currentQuery);
                    System.out.println(
                        "Searching for: " + query.toString(SearchableDocument.FIELD_CONTENT));
                    hits = searcher.search(query);
                    if ((null == hits) || (hits.length() == 0)) {
                        query = nameParser.parse(currentQuery);
                        System.out.println(
                            "Searching for: " + query.toString(SearchableDocument.FIELD_CONTENT));
                        hits = searcher.search(query);
                    }
                }
            }
        } catch (Exception e) {
            // Any parse or search error is printed, and whatever hits holds at that point is
            // returned, possibly null.
            e.printStackTrace();
        }

        return hits;
    }

    /**
     * Collects the code field of each hit in rank order; returns null instead of a list when an
     * exception is caught.
     */
    public Vector searchCodes(String valueToSearch) {
        try {
            hits = makeSearch(valueToSearch);

            if (hits != null) {
                System.out.println(hits.length() + " total matching documents");
            }

            Vector results = new Vector();
            Document docu;
            for (int i = 0; i < hits.length(); i++) {
                docu = hits.doc(i);
                results.add(docu.get(SearchableDocument.FIELD_CODE));
            }

            return results;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Builds one SearchableDocument per hit from its stored code, libelle and path fields, in rank
     * order; returns null when an exception is caught.
     */
    public Vector searchDocuments(String valueToSearch) {
        try {
            hits = makeSearch(valueToSearch);

            if (hits != null) {
                System.out.println(hits.length() + " total matching documents");
            }

            Vector results = new Vector();
            Document docu;
            SearchableDocument sd;
            for (int i = 0; i < hits.length(); i++) {
                docu = hits.doc(i);
                // The path is read from the field "path", where SearchableDocument (and
                // LucenePDFDocument for a PDF) stores the file's path.
                sd =
                    new SearchableDocument(
                        docu.get(SearchableDocument.FIELD_CODE),
                        docu.get(SearchableDocument.FIELD_LIBELLE),
                        docu.get("path"));
                results.add(sd);
            }

            return results;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * A shorter chain than makeSearch: one content-default parser, the phrase form first, then the
     * word form only if the phrase form found nothing, although the word form is always
     * translated.
     */
    public Hits search(String valueToSearch) {
        String usage =
            "Usage: java org.apache.lucene.demo.SearchFiles [-index dir] [-field f] [-repeat n] [-queries file] [-raw] [-norms field]";
        try {
            String[] nullString = {};
            Analyzer analyzer = new StandardAnalyzer();
            QueryParser parser =
                new QueryParser(SearchableDocument.FIELD_CONTENT, analyzer);
            hits = null;
            currentQuery = null;
            query = null;

            // recherche en tant que phrase

            currentQuery = queryTranslator.translateAsPhrase(valueToSearch);
            if (null != currentQuery) {
                query = parser.parse(currentQuery);
                System.out.println(
                    "Searching for: " + query.toString(SearchableDocument.FIELD_CONTENT));
                hits = searcher.search(query);
            }

            currentQuery = queryTranslator.translateAsWord(valueToSearch);
            if ((null != currentQuery)
                && ((null == hits) || (hits.length() == 0))) {
                query = parser.parse(currentQuery);
                System.out.println(
                    "Searching for: " + query.toString(SearchableDocument.FIELD_CONTENT));
                hits = searcher.search(query);
            }

            System.out.println(hits.length() + " total matching documents");
            Document doc;
            for (int i = 0; i < hits.length(); i++) {
                doc = hits.doc(i);
            }
            return hits;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

  public static void main(String[] args) {
    String[] searchParameters = new String[10];
    searchParameters[0] = "-index";
    searchParameters[1] = "indexpdf";
    searchParameters[2] = "-field";
    searchParameters[3] = "contents";
    searchParameters[4] = "-repeat";
    searchParameters[5] = "0";
    searchParameters[6] = "-queries";
    searchParameters[7] = "proforma";
    searchParameters[8] = "-raw";
    searchParameters[9] = "true";
  }


}
