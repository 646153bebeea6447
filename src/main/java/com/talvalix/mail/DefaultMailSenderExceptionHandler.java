/*
 * Turns a send failure into a reason code. Known exception types are checked first, then
 * registered message signatures in the order they were added, and otherwise the unknown reason is
 * returned.
 */
package com.talvalix.mail;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.mail.internet.AddressException;

public class DefaultMailSenderExceptionHandler implements MailSenderExceptionHandler {
	
	@Override
    public void addCause(SignatureMessageException sme) {
        erreurs.add(sme);
    }

	@Override
    public String causeErreur(Exception eg) {
        if (eg instanceof AddressException) {
            return RaisonEchecEnvoi.MAUVAISE_ADRESSE;
        }
        if (eg instanceof InexistantAccountException) {
            return RaisonEchecEnvoi.COMPTE_MESSAGERIE_INEXISTANT;
        }
        if (eg instanceof SQLException) {
            return RaisonEchecEnvoi.ACCES_BD_INTEROMPU;
        }
        // The first registered signature contained in the exception message wins. An exception
        // without a message skips every signature.
        for (SignatureMessageException sme : erreurs) {
            if (eg.getMessage() != null && eg.getMessage().contains(sme.signature)) {
                return sme.causeErreur;
            }
        }
        return RaisonEchecEnvoi.RAISON_INCONNUE;
    }
    /**
     * Filled by addCause; duplicates are kept and their order sets the matching priority.
     */
    List<SignatureMessageException> erreurs = new ArrayList<SignatureMessageException>();
}
