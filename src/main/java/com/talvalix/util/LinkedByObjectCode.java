package com.talvalix.util;

/**
 * voici une interface pour presiser qu'un dataset au lieu d'etre liee par la cle
qui identifie les donnees doit etre liee par la cle du module auquel il  est lié
Ceci est le cas d'un triger clé local (ou objet) et clé distribué du module 
 */
public interface LinkedByObjectCode {
    
}
