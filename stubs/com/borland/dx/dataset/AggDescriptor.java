// Stand-in for Borland DataExpress: a small replacement written from how this project calls it.
package com.borland.dx.dataset;

/** Aggregate definition: group columns (unused), source column, operator. */
public class AggDescriptor implements java.io.Serializable {
    final String source;

    public AggDescriptor(String[] groupColumns, String source, SumAggOperator operator) {
        // The operator is dropped along with the group columns, whereas DataExpress aggregates per
        // group with that operator.
        this.source = source;
    }
}
