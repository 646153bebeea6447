package InterGest.util;

/**
 * Fenêtre lancée depuis un menu : on peut la montrer, la cacher et la fermer.
 */
public interface Closable {
    /**
     * Closes the window for good, while setVisible(false) only hides it.
     */
    public void close();

    public boolean isModal();

    public boolean isVisible();

    public void setVisible(boolean visible);
}
