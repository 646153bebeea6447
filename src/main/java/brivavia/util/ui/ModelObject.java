/*
 * Pairs a code with a label, but exposes only the label, as both its name and its display text.
 */
package brivavia.util.ui;

public class ModelObject{
	String code;
	String designation;
	ModelObject(String cod,String des){
		code=cod;
		designation=des;
	}
	public String getName(){
		return designation;
	}
	public String toString(){
		return designation;
	}
}
