package com.talvalix.util;

/**
 * interface pour applications voulant etendre les possibilites de validation de codes introduits a la main 
 * par exemple des codes plus longs ou lisibles que des numeros 
 */
public interface KeyValidator {
    /**
     * Builds the stored key from a code typed in by hand.
     */
    String getCle(String code);
    int getLongueurCle();
}
