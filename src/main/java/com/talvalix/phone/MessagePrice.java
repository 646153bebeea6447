/*
 * Builds a price table from a multi-line text and returns the unit price in force at a given
 * instant. Each constructor stores the text and calls parsePriceDesc, which fills periodes with
 * TimePeriod entries, keyed by an exact date, a day-of-month number or a weekday letter, and then
 * sorts each list. getPrice picks the day key for the instant and returns the price of the first
 * period containing its second of the day.
 */
package com.talvalix.phone;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Logger;

import brivavia.util.AwtUtils;

class MessagePrice {

	String priceDesc;
	/**
	 * Defaults to 1 with the one-argument constructor and is only read back by getProbability.
	 */
	double SuccessProbability = 1;

	MessagePrice(String priceDesc) throws Exception {
		this.priceDesc = priceDesc;
		parsePriceDesc();
	}

	MessagePrice(String priceDesc, double SuccessProbability)
			throws Exception {
		this.priceDesc = priceDesc;
		this.SuccessProbability = SuccessProbability;
		parsePriceDesc();
	}

	/**
	 * Day key to price periods; lines sharing a key append to one list through getTimePeriods.
	 */
	Hashtable<String, List<TimePeriod>> periodes = new Hashtable<String, List<TimePeriod>>();

	public void parsePriceDesc() throws IOException {
		BufferedReader bf = new BufferedReader(new StringReader(priceDesc));
		String line;
		while ((line = bf.readLine()) != null) {
			// Blank lines and lines starting with // are skipped, and any other line must hold
			// four tokens (day, start, end, price) or nextToken throws.
			if (line.trim().length() == 0 || line.trim().startsWith("//"))
				continue;
			StringTokenizer st = new StringTokenizer(line);
			String jour = st.nextToken(); // jour
			String heurdeb = st.nextToken(); // heure de début
			String heurfin = st.nextToken(); // heure de fin
			float unitPrice = Float.parseFloat(st.nextToken());
			Logger.global.info("Prix unitaire " + unitPrice);
			String[] td = heurdeb.split(":");
			// HH:MM:SS becomes seconds since midnight, e.g. 08:30:00 gives 8*3600 + 30*60 = 30600.
			int begin = Integer.parseInt(td[0]) * 3600
					+ Integer.parseInt(td[1]) * 60 + Integer.parseInt(td[2]);
			td = heurfin.split(":");
			int end = Integer.parseInt(td[0]) * 3600 + Integer.parseInt(td[1])
					* 60 + Integer.parseInt(td[2]);
			if (jour.indexOf("/") > -1) {
				// date
				int plage = jour.indexOf("-");
				if (plage == -1) {
					jour = AwtUtils.reverse(jour);
					List<TimePeriod> ljour = getTimePeriods(jour, periodes);
					TimePeriod tp = new TimePeriod(begin, end, unitPrice);
					ljour.add(tp);
				} else {
					// A range such as 10-12/mm/yyyy splits at the dash: the text before it (10)
					// and the two characters after it (12) each get the suffix from index 5
					// (/mm/yyyy), so the day parts must be two digits.
					String jour1 = jour.substring(0, plage);
					String jour2 = jour.substring(plage + 1, plage + 3);
					jour1 += jour.substring(5);
					jour2 += jour.substring(5);
					AwtUtils.getDbDate(jour1);
					AwtUtils.getDbDate(jour2);
					Calendar cj1 = AwtUtils.getCalendar(jour1);
					Calendar cj2 = AwtUtils.getCalendar(jour2);
					// Adds one period to every calendar day from the first date to the last, both
					// included.
					while (!cj1.after(cj2)) {
						jour = AwtUtils.getDbDate(cj1);
						List<TimePeriod> ljour = getTimePeriods(jour, periodes);
						TimePeriod tp = new TimePeriod(begin, end, unitPrice);
						ljour.add(tp);
						cj1.add(Calendar.DAY_OF_MONTH, 1);
					}
				}
			} else {
				// jour de semaine
				List<TimePeriod> ljour = getTimePeriods(jour, periodes);
				// A key without a slash, such as a weekday letter or a day-of-month number, is
				// stored as written.
				TimePeriod tp = new TimePeriod(begin, end, unitPrice);
				ljour.add(tp);
			}
		}
		Enumeration<List<TimePeriod>> elt = periodes.elements();
		while (elt.hasMoreElements()) {
			List<TimePeriod> ltp = elt.nextElement();
			Collections.sort(ltp);
		}
	}

	List<TimePeriod> getTimePeriods(String jour,
			Hashtable<String, List<TimePeriod>> periodes) {
		String tjour = jour;
		List<TimePeriod> ljour = periodes.get(tjour);
		if (ljour == null) {
			ljour = new ArrayList<TimePeriod>();
			periodes.put(tjour, ljour);
		}
		return ljour;
	}

	/**
	 * Shared by every getPrice call, which overwrites its time first.
	 */
	Calendar cal = Calendar.getInstance();

	public int getDaySeconds(Calendar cal) {
		int daySeconds = cal.get(Calendar.HOUR_OF_DAY) * 3600
				+ cal.get(Calendar.MINUTE) * 60 + cal.get(Calendar.SECOND);
		return daySeconds;
	}

	/**
	 * Indexed by Calendar.DAY_OF_WEEK - 1, so Sunday (1) maps to d and Saturday (7) to s.
	 */
	static String[] joursSem = { "d", "l", "m", "w", "j", "v", "s" };

	/**
	 * The key lookup falls back from the dbToday date to the day-of-month number and then to the
	 * weekday letter; if all three are missing it throws.
	 */
	double getPrice(long time) throws Exception {
		Date d = new Date(time);
		cal.setTimeInMillis(time);
		String today = AwtUtils.dbToday(cal);
		List<TimePeriod> ltp = periodes.get(today);
		if (ltp == null) {
			ltp = periodes.get(cal.get(Calendar.DAY_OF_MONTH) + "");
			if (ltp == null)
				ltp = periodes.get(joursSem[cal.get(Calendar.DAY_OF_WEEK) - 1]);
			if (ltp == null)
				throw new Exception("prix inconnu " + d.toString());
		}
		int daySeconds = getDaySeconds(cal);
		// The first period in sorted order that contains the second wins; if none does, an
		// exception is thrown.
		for (int i = 0; i < ltp.size(); ++i)
			if (ltp.get(i).contains(daySeconds)) {
				return ltp.get(i).getUnitPrice();
			}
		throw new Exception("prix inconnu " + d.toString());
	}

	double getProbability() {
		return SuccessProbability;
	}
}
