package com.talvalix.mail;

/**
 * permet de modeliser les informations sur les postes et le signe
 * indiquant s'il faut leur envoyer ou pas le mail.
 */


public class MessageObject
{
        
        /**
         * The signe is set before the position; neither is checked.
         */
        public MessageObject(String nposition,String nsigne)
                {setSigne(nsigne);setPosition(nposition);}
    
        /**
         * recuperera la position en lowercase
         *
         */
        @SuppressWarnings("unused")
        public String getPosition(){return (position!=null?this.position.toLowerCase().trim():null);}
        
        @SuppressWarnings("unused")
        public void setPosition(String newPosition){position = newPosition;}
	
		/** 
         * @Description Message accorder au postes ?
         * @param newSigne OUI /NON
         */
        @SuppressWarnings("unused")
        public void setSigne(String newSigne){signe = newSigne;}


		/** 
         * @Description Recupere la valeur de signe
         */
        public String getSigne(){return signe;}
    /**
     * @Attributs
     */
    private String position;
	private String signe;
}
