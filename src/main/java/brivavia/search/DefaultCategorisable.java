/*
 * Holds an integer category code, whose name is that code as decimal text. The no-argument
 * constructor leaves the code at 0.
 */
package brivavia.search;

public class DefaultCategorisable implements Categorisable {
	int code;
	
	public DefaultCategorisable(int ccat){
		this.code=ccat;
	}
	
	public DefaultCategorisable(){
		
	}
	public int getCodeCategorie(){
		return code;
	}
	public String getCategorie(){
		return Integer.toString(code);
	}
	public void setCodeCategorie(int code){
		this.code=code;
	}
}
