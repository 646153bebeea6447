/*
 * Checks that the captcha image a login session is served is the one whose text that session
 * expects. The test writes configcaptcha.txt to turn the captcha on, copies the shipped images,
 * and has WebBrowser.play run Browser in the working folder. Browser writes each page, and its
 * headers, to files named after the step. The test then reads those files back, so the assertions
 * hold only once Browser has written img.txt, login.html, image.html, image.headers, menu.html and
 * refused.html.
 */
package brivavia.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import brivavia.search.MdalTestDatabase;
import com.talvalix.test.MdalServlet;

/**
 * The login page with usecaptcha=yes (configcaptcha.txt): its image address (CaptchaServlet)
 * answers the JPEG chosen for the session; typing the text of that image logs in, another text is
 * refused. The web application's folder is the working folder (its captcha_images copied there).
 */
public class CaptchaServletTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void theImageIsTheSessionsAndItsTextLogsIn() throws Exception {
        // The database's working folder is where the relative paths Browser uses, such as img.txt
        // and captcha_images, are resolved.
        File work = WebBrowser.workFolder(tmp, MdalTestDatabase.create("mdal_captcha_web_test"), "");
        // Points the image address at CaptchaServlet and turns the captcha on; the check on
        // login.html below looks for this same address.
        Files.write(new File(work, "configcaptcha.txt").toPath(),
                "captchaimage=./brivavia.web.CaptchaServlet\nusecaptcha=yes\n".getBytes(StandardCharsets.UTF_8));
        File images = new File(work, "captcha_images");
        images.mkdir();
        // listFiles returns null when the source folder is missing, so the loop then throws and
        // the test fails before any request.
        for (File f : new File("src/main/webapp/captcha_images").listFiles())
            Files.copy(f.toPath(), new File(images, f.getName()).toPath());
        WebBrowser.play(work, "", Browser.class);

        // Browser overwrites img.txt on each pass, so this is the second session's image, the same
        // one whose bytes image.html holds.
        String img = new String(Files.readAllBytes(new File(work, "img.txt").toPath()), StandardCharsets.UTF_8);
        assertTrue(read(work, "login.html").contains("<img name=\"captcha_name\" src=\"./brivavia.web.CaptchaServlet\"/>"));
        // the page does not carry the digest of its image's text
        String text = PageGarde.imagescontent[Integer.parseInt(img.replaceAll("\\D", ""))];
        // The image index is the digits of the path, e.g. "/captcha_images/captcha12.jpg" gives
        // 12; any other digit in the path would join in.
        assertFalse(read(work, "login.html").contains(InterGest.util.Crypteur.digest(text)));
        assertEquals("{Content-Type=image/jpeg}", read(work, "image.headers"));
        assertArrayEquals(img, Files.readAllBytes(new File("src/main/webapp/" + img).toPath()),
                Files.readAllBytes(new File(work, "image.html").toPath()));
        assertTrue(read(work, "menu.html"), read(work, "menu.html").contains("<b><u>User:</u></b> admin"));
        assertTrue(read(work, "refused.html"), read(work, "refused.html").contains("Votre code ne correspond pas"));
    }

    private static String read(File dir, String name) throws Exception {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
    }

    /** Runs in the working folder: two browsers, one typing the text of its image, one another text. */
    public static class Browser {
        /**
         * Exits with status 1 after printing any failure and with 0 otherwise, so the exit status
         * reports the outcome.
         */
        public static void main(String[] args) throws Exception {
            try {
                MdalServlet servlet = WebBrowser.start();
                CaptchaServlet image = new CaptchaServlet();
                // Initialised with the main servlet's config so the image servlet reads the same
                // settings.
                image.init(servlet.getServletConfig());
                // Each name is both the file the final page is written to and the choice of the
                // right or the wrong captcha text.
                for (String name : new String[] {"menu", "refused"}) {
                    WebBrowser user = new WebBrowser();
                    // This first request starts the session; session(false) below reads that
                    // session without creating one.
                    String page = user.request(servlet, "GET", new HashMap<String, String>());
                    WebBrowser.write("login", page, user.headers);
                    String img = (String) user.session(false).getAttribute(PageGarde.CRYPTED_CAPTCHA_VALUE);
                    Files.write(new File("img.txt").toPath(), img.getBytes(StandardCharsets.UTF_8));
                    // The image is requested by the same browser, hence in the same session that
                    // chose it.
                    WebBrowser.write("image", user.request(image, "GET", new HashMap<String, String>()), user.headers);
                    Map<String, String> form = new HashMap<String, String>();
                    form.put("login", "admin");
                    form.put("password", "admin");
                    // The form token is taken from the login page this session received.
                    form.put("token", WebBrowser.token(page));
                    int n = Integer.parseInt(img.replaceAll("\\D", ""));
                    form.put("captcha", name.equals("menu") ? PageGarde.imagescontent[n] : "pas le texte");
                    WebBrowser.write(name, user.request(servlet, "POST", form), user.headers);
                }
            } catch (Throwable t) {
                t.printStackTrace();
                System.exit(1);
            }
            System.exit(0);
        }
    }
}
