/*
 * Registry of filter models. Models are found by type, category, table, or tree category together
 * with table name; init reads the configuration and addModel registers a model.
 */
package com.talvalix.ai.fieldcalculator;

import com.talvalix.ai.impl.IModelefiltre;

import java.util.Map;

public interface ModeleFiltreSet {

    public IModelefiltre getGlobalFilter(String type, Map configuration);

    public IModelefiltre getDefaultFilter(String type, Map configuration);

    public void init(Map configuration);

    public IModelefiltre getCategoryFilterModel(String typerub03);

    public IModelefiltre getTableFilterModel(String table);

    public void addModel(IModelefiltre model);

    IModelefiltre getModeleFiltre(int treeCategory, String tableName, Map configuration);

}
