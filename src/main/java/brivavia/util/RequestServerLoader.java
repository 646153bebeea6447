/*
 * Loader entry that starts the request server through RequestServer.main.
 */
package brivavia.util;

public class RequestServerLoader implements Loader{
  public void load(String[] args)  throws Exception{
    RequestServer.main(args);
  }
}
