package brivavia.search;

/**
 * Objet qu'on initialise à partir du module de recherche de la session.
 */
public interface InitializableByModule {
    /**
     * Receives the session's find module. Errors go back to the caller.
     */
    public void init(LocalFindModule lfm) throws Exception;
}
