package brivavia.security;

import InterGest.util.KeyProvider;

import brivavia.search.FindModule;

/**
 * Edit listener of the user dataset (category -4): keys, rights and saving as UpdaterEditListener.
 */
public class UserEditListener extends UpdaterEditListener {

    public UserEditListener(KeyProvider key, FindModule fim, int codecat) {
        // Behaves exactly as UpdaterEditListener with the same key provider, module and category.
        super(key, fim, codecat);
    }
}
