/*
 * Runs a text area that shows a popup of completions for the word being typed. Key typed events
 * reach t_keyTyped through Gui_t_keyAdapter: non-separators extend tStr, refill the popup from
 * DataSource and show it near the estimated caret; separators end the word; a digit while the
 * popup is visible picks the entry with that shortcut. Keys pressed while the popup has focus come
 * to menuKeyPressed, which feeds letters back into t_keyTyped and handles digits the same way.
 * replaceText swaps tStr before the caret for the chosen word, and xpos and ypos hold a pixel
 * estimate of the caret.
 */
package com.talvalix.autocompletion;

import com.borland.jbcl.layout.BoxLayout2;
import com.talvalix.systprediction.DataSource;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.event.MenuKeyEvent;
import javax.swing.event.MenuKeyListener;

public class Gui extends JFrame implements MenuKeyListener {
       BorderLayout borderLayout1 = new BorderLayout();
       JPanel jPanel1 = new JPanel();
       JTextArea t= new JTextArea();
       JPopupMenu Autocompleteur;
       Vector MenuVector = new Vector();
       DataSource datasource;
       Dictionnaire dictionnaire;
       /**
        * Highest shortcut digit; fillJPopupMenu numbers entries 0 up to this value, so 9 gives ten
        * numbered entries.
        */
       static int nbPopupItemLimit=9;
       /**
        * Assumed pixel height of a line and width of a character, used to estimate the caret: from
        * the start (10), a newline then three characters give ypos 28 and xpos 24.
        */
       static int sautligne=18;
       static int sautcolonne=8;
       static int y0 =10;
       static int x0 =0;
       int xpos=0;int ypos=10;
       protected Vector separator = new Vector();
       /**
        * Default separators; any of these typed ends the current word and clears tStr.
        */
       Character[] charlist={new Character('\n'),new Character(' '),new Character('\t'),
                          new Character(','),new Character(';'),new Character(':'),
                          new Character('!'),new Character('.'),new Character('?')};
       /**
        * Characters typed since the last separator or backspace; replaceText uses its length to
        * know how many characters before the caret to overwrite.
        */
       String tStr="";
       /**
        * Set to 1 by a backspace; while 1, typed characters neither grow tStr nor refill the
        * popup, until a separator resets it to 0.
        */
       int back=0;
       char BackSpace='\b';char space=' ';

       JMenuItem jmenu;

/**
 * initialisation
 * @param PMenu JPopupMenu
 */

       public Gui(JPopupMenu PMenu) {
        Autocompleteur=PMenu;
        addSeparator(charlist);
        // Newline is already in charlist, so the vector holds it twice; contains is unaffected,
        // but one removeSeparator removes only the first copy and newline stays a separator.
        Character a=new Character('\n');
        addSeparator(a);
        char b=' ';
        try {
            jbInit();
        } catch (Exception ex) {
        ex.printStackTrace();
        }
       }

       private void jbInit() throws Exception {
       getContentPane().setLayout( borderLayout1 );
       this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
       this.setTitle("Interface");
       this.setSize (435,343);
       t.addKeyListener(new Gui_t_keyAdapter(this));
       t.addMouseListener(new Gui_t_mouseAdapter(this));
       Autocompleteur.addMenuKeyListener (this);
       getContentPane().add(jPanel1,  BorderLayout.CENTER);
       jPanel1.add(t);
       jPanel1.setLayout(boxLayout21);
       datasource=DataSource.getDataSource();
       dictionnaire=Dictionnaire.getDictionnaire();

       PopupListener pl = new PopupListener();
       addMouseListener(pl);
       t.addMouseListener(pl);

        }


      public void menuKeyTyped (MenuKeyEvent e) {

 }

       /**
        * Navigation keys only return focus to the text area. A letter goes through t_keyTyped as
        * if typed there, then is inserted at the caret, since the key reached the popup and not
        * the text area.
        */
       public void menuKeyPressed (MenuKeyEvent e) {

         System.out.println("pressed"+ e.getKeyCode());
         Character Char=new Character(e.getKeyChar());
         Character space=new Character(' ');
         Character RetourChariot=new Character('\n');
         if (e.getKeyCode()==KeyEvent.VK_UP ||
             e.getKeyCode()==KeyEvent.VK_DOWN||
             e.getKeyCode()==KeyEvent.VK_ENTER||
             e.getKeyCode()==KeyEvent.VK_SPACE) {
            t.requestFocus();
            }

         /**
          * Si la touche est une lettre quelconque de l'alphabet
          */
         else {
         System.out.println("You di lost time");
         if (Character.isLetter(e.getKeyChar())) {
          t_keyTyped(e);
          t.insert(Char.toString(), t.getCaretPosition());
         }
         else
         /**
          * Si la touche est un chiffre
          */
         if (Character.isDigit(e.getKeyChar())) {
            int num=Character.getNumericValue(Char.charValue());
            // Picks the entry whose shortcut digit was pressed and closes the list; the size check
            // rejects digits with no entry behind them.
            if (num<=nbPopupItemLimit && num<MenuVector.size()) {
               replaceText((String)MenuVector.elementAt(num));
               Autocompleteur.setVisible(false);
            }
                System.out.println("la valeur numeric " +Character.getNumericValue(e.getKeyChar()));
         }
          t.requestFocus();
      }
}

      public void menuKeyReleased (MenuKeyEvent e) {
               System.out.println("event sur le popup"+e.getKeyChar()+e.getKeyCode());
      }

      void addItemMenus(String[] s){
}
         /**
          * Variable qui stocke l'abscisse de la position du caractere saisie
          * @param i int
          */
      void setxpos(int i){
         xpos=i;
}

         /**
          * Variable qui stocke l'ordonnée de la position du caractere saisie
          * @param j int
          */
      void setypos(int j){
         ypos=j;
}

         /**
          * Retourne l'abscisse de la position courante dans le jtextarea
          * @return int
          */
      int getxpos(){
          return xpos;
}
         /**
          * Retourne l'ordonnée
          * @return int
          */
      int getypos(){
      return ypos;
}

         /**
          * Définit la position du curseur dans la zone texte
          * @param Char Character
          */
          void setCursorPosition(Character Char) {
          // Advances the caret estimate for one typed character: newline moves down 18 and back to
          // column 0, backspace moves back 8, tab moves tab size times 8 (64 for size 8), anything
          // else moves 8.
          Character backSpace=new Character('\b');
          Character RetourChariot=new Character('\n');
          Character Tabulation=new Character('\t');
          int TabCharNum=t.getTabSize();

          if (Char.compareTo(RetourChariot)==0) {
            setypos(ypos+sautligne);
            setxpos(x0);
           }
           else if (Char.compareTo(backSpace)==0)
                setxpos(xpos-sautcolonne);
                else if (Char.compareTo(Tabulation)==0)
                                setxpos(xpos+(sautcolonne*TabCharNum));
                            else setxpos(xpos+sautcolonne);
}

   /**
    * Handles a clicked entry. Labels look like "3   chat"; every space is a delimiter, so a
    * numbered label gives two tokens and the word is the second, while an unnumbered label is a
    * single token used as is.
    */
   ActionListener al=new ActionListener(){
       public void actionPerformed(ActionEvent e) {
               Thread.dumpStack();
               String str=((JMenuItem)e.getSource()).getText();
               StringTokenizer item=new StringTokenizer(str,"   ");
               if (item.countTokens()==1) {
               str=item.nextToken();
               System.out.println("action "+str);
               }
               else
               if (item.countTokens()>1){
               item.nextToken();
               str=item.nextToken();
               System.out.println("action "+str);
               }
       replaceText(str);
      System.out.println("action "+str);
      }

     };
BoxLayout2 boxLayout21 = new BoxLayout2();

class PopupListener extends MouseAdapter {
    public void mousePressed(MouseEvent e) {
        System.out.println("x et y : ("+e.getX() +"," + e.getY()+")");
    }

    public void mouseReleased(MouseEvent e) {
    }

    private void maybeShowPopup(MouseEvent e) {
        if (e.isPopupTrigger()) {
            Autocompleteur.show(e.getComponent(),e.getX(), e.getY());
         }
         else Autocompleteur.show(e.getComponent(),e.getX(), e.getY());
        }
}


         /**
          * Ajoute un caractère considéré comme séparateur
          * @param item Character
          */

         void addSeparator(Character item){
         // Stores a fresh Character; contains and remove compare by equals, so any Character with
         // the same char matches it.
         this.separator.add(new Character(item.charValue()));
}

          void removeSeparator(Character item){
          this.separator.remove(item);
  }


          /**
           * Adds each character of the array in order.
           */
          void addSeparator(Character[] list) {
            int i=0;
            while (i<list.length) {
            addSeparator(list[i]);
            i++;
           }
}

        /**
          * Remplit le jpopupmenu avec les éléments devant servir d'autocomplétion
          * @param str String
          * @param limit int
          */

         void fillJPopupMenu(String str,int limit) {
         // Asks the data source for completions of prefix tStr given the whole text str, and
         // clears the popup and MenuVector before refilling.
         Vector list=datasource.getItem(str,tStr);
         int nb=list.size();
         int raccourci=0;
         Autocompleteur.removeAll();
         MenuVector.removeAllElements();
         // Walks the list from last to first, so index k of MenuVector is the k-th entry shown and
         // matches its shortcut digit: [a, b, c] shows "0   c", "1   b", "2   a". MenuVector keeps
         // the bare words; only the label gets the number.
         while (nb!=0) {
            String strMenu=(String)list.elementAt(nb-1);
            MenuVector.addElement(strMenu);
            if (raccourci<=limit) {
             Integer i=new Integer(raccourci);
             strMenu=i.toString().concat("   ").concat(strMenu);
             raccourci++;
         }
         jmenu=new JMenuItem(strMenu);
         jmenu.addActionListener(al);
         Autocompleteur.add(jmenu);
         nb=nb-1;
         }
}

        public void t_keyTyped(KeyEvent e) {
        Character Char=e.getKeyChar();

        if (Autocompleteur.hasFocus()) System.out.println("la jpop a le focus");
        if (t.hasFocus()) System.out.println("la jtextarea a le focus");
        if (this.hasFocus()) System.out.println("le frame a le focus");


        // Consuming the digit keeps the text area from inserting it. A digit with no entry behind
        // it is not consumed, so the text area inserts it while tStr is left unchanged.
        if (Autocompleteur.isVisible() && Character.isDigit(Char.charValue()) ) {
            int num = Character.getNumericValue(Char.charValue());
            if (num < MenuVector.size()) {
               replaceText((String) MenuVector.elementAt(num));
               System.out.println("c'est ici");
               Autocompleteur.setVisible(false);
               e.consume();
             }
           }
         else {
                 // Backspace is not a separator, so after clearing the word the back==0 branch
                 // below is skipped.
                 if (Char.compareTo(new Character(BackSpace))==0) {
                 System.out.println("back typed "+tStr);
                 back=1;
                 tStr="";
                 }
                if (back==0) {
                if (separator.contains(Char)){
                System.out.println("un separateur");
                System.out.println("mot termin "+tStr);
                tStr="";
        }
        else {
         tStr=tStr.concat(Char.toString());
         System.out.println("un ktr de + tStr "+tStr);
         // keyTyped comes before the character is in the text: the text with it is handed over, so
         // the words learned are the complete ones and tStr is the prefix.
         fillJPopupMenu(t.getText().concat(Char.toString()),nbPopupItemLimit);
         // The caret estimate must advance before showing, so the popup sits 5 pixels below the
         // character just typed.
         setCursorPosition(Char);
         Autocompleteur.show(t, xpos, ypos+5);
        }
        }
                // After a backspace, only the next separator restores normal tracking; characters
                // typed in between never reach tStr.
                if (back==1 && separator.contains(Char)) {
                System.out.println("ancien mot " +tStr);
                tStr="";
                back=0;
        }
        }
  }


    /**
     * Treats the selection start as the caret and needs tStr to sit just before it: text "le cha",
     * caret 6, tStr "cha", str "chat" gives "le chat" with the caret at 7. A tStr longer than the
     * caret offset makes substring throw.
     */
    void replaceText(String str){
     String text=t.getText();
     int i=t.getSelectionStart();
     // Replaces the tStr characters just before the caret with str and puts the caret after the
     // inserted word; the current word then starts again empty.
     String newText=text.substring(0,i-tStr.length())+str;
     int nl=newText.length();
     // Text after the caret is appended back only when the caret is not at the end.
     if (i<text.length()){
     newText=newText+text.substring(i);
    }
     t.setText(newText);
     t.setSelectionStart(nl);
     t.setSelectionEnd(nl);
     tStr="";
}

    public void t_keyPressed(KeyEvent keyEvent) {
    }

    public void t_keyReleased(KeyEvent keyEvent) {
      Thread.dumpStack();
      String text=t.getText();
      text=text.concat("tester");
      t.setText(text);
    }

    /**
     * The line count is only printed; the click then resets the caret estimate.
     */
    public void t_mousePressed(MouseEvent mouseEvent) {

     int lines=t.getLineCount();
     t.getColumns();
     System.out.println("line : "+lines);
     setCursorPostion(mouseEvent);
    }

    /**
     * Snaps the click to the assumed character grid: x is cut to a multiple of 8; y at most 10
     * maps to the first line, else (y-10)/18 lines down. A click at (45, 50) gives xpos 40 and
     * ypos 46.
     */
    void setCursorPostion(MouseEvent mouseEvent) {
         int x=mouseEvent.getX();
         int y=mouseEvent.getY();
         int NbCharx=(x/sautcolonne);
         int NbChary=0;
         if (y<=10) {
                    setypos(y0);
                    setxpos(NbCharx*sautcolonne);
                    }
         else {
              NbChary=(y-y0)/sautligne;
              setxpos(NbCharx*sautcolonne);
              setypos(y0+NbChary*sautligne);
         }
}

    /**
     * Recomputing on release places the estimate where a drag ends, not where it began.
     */
    public void t_mouseReleased(MouseEvent mouseEvent) {
   setCursorPostion(mouseEvent);
}
}
