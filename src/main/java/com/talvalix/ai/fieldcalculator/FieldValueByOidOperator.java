/*
 * Evaluates, inside an expression, one field of a record chosen by table name and object code, as
 * a double or as a string. Operands come in order: table name and record id unless fixed by the
 * constructor, then the field name, then an optional value date and an optional database flag. The
 * lookup tries ValueObjectCache first, then the "dataset.<table>" entry of the context map, then a
 * database select through the LocalFindModule under "mdal.fm". It caches the result when the map's
 * dataset is a SimpleDataSet, and a miss yields 0 or null.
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

public class FieldValueByOidOperator extends Operator{
    /**
     * tableName and recordId, when non-null, stand in for the first and second operands, which are
     * then not consumed from the iterator.
     */
    private String tableName;
    private String recordId;
    
    public FieldValueByOidOperator(){
        
    }
    public FieldValueByOidOperator(String tablename,String eltId) {
      tableName=tablename;  
      recordId=eltId;
    }
    
    @Override
    public double getDoubleValue(OperandIterator it,Object o) throws Exception {
        // top rewinds the iterator, so every call reads its operands from the start.
        it.top();
        String name=tableName;
        if(tableName==null){
        it.next();
        name=it.getStringValue().toLowerCase();
        }
        String key =recordId;
        if(key==null){
        it.next();
        key=it.getStringValue();
        }
        // Keys "-1" and "null" keep objectCode at 0. Any other key must parse as an int after
        // trimming, or parseInt throws NumberFormatException.
        int objectCode =0;
        if (key!=null&&!key.equals("-1")&&!key.equals("null")) {
           objectCode=Integer.parseInt(key.trim());
        }
        
        it.next();
        String field=it.getStringValue();
        String valueDate=null;
        boolean udb=true;
        // Operands ("Produit","42","qte","d","false") give table produit, code 42, field qte,
        // value date d and no database fallback. Any fifth operand other than "true", ignoring
        // case, disables the fallback; with only three operands the date is null and the fallback
        // stays on.
        if(it.next()){
            valueDate=it.getStringValue();
            if(it.next()){
                String ldb=it.getStringValue().trim();
                udb=ldb.equalsIgnoreCase("true");
            }
        }
        
        DataRowValue value = ValueObjectCache.getByObjectCode(name,objectCode);
        if(value!=null){
            Variant v = value.getVariant(field, valueDate);
            if(v==null)return 0;
            return v.getAsDouble();
        }
        
        SimpleDataSet sds=null;
        if(o==null||!(o instanceof Map)){
            return 0;
        }
        Map m=(Map)o;
        DataSet ds=(DataSet)m.get("dataset."+name);
        if(ds!=null){
            // A key of "null" or "-1", or one that parses to 0, reads the field from the dataset's
            // current row instead of searching; assigned-null values give 0.
            if(key.equals("null")||key.equals("-1")||objectCode==0){
                if(!ds.isOpen())ds.open();
              
                Variant v =new Variant(ds.getColumn(field).getDataType());
                ds.getVariant(field, v);
                if(v!=null&&!v.isAssignedNull()&&!v.isNull())return v.getAsDouble();
                return 0;
            }else if(ds instanceof LocateDataSetAware){
                LocateDataSetAware lda=(LocateDataSetAware)ds;
                LocateDataSet lcd=lda.getLocateDataSet("codeobjet");
                
                boolean bool = lcd.locate(objectCode);
                if(bool){
                   return lcd.getDouble(field);    
                }
            }
            
            
        }
        if(udb){
        LocalFindModule lfm=(LocalFindModule)m.get("mdal.fm");
        sds=lfm.getSimpleNEDataSet(name);
        // Selects on the raw key string, not the parsed code.
        sds.select("codeobjet", key);
        if(sds.getRowCount()==0)return 0;
        DataRowValue drv =null;
        // When built through the map's SimpleDataSet, the value object is stored in
        // ValueObjectCache, so a later call for the same record can be answered by the cache
        // lookup above.
        if(ds!=null&&ds instanceof SimpleDataSet){
            
            SimpleDataSet sd = (SimpleDataSet)ds; 
            drv = (DataRowValue) sd.getValueObject(sds);
            ValueObjectCache.put(sd.getCacheKeys(drv), drv);
            }
        else
            drv=(DataRowValue) sds.getValueObject();
        
        if (drv != null) {
            Variant v = drv.getVariant(field, valueDate);
            
            if(v!=null&&!v.isAssignedNull()&&!v.isNull())return v.getAsDouble();
            return 0;
        } else{
            return 0;
        }
        }else{
            return 0;
        }
        
    }

    @Override
    public double getDoubleValue(OperandIterator it) throws Exception {
        // Without the context map there is no dataset or find module to search, so this overload
        // always throws.
        throw new Exception("Dataset   preciser");
    }

    @Override
    public String getStringValue(OperandIterator it,Object o) throws Exception {
        // Same operand parsing and lookup order as getDoubleValue, but it returns the field as a
        // string, and null where that method returns 0.
        it.top();
        String name=tableName;
        if(tableName==null){
        it.next();
        name=it.getStringValue().toLowerCase();
        }
        String key =recordId;
        if(key==null){
        it.next();
        key=it.getStringValue();
        }
        int objectCode=0;
        if (key!=null&&!key.equals("-1")&&!key.equals("null")) {
           objectCode=Integer.parseInt(key.trim());
        }
        it.next();
        String field=it.getStringValue();
        String valueDate=null;
        boolean udb=true;
        if(it.next()){
            valueDate=it.getStringValue();
            if(it.next()){
                String ldb=it.getStringValue().trim();
                udb=ldb.equalsIgnoreCase("true");
            }
        }
        
        DataRowValue value = ValueObjectCache.getByObjectCode(name,objectCode);
        if(value!=null){
            Variant v = value.getVariant(field, valueDate);
            if(v==null)return null;
            return v.getString();
        }
        
        SimpleDataSet sds=null;
        if(o==null||!(o instanceof Map)){
            return null;
        }
        Map m=(Map)o;
        DataSet ds=(DataSet)m.get("dataset."+name);
        if(ds!=null){
            // Unlike getDoubleValue, only "null" and "-1" read the current row here; a key of "0"
            // goes on to the locate and database lookups.
            if(key.equals("null")||key.equals("-1")){
                if(!ds.isOpen())ds.open();
              
                Variant v =new Variant(ds.getColumn(field).getDataType());
                ds.getVariant(field, v);
                if(v!=null&&!v.isAssignedNull()&&!v.isNull())return v.getString();
                return null;
            }else if(ds instanceof LocateDataSetAware){
                LocateDataSetAware lda=(LocateDataSetAware)ds;
                LocateDataSet lcd=lda.getLocateDataSet("codeobjet");
                
                boolean bool = lcd.locate(objectCode);
                if(bool){
                   return lcd.getString(field);    
                }
            }
            
            
        }
        if(udb){
        LocalFindModule lfm=(LocalFindModule)m.get("mdal.fm");
        sds=lfm.getSimpleNEDataSet(name);
        sds.select("codeobjet", key);
        if(sds.getRowCount()==0)return null;
        DataRowValue drv =null;
        if(ds!=null&&ds instanceof SimpleDataSet){
            
            SimpleDataSet sd = (SimpleDataSet)ds; 
            drv = (DataRowValue) sd.getValueObject(sds);
            ValueObjectCache.put(sd.getCacheKeys(drv), drv);
            }
        else
            drv=(DataRowValue) sds.getValueObject();
        
        if (drv != null) {
            Variant v = drv.getVariant(field, valueDate);
            
            if(v!=null&&!v.isAssignedNull()&&!v.isNull())return v.getString();
            return null;
        } else{
            return null;
        }
        }else{
            return null;
        }
        
    }
}
