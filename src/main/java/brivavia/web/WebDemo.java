/*
 * Writes a small sample HTML page, built from HtmlPage, Text and Link objects, to testmegaweb.html
 * in the working directory when main runs.
 */
package brivavia.web;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;

public class WebDemo {

 public void makeDemo() throws Exception{
  HtmlPage p=HtmlPage.getHtmlPage("une experience");
  Text t=Text.getText(HtmlObject.T1,"ma premiere page html");
  p.addBodyPart(t);
  p.addBodyPart(Text.NEWLINE);
  p.addBodyPart("Fabuleux!!");
  Link l=Link.getLink("http://www.school.example","Mon  cole");
  t=Text.getText(HtmlObject.T1,l);
  p.addBodyPart(t);
  FileOutputStream fos=new FileOutputStream("testmegaweb.html");
  // The output buffer is sized to the page length reported by p.length().
  PrintWriter out=new PrintWriter(new BufferedOutputStream(fos,p.length()));
  p.getCode(out);
  out.close();

  
 }

 public WebDemo() {

 }

 public static void main(String[] args) throws Exception{
  WebDemo webDemo1 = new WebDemo();
  webDemo1.makeDemo();
 }

}
