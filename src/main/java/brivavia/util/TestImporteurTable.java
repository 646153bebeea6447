/*
 * Console check that prints a line once ImporteurTable construction returns.
 */
package brivavia.util;

public class TestImporteurTable {
	public static void main(String[] args) {
		//on appel le constructeur 
		ImporteurTable impTable=new ImporteurTable();
		System.out.println("je me construite ");
	}

}
