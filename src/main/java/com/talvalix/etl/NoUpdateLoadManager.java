/*
 * Load manager whose update step is empty, so that step writes nothing.
 */
package com.talvalix.etl;

import com.borland.dx.dataset.DataSet;

public class NoUpdateLoadManager extends DefaultLoadManager
{
    @Override
    public void update(DataSet dataset,DataSet dest) throws Exception
    {
        
    }

}
