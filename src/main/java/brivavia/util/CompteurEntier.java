/*
 * Counter holding a double total and two attached values, sortable either by valeur, which must
 * then be Comparable, or by the total.
 */
package brivavia.util;

public class CompteurEntier implements Comparable
{
	boolean compareOnValue=false;
	private double nombre =0;
	private Object valeur;
	private Object valeur2;
	
  public CompteurEntier() {
  	
  }
  public void incNombre(double increment) {
  	nombre +=increment;
  }
  public void incNombre() {
  	nombre +=1;
  }
  public void setNombre (double newNombre) {
  	nombre = newNombre;
  }
  public void setCompareOnValue(boolean bool){
  	compareOnValue=bool;
  }
  public double getNombre () {
  	return nombre ;
  }
  public void setValeur (Object newValeur) {
  	valeur = newValeur;
  }
  public Object getValeur () {
  	return valeur ;
  }
  public void setValeur2 (Object newValeur2) {
  	valeur2 = newValeur2;
  }
  public Object getValeur2 () {
  	return valeur2 ;
  }
  
  /**
   * The difference of totals is truncated to int, so totals 3.5 and 3 compare as equal.
   */
  public int compareTo(Object o){
  	CompteurEntier ce=(CompteurEntier)o;
  	if (compareOnValue)
	  	return ((Comparable)valeur).compareTo(ce.valeur);
	else
		return (int)(this.nombre-ce.nombre);
  	
  }
}
