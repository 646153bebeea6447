package com.talvalix.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The SMS compressor (its main, with the dictionary file as argument) shortens the words of a
 * text found in the dictionary.
 */
public class SmsCompressorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void compressesWithTheDictionaryOfTheArgument() throws Exception {
        File dico = tmp.newFile("smsdico.txt");
        // Only the "word=abbreviation" lines give a short form; the lines without "=" must not
        // stop the loading or the compression.
        Files.write(dico.toPath(), "bonsoir=bsr\ndemain=dm1\ninformatique info\nsans separateur\n".getBytes("UTF-8"));
        PrintStream out = System.out;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // main prints to System.out, so output is captured as UTF-8 and the console is restored in
        // finally even if main throws.
        System.setOut(new PrintStream(b, true, "UTF-8"));
        try {
            SmsCompressor.main(new String[] {dico.getPath()});
        } finally {
            System.setOut(out);
        }
        String printed = b.toString("UTF-8");
        assertTrue(printed, printed.contains("texte compresse bsr dm1"));
        SmsCompressor c = new SmsCompressor();
        // loadDico only returns the dictionary; it is used once setDico gives it to the
        // compressor.
        c.setDico(c.loadDico(dico.getPath()));
        assertEquals("bsr", c.compress("bonsoir", true, true));
    }

    /** Without its dictionary (no smsdico.txt here) the compressor keeps the text, even after another dictionary was loaded. */
    @Test
    public void withoutItsDictionaryTheTextIsKept() throws Exception {
        SmsCompressor c = new SmsCompressor();
        assertEquals("bonsoir", c.compress("bonsoir", false, false));
        File dico = tmp.newFile("autre.txt");
        Files.write(dico.toPath(), "bonsoir=bsr\n".getBytes("UTF-8"));
        // Loading a dictionary into one compressor gives none to a compressor created afterwards.
        c.loadDico(dico.getPath());
        assertEquals("bonsoir", new SmsCompressor().compress("bonsoir", false, false));
    }
}
