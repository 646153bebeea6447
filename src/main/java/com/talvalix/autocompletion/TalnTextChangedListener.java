/*
 * Callback that an editor calls after a keystroke may have changed its text.
 */
package com.talvalix.autocompletion;

public interface TalnTextChangedListener {
    public void keyChanged();
    }
