/*
 * Contract for a calendar value object: code, label, abbreviation and a description held as text
 * and as XML, each with a getter and a setter that may throw.
 */
package com.talvalix.calendar;

import com.talvalix.util.ValueObject;

public interface ICalendar extends ValueObject
{
  String getCode();
   void setCode(String newCode) throws Exception ;
  String getLibelle();
  void setLibelle(String newCond) throws Exception ;
    String getAbreviation();
  void setAbreviation(String newCond) throws Exception ;
  String getDescriptionTexte();
  void setDescriptionTexte(String newCond) throws Exception ;
  String getDescriptionXml();
  void setDescriptionXml(String newCond) throws Exception ;

}
