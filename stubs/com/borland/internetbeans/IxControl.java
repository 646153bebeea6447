// Stand-in for Borland InternetBeans Express (com.borland.internetbeans): a named page control bound to a dataset column.
package com.borland.internetbeans;

import com.borland.dx.dataset.DataSet;
import java.util.ArrayList;
import java.util.List;

public class IxControl {
    private final List<SubmitListener> submitListeners = new ArrayList<>();
    private String controlName, columnName;
    private DataSet dataSet;
    private IxPageProducer pageProducer;

    public IxControl() {
    }

    /**
     * Listeners are only stored and never called here, unlike InternetBeans, which calls them when
     * the page's form is submitted.
     */
    public void addSubmitListener(SubmitListener l) {
        submitListeners.add(l);
    }

    public void setControlName(String name) {
        controlName = name;
    }

    public void setColumnName(String name) {
        columnName = name;
    }

    public void setDataSet(DataSet ds) {
        dataSet = ds;
    }

    public void setPageProducer(IxPageProducer producer) {
        if (pageProducer != null) pageProducer.controls.remove(this);
        pageProducer = producer;
        if (producer != null) producer.controls.add(this);
    }
}
