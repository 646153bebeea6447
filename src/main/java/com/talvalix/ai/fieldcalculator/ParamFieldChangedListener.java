package com.talvalix.ai.fieldcalculator;

import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.StorageDataSet;
import com.talvalix.util.CustomableColumnChangedListener;

import java.util.Map;

/**
 * Listens for column changes and calculated fields on the settings dataset.
 */
public interface ParamFieldChangedListener extends CustomableColumnChangedListener, CalcFieldsListener {

   /**
    * initialise l'interface avec le dataset de paramètrage et la configuration
    */
   void init(StorageDataSet dsParam, Map configuration) throws Exception;
}
