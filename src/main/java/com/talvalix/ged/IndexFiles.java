package com.talvalix.ged;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;

public class IndexFiles {

// variables statiques
    private static IndexWriter staticIndexWriter = null;
  private static IndexReader staticIndexreader = null;

    public static File INDEX_DIR;

  private IndexFiles()
  {
  }

  /**
   * Index de manière statique
   */
  public static IndexWriter getIndexWriter(){
        // The writer is created once and cached; later calls return the same instance until
        // indexFileFromDatabase closes it.
        try {
            //ouvre l'index existant, ou en cree un nouveau si le repertoire n'existe pas
      if (null==staticIndexWriter) {

                // An existing directory is opened in append mode (create=false); otherwise a new
                // index is created (create=true).
                if (INDEX_DIR.exists()) {
          staticIndexWriter = new IndexWriter(INDEX_DIR, new StandardAnalyzer(),false);
                } else {
          staticIndexWriter = new IndexWriter(INDEX_DIR, new StandardAnalyzer(),true);
                }
                System.out.println("Indexing to directory '" + INDEX_DIR + "'...");

      }
        } catch (java.io.IOException e) {
          e.printStackTrace();

        }
    return staticIndexWriter;
  }

  /**
   * Index des documents contenus dans la liste
     * @param docToIndex
   * @throws IOException
   */
  public static void indexFileFromDatabase(List docToIndex) throws IOException {
    // Entries whose chemin is null are skipped, as are those for which getDocument returns null.
    SearchableDocument sd;
    for (int i=0;i<docToIndex.size();i++) {
      sd = (SearchableDocument)docToIndex.get(i);
            java.util.logging.Logger.global.log(java.util.logging.Level.INFO,sd.chemin);
      if (sd.chemin!=null) {
        Document doc = SearchableDocument.getDocument(sd );
        if (null!=doc) {
          getIndexWriter().addDocument(doc);
                    System.out.println("document : "+ ((SearchableDocument)docToIndex.get(i)).chemin+" index");
        }
      }
    }

    //optimisation de l'indexation en un seul segment, puis fermeture (le prochain passage rouvre l'index)
    getIndexWriter().optimize();
    getIndexWriter().close();
    staticIndexWriter = null;
  }

  public static void deleteFromIndexIfExists(List docToDelete) throws IOException {
  }

  public static void indexFile(String string) {
	}

    public static void main(String[] args) {
  }

}
