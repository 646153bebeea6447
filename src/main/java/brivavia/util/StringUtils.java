/*
 * Fills a Properties from a semicolon-separated list of key=value pairs, lowercasing the keys and
 * skipping segments without '='; blank input returns p unchanged, possibly null.
 */
package brivavia.util;

import java.util.Properties;
import java.util.StringTokenizer;

public class StringUtils {

	public StringUtils() {
	}
	
	public Properties loadProperties (Properties p,String params) {
		if (params==null || params.trim().length()==0) {
			return p;
		}
		if (p == null ) {
			p = new Properties();
		}
		StringTokenizer st = new StringTokenizer(params,";");
		while(st.hasMoreTokens()) {
			String temp = st.nextToken();
			int i = temp.indexOf("=");
			if (i == -1) {
				continue;
			}
			p.put(temp.substring(0,i).toLowerCase(),temp.substring(i+1));
		}
		
		return p;
	}

}
