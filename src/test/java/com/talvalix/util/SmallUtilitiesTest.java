/*
 * Tests three small utilities: the check digit that CalculCleNumerique computes behind
 * KeyValidator, the doubling of single quotes by StringEscapeSingleQuote, and Grep.replace, which
 * rewrites text and file names under a folder. The tests share only the TemporaryFolder rule, so
 * the file tree the Grep test builds is gone once that test ends.
 */
package com.talvalix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Check digit, SQL quote escaping and in-file replacement. */
public class SmallUtilitiesTest {

    /**
     * JUnit creates this folder before each test and deletes it, with everything in it, after the
     * test ends.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void checkDigit() {
        KeyValidator kv = new CalculCleNumerique();
        // The expected keys agree with the Luhn scheme. For 7992739871, every second digit from
        // the right is doubled (1, 8, 3, 2, 9 become 2, 16→7, 6, 4, 18→9) and added to the rest,
        // which gives 67, so the key is 10 − 7 = 3. For 3211005232 the sum is 26, so the key is 4.
        assertEquals("3", kv.getCle("7992739871"));
        assertEquals("4", kv.getCle("3211005232"));
        // a sum ending in 0 gives the key 0, not 10
        assertEquals("0", kv.getCle("3211005234"));
    }

    @Test
    public void singleQuotesEscapedOnce() {
        // A quote that opens or closes the whole string stays single, as a delimiter; only the
        // quote inside, between j and aime, is doubled.
        assertEquals("'j''aime'", StringEscapeSingleQuote.escapeSingleQuote("'j'aime'"));
        // The lone quote in l'eau is doubled even though the string has no surrounding quotes.
        assertEquals("l''eau", StringEscapeSingleQuote.escapeSingleQuote("l'eau"));
        // already escaped: left as is
        assertEquals("'jai''me'", StringEscapeSingleQuote.escapeSingleQuote("'jai''me'"));
    }

    /**
     * Files.write creates or truncates the file and adds no newline, so a.txt ends right after
     * "projetprojet".
     */
    private void write(File f, String text) throws Exception {
        Files.write(f.toPath(), text.getBytes("UTF-8"));
    }

    private List<String> read(File f) throws Exception {
        // Files.readAllLines(Path) decodes as UTF-8, matching write, and a missing final newline
        // adds no empty line.
        return Files.readAllLines(f.toPath());
    }

    @Test
    public void grepReplacesInFilteredFilesAndNames() throws Exception {
        // Each of src/a.txt, src/sub/projet.txt, src/b.log and the extensionless src/projet holds
        // the word to replace, so the assertions can tell which files were visited, rewritten and
        // renamed.
        File dir = tmp.newFolder("src");
        File sub = new File(dir, "sub");
        sub.mkdir();
        write(new File(dir, "a.txt"), "un projet vide\nprojetprojet");
        write(new File(sub, "projet.txt"), "projet");
        write(new File(dir, "b.log"), "projet");
        write(new File(dir, "projet"), "projet");
        // Only keys matter to the assertions. With these two, .txt files are rewritten and renamed
        // in the root and in the subfolder, while b.log and the name without an extension are left
        // as they are.
        Hashtable filters = new Hashtable();
        filters.put("txt", "");
        filters.put("files__", "");

        // The arguments are the filters, the text to find, its replacement and the root folder as
        // a path string.
        new Grep().replace(filters, "projet", "devis", dir.getPath());

        // Every occurrence is replaced, including two that touch on one line.
        assertEquals(Arrays.asList("un devis vide", "devisdevis"), read(new File(dir, "a.txt")));
        // The file whose name holds the word is renamed and its old name is gone; its content is
        // rewritten too.
        assertFalse(new File(sub, "projet.txt").exists());
        assertEquals(Arrays.asList("devis"), read(new File(sub, "devis.txt")));
        // b.log holds the word, but its extension is not among the filter keys.
        assertEquals(Arrays.asList("projet"), read(new File(dir, "b.log")));
        // no extension: neither rewritten nor renamed
        assertTrue(new File(dir, "projet").exists());
        assertEquals(Arrays.asList("projet"), read(new File(dir, "projet")));
    }
}
