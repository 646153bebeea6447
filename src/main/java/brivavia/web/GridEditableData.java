/*
 * Holds one field name with its value; toString prints them on two labelled lines, "field1 : "
 * then "value1: ".
 */
package brivavia.web;

public class GridEditableData {
    private String field;
    private String value;

    public String toString() {
        String result = "";
        result = result + "field1 : " + field + "\n";
        result = result + "value1: " + value + "\n";
        return result;
    }
    public GridEditableData(String f,String v) {
      field=f;
      value=v;
  }

    public GridEditableData() {  }
}
