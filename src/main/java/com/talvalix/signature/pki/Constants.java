/*
 * Shared icons, connection defaults, directory names and file-name helpers. Icons load from paths
 * relative to the working directory when the class initializes, and every field is a mutable
 * static.
 */
package com.talvalix.signature.pki;

import java.awt.Image;
import java.io.File;

import javax.swing.ImageIcon;

public class Constants{


  public static ImageIcon comment = new ImageIcon("images/Comment.png");
  public static ImageIcon logo  = new ImageIcon("images/Profile.png");
  public static ImageIcon refresh = new ImageIcon("images/Refresh.png");
  public static ImageIcon validate = new ImageIcon("images/Valid_Green.png");
  public static ImageIcon add = new ImageIcon("images/add.png");
  public static ImageIcon help = new ImageIcon("images/help.png");

  public static int port = 2401;
  public static String serverAddress = "127.0.0.1";



  /**
   * Returns the absolute path up to the last occurrence of the file name, trailing separator
   * included, e.g. "/a/b/x.p12" gives "/a/b/".
   */
  public static String getParentDir(String file_name)
  {
    File  file = new File(file_name);
    String mainPath = file.getAbsolutePath();
    // lastIndexOf finds the final match, so a directory containing the file name as text is kept
    // in the path.
    int l = mainPath.lastIndexOf(file.getName());
    return mainPath.substring(0,l);
  }


  public static Image getLogoImage()   {return  logo.getImage();}
  public static Image getAddImage()   {return  add.getImage();}
  public static Image getRefreshImage()   {return  refresh.getImage();}
  public static Image getCommentImage()  {return  comment.getImage();}
  public static Image getValidationImage() {return  validate.getImage();}
  /**
   * Uses indexOf, so the first match of the name decides the cut. For /data/a.p12 the name starts
   * at index 6 and the result is /data/. A directory whose name contains the file name as text
   * ends the result earlier.
   */
  public static String getParentDir(File file)
  {
    String mainPath = file.getAbsolutePath();
    int l = mainPath.indexOf(file.getName());
    return mainPath.substring(0,l);
  }

  /**
   * Keeps the name up to the first occurrence of ext, so "cert.p12" with ".p12" gives "cert". If
   * ext is absent, indexOf returns -1 and substring throws.
   */
  public static String getOriginalName(File file, String ext)
  {
    String mainPath = file.getName();
    int l = mainPath.indexOf(ext);
    return mainPath.substring(0,l);
  }

  /**
   * Cuts one character before ext, so ext is passed without its dot: "cert.p12" with "p12" finds
   * index 5 and returns "cert". An absent ext, or one at index 0, makes the end index negative and
   * substring throws.
   */
  public static String getOriginalName(String file, String ext)
  {
    String mainPath = file;
    int l = mainPath.indexOf(ext);
    return mainPath.substring(0,l-1);
  }

 public static String USERS_FILE = "resources/users";
  public static String ORIGINAL_FILE_DIR =  "doc/";
  public static String RECOVERED_FILE_DIR = "recovered/";
  public static String IMAGES_FILE_DIR = "images/";
}
