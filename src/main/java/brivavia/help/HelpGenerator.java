package brivavia.help;

import brivavia.search.Categorie;

/**
 * Where the generated help of a category lies under the documentation root: a folder named after
 * the category code ("cat<code>/"), with index.html as its entry page.
 */
public class HelpGenerator {
    public static String getHelpDirName(Categorie c) {
        // For example, category code 12 gives "cat12/".
        return "cat" + c.getCode() + "/";
    }

    public static String getIndexFileName(Categorie c) {
        // The same name for every category. The argument is not used.
        return "index.html";
    }
}
