package brivavia.web.listeners;

import brivavia.security.User;

/**
 * The request observer adds a control layer on every request
 * for ex : No more than n requests per sec per user.
 * If the request observer decides to reject a client, it can either throw an exception
 * or return false from accept.
 * requestTime should be used only to sort requests by time of request
 */
public interface RequestObserver {
	/**
	 * The implementation shown counts against System.currentTimeMillis, not against requestTime.
	 */
	public boolean accept(User user, long requestTime) throws Exception ;
}
