/*
 * Spells out a non-negative double in European Portuguese words: the integer part, then any
 * decimal digits after "virgula". digitToLetterPortugese takes the amount's Double.toString text
 * and splits it at the point, rebuilding both parts first when the text is in E notation. Each
 * part is parsed as a long and handed, with its digit count, to convertir. convertir picks a
 * helper by that count; each helper spells its top group with the smaller helpers and then
 * recurses into the next lower group, while conversionDirecte supplies every word that has a fixed
 * spelling. The only shared state is the static word constants.
 */
package com.talvalix.util.chifreslettres;

public class ConversionEnLettrePortugais {
	/**
	 * PORTUGAIS
	 */
	private static final String UN = "um";
	/**
	 * Words looked up by conversionDirecte and the helpers; the remaining constants hold the
	 * teens, tens, hundreds and scale words in the same way.
	 */
	private static final String DEUX = "dois";
	private static final String TROIS = "três";
	private static final String QUATRE = "quatro";
	private static final String CINQ = "cinco";
	private static final String SIX = "seis";
	private static final String SEPT = "sete";
	private static final String HUIT = "oito";
	private static final String NEUF = "nove";
	private static final String DIX = "dez";
	private static final String ONZE = "onze";
	private static final String DOUZE = "doze";
	private static final String TREIZE = "treze";
	private static final String QUATORZE = "catorze";
	private static final String QUINZE = "quinze";
	private static final String SEIZE = "dezasseis";
	private static final String DIXSEPT = "dezassete";
	private static final String DIXHUIT = "dezoito";
	private static final String DIXNEUF = "dezanove";
	private static final String VINGT = "vinte";
	private static final String TRENTE = "trinta";
	private static final String QUARANTE = "quarenta";
	private static final String CINQUANTE = "cinquenta";
	private static final String SOIXANTE = "sessenta";
	private static final String SOIXANTEDIX = "setenta";
	private static final String QUATREVINGT = "oitenta";
	private static final String QUATREVINGTDIX = "noventa";
	/**
	 * CENT is returned only for exactly 100, while CENTO starts 101 to 199 as in "cento e um";
	 * hundreds without their own constant are built as digit word plus CENTO plus "s".
	 */
	private static final String CENT = "cem";
	private static final String CENTO = "cento";
	private static final String DEUXCENT = "duzentos";
	private static final String TROISCENT = "trezentos";
	private static final String QUATRECENT = "quatrocentos";
	private static final String CINQCENT = "quinhentos";
	private static final String SEPTCENT = "setecentos";
	private static final String MILLE = "mil";
	/**
	 * The singular is used only when the millions count is exactly one ("um milhão"); every other
	 * count takes the plural.
	 */
	private static final String MILLION = "milhão";
	private static final String MILLIONS = "milhões";
	/**
	 * Billions are written as two words with the count placed before them, e.g. 3000000000 gives
	 * "três mil milhões".
	 */
	private static final String MILLIARD = "mil milhões";
	private static final String BILLION = "bilhão";
	private static final String BILLIONS = "bilhões";

	/**
	 * Fonction Main de test
	 * @param args
	 */
	public static void main(String[] args) {
		// Prints "zero virgula quarenta e um": 0.41 splits into 0 and 41, and 41 is spelled as
		// forty plus one.
		System.out.println(digitToLetterPortugese(0.41));
	}

	/**
	 * Conversion en lettre en PORTUGAIS
	 * @param montant à convertir
	 * @return chaine représentant le nombre
	 */
	public static String digitToLetterPortugese(double montant){
		long nombreAvantVirgule;
		// Stays zero when the E-notation branch finds no fractional digits, which skips the whole
		// decimal part.
		long nombreApresVirgule=0l;
		String lettre;
		int nbreCaractereApresVirgule;
		String caractereAvantVirgule;
		String caractereApresVirgule;

		//on ne traite pas les montants négatifs
		if(montant<0)
			return "Montant Négatif";
		// Exact whole amounts with a fixed word (0 to 20, round tens, 100 to 500 by hundreds,
		// 1000, 10^6, 10^9, 10^12) return at once; both returns give the same word.
		if((lettre=conversionDirecte(montant))!=null)
		{
			if(montant==1d)
				return lettre;

			return lettre;
		}

		//On Récupère l'indice de la virgule de la chaine
		String montantEnString=String.valueOf(montant);
		// Double.toString uses E notation below 10^-3 and from 10^7 up, and there the point always
		// sits after the first digit.
		int positionActuelleVirgule=montantEnString.indexOf(".");

		//Cas des montants écrits en notation scientifique
		if(montantEnString.contains("E"))
		{
			// Index the point moves to after shifting by the exponent: for "1.23456789E7" it is
			// 1+7+1 = 9, so the integer part ends at 9 and "9" is left as the fraction.
			int positionFinaleVirgule= positionActuelleVirgule+Integer.valueOf(montantEnString.substring(montantEnString.indexOf("E")+1)).intValue()+1;

			// Fewer mantissa digits than the exponent means the value is whole: the digits are
			// joined and padded with zeros, e.g. "1.5E7" gives "15" plus six zeros, 15000000, with
			// no decimal part.
			if(montantEnString.substring(positionActuelleVirgule+1,montantEnString.indexOf("E")).length()<Integer
			.valueOf(montantEnString.substring(montantEnString.indexOf("E")+1)).intValue())
			{
				caractereAvantVirgule=montantEnString.substring(0,positionActuelleVirgule)+""+montantEnString.substring
				(positionActuelleVirgule+1,montantEnString.indexOf("E"));

				for(int i=0;i<Integer.valueOf(montantEnString.substring(montantEnString.indexOf("E")+1)).intValue()-montantEnString.substring(positionActuelleVirgule+1,montantEnString.indexOf("E")).length();i++)
					caractereAvantVirgule+="0";

				caractereApresVirgule="";
			}
			else
			{
				// Negative exponent: the integer part is 0 and the mantissa digits become the
				// fraction; the zeros prefixed here vanish when parsed as a long, so the leading
				// zeros are written later from the exponent instead.
				if(Integer.valueOf(montantEnString.substring(montantEnString.indexOf("E")+1)).intValue()<0)
				{
					caractereAvantVirgule="0";
					caractereApresVirgule=montantEnString.substring(0,positionActuelleVirgule)+""+montantEnString.substring
					(positionActuelleVirgule+1,montantEnString.indexOf("E"));

					for(int i=0;i<-Integer.valueOf(montantEnString.substring(montantEnString.indexOf("E")+1)).intValue()+montantEnString.substring
					(positionActuelleVirgule+1,montantEnString.indexOf("E")).length();i++)
						caractereApresVirgule="0"+caractereApresVirgule;
				}
				else
				{
					// Positive exponent with at least as many mantissa digits: the first
					// exponent-many digits after the point join the integer part and the rest stay
					// as the fraction.
					caractereAvantVirgule= montantEnString.substring(0,positionActuelleVirgule)+""+montantEnString.substring
					(positionActuelleVirgule+1,positionFinaleVirgule);
					caractereApresVirgule= montantEnString.substring(positionFinaleVirgule,montantEnString.indexOf("E"));
				}
			}

			nombreAvantVirgule=Long.valueOf(caractereAvantVirgule);

			if(caractereApresVirgule.length()!=0)
				nombreApresVirgule=Long.valueOf(caractereApresVirgule).longValue();

			// The rebuilt digit string's length selects the convertir branch, e.g. "3000000000"
			// from "3.0E9" has ten digits.
			lettre= convertir(nombreAvantVirgule,caractereAvantVirgule.length());
			nbreCaractereApresVirgule=caractereApresVirgule.length();
		}
		else
		{
			// Plain notation: the text on each side of the point is parsed as is, so "123.0" gives
			// 123 and 0, and a zero fraction adds no words.
			caractereAvantVirgule= montantEnString.substring(0,positionActuelleVirgule);
			int nbreCaractereAvantVirgule=caractereAvantVirgule.length();

			caractereApresVirgule=montantEnString.substring(positionActuelleVirgule+1);
			nbreCaractereApresVirgule=caractereApresVirgule.length();

			//Récupération des nombres avant et après la virgule
			nombreAvantVirgule= Long.valueOf(montantEnString.substring(0,positionActuelleVirgule));
			nombreApresVirgule= Long.valueOf(montantEnString.substring(positionActuelleVirgule+1));

			//Conversion en lettre de la partie du nombre avant la virgule
			lettre= convertir(nombreAvantVirgule, nbreCaractereAvantVirgule);
		}
		//Conversion en lettre de la partie du nombre après la virgule

		if(nombreApresVirgule!=0l){
			// Drops one trailing zero and one from the count: for 0.0001 ("1.0E-4") the fraction
			// parses as 10, which becomes 1.
			if(String.valueOf(nombreApresVirgule).endsWith("0"))
			{
				nombreApresVirgule=Integer.valueOf(String.valueOf(nombreApresVirgule).substring(0,String.valueOf(nombreApresVirgule).length()-1)).intValue();
				nbreCaractereApresVirgule=nbreCaractereApresVirgule-1;
			}

			//cas où la puissance de 10 est negative
			if(montantEnString.contains("E") && Integer.valueOf(montantEnString.substring(montantEnString.indexOf("E")+1)).intValue()<0)
			{
				lettre+=" virgula ";

				for(int i=0;i<-Integer.valueOf(montantEnString.substring(montantEnString.indexOf("E")+1)).intValue()-1;i++)
					lettre+=" zero ";

				lettre+=convertir(nombreApresVirgule, String.valueOf(nombreApresVirgule).length());
			}
			else
			{
				// Without E notation, a count equal to the digit count means the fraction has no
				// leading zeros and is spelled as one number, e.g. 41 for 0.41.
				if(nbreCaractereApresVirgule<=String.valueOf(nombreApresVirgule).length() && !montantEnString.contains("E"))
					lettre+=" virgula "+convertir(nombreApresVirgule, nbreCaractereApresVirgule);
				else
				{
					// Otherwise one " zero " is written per leading zero, e.g. 0.05 gives fraction
					// 5 with count 2, so one zero and then "cinco".
					lettre+=" virgula";

					for(int i=0;i<nbreCaractereApresVirgule-String.valueOf(nombreApresVirgule).length();i++)
						lettre+=" zero ";

					// A space is added only when no zero word was written, so the number is always
					// separated from the word before it.
					lettre+=(lettre.endsWith(" ")?"":" ")+convertir(nombreApresVirgule, nbreCaractereApresVirgule);
				}
			}

		}

		return lettre;
	}

	/**
	 * Fonction de conversion en lettre selon le nombre des caractères dans le nombre en question
	 * @param nombre à convertir
	 * @param nbreCaractere nombre de caractères dans le nombre en exemple
	 * @return nombre en chaine de charactère
	 */
	private static String convertir(long nombre, int nbreCaractere){
		long unite;
		long dizaine;
		long centaine;
		long mil;
		long millio;
		long milliards;
		long billion;

		// Splits nombre by the caller-given digit count, not its actual size, so 5 with count 2
		// still takes the two-digit path; counts 4 to 6 pass the whole thousands (up to 999) to
		// one helper, and the million, mil milhões and bilhões groups work the same way.
		if(nbreCaractere==1){
			return conversionDirecte(nombre);
		}
		else if(nbreCaractere==2){
			unite=nombre%10;
			dizaine=nombre/10;
			return conversionDirecteDeuxChiffre(unite, dizaine);
		}
		else if(nbreCaractere==3){
			unite=nombre%10;
			centaine=nombre/100;
			dizaine=(nombre%100)/10;
			return conversionDirecteTroisChiffre(unite, dizaine, centaine);
		}
		else if(nbreCaractere>=4 && nbreCaractere<=6){
			unite=nombre%10;
			dizaine=(nombre%100)/10;
			centaine=(nombre%1000)/100;
			mil=nombre/1000;
			return conversionDirecteQuatreChiffre(unite, dizaine, centaine, mil);
		}
		else if(nbreCaractere>=7 && nbreCaractere<10)
		{
			unite=nombre%10;
			dizaine=(nombre%100)/10;
			centaine=(nombre%1000)/100;
			mil=(nombre%1000000)/1000;
			millio=nombre/1000000;
			return conversionDirecteSeptChiffre(unite, dizaine, centaine, mil, millio);
		}
		else if(nbreCaractere>=10 && nbreCaractere<13)
		{
			unite=nombre%10;
			dizaine=(nombre%100)/10;
			centaine=(nombre%1000)/100;
			mil=(nombre%1000000)/1000;
			millio=(nombre%1000000000)/1000000;
			milliards=nombre/1000000000;
			return conversionDirecteDixChiffre(unite, dizaine, centaine, mil, millio, milliards);
		}
		else if(nbreCaractere>=13 && nbreCaractere<16)
		{
			unite=nombre%10;
			dizaine=(nombre%100)/10;
			centaine=(nombre%1000)/100;
			mil=(nombre%1000000)/1000;
			millio=(nombre%1000000000)/1000000;
			milliards=(nombre%1000000000000l)/1000000000;
			billion=nombre/1000000000000l;
			return conversionDirecteTreizeChiffre(unite, dizaine, centaine, mil, millio, milliards, billion);
		}

		// A count of zero or above fifteen matches no branch and gives null.
		return null;
	}

	/**
	 * Conversion directe des nombres qui ont une écriture simple en lettre
	 * @param montant à convertir
	 * @return chaine du nombre obtenu ou null
	 */
	private static String conversionDirecte(double montant){
		// Compares the value exactly against the fixed spellings; anything else, such as 600 or
		// 2000, returns null so callers build the words from parts. Long arguments widen to double
		// for the comparison.
		if(montant==0d)
			return "zero";
		if(montant==1d)
			return UN;
		if(montant==2d)
			return DEUX;
		if(montant==3d)
			return TROIS;
		if(montant==4d)
			return QUATRE;
		if(montant==5d)
			return CINQ;
		if(montant==6d)
			return SIX;
		if(montant==7d)
			return SEPT;
		if(montant==8d)
			return HUIT;
		if(montant==9d)
			return NEUF;
		if(montant==10d)
			return DIX;
		if(montant==11d)
			return ONZE;
		if(montant==12d)
			return DOUZE;
		if(montant==13d)
			return TREIZE;
		if(montant==14d)
			return QUATORZE;
		if(montant==15d)
			return QUINZE;
		if(montant==16d)
			return SEIZE;
		if(montant==17d)
			return DIXSEPT;
		if(montant==18d)
			return DIXHUIT;
		if(montant==19d)
			return DIXNEUF;
		if(montant==20d)
			return VINGT;
		if(montant==30d)
			return TRENTE;
		if(montant==40d)
			return QUARANTE;
		if(montant==50d)
			return CINQUANTE;
		if(montant==60d)
			return SOIXANTE;
		if(montant==70d)
			return SOIXANTEDIX;
		if(montant==80d)
			return QUATREVINGT;
		if(montant==90d)
			return QUATREVINGTDIX;
		if(montant==100d)
			return CENT;
		if(montant==200d)
			return DEUXCENT;
		if(montant==300d)
			return TROISCENT;
		if(montant==400d)
			return QUATRECENT;
		if(montant==500d)
			return CINQCENT;
		if(montant==1000d)
			return MILLE;
		if(montant==1000000d)
			return "um "+MILLION;
		if(montant==1000000000d)
			return MILLIARD;
		if(montant==Math.pow(10, 12))
			return "um "+BILLION;
		return null;
	}

	/**
	 * Conversion d'un nombre de deux caractères à l'oral
	 * @param unite
	 * @param dizaine
	 * @return chaine de caractère du nombre en lettre
	 */
	private static String conversionDirecteDeuxChiffre(long unite, long dizaine){
		String lettre;
		// Tries the whole value first, so 0 to 20 and round tens keep their own words; otherwise
		// it writes the tens word, " e " and the unit, e.g. 47 gives "quarenta e sete".
		if((lettre=conversionDirecte(dizaine*10l+unite))!=null)
			return lettre;
		else if(dizaine==0){
			return "";
		}
		else{
			lettre=conversionDirecte(dizaine*10l);
			if(unite!=0)
				lettre+=" e "+conversionDirecte(unite);
		}
		return lettre;
	}

	/**
	 * Conversion d'un nombre de 3 caractères à l'oral
	 * @param unite
	 * @param dizaine
	 * @param centaine
	 * @return chaine de caractère du nombre en lettre
	 */
	private static String conversionDirecteTroisChiffre(long unite, long dizaine, long centaine){
		String lettre;
		// Exact hundreds and 0 to 20 come back whole; for the rest the hundreds word is followed
		// by " e " and the two-digit rest, e.g. 101 gives "cento e um" and 203 "duzentos e três".
		if((lettre=conversionDirecte(centaine*100l+dizaine*10l+unite))!=null)
			return lettre;
		else if(centaine==1l)
		{
			return CENTO+" e "+conversionDirecteDeuxChiffre(unite, dizaine);
		}
		else if(centaine==0)
		{
			// Centaine 0 comes from leading zeros in a lower group, e.g. 045 in 1045, and falls
			// back to the two-digit words.
			return conversionDirecteDeuxChiffre(unite, dizaine);
		}
		else if(centaine==2)
		{
			return DEUXCENT+" e "+conversionDirecteDeuxChiffre(unite, dizaine);
		}
		else if(centaine==3)
		{
			return TROISCENT+" e "+conversionDirecteDeuxChiffre(unite, dizaine);
		}
		else if(centaine==5)
		{
			return CINQCENT+" e "+conversionDirecteDeuxChiffre(unite, dizaine);
		}
		else if(centaine==7)
		{
			return SEPTCENT+" e "+conversionDirecteDeuxChiffre(unite, dizaine);
		}
		else
		{
			// Hundreds 4, 6, 8 and 9 are built as digit word plus "centos" (exact 400 is caught
			// above), e.g. 600 gives "seiscentos" and 801 "oitocentos e um".
			if(unite==0 && dizaine==0)
				return conversionDirecte(centaine)+CENTO+"s";
			else
			{
				lettre=conversionDirecte(centaine);
				lettre+=CENTO+"s"+" e "+conversionDirecteDeuxChiffre(unite, dizaine);
			}
		}
		return lettre;
	}

	/**
	 * Conversion d'un nombre de 4 caractères à l'oral
	 * @param unite
	 * @param dizaine
	 * @param centaine
	 * @param mil
	 * @return chaine de caractère du nombre en lettre
	 */
	private static String conversionDirecteQuatreChiffre(long unite, long dizaine, long centaine, long mil){
		String lettre;
		// mil holds the whole thousands count, up to 999, and is spelled with the three-, two- or
		// one-digit helper before " mil " is added.
		if((lettre=conversionDirecte(mil*1000l+centaine*100l+dizaine*10l+unite))!=null)
			return lettre;
		else if(mil==0l)
		{
			return conversionDirecteTroisChiffre(unite, dizaine, centaine);
		}
		else if(mil/100!=0)
		{
			lettre=conversionDirecteTroisChiffre(mil%10, (mil%100)/10, mil/100);
		}
		else if(mil/10!=0)
		{
			lettre=conversionDirecteDeuxChiffre(mil%10,mil/10);
		}
		else if(mil==1l)
		{
			// A single thousand writes "mil" without "um", e.g. 1500 gives "mil quinhentos" and
			// 1045 "mil quarenta e cinco".
			return MILLE+" "+conversionDirecteTroisChiffre(unite, dizaine, centaine);
		}
		else
		{
			lettre=conversionDirecte(mil);
		}
		// A remainder of units alone takes " e ", e.g. 2005 gives "dois mil e cinco"; other
		// remainders follow " mil " directly.
		if(unite==0 && dizaine==0 && centaine==0)
		{
			return lettre+" "+MILLE;
		}
		else if(unite==0 && dizaine==0 && centaine!=0)
		{
			lettre+=" "+MILLE+" "+conversionDirecteTroisChiffre(unite, dizaine, centaine);
		}
		else if(dizaine==0 && centaine==0 && unite!=0)
		{
			lettre+=" "+MILLE+" e "+conversionDirecte(unite);
		}
		else
		{
			lettre+=" "+MILLE+" "+conversionDirecteTroisChiffre(unite, dizaine, centaine);
		}

		return lettre;
	}

	/**
	 * Conversion d'un nombre de 7 caractères à l'oral
	 * @param unite
	 * @param dizaine
	 * @param centaine
	 * @param mil
	 * @param millio
	 * @return chaine de caractère du nombre en lettre
	 */
	private static String conversionDirecteSeptChiffre(long unite, long dizaine, long centaine, long mil, long millio){
		String lettre;
		if((lettre=conversionDirecte(millio*1000000l+mil*1000l+centaine*100l+dizaine*10l+unite))!=null)
			return lettre;
		else if(millio/1000l!=0)
		{
			// A millions count of 1000 or more is spelled through the thousands helper with an
			// extra " mil".
			lettre=conversionDirecteQuatreChiffre(millio%10, (millio%100)/10, (millio%1000)/100, millio/1000)+" mil";
		}
		else if(millio/100l!=0)
		{
			lettre=conversionDirecteTroisChiffre(millio%10, (millio%100)/10, millio/100);
		}
		else if(millio/10l!=0)
		{
			lettre=conversionDirecteDeuxChiffre(millio%10,millio/10);
		}
		else if(millio==0)
		{
			// millio 0 occurs inside a larger number, e.g. the lower nine digits of 3000004000,
			// leaving only the thousands words.
			return conversionDirecteQuatreChiffre(unite, dizaine, centaine, mil);
		}
		else if(millio==1)
		{
			// Exactly one million uses the singular with the lower digits, e.g. 1000005 gives "um
			// milhão cinco".
			return UN+" "+MILLION+" "+conversionDirecteQuatreChiffre(unite, dizaine, centaine, mil);
		}
		else
		{
			lettre=conversionDirecte(millio);
		}
		// E.g. 2500000: millio 2 gives "dois", then " milhões " and the thousands helper's
		// "quinhentos mil".
		if(unite==0 && dizaine==0 && centaine==0 && mil==0)
			return lettre+" "+MILLIONS;
		else
		{
			lettre+=" "+MILLIONS+" "+conversionDirecteQuatreChiffre(unite, dizaine, centaine, mil);
		}

		return lettre;
	}

	/**
	 * Conversion d'un nombre de 10 caractères à l'oral
	 * @param unite
	 * @param dizaine
	 * @param centaine
	 * @param mil
	 * @param millio
	 * @param milliards
	 * @return chaine de caractère du nombre en lettre
	 */
	private static String conversionDirecteDixChiffre(long unite, long dizaine, long centaine, long mil, long millio, long milliards){
		String lettre="";

		// milliards is the count written before MILLIARD, up to 999; a count of one writes no word
		// before it, and zero leaves only the lower nine digits.
		if(milliards/100!=0)
		{
			lettre=conversionDirecteTroisChiffre(milliards%10, (milliards%100)/10, milliards/100);
		}
		else if(milliards/10!=0)
		{
			lettre=conversionDirecteDeuxChiffre(milliards%10,milliards/10);
		}
		else if(milliards==1)
		{
			lettre+="";
		}
		else if(milliards==0)
		{
			return conversionDirecteSeptChiffre(unite, dizaine, centaine, mil, millio);
		}
		else
		{
			lettre=conversionDirecte(milliards);
		}

		// E.g. 3000004000 gives "três", then " mil milhões " and the lower part "quatro mil".
		if(unite==0 && dizaine==0 && centaine==0 && mil==0 && millio==0)
			return lettre+" "+MILLIARD;
		else
		{
			lettre+=" "+MILLIARD+" "+conversionDirecteSeptChiffre(unite, dizaine, centaine, mil, millio);
		}

		return lettre;
	}

	/**
	 * Conversion d'un nombre de 13 caractères à l'oral
	 * @param unite
	 * @param dizaine
	 * @param centaine
	 * @param millier
	 * @param million
	 * @param milliards
	 * @param billion
	 * @return chaine de caractère du nombre en lettre
	 */
	private static String conversionDirecteTreizeChiffre(long unite, long dizaine, long centaine, long millier, long million, long milliards, long billion){
		String lettre;
		// The whole value is summed in double through Math.pow, so exactly 10^12 returns "um
		// bilhão" here.
		if((lettre=conversionDirecte(billion*Math.pow(10, 12)+milliards*Math.pow(10, 9)+million*Math.pow(10, 6)+millier*1000l+centaine*100l+dizaine*10l+unite))!=null)
			return lettre;
		else if(billion/100!=0)
		{
			lettre=conversionDirecteTroisChiffre(billion%10, (billion%100)/10, billion/100);
		}
		else if(billion/10!=0)
		{
			lettre=conversionDirecteDeuxChiffre(billion%10,billion/10);
		}
		else if(billion==0)
		{
			return conversionDirecteDixChiffre(unite, dizaine, centaine, millier, million, milliards);
		}
		else if(billion==1)
		{
			// A count of one uses the singular "um bilhão" before the lower twelve digits; other
			// counts take BILLIONS, e.g. 2000000000000 ("2.0E12", rebuilt to 13 digits) gives
			// "dois bilhões".
			return UN+" "+BILLION+" "+conversionDirecteDixChiffre(unite, dizaine, centaine, millier, million, milliards);
		}
		else
		{
			lettre=conversionDirecte(billion);
		}
		if(unite==0 && dizaine==0 && centaine==0 && millier==0 && million==0 && milliards==0)
			return lettre+" "+BILLIONS;
		else
		{
			lettre+=" "+BILLIONS+" "+conversionDirecteDixChiffre(unite, dizaine, centaine, millier, million, milliards);
		}

		return lettre;
	}

}
