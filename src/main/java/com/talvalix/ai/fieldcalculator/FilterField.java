/*
 * Pairs a field name with an integer tree category; the one-argument constructor leaves the
 * category at 0, and both values can be changed later through setters.
 */
package com.talvalix.ai.fieldcalculator;

public class FilterField
{
   private String field;
   private int treeCategory;


   public FilterField(String thefield)
   {
      this.field = thefield;
   }


   public FilterField(String thefield, int treecategory)
   {
      this.field = thefield;
      this.treeCategory = treecategory;
   }


   public String getField()
   {
      return field;
   }


   public void setField(String field)
   {
      this.field = field;
   }


   public int getTreeCategory()
   {
      return treeCategory;
   }


   public void setTreeCategory(int treeCategory)
   {
      this.treeCategory = treeCategory;
   }

}
