// Stand-in for Borland DataExpress: a small replacement written from how this project calls it.
package com.borland.dx.dataset;

/** Values of the parameters of a query, by name (":name") or in column order ("?"). */
public class ParameterRow extends ReadWriteRow {

    public void addColumn(String name, int dataType) {
        addColumn(new Column(name, name, dataType));
    }
}
