/*
 * Reports connectivity by trying to open a URL connection to one fixed web address, then to a
 * second one.
 */
package com.talvalix.util;

import java.net.URL;
import java.util.Map;

public class InternetConnectionChecker {

 /**
  * Returns true at the first openConnection that does not throw; failures are printed, and false
  * is returned when both throw.
  */
 public static boolean isConnected() throws Exception{
     URL url = new URL("http://www.google.com");
     try{
     url.openConnection();
     return true;
     }catch(Exception exx){
         exx.printStackTrace();
     }
      url = new URL("http://www.yahoo.com");
     try{
     url.openConnection();
     return true;
     }catch(Exception exx){
         exx.printStackTrace();
     }
     return false;
 }
 public static void connect(Map params) throws Exception{
     
 }

    public static void main(String[] args) throws Exception {
        boolean bool = isConnected();
       bool = isConnected();

       }

}
