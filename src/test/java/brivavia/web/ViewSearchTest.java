/*
 * Drives the web forms through a request script for WebBrowser.play. The script opens category
 * 99905 and enters one holiday per JOURS entry, each with its own month and label. It then posts
 * five searches, and each result page is saved under its step name. shown reduces each page to the
 * JOURS labels it lists, in JOURS order.
 */
package brivavia.web;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import InterGest.util.DataDescriptor;
import brivavia.search.MdalTestDatabase;

/**
 * A posted search (action 64) lists the rows of the category that meet its criteria: public
 * holidays (99905) entered through the web forms, then searched, as WebListenersTest plays it.
 */
public class ViewSearchTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The assertions expect these rows to take codes 101, 102 and 103 in this order, e.g. code >=
     * 102 leaves the last two.
     */
    static String[] JOURS = {"Jour de l'an", "Fete du travail", "Noel"};

    @Test
    public void aPostedSearchListsTheRowsThatMeetItsCriteria() throws Exception {
        DataDescriptor dd = MdalTestDatabase.create("mdal_search_web_test");
        File work = WebBrowser.workFolder(tmp, dd, "");
        StringBuilder script = new StringBuilder("category GET action=menu&code=99905\n");
        // CHANGED_FIELDS names the fields the post sets, c1 for the month and c4 for the label;
        // the month is i+1.
        for (int i = 0; i < JOURS.length; i++)
            script.append("new GET action=2&cat=99905&subaction=8\nrow POST action=2&cat=99905&CHANGED_FIELDS=1,4&c1=2026/0")
                    .append(i + 1).append("/01&c4=").append(JOURS[i]).append('\n');
        // Each criterion reads field, operator and value between ",," separators; "in" takes a
        // comma list.
        String search = " POST action=64&cat=99905&code=99905&subaction=&listCriteres=";
        script.append("noel").append(search).append(",,libelle,,=,,Noel\n")
                .append("from102").append(search).append(",,code,,>=,,102\n")
                .append("in").append(search).append(",,code,,in,,101,103\n")
                .append("nooffset").append(search).append(",,decalage,,=,,null\n")
                .append("nobody").append(search).append(",,libelle,,=,,Personne\n");
        WebBrowser.play(work, script.toString());
        assertEquals("Noel", shown(work, "noel"));
        assertEquals("Fete du travail,Noel", shown(work, "from102"));
        assertEquals("Jour de l'an,Noel", shown(work, "in"));
        assertEquals("Jour de l'an,Fete du travail,Noel", shown(work, "nooffset"));
        assertEquals("", shown(work, "nobody"));
        // each search rebuilds the criteria lists once, not once more for every earlier request
        String page = new String(Files.readAllBytes(new File(work, "nobody.html").toPath()), StandardCharsets.UTF_8);
        // Splitting on the marker gives one more piece than its occurrences, so 1 means the page
        // builds the criteria lists exactly once.
        assertEquals(1, page.split("buildIncremental\\('").length - 1);
    }

    /** The holidays the page lists. */
    static String shown(File work, String page) throws Exception {
        String html = new String(Files.readAllBytes(new File(work, page + ".html").toPath()), StandardCharsets.UTF_8);
        StringBuilder b = new StringBuilder();
        // Output follows the JOURS order, not the page's, and is empty when no label appears.
        for (String j : JOURS)
            if (html.contains("<TD>" + j + "</TD>"))
                b.append(b.length() == 0 ? "" : ",").append(j);
        return b.toString();
    }
}
