package com.talvalix.util;

/**
 * Field name constants of the public holiday table.
 */
public class Fjourferie {
	
	//Code Field Name
	public final static String CODE = "CODE";
			
	//Date_Jour Field Name
	public final static String DATE_JOUR = "DATE_JOUR";
			
	//Jour_Semaine Field Name
	public final static String JOUR_SEMAINE = "JOUR_SEMAINE";
			
	//Decalage Field Name
	public final static String DECALAGE = "DECALAGE";
			
}
