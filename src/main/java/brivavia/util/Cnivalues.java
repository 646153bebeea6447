/*
 * Package-private holder of fields with no methods; the int counter ni starts at zero.
 */
package brivavia.util;

import java.util.List;

class Cnivalues 
{
  NullValuesTestDataProvider nvt;
  String evi;
  String nvi;
  List l;
  int ni=0;  
  String keyField;
 }
