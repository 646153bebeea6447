/*
 * Marker interface with no methods; MetricMap returns values of it.
 */
package com.talvalix.math.datamining;

public interface Metric {

}
