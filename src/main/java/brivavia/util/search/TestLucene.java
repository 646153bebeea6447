/*
 * Handles any request by ignoring it and returning a Vector that holds the same two fixed strings
 * every time.
 */
package brivavia.util.search;

import java.io.Serializable;
import java.util.Vector;

import brivavia.util.RequestHandler;
import brivavia.util.SerializableRequest;

public class TestLucene implements RequestHandler
{
  public TestLucene()
  {
  }

  public Serializable getResult(SerializableRequest request) throws Exception
  {
    Vector v = new Vector();
    v.add("je suis content");
    v.add("on n'y peut rien");
    return v;

  }
}
