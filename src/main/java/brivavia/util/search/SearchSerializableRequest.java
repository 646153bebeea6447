/*
 * Carries a search string as a serializable request whose handler id names the TestLucene class;
 * its main method sends one such request through a RequestClient to a host and logs the reply.
 */
package brivavia.util.search;

import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.util.RequestClient;
import brivavia.util.SerializableRequest;

public class SearchSerializableRequest implements SerializableRequest
{
  /**
   * Query that is sent when setRequest is never called, as in main.
   */
  String request = "nom:toto";

  public SearchSerializableRequest()
  {
  }


  public void setRequest(String req)
  {
    request = req;
  }
  public String getHandlerId()
  {
    return "brivavia.util.search.TestLucene";
  }

  public Object getRequest()
  {
    return request;
  }

  public static void main(String[] args) throws Exception
  {
    try
    {
      Logger.global.setLevel(Level.INFO);
      Logger.global.log(Level.INFO,"client demmar");
      String host = "localhost";
      // The first argument, when present and non-null, replaces localhost as the server host.
      if (args != null && (args.length!=0) && args[0]!=null)
        host = args[0];
      RequestClient client = new RequestClient(host,-1);
      Object res = client.makeRequest(new SearchSerializableRequest());
      Logger.global.log(Level.INFO,res.toString());
      Logger.global.log(Level.INFO,"fin demmar");

    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

}
