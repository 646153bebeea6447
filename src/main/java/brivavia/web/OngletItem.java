package brivavia.web;

/*
 * This is the classe that holds informations as a Tab OngView inside the global overview
 *
 */

class OngletItem{

    private HtmlObject content; // view inside the tab view div
    private String itemlibelle;
    private String itemId;


    public OngletItem(){
    }

    public OngletItem(String id, String libelle,HtmlObject content){
        this.itemId = id;
        this.itemlibelle = libelle;
        this.content = content;
    }


    public String getLibelle(){
        return itemlibelle;
    }

    public void setLibelle(String lib){
        this.itemlibelle = lib;
    }

    /**
     * content must be set first, since a tab built with the no-argument constructor has none and
     * this call then throws.
     */
    public String getContent(){
        return content.toString();
    }

    public void setContent(HtmlObject content){
        this.content = content;
    }

    public String getId(){
        return itemId;
    }

    public void setId(String id){
        this.itemId = id;
    }
}
