package com.talvalix.autocompletion;

import com.borland.jbcl.layout.BoxLayout2;
import com.talvalix.systprediction.DataSource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.event.MenuKeyEvent;
import javax.swing.event.MenuKeyListener;

/**
 * Text area that expands abbreviations on separators and pops up a numbered completion menu while
 * a word is typed.
 */
public class TalnPanel2 extends JTextArea implements MenuKeyListener {
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JPopupMenu Autocompleteur;
    Vector MenuVector= new Vector();;
    DataSource datasource;
    Dictionnaire dictionnaire;

    /**
     * Only mousePressed does anything (it prints the position); maybeShowPopup is never called
     * here.
     */
    class PopupListener extends MouseAdapter{
        public void mousePressed(MouseEvent e){
            System.out.println("x et y : ("+e.getX()+","+e.getY()+")");
        }
        public void mouseReleased(MouseEvent mouseevent) {
        }
        private void maybeShowPopup(MouseEvent e) {
            if (e.isPopupTrigger()){
                    Autocompleteur.show(e.getComponent(),
                                   e.getX(), e.getY());
            }
            else
                    Autocompleteur.show(e.getComponent(),
                                    e.getX(), e.getY());

        }


    }
    String tAbb="";
    String backtStr;
    boolean undo=false;
    /**
     * Highest shortcut digit offered; fillJPopupMenu numbers items 0 to this value, so up to ten
     * get a prefix.
     */
    static int nbPopupItemLimit=9;
    /**
     * Pixel steps used to move the popup anchor: line height, column width, and top origin.
     */
    static int sautligne=18;
    static int sautcolonne=8;
    static int y0=10,x0=0;
    //pour fixer la position par la dimension
    int xpos=0, ypos= 10;

    //stocker les separateurs de mots en vue d'une recuperation des commandes taper
    protected Vector separator = new Vector();
    /**
     * Word separators; ending a word with any of these resets tStr and triggers abbreviation
     * expansion.
     */
    char [] charlist={'\n',' ','\t',',',';',':','!','.','?'};
    //texte tape depuis le dernier separateur ou la derniere suggestion choisie
    String tStr="";
    /**
     * Set to 1 after a backspace; suggestions stay off until the next separator clears it.
     */
    int back=0;
    char BackSpace = (char) KeyEvent.VK_BACK_SPACE;
    char space= (char) KeyEvent.VK_SPACE;

    JMenuItem jmenu;
    ActionListener al= new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String str = ((JMenuItem)e.getSource()).getText();

                // Tokenizes on spaces, so "3   word" yields "word" as the second token; a label
                // without a digit prefix has one token and is used whole. Multi-word labels keep
                // only their second token.
                StringTokenizer item = new StringTokenizer(str, "   ");
                if (item.countTokens() == 1)
                    str= item.nextToken();
                else if (item.countTokens() > 1){
                    item.nextToken();
                    str = item.nextToken();
                }
                //fonction de remplacement du mot ayant pour syllabe STR par le mot fournit par le menu
                replaceText(str);
            }
        };

    BoxLayout2 boxLayout21 = new BoxLayout2();
    TalnTextChangedListener customKey;
    IDico dico;
    /**
     *
     * @param PMenu
     */
    public TalnPanel2(JPopupMenu PMenu) {
        Autocompleteur=PMenu;
        // The newline is already in charlist, so it is held twice in the Vector; removeSeparator
        // removes only one copy.
        addSeparator(charlist);
        addSeparator('\n');

        try {
            jbInit();
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setPreferredSize(new Dimension(435, 343));
        this.addKeyListener(new Taln2_t_keyAdapter(this));
        this.Autocompleteur.addMenuKeyListener(this);
        dico=new DicoProviderTxt();
        backtStr ="";
        // Called through the field, so it is a static access that works even though datasource is
        // still null.
        datasource=datasource.getDataSource();
        dictionnaire= dictionnaire.getDictionnaire();

        PopupListener popuplistener= new PopupListener();
    }

    public void menuKeyTyped(MenuKeyEvent menukeyevent) {
    }
    /**
     *
     * @param conversionStrFile
     * @param ConversionStrClient
     */
    public void replaceText(String conversionStrFile,String ConversionStrClient){
        // Replaces the conversionStrFile characters just before the caret with ConversionStrClient
        // and puts the caret after them; e.g. text "a brb|" with "brb"→"be right back" gives the
        // caret at 15. Throws if the caret is closer to the start than the old text's length.
        String text=this.getText();
        int i=this.getSelectionStart();
        int l=i-conversionStrFile.length();
        String temp=text.substring(0,l);
        temp+= ConversionStrClient;
        int nl=temp.length();
        // Any text after the caret is copied after the insertion.
        if (i<text.length())
            temp+=text.substring(i);
        this.setText(temp);
        this.setSelectionStart(nl);
        this.setSelectionEnd(nl);
    }

     /**
      * Builds tAbb from letters and digits; on a separator looks it up in dico and, if found,
      * expands it and remembers it for Ctrl+Z undo.
      */
     public void abbreviationControl(KeyEvent e) {
        System.out.println(e.getKeyChar());
        Character Char = new Character(e.getKeyChar());
         if(!separator.contains(Char)){
          if(e.getKeyCode()==KeyEvent.VK_BACK_SPACE){
             // Throws on an empty tAbb; the backspace key char is not a separator so this branch
             // is reached.
             tAbb=tAbb.substring(0,tAbb.length()-1);
             System.out.println(tAbb);
            return;
          }

          if(Character.isLetter(e.getKeyChar())  || Character.isDigit(e.getKeyChar())){
             tAbb = tAbb + Char.toString();
              backtStr = "";
              undo=false;
          }
        }
        if(separator.contains(Char)){
            System.out.println(tAbb);
             String str=dico.getItem(tAbb);
             if(str != null)
             {
                 this.replaceText(tAbb,str);
                 backtStr = tAbb;
                 undo=true;
             }
             tAbb="";
             }
     }

    /**
     * Keys typed while the popup has focus: arrows, Enter and space give focus back; letters are
     * run as typing, then inserted at the caret; a digit picks that menu entry and closes the
     * menu.
     */
    public void menuKeyPressed(MenuKeyEvent e) {
        int i=-1;
        Character Char=new Character(e.getKeyChar());
        Character BackSpace=new Character(' ');
        Character Return=new Character('\n');
        if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyEvent.VK_ENTER ||
                e.getKeyCode() == KeyEvent.VK_SPACE){

            this.requestFocus();
            return;
        }
        if(Char.isLetter(e.getKeyChar())){
            t_keyPressed(e);
            t_keyTyped(e);
            insert(Char.toString(), getCaretPosition());
        }
        else if(Char.isDigit(e.getKeyChar()) && Autocompleteur.isVisible()){
            i=Char.getNumericValue(Char.charValue());
            // Digit must be within the shortcut limit and an existing entry.
            if (i <= this.nbPopupItemLimit && i < this.MenuVector.size()){
                replaceText((String)this.MenuVector.elementAt(i));
                Autocompleteur.setVisible(false);
            }
        }
        this.requestFocus();
    }
    public void menuKeyReleased(MenuKeyEvent menukeyevent) {
    }
    /**
     *
     * @param Items
     * void
     */
    void addItemMenus(String []Items){
    }
    /**
     *
     * @param x
     * void
     */
    void setxpos(int x){
        xpos=x;
    }
    /**
     *
     * @param y
     * void
     */
    void setypos(int y){
        ypos=y;
    }

    int getxpos(){
        return xpos;
        }

    int getypos(){
        return ypos;
    }
    /**
     *
     * @param Char
     * void
     */
    void setCursorPosition (Character Char){
        //position du curseur selon le designe du CMPUTER
        int tabCharNum =8;
        Character backSpace=new Character('\b');
        Character retourChariot=new Character('\n');
        Character tabulation=new Character('\t');
        if(Char.compareTo(retourChariot)==0){
            this.setypos(ypos+this.sautligne);
            this.setxpos(x0);
        }else if(Char.compareTo(backSpace)==0)
            this.setxpos(xpos-this.sautcolonne);
        else if(Char.compareTo(tabulation)==0)
            //taile tabulation n fois
            this.setxpos(xpos+this.sautcolonne*tabCharNum);
        else
            this.setxpos(xpos+this.sautcolonne);
    }

    /**
     *
     * @param item
     * AddSeparator :void
     */
    void addSeparator(char item)
    {
       separator.add(new Character(item));
    }

    /**
     *
     * @param item
     * removeSeparator void
     */
    void removeSeparator(Character item)
    {
        separator.remove(item);
    }

     /**
     *
     * @param cList
     * addSeparator void
     */
    void addSeparator(char [] cList)
    {
        for(int i=0;i<cList.length;i++)
            addSeparator(cList[i]);
    }

    /**
     * Fills the popup with datasource suggestions in reverse order; MenuVector keeps the bare
     * strings so a digit index maps to the same entry as its label.
     */
    void fillJPopupMenu(String txtStr,int nbItemPopup){
        Vector strVector=datasource.getItem(txtStr,this.tStr);
        int nb=strVector.size();
        int raccourci=0;
        String strMenu;
        Autocompleteur.removeAll();
        this.MenuVector.removeAllElements();
        while(nb!=0){
            strMenu=(String)strVector.elementAt(nb-1);
            this.MenuVector.addElement(strMenu);
            // With nbItemPopup 9, items 0..9 get "n   " prefixes; later ones are shown unnumbered.
            if(raccourci<=nbItemPopup){
                Integer i= new Integer(raccourci);
                strMenu = i.toString().concat("   ").concat(strMenu);
                raccourci++;
            }
            jmenu = new JMenuItem(strMenu);
            jmenu.addActionListener(al);
            Autocompleteur.add(jmenu);
            nb--;
        }
    }

    /**
     *
     * @param kl
     * void
     */
    public void setCustomKeyListener(TalnTextChangedListener kl){
        this.customKey=kl;
    }

    /**
     * Per-key flow: abbreviation check, then digit selection if the menu shows, else update tStr
     * and refresh the menu; the listener is told of the change on every path.
     */
    public void t_keyTyped(KeyEvent e) {
        //faire appel a la fonction pour etendre une abrev
        abbreviationControl(e);

        char Char=e.getKeyChar();
        Character charobj = new Character(Char);
        try{
            //gerer les chiffres
            if(Autocompleteur.isVisible() && charobj.isDigit(Char)){
                   int i=charobj.getNumericValue(Char);
                   if(i < MenuVector.size() ){
                       replaceText((String)this.MenuVector.elementAt(i) );
                       Autocompleteur.setVisible(false);
                       this.tStr="";
                       e.consume();
                   }
                   if(customKey!=null)
                       customKey.keyChanged();
                   return;
                 }
            //gerer le BackSpace
            if(Char==BackSpace){
                back=1;
                this.tStr="";
            }
            if(back==0){
                if(separator.contains(charobj)){
                    this.tStr="";
                }else{
                    this.tStr=this.tStr.concat(charobj.toString());
                    //afficher le menu
                    // the typed character is not in the text yet: the text with it is handed
                    // over, so the words learned are the complete ones
                    fillJPopupMenu(this.getText().concat(charobj.toString()),nbPopupItemLimit);
                    setCursorPosition(charobj);
                    Autocompleteur.show(this, xpos, ypos + 5);
                 }
            }
            if(back==1 && separator.contains(charobj)){
                this.tStr="";
                back=0;
            }
        }
        catch(Exception anormal){
            anormal.printStackTrace();
        }
        if(customKey!=null)
            customKey.keyChanged();
        return ;
    }

    /**
     * The two-argument replaceText with tStr as the text removed; the word typed then starts
     * again empty.
     */
    void replaceText(String str){
        replaceText(this.tStr, str);
        this.tStr="";
    }

    public void t_keyPressed(KeyEvent keyevent) {
        if(keyevent.isControlDown() && keyevent.getKeyCode()==KeyEvent.VK_Z){
            if(undo == true){
                // Undo swaps the expansion plus a trailing space back to the abbreviation; this
                // relies on the caret still being right after the space.
                replaceText(dico.getItem(backtStr)+" " ,backtStr);
                undo=false;
            }
                return;
        }
    }

    public void t_keyReleased(KeyEvent keyEvent)
    {
        String str = this.getText();
        // Appends a fixed word to the text on every key release; this method is only reached if a
        // listener calls it.
        str = str.concat("camille");
        this.setText(str );
        if(customKey!=null)
            customKey.keyChanged();
    }

    public void t_mousePressed(MouseEvent mouseevent){
    }

    /**
     * Snaps the mouse point to the character grid: column = x/8, row = (y-10)/18; e.g. (50,47)
     * gives xpos 48, ypos 28.
     */
    void setCursorPostion(MouseEvent mouseevent){
        int nbCharx,nbChary, y,x;
        nbCharx=nbChary=0;// si <=orde: a implementer  pour chaque resolation prednie entier de nbline=y/pas et nbCol=x/pas

        x=mouseevent.getX();
        y=mouseevent.getY();

        nbCharx=x/this.sautcolonne;

        // Clicks in the top 10 pixels map to the first row.
        if(y<=10){
            //pour forcer le curseur souris a prendre une ordonnee exacte qquel soit ordonnee souris
             this.setypos(this.y0);
             this.setxpos(nbCharx*this.sautcolonne);
        } else {
            //pour forcer le curseur souris a prendre une ordonnee exacte qquel soit ordonnee souris
            nbChary=(y-y0)/this.sautligne;
            //pour forcer le curseur souris a prendre une abscisse exacte qquel soit l'ordonnee souris

            this.setxpos(nbCharx*this.sautcolonne);
            this.setypos(y0+nbChary*this.sautligne);
        }
    }

    public void t_mouseReleased(MouseEvent mouseEvent){
        this.setCursorPostion(mouseEvent);
    }
}
