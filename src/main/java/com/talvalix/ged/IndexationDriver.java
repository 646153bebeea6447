package com.talvalix.ged;

import java.util.List;

public class IndexationDriver {

  /**
   * Created with the driver, so the database connection is opened at construction time.
   */
  private IndexationDataBaseAccess dataBaseAccess = new IndexationDataBaseAccess();

  private SearchableDocument documentCourant;

  public IndexationDriver() { }

  /**
   * @param args String[]
   */
  public static void main(String[] args) throws Exception {
    IndexationDriver id = new IndexationDriver();
    id.indexFiles();
  }

  /**
   * recupere les documents non encore indexes contenus dans la base, les
   * ajoute a l'index et les marque comme indexes, toutes les 5 minutes
   */
    public void indexFiles() {
        // Never returns: each pass runs, then sleeps 5 minutes (1000*60*5 = 300000 ms).
        while(true) {
            try {
                System.out.println("Debut de l'indexation ....");
                List docToIndex = dataBaseAccess.retrieveDocumentToIndex();
                if ((null!=docToIndex) && (docToIndex.size()>0)) {
                    IndexFiles.indexFileFromDatabase(docToIndex);
                    // Rows are marked indexed only if indexing did not throw, since an exception
                    // skips this line.
                    dataBaseAccess.updateDocumentIndexed(docToIndex);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Thread.sleep(1000*60*5);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }

        }

    }
}
