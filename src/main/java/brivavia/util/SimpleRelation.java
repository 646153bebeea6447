/*
 * Holder for a relation between a parent and a child category, with their matching field lists, a
 * label and an optional aiDescriptor; toString joins all but aiDescriptor into one
 * semicolon-separated string.
 */
package brivavia.util;

public class SimpleRelation {
	private String catPereRelation,catFilsRelation;
	private String  champsPereRelation[], champsFilsRelation[];
	private String label;
	/**
	 * Both category names must be non-null and are lowercased; the label follows the child fields
	 * with no separator, and a null label adds nothing.
	 */
	public String toString(){
		StringBuffer bf=new StringBuffer();
		return bf.append(catPereRelation.toLowerCase()).append(";").
		append(catFilsRelation.toLowerCase()).append(";").
		append(AwtUtils.getSeparatedString(champsPereRelation,",","","","")).append(";").
		append(AwtUtils.getSeparatedString(champsFilsRelation,",","","","")).
		append(label!=null?label:"").toString();
	}
	/**
	 * relation sans descripteur
	 */
	public SimpleRelation(String catPere,String catFils,String[] champsPere, String[] champsFils,String lab){
		// Leaves aiDescriptor null.
		this(catPere,catFils,champsPere,champsFils,lab,null);
	}
	public SimpleRelation(String catPere,String catFils, String[] champsPere, String[] champsFils,String lab,String aidesc){
		// Arrays are stored as given, so later changes to the caller's arrays show through.
		catPereRelation=catPere;
		catFilsRelation=catFils;
		champsPereRelation=champsPere;
		champsFilsRelation=champsFils;
		label=lab;
		aiDescriptor=aidesc;
	}
	public void setRelation(String catPere,String catFils, String[] champsPere, String[] champsFils,String lab) {
		setRelation(catPere,catFils,champsPere,champsFils,lab,null);
	}
	/**
	 * Replaces every field including aiDescriptor, so the five-argument form clears a descriptor
	 * set earlier.
	 */
	public void setRelation(String catPere,String catFils, String[] champsPere, String[] champsFils,String lab,String aidesc){
		catPereRelation=catPere;
		catFilsRelation=catFils;
		champsPereRelation=champsPere;
		champsFilsRelation=champsFils;
		label=lab;
		aiDescriptor=aidesc;
	}
	public String getCatFilsRelation() {
		return catFilsRelation;
	}
	public void setCatFilsRelation(String catFilsRelation) {
		this.catFilsRelation = catFilsRelation;
	}
	public String getCatPereRelation() {
		return catPereRelation;
	}
	public void setCatPereRelation(String catPereRelation) {
		this.catPereRelation = catPereRelation;
	}
	public String[] getChampsFilsRelation() {
		return champsFilsRelation;
	}
	public void setChampsFilsRelation(String[] champsFilsRelation) {
		this.champsFilsRelation = champsFilsRelation;
	}
	public String[] getChampsPereRelation() {
		return champsPereRelation;
	}
	public void setChampsPereRelation(String[] champsPereRelation) {
		this.champsPereRelation = champsPereRelation;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	/**
	 * Kept out of toString, so two relations differing only here print alike.
	 */
	private String aiDescriptor; 
	public String getAiDescriptor() { return aiDescriptor;}
	public void setAiDescriptor(String string) {
		aiDescriptor=string;
	}
}
