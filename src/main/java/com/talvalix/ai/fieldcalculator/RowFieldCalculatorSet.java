package com.talvalix.ai.fieldcalculator;

import com.borland.dx.dataset.StorageDataSet;

import java.util.Map;
import java.util.TreeMap;

/**
 * Holds calculators keyed by their activation date string. Dates are compared as text, so they
 * must use a format that sorts in date order.
 */
public class RowFieldCalculatorSet implements FieldCalculatorSet
{
   @Override
   public void add(FieldCalculator lic)
   {
      // A calculator with the same activation date replaces the previous one.
      calculators.put( lic.getActivationDate(), lic );
   }

   //triée en fonction de la date d'activation.
   TreeMap<String, FieldCalculator> calculators = new TreeMap<String, FieldCalculator>();


   /**
    * Returns the calculator with the latest activation date on or before the given date, and only
    * if its closing date is blank or after that date.
    */
   public FieldCalculator getLineFieldCalculator(String date, Map params)
   {
      // floorEntry gives null when every activation date is later than the given date, and then
      // there is no calculator to return.
      Map.Entry<String, FieldCalculator> floorEntry = calculators.floorEntry( date );
      if ( floorEntry==null )
         return null;
      FieldCalculator lic = floorEntry.getValue();
      String clot = lic.getDateCloture();
      if ( clot==null || clot.trim().length()==0 || clot.compareTo( date )>0 )
         return lic;
      return null;
   }


   @Override
   public void init(Map configuration) throws Exception
   {
      // nothing to do ici
   }


   @Override
   public FieldCalculator getLineFieldCalculator(StorageDataSet sds, Map configuration) throws Exception
   {
      throw new UnsupportedOperationException( "Not supported yet." );
   }


   @Override
   public FieldCalculator getFieldsCalculator(String filterModelId, String key, String dateReference, StorageDataSet ds, Map configuration) throws Exception
   {
      throw new UnsupportedOperationException( "Not supported yet." );
   }


   public void addValueObjet(FieldCalculator fc) throws Exception
   {
      add( fc );
   }


   void setDateCloture(String dateStatutVie)
   {
      throw new UnsupportedOperationException( "Not supported yet." );
   }


}
