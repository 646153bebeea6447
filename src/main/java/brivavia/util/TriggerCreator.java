/*
 * Contract for producing trigger text. Each method receives a pair of StringBuffer arguments named
 * for the before and after triggers, either for a field linked to a master field or for a
 * master-detail relation described by a MasterLinkDescriptor.
 */
package brivavia.util;

import com.borland.dx.dataset.MasterLinkDescriptor;

import brivavia.search.LocalFindModule;

public interface  TriggerCreator
      { public void createLinkedFieldTrigger(String tableName,String fieldName,String masterField,String detailField,  StringBuffer beforeTrigger,StringBuffer afterTrigger);
         public void createRelationTrigger(String table,MasterLinkDescriptor link, StringBuffer before,StringBuffer after, LocalFindModule lfm);
 
 }
