/*
 * Builds the string keys used to look up filter rules. Each key starts with the filter model's
 * code, followed by one value per filter field, and every segment ends with SEP. Values come from
 * a row object, or from the current rows of datasets passed in the parameter map under
 * "dataset.<table>", both for base-table fields and for linked records fetched from
 * ValueObjectCache. A field with a tree category is replaced by its parent values from the cache,
 * and each parent multiplies the key list, so one row can yield several keys. The dataset overload
 * reads the model set by the constructor or setFilterModel.
 */
package com.talvalix.ai.fieldcalculator;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.Variant;
import com.talvalix.ai.DataRowValue;
import com.talvalix.ai.RowValueObject;
import com.talvalix.ai.TransactionalData;
import com.talvalix.ai.impl.IModelefiltre;
import com.talvalix.util.cache.ValueObjectCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DefaultFilterValueProvider implements FilterValueProvider {
    /**
     * Filter model read by the dataset overload of getFilterValues; the other methods receive
     * their model as a parameter instead.
     */
    IModelefiltre imf;

    private Map<String, RowValueObject> immutableObjects;

    private static String[] transactionalTables = { "facture", "detailfacture" };
    private static String[] baseImmutableTables = { "listeprix","detaillisteprix","gamme" };
    private static String[] baseUpdatableTables = { "produit","categorieproduit" };
    
    
    /**
     * Ends every key segment, the model code included, so a key with two field values reads
     * code$$a$$b$$ with a trailing separator.
     */
    public static final String SEP = "$$";

    public DefaultFilterValueProvider(IModelefiltre mf) {
        imf = mf;
    }

    public DefaultFilterValueProvider() {
    }

    @Override
    public void setFilterModel(IModelefiltre mf) {
        imf = mf;
    }

    /**
     * If keys is null, a new one-element list is started with the model code; otherwise plain
     * fields extend the given builders in place, while hierarchy fields replace them with new
     * builders. An empty keys list gains no segments.
     */
    public List<StringBuilder> getFilterValues(IModelefiltre imf, RowValueObject ds, List<FilterField> fields,
            String referenceDate, List<StringBuilder> keys,boolean useHierarchies,Map params)
            throws Exception {
        
        StringBuilder sb = new StringBuilder();
        
        if (keys == null) {
            keys = new ArrayList<StringBuilder>();
            keys.add(sb);
            sb.append(imf.getCode()).append(SEP);
        }
        
        
        if (fields != null) {

            Variant v = new Variant();
            for (FilterField s : fields) {
                v = ds.getVariant(s.getField());
                // With hierarchies off, tree-category fields take the plain branch and add their
                // own value.
                if (useHierarchies&& s.getTreeCategory() != 0) {
                    List<String> parents = ValueObjectCache.getParents(v.toString(), s.getTreeCategory(),
                            referenceDate, true);
                    // A field with no parents adds no segment at all, so the keys keep their
                    // previous length rather than getting an empty value.
                    if (parents == null || parents.size() == 0) {
                        continue;
                    }
                    // one key per parent value and existing key
                    List<StringBuilder> keys1 = new ArrayList<StringBuilder>();
                    
                    // Builds parents times keys new builders, parent-major: keys [M$$a$$, M$$b$$]
                    // with parents [P1, P2] give M$$a$$P1$$, M$$b$$P1$$, M$$a$$P2$$, M$$b$$P2$$.
                    // Only parent values enter the key, not the field's own value.
                    for (String p : parents) {
                        if (!existsFilter(imf, ds.getRowValueMetaData() != null ? ds.getRowValueMetaData()
                                .getTableName() : null, s, v)) {
                            continue;
                        }
                        for (StringBuilder sbe : keys) {
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append(sbe.toString()).append(p).append(SEP);
                            keys1.add(sb2);
                        }
                    }

                    keys = keys1;
                } else {
                    // Both branches append the same segment to every key; the single-key case just
                    // skips the iterator.
                    if (keys.size() == 1) {
                        keys.get(0).append(v.toString()).append(SEP);
                    } else {

                        for (StringBuilder sb2 : keys) {
                            sb2.append(v.toString()).append(SEP);
                        }
                    }
                }
            }
        }

        return keys;

    }

    
    @Override
    public String getFormulaFilterValues(IModelefiltre imf,RowValueObject ds,String referenceDate,Map params)
            throws Exception {
        List<FilterField> fields = imf.getFormulaFilterFields();
        // With keys null and hierarchies off, the list holds exactly one builder, so get(0) below
        // is in range; fields with values 10 and X give code$$10$$X$$.
        List<StringBuilder> keys = getFilterValues(imf,ds,fields,referenceDate,null,false,params);
        return keys.get(0).toString();
        
    }
    
    /**
     * Returns the filter keys built from the provided record and the datasets
     * given in the parameters. Returns null if the filter model has no equality
     * filter fields.
     */
    @Override
    public List<String> getFilterValues(StorageDataSet dataSet,Map params) throws Exception 
    {
        String champsFiltresEgalite = imf.getChampsFiltresEgalite();
        // The cast runs before the null check, so dataSet must implement TransactionalData even
        // when the method returns null; its operation date is the reference date for parents and
        // linked values.
        String dateReference = ((TransactionalData)dataSet).getOperationDate();
        if (champsFiltresEgalite == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        List<StringBuilder> keys = new ArrayList<StringBuilder>();
        keys.add(sb);
        sb.append(imf.getCode()).append(SEP);
        imf.getFieldsAliasesMap();
        
        // ********************************************************************************
        // ******************** Traiter les champs de la table de base ********************
        // ********************************************************************************
        Map<String,List<FilterField>> tt = imf.getTransactionalFilterFields();
        if (tt != null) {
            Set<Map.Entry<String,List<FilterField>>> entrySet=tt.entrySet();
            for (Map.Entry<String,List<FilterField>> e:entrySet) {
                // Table names are lowercased to form the "dataset.<table>" parameter key, and a
                // table with no dataset there adds no segments. Segments follow the map's
                // iteration order, so the key layout depends on the map the model returns.
                String t=e.getKey().toLowerCase();
                DataSet ds  =(DataSet)params.get("dataset."+t);
                if(ds==null) continue;
                List<FilterField> fields=e.getValue();
            
            Variant v =new Variant();
            // When "mdal.firstfieldsubstitute" is present, the first field of each table's list is
            // not read; the substitute text takes its place in every key, since su is reset for
            // each table.
            String ffs=(String)params.get("mdal.firstfieldsubstitute");
            boolean su=ffs!=null;
            for (FilterField s : fields) {
                if(su){
                    // The substitute segment is appended to every current key.
                    for (StringBuilder sb2 : keys) {
                        sb2.append(ffs).append(SEP);
                    }
                    su=false;
                }else{
                // Reads the dataset's current row into the reused Variant, so the dataset must
                // already be on the row to key.
                ds.getVariant(s.getField(),v);
                // Unlike the row overload, tree-category fields are always expanded here.
                if (s.getTreeCategory()!=0) {
                    List<String> parents = ValueObjectCache.getParents(v.toString(),s.getTreeCategory(),dateReference,true);
                    if(parents==null||parents.size()==0) continue;
                    List<StringBuilder> keys1 = new ArrayList<StringBuilder>();
                    for(String p:parents) {
                        if (!existsFilter(imf,t,s,v)) {
                            continue;
                        }
                        for (StringBuilder sbe : keys) {
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append(sbe.toString()).append(p).append(SEP);
                            keys1.add(sb2);
                        }
                    }
                    
                    keys = keys1;
                } else {
                    if (keys.size() == 1) {
                        keys.get(0).append(v.toString()).append(SEP);
                    } else {

                        for (StringBuilder sb2 : keys) {
                            sb2.append(v.toString()).append(SEP);
                        }
                    }
                }
                }
            }
            
            }
        }
        
        // ********************************************************************************
        // **************** Traiter les champs de la table liees **************************
        // ******************************************************************************** 
        
        Map<String,List<LinkedFilterField>> ttl = imf.getLinkedFilterFields();
        if (ttl != null) {
            Set<Map.Entry<String,List<LinkedFilterField>>> es=ttl.entrySet();
            for (Map.Entry<String,List<LinkedFilterField>> e:es) {
                String t=e.getKey().toLowerCase();
                // Same "dataset.<table>" lookup as above; here the dataset holds the field that
                // identifies a linked record.
                DataSet ds  =(DataSet)params.get("dataset."+t);
                if(ds==null) continue;
                List<LinkedFilterField> fields=e.getValue();
               
                for(LinkedFilterField s:fields){
                    s.getFieldName();
                    String it=s.getIdentityTpe();
                    String ltn=s.getLinkedTableName();
                   Variant v =new Variant();
                ds.getVariant(s.getFieldName(),v);
                DataRowValue drv=null;
                // CODE_ID_TYPE looks the linked record up by its string id, and any other identity
                // type by its int object code. A record missing from the cache leaves drv null,
                // and reading its fields below then fails with a NullPointerException.
                if(it.equals(LinkedFilterField.CODE_ID_TYPE)){
                    drv=ValueObjectCache.getById(ltn,v.getString());
                }else{
                    drv=ValueObjectCache.getByObjectCode(ltn,v.getInt());
                }
                
                List<FilterField> lff=s.getFilterFields();
                for(FilterField ff:lff){
                    v=drv.getVariant(ff.getField(), dateReference);
                    if (ff.getTreeCategory()==0) {
                        if (keys.size() == 1) {
                            keys.get(0).append(v.toString()).append(SEP);
                        } else {

                            for (StringBuilder sb2 : keys) {
                                sb2.append(v.toString()).append(SEP);
                            }
                        }
                        continue;
                    } else {
                        List<String> parents = ValueObjectCache.getParents(v.toString(),ff.getTreeCategory(),dateReference,true);
                        
                        if(parents==null||parents.size()==0) continue;
                        
                        List<StringBuilder> keys1 = new ArrayList<StringBuilder>();
                        for(String p:parents) {
                            if (!existsFilter(imf,ltn,ff,v)) {
                                continue;
                            }
                            for (StringBuilder sbe : keys) {
                                StringBuilder sb2 = new StringBuilder();
                                sb2.append(sbe.toString()).append(p).append(SEP);
                                keys1.add(sb2);
                            }
                        }
                        
                        keys = keys1;
                        
                    }
                    
                }
                }
            
            }
        }
        
        
        List<String> fr=new ArrayList<String>(keys.size());
        for (StringBuilder bf : keys) {
            fr.add(bf.toString());
        }
        return fr;
    }
    
    private boolean existsFilter(IModelefiltre imf,String t,FilterField s,Variant v){
        
        return true;
        
    }

    @Override
    public void init(Map params) throws Exception {
    }
    
}
