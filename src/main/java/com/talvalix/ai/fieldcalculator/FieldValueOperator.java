/*
 * Evaluates a formula operand that reads one field of one table row, either as a number or as
 * text. The operands give the table, then the key (each only when not set in the constructor),
 * then the field name, an optional value date and an optional flag. The row is sought first in
 * ValueObjectCache, then in a dataset held in the Map context under "dataset." plus the table
 * name, and last through the LocalFindModule held there under "mdal.fm". A row or value that is
 * not found gives 0 for numbers and null for text.
 */
package com.talvalix.ai.fieldcalculator;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;
import com.talvalix.ai.DataRowValue;
import com.talvalix.util.cache.ValueObjectCache;

import java.util.Map;

import brivavia.search.LocalFindModule;
import brivavia.search.OperandIterator;
import brivavia.search.Operator;
import brivavia.util.SimpleDataSet;

import brivavia.util.LocateDataSet;

public class FieldValueOperator extends Operator
{

   /**
    * When null, getDoubleValue reads the table from the operands and lowercases it, so an operand
    * "Client" is looked up as "dataset.client"; a value set here is used exactly as given.
    */
   private String tableName;
   /**
    * When null, the key is read from the operand after the table; when set, no key operand is
    * expected.
    */
   private String recordId;

   public FieldValueOperator()
   {

   }


   /**
    * With both values fixed, the operand list for getDoubleValue starts at the field name,
    * followed by the optional date and flag.
    */
   public FieldValueOperator(String tablename, String eltId)
   {
      this.tableName = tablename;
      this.recordId = eltId;
   }

   @Override
   public double getDoubleValue(OperandIterator it, Object o) throws Exception
   {

      // Rewinds the operands so that every read below follows a next(); the field operand moves
      // one place later for each of tableName and recordId that is null.
      it.top();
      String table = tableName;
      if ( table==null )
      {
         it.next();
         table = it.getStringValue().toLowerCase();
      }
      String key = recordId;
      if ( key == null )
      {
         it.next();
         key = it.getStringValue();
      }
      it.next();
      String field = it.getStringValue();
      String valueDate = null;
      boolean udb = true;
      // Date and flag are optional: when the operands end here, the date stays null and the
      // find-module step stays on.
      if ( it.next() )
      {
         valueDate = it.getStringValue( o );
         // Underscores become slashes before the date reaches getVariant, so "a_b_c" is passed as
         // "a/b/c".
         if ( valueDate!=null )
            valueDate = valueDate.replace( '_', '/' );

         if ( it.next() )
         {
            String ldb = it.getStringValue().trim();
            // Any text other than "true", ignoring case and surrounding blanks, turns the
            // find-module step off; " TRUE " keeps it on and "yes" turns it off.
            udb = ldb.equalsIgnoreCase( "true" );
         }
      }

      // A cached row ends the search here, even when the later sources could also supply the row.
      DataRowValue value = ValueObjectCache.getById( table, key );
      if ( value!=null )
      {
         Variant v = value.getVariant( field, valueDate );
         if ( v==null )
            return 0;
         return v.getAsDouble();
      }
      SimpleDataSet sds = null;
      // Without a Map context only the cache can answer, so the method returns 0.
      if ( o!=null && o instanceof Map )
      {
         Map m = (Map) o;
         DataSet ds = (DataSet) m.get( "dataset." + table );
         if ( ds!=null )
         {
            // Keys "null" and "-1" skip the search: the value is read from the row the dataset is
            // currently on, after opening the dataset if it is closed.
            if ( key.equals( "null" ) || key.equals( "-1" ) )
            {
               if ( !ds.isOpen() )
                  ds.open();
               // The Variant is created with the column's data type so that getVariant can fill
               // it; a null value gives 0.
               Variant v = new Variant( ds.getColumn( field ).getDataType() );
               ds.getVariant( field, v );
               if ( v==null || v.isAssignedNull() || v.isNull() )
                  return 0;
               return v.getAsDouble( );
            }
            if ( ds instanceof LocateDataSetAware )
            {
               LocateDataSetAware lda = (LocateDataSetAware) ds;
               // Searches on the dataset's own key field; when locate fails, the lookup goes on to
               // the find module instead of returning.
               LocateDataSet lcd = lda.getLocateDataSet( lda.getKeyField() );
               boolean bool = lcd.locate( key );
               if ( bool )
                  return lcd.getDouble( field );
            }
         }


         // With the flag off and no hit above, the result is 0.
         if ( udb )
         {
            // From here on the context must hold a LocalFindModule under "mdal.fm"; otherwise the
            // call on lfm throws NullPointerException.
            LocalFindModule lfm = (LocalFindModule) m.get( "mdal.fm" );
            sds = lfm.getSimpleNEDataSet( table );
            if ( sds.locateById( key, true ) )
            {
               DataRowValue drv = null;
               // When the context dataset is a SimpleDataSet, that dataset builds the row object
               // from the located row, and the object is stored in ValueObjectCache under the keys
               // it supplies, which can let a later call stop at the cache lookup.
               if ( ds!=null && (ds instanceof SimpleDataSet) )
               {
                  SimpleDataSet sd = (SimpleDataSet) ds;
                  drv = (DataRowValue) sd.getValueObject( sds );
                  ValueObjectCache.put( sd.getCacheKeys( drv ), drv );
               }
               else
                  drv = (DataRowValue) sds.getValueObject();

               if ( drv!=null )
               {
                  Variant v = drv.getVariant( field, valueDate );
                  if ( v==null || v.isAssignedNull() || v.isNull() )
                     return 0;
                  return v.getAsDouble( );
               }
               return 0;
            }
            else
               return 0;
         }
         return 0;
      }
      return 0;
   }

   @Override
   public double getDoubleValue(OperandIterator it) throws Exception
   {
      // Without a context object there is no source to read from, so this variant always throws.
      throw new Exception( "Dataset   preciser" );
   }

   @Override
   public String getStringValue(OperandIterator it) throws Exception
   {
      throwNonImplementedException();
      return null;
   }

   /**
    * Uses the same lookup order as getDoubleValue but returns text, and null where that method
    * returns 0. Here the table and key always come from the operands, so tableName and recordId
    * set in the constructor are not used, and the date operand is read without the context object.
    */
   @Override
   public String getStringValue(OperandIterator it, Object o) throws Exception
   {

      it.top();
      it.next();
      String table = it.getStringValue().toLowerCase();
      it.next();

      String key = it.getStringValue();
      it.next();
      String field = it.getStringValue();
      String valueDate = null;
      boolean udb = true;
      if ( it.next() )
      {
         valueDate = it.getStringValue();
         if ( valueDate!=null )
            valueDate = valueDate.replace( '_', '/' );
         if ( it.next() )
         {
            String ldb = it.getStringValue().trim();
            udb = ldb.equalsIgnoreCase( "true" );
         }
      }

      DataRowValue value = ValueObjectCache.getById( table, key );
      if ( value!=null )
      {
         Variant v = value.getVariant( field, valueDate );
         if ( v==null )
            return null;
         return v.toString();
      }
      SimpleDataSet sds = null;
      if ( o!=null && o instanceof Map )
      {
         Map m = (Map) o;
         DataSet ds = (DataSet) m.get( "dataset." + table );
         if ( ds!=null )
         {
            if ( key.equals( "null" ) || key.equals( "-1" ) )
            {
               if ( !ds.isOpen() )
                  ds.open();

               Variant v = new Variant( ds.getColumn( field ).getDataType() );
               ds.getVariant( field, v );
               if ( v==null || v.isAssignedNull() || v.isNull() )
                  return null;
               return v.toString();

            }
            if ( ds instanceof LocateDataSetAware )
            {
               LocateDataSetAware lda = (LocateDataSetAware) ds;
               LocateDataSet lcd = lda.getLocateDataSet( lda.getKeyField() );
               boolean bool = lcd.locate( key );
               if ( bool )
                  return lcd.getString( field );
            }
         }

         if ( udb )
         {
            LocalFindModule lfm = (LocalFindModule) m.get( "mdal.fm" );
            sds = lfm.getSimpleNEDataSet( table );
            if ( sds.locateById( key, true ) )
            {
               DataRowValue drv = null;
               if ( ds!=null && (ds instanceof SimpleDataSet) )
               {
                  SimpleDataSet sd = (SimpleDataSet) ds;
                  drv = (DataRowValue) sd.getValueObject( sds );
                  ValueObjectCache.put( sd.getCacheKeys( drv ), drv );
               }
               else
                  drv = (DataRowValue) sds.getValueObject();
               if ( drv!=null )
               {
                  Variant v = drv.getVariant( field, valueDate );
                  if ( v==null || v.isAssignedNull() || v.isNull() )
                     return null;
                  return v.toString();
               }
               return null;
            }
            else
               return null;
         }
         return null;
      }
      return null;
   }

   /**
    * Differs from getStringValue in two steps: underscores in the date are kept as they are, and
    * when a context dataset exists the find module is asked for that dataset's getTableName()
    * rather than for the operand table name.
    */
   public String getStringValue0(OperandIterator it, Object o) throws Exception
   {

      it.top();
      it.next();
      String table = it.getStringValue().toLowerCase();
      it.next();

      String key = it.getStringValue();
      it.next();
      String field = it.getStringValue();
      String valueDate = null;
      boolean udb = true;
      if ( it.next() )
      {
         valueDate = it.getStringValue();
         if ( it.next() )
         {
            String ldb = it.getStringValue().trim();
            udb = ldb.equalsIgnoreCase( "true" );
         }
      }

      DataRowValue value = ValueObjectCache.getById( table, key );
      if ( value!=null )
      {
         Variant v = value.getVariant( field, valueDate );
         if ( v==null )
            return null;
         return v.toString();
      }
      SimpleDataSet sds = null;
      if ( o!=null && o instanceof Map )
      {
         Map m = (Map) o;
         DataSet ds = (DataSet) m.get( "dataset." + table );
         if ( ds!=null )
         {
            if ( key.equals( "null" ) || key.equals( "-1" ) )
            {
               if ( !ds.isOpen() )
                  ds.open();
               Variant v = new Variant( ds.getColumn( field ).getDataType() );
               ds.getVariant( field, v );
               if ( v==null || v.isAssignedNull() || v.isNull() )
                  return null;
               return v.toString();
            }
            if ( ds instanceof LocateDataSetAware )
            {
               LocateDataSetAware lda = (LocateDataSetAware) ds;
               LocateDataSet lcd = lda.getLocateDataSet( lda.getKeyField() );
               boolean bool = lcd.locate( key );
               if ( bool )
                  return lcd.getString( field );
            }
         }

         if ( udb )
         {
            LocalFindModule lfm = (LocalFindModule) m.get( "mdal.fm" );
            sds = lfm.getSimpleNEDataSet( ds!=null ? ds.getTableName() : table );
            if ( sds.locateById( key, true ) )
            {
               DataRowValue drv = null;
               if ( ds!=null && (ds instanceof SimpleDataSet) )
               {
                  SimpleDataSet sd = (SimpleDataSet) ds;
                  drv = (DataRowValue) sd.getValueObject( sds );
                  ValueObjectCache.put( sd.getCacheKeys( drv ), drv );
               }
               else
                  drv = (DataRowValue) sds.getValueObject();

               if ( drv!=null )
               {
                  Variant v = drv.getVariant( field, valueDate );
                  if ( v==null || v.isAssignedNull() || v.isNull() )
                     return null;
                  return v.toString();
               }
               return null;
            }
            else
               return null;
         }
         return null;
      }
      return null;
   }

}
