package InterGest.util;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.DriverManager;

/**
 * Description d'une base de données : url JDBC, login, mot de passe et driver.
 * Sérialisé avec l'objet d'activation (le mot de passe peut y être chiffré).
 */
public class DataDescriptor implements Serializable {
    private static final long serialVersionUID = 1L;

    public String url;
    public String login;
    public String passWord;
    public String driver;

    public DataDescriptor(String url, String login, String passWord, String driver) {
        this.url = url;
        this.login = login;
        this.passWord = passWord;
        this.driver = driver;
    }

    /**
     * Ouvre une connexion JDBC sur la base décrite. Un login vide laisse l'url
     * porter l'utilisateur et le mot de passe (ex. "...?user=root&password=...").
     */
    public Connection getConnection() throws Exception {
        // Loading the class lets the driver register itself with DriverManager. A null or empty
        // driver skips this step.
        if (driver != null && driver.length() > 0)
            Class.forName(driver);
        if (login == null || login.length() == 0)
            return DriverManager.getConnection(url);
        // A null password is sent as an empty string.
        return DriverManager.getConnection(url, login, passWord == null ? "" : passWord);
    }

    public String toString() {
        // The password is left out of the text.
        return url + " (" + login + ", " + driver + ")";
    }
}
