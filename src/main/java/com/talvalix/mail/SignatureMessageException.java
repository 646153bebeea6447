package com.talvalix.mail;

  /**
   * permet de modeliser les informations sur la signature dans le courrier de signature
   */


public class SignatureMessageException
{

    /**
     * Plain holder for a signature and its error cause.
     */
    public SignatureMessageException(String signat,String cause)
    {
            signature=signat;
            causeErreur=cause;
    }

    public String signature;
    public  String causeErreur;
}
