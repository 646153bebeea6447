/*
 * Computes the serializable reply for a received request, or throws.
 */
package brivavia.util;

import java.io.Serializable;

public interface RequestHandler {
  public Serializable getResult(SerializableRequest sr) throws Exception;
}
