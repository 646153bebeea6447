package brivavia.util;

import java.util.Map;

/**
 * Supplies the current date and time; init must run before the other methods.
 */
public interface DbTimeProvider {

	/**
	 * @return the dbToday date
	 */ public String dbToday();

	/**
	 * @return the dbToday in milliseconds
	 */ public long currentTimeMillis();

	/**
	 * initialize the time provider.
	 * @param params to specify properties
	 */
	public void init(Map params)throws Exception;

}
