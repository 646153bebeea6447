/*
 * Builds the HTML login page and manages the captcha that guards it. The constructor loads the
 * captcha config and the word-to-digest map once, then picks a random word index. It stores that
 * word's digest and its image path in the HTTP session and writes the form into `value`, which
 * `getValue` returns. The config file sets the image URL and whether the captcha field is shown,
 * and is read once per JVM into static state. `buildTemporaryImage` and `copierColler` copy a
 * numbered captcha image to a file with a time-derived name.
 */
package brivavia.web;

import InterGest.util.Crypteur;

import com.talvalix.util.MdalUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class PageGarde {
    /**
     * Inclusive bounds for the random captcha index; MAX must stay equal to the last index of
     * imagescontent (50 for its 51 entries).
     */
    public static final int MAX = 50;
    public static final int MIN = 0;
    /**
     * Static, so it is shared by every instance and request: each constructed page overwrites it
     * with its own word.
     */
    private static String CAPTCHA_CONTENT = "";
    public static final String CAPTCHA_VALUE_KEY = "__*/ca_val_";
    public static final String CAPTCHA_HIDDEN_FIELD_NAME = "aapa";
    public static final String CRYPTED_CAPTCHA_VALUE = "crypted_captcha";
    public static final String TOKEN_HIDDEN_FIELD_NAME = "token";
    public static final String CAPTCHAACCEPT = "yes";
    public static String[] captchaFileParams;
    /**
     * Positions in captchaFileParams, one per config line: 0 is the image URL, 1 is the flag
     * compared with CAPTCHAACCEPT, 2 is the third line.
     */
    public final int INDEXURICAPTCHAIMAGE = 0;
    public final int INDEXUSECATPTCHA = 1;
    private final int INDEXUSERTEST = 2;
    public static final String CAPTCHAFILENAME = "configcaptcha.txt";
    private static Map<String, String> captchaKeys;
    private static final SecureRandom RANDOM = new SecureRandom();

    public PageGarde(String obj) {
    }

    /**
     * Both loaders must run before the lookups below; otherwise captchaKeys or captchaFileParams
     * would still be null.
     */
    public PageGarde(HttpServletRequest request) {
        String racine = HtmlTarget.getRacine();
        String url = racine;
        int captcha = myRandomInteger(MIN, MAX);
        initCaptchaKeys();
        readcaptchafile();
        // The session gets the digest of the chosen word rather than the word itself; "ckey" is
        // the fallback if the word has no map entry.
        String ckey = captchaKeys.get(imagescontent[captcha]);
        CAPTCHA_CONTENT = imagescontent[captcha];
        if (ckey == null) {
            ckey = "ckey";
        }
        if (request != null) {
            request.getSession().setAttribute(CAPTCHA_VALUE_KEY, ckey);
        }
        // The same index also selects the image file, so index 7 gives
        // captcha_images/captcha7.jpg, showing the word at imagescontent[7].
        String img = "captcha_images/captcha" + captcha + ".jpg";
        // A digest of the current time, handed to the page's onload script as an argument.
        String imgcrypted = Crypteur.digest(System.currentTimeMillis() + "");
        if (request != null) {
            request.getSession().setAttribute(CRYPTED_CAPTCHA_VALUE, img);
        }
        String captchaUrlImage = "./brivavia.web.CaptchaServlet";
        // A null entry means the config file was missing or that line was blank, so the default
        // servlet URL is kept.
        if (captchaFileParams[INDEXURICAPTCHAIMAGE] != null) {
            captchaUrlImage = captchaFileParams[INDEXURICAPTCHAIMAGE];
        }
        StringBuffer bf = new StringBuffer();
        bf.append("<HTML><HEAD><meta charset=\"utf-8\" lang=\"fr-FR\"/>");
        bf.append("<meta name=\"viewport\" content=\"width=device-width, initialscale=1.0\">");
        bf.append("<meta name=\"description\" content=\"Page de connexion\">");
        bf.append("<title>MDAL Web version | Connexion</title>");
        bf.append("<link rel=\"stylesheet\" href=\"/biblio/bootstrap/css/bootstrap.min.connect.css\"/>");
        bf.append("<link rel=\"stylesheet\" media=\"all\" type=\"text/css\" href=\"/biblio/mdal/css/connexion.css\"/>");
        bf.append("<script type=\"text/javascript\"  src=\"/index.js\"></script>");
        bf.append("<link rel=\"shortcut icon\" type=\"image/x-icon\" href=\"/icoproject.ico\">");
        bf.append("</head>");
        bf.append("<BODY onload=\"chargerCaptchaImage('").append(imgcrypted).append("');\" class=\"couleur_fond\">").append("<div class=\"container-fluid\">");
        bf.append("<div class=\"center-block couleur_apps\" style=\"float:none;\" id=\"connexion\">");
        bf.append("<header class=\"center-block\">");
        bf.append("<img class=\"img\" src=\"./logos/banniere.jpg\"  title=\"Banniere\"/></header>");
        bf.append("<h1>Entrez vos parametres de connexion</h1>");
        bf.append("<div class=\"row\">");
        bf.append("<form method=\"post\" class=\"well couleur_fond col-xs-6 col-xs-pull-3 col-xs-push-3\">");
        bf.append("<div class=\"row form-group has-feedback\"><label for=\"login\">Login</label>");
        bf.append("<input class=\"form-control\" type=\"text\" name=\"login\" id=\"login\" ");
        bf.append("placeholder=\"entrer le login\" required/>");
        bf.append("<span class=\"glyphicon glyphicon-user form-control-feedback\"></span></div>");
        bf.append("<div class=\"row form-group has-feedback\"><label for=\"password\">Password</label>");
        bf.append("<input class=\"form-control\" type=\"password\" name=\"password\" id=\"password\" ");
        bf.append("placeholder=\"mot de passe\" required />");
        bf.append("<span class=\"glyphicon glyphicon-lock form-control-feedback\"></span></div>");
        if (CAPTCHAACCEPT.equalsIgnoreCase(captchaFileParams[INDEXUSECATPTCHA])) {
            bf.append("<div class=\"row form-group has-feedback\"><label for=\"captcha\">recopiez le texte ci-dessous</label>");
            bf.append("<input class=\"form-control\" type=\"texte\" name=\"captcha\" id=\"captcha\" ");
            bf.append("placeholder=\"texte image\" required />");
            bf.append("<span class=\"glyphicon glyphicon-eye-open form-control-feedback\"></span></div>");
            bf.append("<div class=\"row form-group has-feedback\">");
            bf.append("<a href=\"").append(url).append("\">changer image ");
            bf.append("<span class=\"glyphicon glyphicon-refresh\"></span></a> ");
            bf.append("<img name=\"captcha_name\" src=\"").append(captchaUrlImage).append("\"/></div>");
        }
        bf.append("<div class=\"form-group row\">");
        bf.append("<button id=\"valider\" name=\"valider\" ");
        bf.append("class=\"col-xs-3 col-xs-offset-9 btn  btn-sm couleur_apps glyphicon glyphicon-ok\">");
        bf.append(" Valider</button></div>");
        Link l = Link.getLink();
        l.setName("Mot de passe oubli&eacute;?");
        l.set("class", "Mot de passe oubli\u00e9?");
        l.setTarget("");
        // Returning false from the onClick handler stops the link from navigating after the alert.
        l.set("onClick", "alert('Veillez vous connecter avec le compte par d&eacute;faut et cliquez sur le lien:  mot de pase oubli&eacute;');return false;");
        bf.append("<div class=\"row\">").append(l.toString()).append("</div>");
        bf.append("<INPUT  NAME=").append('"').append(CAPTCHA_HIDDEN_FIELD_NAME).append('"');
        bf.append(" TYPE=").append('"').append("hidden").append('"');
        bf.append(" value =").append('"').append('"');
        bf.append("> <INPUT  NAME=").append('"').append(TOKEN_HIDDEN_FIELD_NAME).append('"');
        bf.append(" TYPE=").append('"').append("hidden").append('"');
        // The hidden token is the session id, so it is recorded in the session before the page is
        // returned.
        bf.append(" value =").append('"').append(generateActionToken(request)).append('"').append(">");
        bf.append("</form></div>");
        bf.append("</div></div></body></html>");
        value = bf.toString();
    }
    /**
     * Word list indexed by captcha number; the index range MIN..MAX covers all 51 entries.
     */
    public static String[] imagescontent = {"complne" // 0
        , "sincere" // 1
        , "un sauve" // 2
        , "mercredi" // 3
        , "nguim" // 4
        , "janvie" // 5
        , "septembre" // 6
        , "octobre" // 7
        , "nombre" // 8
        , "decembre" // 9
        , "checkpo" // 10
        , "ue demeur" // 11
        , "nzap tso" // 12
        , "leconsol" // 13
        , "un ange" // 14
        , "adorati" // 15
        , "a truth" // 16
        , "our count" // 17
        , "me ga" // 18
        , "ordindg" // 19
        , "megasof" // 20
        , "cerveau" // 21
        , "lesbics" // 22
        , "telephone" // 23
        , "adn2" // 24
        , "quitorg" // 25
        , "cable" // 26
        , "ou plat" // 27
        , "la poche" // 28
        , "le pied" // 29
        , "chere oe" // 30
        , "ombres" // 31
        , "develpeur" // 32
        , "anny" // 33
        , "mdal fno" // 34
        , "telephone" // 35
        , "un serveur" // 36
        , "cervea" // 37
        , "palmier" // 38
        , "a rediger" // 39
        , "un clavier" // 40
        , "one book" // 41
        , "mon control" // 42
        , "misericorde" // 43
        , "parapluie" // 44
        , "couper tout" // 45
        , "velos" // 46
        , "pluie" // 47
        , "one folder" // 48
        , "commet" // 49
        , "ptvello" // 50
    };
    private String value;

    /**
     * Builds the map only on the first call; `synchronized` keeps concurrent first requests from
     * building it twice. A word listed twice (e.g. "telephone" at 5 and 35) gets one map entry,
     * with the same digest either way.
     */
    public static synchronized void initCaptchaKeys() {
        if (captchaKeys != null) {
            return;
        }
        captchaKeys = new HashMap<String, String>();
        for (String s : imagescontent) {
            captchaKeys.put(s, Crypteur.digest(s));
        }
        Logger.global.info("arrive dans le initcaptcha");
    }

    public String getCaptchaValue() {
        return PageGarde.CAPTCHA_CONTENT;
    }

    public void setCaptchaValue(String val) {
        PageGarde.CAPTCHA_CONTENT = val;
    }

    /**
     * Both bounds are inclusive: for (0, 50), `nextInt(51)` yields 0..50. `nextInt` throws
     * IllegalArgumentException when max is less than min.
     */
    public static int myRandomInteger(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }

    /** A generator protected action token
     * @param request the http servlet request
     * @return a String
     */
    public static String generateActionToken(HttpServletRequest request) {
        //stockage par session d'une clé de securité
        //on utilise la clé de la session id
        String token = request.getSession().getId();
        request.getSession().setAttribute("mdal.actiontoken", token);
        return token;

    }

    /**
     * Copie une image captcha a partir de son numéro de séquence sous un nom temporaire crypte
     * @param number le numéro de l'image
     * @return le chemin de l'image a afficher
     */
    public static synchronized String buildTemporaryImage(String number) {
        // The copy's name comes from the current time, so the returned path does not reveal the
        // image number.
        String cryptedName = Crypteur.digest(System.currentTimeMillis() + "");
        String srce = "..\\webapps\\root\\captcha_images\\captcha" + number + ".jpg";
        String dest = "..\\webapps\\root\\temporaryImages\\" + cryptedName + ".jpg";
        //creons le fichier avec l'image
        File srceCaptcha = new File(srce);
        File destCaptcha = new File(dest);
        if (copierColler(srceCaptcha, destCaptcha)) {
            return "/temporaryImages/" + cryptedName + ".jpg";
        }
        srce = "webapps\\root\\captcha_images\\captcha" + number + ".jpg";
        dest = "webapps\\root\\temporaryImages\\" + cryptedName + ".jpg";
        //creons le fichier avec l'image
        srceCaptcha = new File(srce);
        destCaptcha = new File(dest);
        if (copierColler(srceCaptcha, destCaptcha)) {
            return "/temporaryImages/" + cryptedName + ".jpg";
        }
        return "/captcha_images/captcha" + number + ".jpg";

    }

    /**
     * cette methode fait le copier/coller d'un fichier
     * @param source
     * @param destination
     * @return true si la copie a abouti
     */
    public static boolean copierColler(File source, File destination) {
        boolean resultat = false;
        //Declaration des flux
        FileInputStream sourceFile = null;
        FileOutputStream destinationFile = null;

        try {
            // Creates the destination file up front; FileOutputStream would create it anyway, so
            // an existing file is simply overwritten.
            destination.createNewFile();

            //Ouverture des flux
            sourceFile = new FileInputStream(source);
            destinationFile = new FileOutputStream(destination);

            // Lecture par segment de 0.5Mo
            byte buffer[] = new byte[512 * 1024];
            int nbLecture;

            while ((nbLecture = sourceFile.read(buffer)) != -1) {
                destinationFile.write(buffer, 0, nbLecture);
            }
            // Reached only after the whole stream has been copied, so a partial copy returns
            // false.
            resultat = true;
        } catch (FileNotFoundException f) {
        } catch (IOException e) {
        } finally {
            //Quoi qu'il arrive, on ferme les flux
            try {
                // If the stream was never opened, the NullPointerException from close is caught
                // here along with real close errors.
                sourceFile.close();
            } catch (Exception e) {
            }
            try {
                destinationFile.close();
            } catch (Exception e) {
            }
        }
        return resultat;
    }

    public boolean analyseStateCaptcha(HttpServletRequest request) {
        readcaptchafile();
        if (PageGarde.CAPTCHAACCEPT.equalsIgnoreCase(captchaFileParams[INDEXUSECATPTCHA])) {
            return true;
        }
        return false;
    }

    /**
     * Loads only once: the array is assigned before reading, so a missing or broken file still
     * leaves a non-null array of nulls and is never retried.
     */
    public static synchronized void readcaptchafile() {
        if (captchaFileParams != null) {
            return;
        }
        captchaFileParams = new String[3];
        String filecaptchaname = CAPTCHAFILENAME;
        InputStreamReader flog = null;
        LineNumberReader llog = null;
        String myLine = null;
        int number = 0;
        try {
            // The file name is relative, so it is resolved against the process working directory.
            flog = new InputStreamReader(new FileInputStream(filecaptchaname));
            llog = new LineNumberReader(flog);
            while ((myLine = llog.readLine()) != null) {
                Logger.global.info("une ligne de plus: " + myLine);
                if (!myLine.equalsIgnoreCase("")) {
                    // Only the text between the first and second "=" is kept. A line with no "=",
                    // or a fourth line, throws inside the try; reading then stops and earlier
                    // values are kept.
                    String[] t = myLine.split("=");
                    PageGarde.captchaFileParams[number] = t[1].trim();
                }
                // Counted for blank lines too, so each value stays at its line number and a blank
                // line leaves that slot null.
                number++;
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger.global.info("une erreur dans readcaptchafile: " + e.getMessage());
        }
    }

    /**
     * Example: "abc" becomes "\"abc\"".
     */
    String wrap(String st) {
        return '"' + st + '"';
    }

    public void setValue(String newValue) {
        this.value = newValue;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * Returns null when the reader cannot be opened or read, after printing the stack trace.
     */
    private String getFormModel(String formModelName) {
        String model = null;
        try {
            BufferedReader reader = MdalUtils.getReader(formModelName);
            model = MdalUtils.getContentAsString(reader, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return model;
    }
}
