/*
 * Keeps two separate registries: a static Hashtable of MainServlet objects by key, and one default
 * provider whose getServlet answers the no-argument getMainServlet.
 */
package brivavia.web;

import java.util.Hashtable;

public abstract class MainServletProvider {

  /**
   * Hashtable rejects null keys and values with NullPointerException; an unknown key returns null.
   */
  static Hashtable providers = new Hashtable();
  static MainServletProvider defaultProvider;

  public static MainServlet getMainServlet(String key) {
    return (MainServlet) providers.get(key);
  }

  public static void setProvider(String key, MainServlet fmp) {
    providers.put(key, fmp);
  }

  /**
   * setMainServletProvider must run first; otherwise defaultProvider is null.
   */
  public static MainServlet getMainServlet() {
    return defaultProvider.getServlet();
  }

  public static void setMainServletProvider(MainServletProvider defaultProvide) {
    defaultProvider = defaultProvide;
  }

  public abstract MainServlet getServlet();
}
