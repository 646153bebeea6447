package brivavia.util.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import InterGest.util.DataDescriptor;
import brivavia.search.LocalFindModule;
import brivavia.search.MdalTestDatabase;
import brivavia.util.Afficheur;
import brivavia.util.SimpleDataSet;

/**
 * The help tab of a category's window: the help pages lie in a folder named by the setting
 * mdaldevtable.chemin_document (here a folder the test makes), one folder per category
 * (cat<code>/index.html); a link followed in the page loads the linked page and the home button
 * goes back to the category's page (database mdal_help).
 */
public class HelpPanelTest {

    static LocalFindModule lfm;
    static File docs;

    @BeforeClass
    public static void createDatabase() throws Exception {
        // Skipped without a display before the folder and the database are made.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        docs = Files.createTempDirectory("p10docs").toFile();
        // The folder name is "cat" followed by the category code, here -5.
        new File(docs, "cat-5").mkdirs();
        // The root index has a different text from the category's page, so the page waited for
        // below is the category's own.
        Files.write(new File(docs, "index.html").toPath(), "<html><body>Aide generale</body></html>".getBytes());
        Files.write(new File(docs, "cat-5/index.html").toPath(),
                "<html><body><h1>Groupes</h1><a href=\"droits.html\">Droits des groupes</a></body></html>".getBytes());
        Files.write(new File(docs, "cat-5/droits.html").toPath(), "<html><body>Chaque groupe a ses droits</body></html>".getBytes());
        DataDescriptor dd = MdalTestDatabase.create("mdal_help");
        // For an existing directory toURI ends with '/'. Its text goes into SQL unescaped, so a
        // temp path holding a quote would break the statement.
        MdalTestDatabase.execute(dd, "update mdaldevtable set chemin_document='" + docs.toURI() + "'");
        lfm = MdalTestDatabase.module(dd);
    }

    @AfterClass
    public static void close() {
        for (Frame f : Frame.getFrames())
            f.dispose();
    }

    /** HTML pages load in the background: waits for the page to be the given one. */
    static void awaitPage(JEditorPane p, URL url) throws Exception {
        // URLs are compared as strings. getPage is null until the first load. The wait has no
        // bound other than the test's timeout.
        while (p.getPage() == null || !url.toString().equals(p.getPage().toString()))
            Thread.sleep(20);
    }

    static String text(JEditorPane p) throws Exception {
        // Returns the document's text without markup.
        return p.getDocument().getText(0, p.getDocument().getLength());
    }

    @Test(timeout = 30000)
    public void categoryWindowShowsItsHelpPages() throws Exception {
        SimpleDataSet groupes = new SimpleDataSet(lfm, "groupe", -5);
        groupes.setPromptConfirm(false);
        groupes.select("code", Arrays.asList("1"));
        GenericForm gf = (GenericForm) Afficheur.getAfficheur(-5, groupes).getFrame();
        HelpPanel help = Components.find(gf, HelpPanel.class);
        assertNotNull("help tab", help);
        java.util.Set<String> tabs = new java.util.HashSet<String>();
        // The help tab, like any other tab, must not be added twice.
        for (int i = 0; i < gf.getLeftPanel().getTabCount(); i++)
            assertTrue("each tab once", tabs.add(gf.getLeftPanel().getTitleAt(i)));
        JEditorPane page = help.html;
        URL index = new File(docs, "cat-5/index.html").toURI().toURL();
        awaitPage(page, index);
        assertTrue(text(page), text(page).contains("Groupes"));

        URL droits = new File(docs, "cat-5/droits.html").toURI().toURL();
        // The listener is called directly with ACTIVATED, as a click on the link would.
        help.createHyperLinkListener().hyperlinkUpdate(new HyperlinkEvent(page, HyperlinkEvent.EventType.ACTIVATED, droits));
        awaitPage(page, droits);
        // Home goes back to the category's page, not the root index.
        help.bthome.doClick();
        awaitPage(page, index);
        gf.dispose();
    }
}
