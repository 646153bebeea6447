/*
 * Looks up Metric values by string key; extends raw Comparable for ordering.
 */
package com.talvalix.math.datamining;

public interface MetricMap extends Comparable {
    public Metric get(String key);
}
