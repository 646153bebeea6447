/*
 * Declares an alert by its emission Timestamp and its AlertResolver.
 */
package com.talvalix.alerte;

import java.sql.Timestamp;

public interface Ialert {
  public Timestamp getEmissionTime();
  public AlertResolver getResolver();
}
