/*
 * Logs in to a web SMS gateway and then sends one text message through the same HTTP session. The
 * four fields hold the account, password, message and destination. They are set through the
 * constructor or the setters before go() is called. go() posts the credentials to the login
 * address and, only on a 200 answer, posts the fields built by parametreSms() to the sending
 * address with the same client, so any cookie set at login goes along. Results are printed to
 * standard output, and main shows a sample run.
 */
package com.talvalix.phone;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.methods.PostMethod;

public class EnvoiSmsWebcall {
    String LOGON_SITE = "http://www.webcalldirect.com/"; //L'adresse du site
    // cible pour se
    // logguer
    int LOGON_PORT = 80;

    // the gateway's address: setting mdal.sms.webcall.url (a system property)
    String base = System.getProperty("mdal.sms.webcall.url", "https://www.webcalldirect.com/");
    /**
     * Both addresses are field initializers, so the system property is read when each instance is
     * created; setting it later doesn't change existing instances.
     */
    String action = base + "myaccount/index.php?part=tplogin";
    String login;
    String password;
    String destinataire;
    String message;

    public EnvoiSmsWebcall() {
    }

    public EnvoiSmsWebcall(String log, String pwd, String msg, String tel) {
        login = log;
        password = pwd;
        message = msg;
        destinataire = tel;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    public String getMessage() {
        return message;
    }

    public String getDestinataire() {
        return destinataire;
    }

    public void setLogin(String log) {
        login = log;
    }

    public void setPassword(String pass) {
        password = pass;
    }

    public void setMessage(String msg) {
        message = msg;
    }

    public void setDestinataire(String tel) {
        destinataire = tel;
    }

    public static void main(String[] args) throws Exception {
        String msg = "test envoi sms par programme";
        EnvoiSmsWebcall sms = new EnvoiSmsWebcall("utilisateur_exemple", "motdepasse_exemple", msg,
                "23700000000");
        sms.go();
    }

    public void go() throws Exception {

        /**
         * l'instance de la classe HttpClient joue le role de l'explorateur
         */

        HttpClient client = new HttpClient();
        client.getHostConfiguration().setHost(LOGON_SITE, LOGON_PORT,
                "http");

        /**
         * on commence par s'authentifier
         */

        client.getParams().setCookiePolicy(CookiePolicy.BROWSER_COMPATIBILITY);
        // Login request: the browser-compatible cookie policy set just above lets the client keep
        // any session cookie from this answer in its state for the next request.
        PostMethod method1 = new PostMethod(action);
        method1.setRequestBody(new NameValuePair[] {
                new NameValuePair("user", getLogin()),
                new NameValuePair("pass", getPassword()),

        });

        // Any status other than 200 ends go() with only a printed line and no exception; an I/O
        // failure here is thrown straight to the caller without the print in the catch below.
        int statut1 = client.executeMethod(method1);

        if (statut1 != 200) {
            System.out.println(action + "  introuvable");
        }
        // suite des traitements
        else {
            try {
                String reponse = method1.getResponseBodyAsString();
                // The body is read first and then the connection is released, so the same client
                // can use it again for the SMS request.
                method1.releaseConnection();
                System.out.println("la reponse de l'authentification est "
                        + reponse);

                /**
                 * les cookies sont transmis sur les traitements qui suivent
                 */

                client.getState().getCookies();

                /**
                 * on envoie le sms
                 */

                String actionSms = base + "myaccount/websms2.php?panel=true";
                // A new POST on the same client, so the cookies stored at login are sent with it.
                method1 = new PostMethod(actionSms);
                method1.setRequestBody(parametreSms());
                statut1 = client.executeMethod(method1);
                if (statut1 != 200) {
                    System.out.println(actionSms + "  introuvable");
                }
                else {
                    reponse = method1.getResponseBodyAsString();
                    method1.releaseConnection();
                    System.out.println("la reponse de l'envoi du sms est "
                            + reponse);

                }
            }

            catch (Exception e) {
                System.out.println(e);
                // Rethrown after printing, so errors in the sending phase still reach the caller.
                throw e;
            }
        }
    }

    /**
     * Les paramatres post pour cette procedure
     */

    NameValuePair[] parametreSms() {

        NameValuePair action1 = new NameValuePair("action", "send");
        NameValuePair panel = new NameValuePair("panel", "true");
        // Sent with an empty value; the whole destination number goes in bnrphonenumber.
        NameValuePair Countrycode1 = new NameValuePair("Countrycode1", "");
        NameValuePair bnrphonenumber = new NameValuePair("bnrphonenumber",
                getDestinataire());
        NameValuePair message1 = new NameValuePair("message", getMessage());

        NameValuePair[] post = new NameValuePair[] {
                action1,
                panel,
                Countrycode1,
                bnrphonenumber,
                message1
        };
        return post;
    }

}
