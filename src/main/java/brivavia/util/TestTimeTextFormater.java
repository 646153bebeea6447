/*
 * Console harness for TimeTextFormatter built on an InitializedDbTimeProvider. It runs two series:
 * formatHour on free-form hour strings compared with an expected HH:mm:ss value, then
 * parseDelaiToInt followed by parseDelaiToString on delay strings compared with an expected
 * days/hours/minutes string. A match increments nbs, a mismatch prints the input, and an exception
 * prints its message without stopping the run; each series ends by printing nbs beside a stated
 * expected count.
 */
package brivavia.util;

public class TestTimeTextFormater {

	public static void main(String[] args) throws Exception {

		InitializedDbTimeProvider itp = new InitializedDbTimeProvider();
		// The provider is initialised before the formatter is built from it.
		itp.init("2011/01/01");
	

		String st = "3h02";

		TimeTextFormatter hf = new TimeTextFormatter(itp);
		// Success counter, reset to zero before the delay series.
		int nbs = 0;
		String st2;
		System.out.println("\n\n****** Test de formatage d'heure\n");

		try {
			st = "3h02";
			 st2 = hf.formatHour(st);

			// Expected results pad every field to two digits and fill missing minutes or seconds
			// with 00.
			boolean res = st2.equals("03:02:00");

			nbs = nbs + (res ? 1 : 0);

			if (!res)
				System.out.println("Echec sur test : " + st);
		} catch (Exception ex) {
			System.out.println("Exception1 avec l'entrée : " + st + "\t ex : "
					+ ex.getMessage());
		}

		try {
			st = "3h02:23";
			 st2 = hf.formatHour(st);

			boolean res = st2.equals("03:02:23");
			nbs = nbs + (res ? 1 : 0);
			if (!res)
				System.out.println("Echec sur test : " + st);
		} catch (Exception ex) {
			System.out.println("Exception1 avec l'entrée : " + st + "\t ex : "
					+ ex.getMessage());
		}

		// The bare hour forms "3", "3h" and "3:" are all expected to give 03:00:00.
		try {
			st = "3";
			 st2 = hf.formatHour(st);
			boolean res = st2.equals("03:00:00");
			nbs = nbs + (res ? 1 : 0);
			if (!res)
				System.out.println("Echec sur test : " + st);
		} catch (Exception ex) {
			System.out.println("Exception1 avec l'entrée : " + st + "\t ex : "
					+ ex.getMessage());
		}

		try {
			st = "3h";
			 st2 = hf.formatHour(st);
			boolean res = st2.equals("03:00:00");
			nbs = nbs + (res ? 1 : 0);
			if (!res)
				System.out.println("Echec sur test : " + st);
		} catch (Exception ex) {
			System.out.println("Exception1 avec l'entrée : " + st + "\t ex : "
					+ ex.getMessage());
		}

		try {
			st = "3:";
			 st2 = hf.formatHour(st);
			boolean res = st2.equals("03:00:00");
			nbs = nbs + (res ? 1 : 0);
			if (!res)
				System.out.println("Echec sur test : " + st);
		} catch (Exception ex) {
			System.out.println("Exception1 avec l'entrée : " + st + "\t ex : "
					+ ex.getMessage());
		}

		// Expected results accept h, m and s unit letters as well as colons as separators.
		try {
			st = "3h02m12s";
			 st2 = hf.formatHour(st);
			boolean res = st2.equals("03:02:12");
			nbs = nbs + (res ? 1 : 0);
			if (!res)
				System.out.println("Echec sur test : " + st);
		} catch (Exception ex) {
			System.out.println("Exception1 avec l'entrée : " + st + "\t ex : "
					+ ex.getMessage());
		}

		// A trailing colon after the seconds is expected to be ignored.
		try {
			st = "3:02:23:";
			 st2 = hf.formatHour(st);
			boolean res = st2.equals("03:02:23");
			nbs = nbs + (res ? 1 : 0);
			if (!res)
				System.out.println("Echec sur test : " + st);
		} catch (Exception ex) {
			System.out.println("Exception1 avec l'entrée : " + st + "\t ex : "
					+ ex.getMessage());
		}

		try {
			st = "23h25m";
			 st2 = hf.formatHour(st);
			boolean res = st2.equals("23:25:00");
			nbs = nbs + (res ? 1 : 0);
			if (!res)
				System.out.println("Echec sur test : " + st);
		} catch (Exception ex) {
			System.out.println("Exception2 avec l'entrée : " + st + "\t ex : "
					+ ex.getLocalizedMessage());
		}

		try {
			st = "23h1m35";
			 st2 = hf.formatHour(st);
			boolean res = st2.equals("23:01:35");
			nbs = nbs + (res ? 1 : 0);
			if (!res)
				System.out.println("Echec sur test : " + st);
		} catch (Exception ex) {
			System.out.println("Exception3 avec l'entrée : " + st + "\t ex : "
					+ ex.getMessage());
		}

		// Single-digit fields are expected to be zero-padded, as 23:5 gives 23:05:00 and 2:31:6
		// gives 02:31:06.
		try {
			st = "23:5";
			 st2 = hf.formatHour(st);
			boolean res = st2.equals("23:05:00");
			nbs = nbs + (res ? 1 : 0);
			if (!res)
				System.out.println("Echec sur test : " + st);
		} catch (Exception ex) {
			System.out.println("Exception8 avec l'entrée : " + st + "\t ex : "
					+ ex.getMessage());
		}

		try {
			st = "2:31:6";
			 st2 = hf.formatHour(st);
			boolean res = st2.equals("02:31:06");
			nbs = nbs + (res ? 1 : 0);
			if (!res)
				System.out.println("Echec sur test : " + st);
		} catch (Exception ex) {
			System.out.println("Exception9 avec l'entrée : " + st + "\t ex : "
					+ ex.getMessage());
		}

		// No expected value here and nbs is unchanged; the result is only printed.
		try {
			st = "2:25m";
			 st2 = hf.formatHour(st);
			System.out.println("Depart11 : " + st + "\tLa reponse est : " + st2);
		} catch (Exception ex) {
			System.out.println("Exception11 avec l'entrée : " + st + "\t ex : "
					+ ex.getMessage());
		}

		System.out.println("\nLe nombre de succes attendu pour formater  est : 9"
				+ "\t et le nombre obtenu est : " + nbs);

		System.out.println("\n\n****** Test des parse delai toInt et toString");
		
		int time=0;
		nbs = 0;

		// By the expected string, A counts as 365 days and the trailing bare 5 as minutes: 365+5 =
		// 370 days, 10h, 5mn.
		try {
			st = "1A5J10h5";
			time = hf.parseDelaiToInt(st);
			st2 = hf.parseDelaiToString(time);
			boolean res = st2.equals("370j10h5mn");
			nbs = nbs + (res ? 1 : 0);
			if (!res)
				System.out.println("Echec sur test : " + st);
		} catch (Exception ex) {
			System.out.println("\nException1 avec l'entrée : " + st + "\t ex : "
					+ ex.getMessage());
		}

		// By the expected string, m counts as 30 days and s as 7: 90+14 = 104 days, and 3h plus
		// 95mn carries to 4h35mn.
		try {
			st = "3m2s3h95mn";
			time = hf.parseDelaiToInt(st);
			st2 = hf.parseDelaiToString(time);
			boolean res = st2.equals("104j4h35mn");
			nbs = nbs + (res ? 1 : 0);
			if (!res)
				System.out.println("Echec sur test : " + st);
		} catch (Exception ex) {
			System.out.println("Exception2 avec l'entrée : " + st + "\t ex : "
					+ ex.getMessage());
		}

		// 365+60+5 = 430 days, 40h adds a day and 16h, and the bare 60 carries one more hour:
		// 431j17h0mn.
		try {
			st = "1A2m5J40h60";
			time = hf.parseDelaiToInt(st);
			st2 = hf.parseDelaiToString(time);
			boolean res = st2.equals("431j17h0mn");
			nbs = nbs + (res ? 1 : 0);
			if (!res)
				System.out.println("Echec sur test : " + st);
		} catch (Exception ex) {
			System.out.println("Exception3 avec l'entrée : " + st + "\t ex : "
					+ ex.getMessage());
		}

		// 84+3 = 87 days, and 36h adds a day and 12h: 88j12h5mn.
		try {
			st = "12s3J36h5mn";
			time = hf.parseDelaiToInt(st);
			st2 = hf.parseDelaiToString(time);
			boolean res = st2.equals("88j12h5mn");
			nbs = nbs + (res ? 1 : 0);
			if (!res)
				System.out.println("Echec sur test : " + st);
		} catch (Exception ex) {
			System.out.println("Exception4 avec l'entrée : " + st + "\t ex : "
					+ ex.getMessage());
		}

		try {
			st = "2a1m2s3J24h65mn";
			time = hf.parseDelaiToInt(st);
			st2 = hf.parseDelaiToString(time);
			boolean res = st2.equals("780j1h5mn");
			nbs = nbs + (res ? 1 : 0);
			if (!res)
				System.out.println("Echec sur test : " + st);
		} catch (Exception ex) {
			System.out.println("Exception5 avec l'entrée : " + st + "\t ex : "
					+ ex.getMessage());
		}
		
		// A bare number alone is read as minutes: 3000mn = 50h = 2 days and 2 hours.
		try {
			st = "3000";
			time = hf.parseDelaiToInt(st);
			st2 = hf.parseDelaiToString(time);
			boolean res = st2.equals("2j2h0mn");
			nbs = nbs + (res ? 1 : 0);
			if (!res)
				System.out.println("Echec sur test : " + st);
		} catch (Exception ex) {
			System.out.println("Exception6 avec l'entrée : " + st + "\t ex : "
					+ ex.getMessage());
		}
		
		// 40h gives 1j16h, and the trailing 23 is expected to leave the minutes at 5.
		try {
			st = "40h5mn23";
			time = hf.parseDelaiToInt(st);
			st2 = hf.parseDelaiToString(time);
			boolean res = st2.equals("1j16h5mn");
			nbs = nbs + (res ? 1 : 0);
			if (!res)
				System.out.println("Echec sur test : " + st);
		} catch (Exception ex) {
			System.out.println("Exception7 avec l'entrée : " + st + "\t ex : "
					+ ex.getMessage());
		}
		
		System.out.println("\nLe nombre de succes attendu pour parse de delai  est : 7"
				+ "\t et le nombre obtenu est : " + nbs);
			
			
	}

}
