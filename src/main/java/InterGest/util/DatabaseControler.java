package InterGest.util;

/**
 * Ce que la fenêtre de connexion (PasswordDialog) demande à l'application : vérifier un login,
 * abandonner, changer le mot de passe, fermer la session.
 */
public interface DatabaseControler {
    /**
     * Vérifie le login sur la base décrite par le fichier databaseFile ; lève une exception si
     * la connexion est refusée.
     */
    public void verify(String login, String password, String databaseFile) throws Exception;

    /**
     * Same check with no activation file. PasswordDialog uses it when it was built without one.
     */
    public void verify(String login, String password) throws Exception;

    /**
     * Called by PasswordDialog from its Annuler button and when its window is closed.
     */
    public void cancel();

    public void changePassword(String lastPassword, String newPassword) throws Exception;

    public void closeSession() throws Exception;

    public void stopClient() throws Exception;
}
