/*
 * Package-private holder that keeps the LocalFindModule passed to its constructor.
 */
package brivavia.web;

import brivavia.search.LocalFindModule;

public class HtmlDataSetFileUploader  {
    LocalFindModule lfm;
    String categorie;
    HtmlDataSetFileUploader(LocalFindModule fm,String categorie) {
        lfm = fm;
    }
}
