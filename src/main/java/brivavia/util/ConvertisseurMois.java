/*
 * Maps a month name or abbreviation to its two-digit month number, in any letter case and with
 * surrounding spaces, using a fixed table of spellings keyed by up to four letters.
 */
package brivavia.util;

import java.util.Hashtable;

	public class ConvertisseurMois {
		static Hashtable mois = new Hashtable();
		static {
			mois.put("jan", "01");
			mois.put("jav","01");
			mois.put("fev","02");
			mois.put("feb","02");
			mois.put("fv","02");
			mois.put("mar","03");
			mois.put("avr","04");
			mois.put("mai","05");
			mois.put("jui","06");
			mois.put("juil","07");
			mois.put("jun","06");
			mois.put("jul","07");
			mois.put("ju1l","07");
			mois.put("aou","08");
			mois.put("au","08");
			mois.put("ao","08");
			mois.put("ou","08");
			mois.put("sep","09");
			mois.put("oct","10");
			mois.put("nov","11");
			mois.put("dec","12");
			mois.put("dc","12");
			mois.put("d6c","12");
			mois.put("d2c","12");
		}
		/**
		 * Tries the first four letters and then the first three, so "Juillet" matches "juil" and
		 * gives "07", while "Juin" falls back to "jui" and gives "06". It returns null when
		 * neither key is found.
		 */
		public static String getNumber(String mois1) {
			String key = mois1.trim().toLowerCase();
			String cle4 = key.substring(0,Math.min(4, key.length()));
			if (mois.containsKey(cle4)) return (String)mois.get(cle4);
			// les cles courtes (2 lettres) doivent aussi pouvoir etre trouvees
			return (String)mois.get(key.substring(0,Math.min(3, key.length())));
		}
	}
