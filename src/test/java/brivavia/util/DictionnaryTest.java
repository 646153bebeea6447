package brivavia.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Dictionnary.main writes &lt;file&gt;_process with each key lower-cased and its spaces turned
 * into underscores; comments and lines without a value are copied as they are.
 */
public class DictionnaryTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void keysAreNormalisedAndOtherLinesKept() throws Exception {
        File f = tmp.newFile("fr.properties");
        // Covers a comment containing "=", a key with spaces, leading spaces with a second "=", a
        // line with no value and an already lower-case key.
        Files.write(f.toPath(), Arrays.asList(
                "# Titre = commentaire",
                "Nom Client = Nom du client",
                "  Date de Naissance=Date de naissance = jj/mm/aaaa",
                "ligne sans valeur",
                "code=Code"));
        Dictionnary.main(new String[] {f.getPath()});
        // Only the first "=" splits the line. Spaces before it are dropped and the value keeps its
        // leading space: "nom_client= Nom du client".
        assertEquals(Arrays.asList(
                "# Titre = commentaire",
                "nom_client= Nom du client",
                "date_de_naissance=Date de naissance = jj/mm/aaaa",
                "ligne sans valeur",
                "code=Code"),
                Files.readAllLines(new File(f.getPath() + "_process").toPath()));
    }
}
