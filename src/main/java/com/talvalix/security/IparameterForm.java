package com.talvalix.security;

import java.util.Map;

/**
 * Used by forms to hand their parameters back to the caller.
 */
public interface IparameterForm {
    /**
     * Renseigne dans props les paramètres du formulaire.
     */
     public void getParameters(Map props);


}
