/*
 * Subclass of UpdaterEditListener whose three constructors pass their arguments to the matching
 * superclass constructors without adding any behaviour.
 */
package brivavia.search;

import InterGest.util.KeyProvider;

import brivavia.security.UpdaterEditListener;

public class SimpleEditListener extends UpdaterEditListener
{
    public SimpleEditListener()
    {
        super();
    }

    public SimpleEditListener( KeyProvider key)
    	{
    		super( key);
    	}

	public SimpleEditListener(KeyProvider key,FindModule fim, int codecat) {
		super(key, fim, codecat);
	}
}
