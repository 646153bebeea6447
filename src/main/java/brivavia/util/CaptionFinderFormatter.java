package brivavia.util;

import com.borland.dx.dataset.Variant;
import com.borland.dx.text.InvalidFormatException;
import com.borland.dx.text.VariantFormatter;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.search.CaptionFinder;

public  class CaptionFinderFormatter extends VariantFormatter
{
  CaptionFinder cf;
  boolean useInt;
  private int type = 16;

  
  public CaptionFinderFormatter (CaptionFinder cf,boolean useInt,int type)
  {
    this.cf = cf;
     this.useInt=useInt;
    // A type of 0 keeps the default of 16 rather than overriding it.
    if (type!=0) this.type =type;
  }

    /**
     * Static cache shared by every instance: keyed first by cf.toString(), then by raw value, so
     * finders with equal toString share entries.
     */
    static Map<String,Map<String,String>> values = new HashMap<String,Map<String,String>>();

  /**
   * The format method must be implemented to return a String representation
   * of the Variant passed as its argument.
   * @param value The Variant to be converted to a String.
   * @return The String to which the Variant was converted.
   */
  final public String format(Variant value) {if (value==null || value.isNull()) return "";
                                             String val = value.getString();
                                             if (val==null)  val="";
                                             String format =null;
                                          // Nothing in this method ever puts into the inner map,
                                          // so only entries added elsewhere are returned from the
                                          // cache.
                                          Map<String,String> valeurs = values.get (cf.toString ());
                                             if (valeurs == null)
                                             {
                                             valeurs = new HashMap<String,String>();
                                             values.put (cf.toString (),valeurs);
                                             }
                                             format =valeurs.get (val);
                                             
                                             if (format != null) return format;
                                             
                                         try{
                                           // With useInt, val must parse as an int; a non-numeric
                                           // value throws, is logged, and falls through to
                                           // returning val unchanged.
                                           format = (useInt)?cf.getCaption(null,Integer.parseInt(val),true):cf.getCaption(val,0,false);  
                                            }
                                             catch (Exception ex)
                                             {Logger.getLogger(CaptionFinderFormatter.class.getName()).log(
                                              Level.SEVERE, null, ex);
                                              }
                                              // No caption found: the raw value is shown instead,
                                              // so the result is never null.
                                              if (format==null)
                                                  return val;
                                             return format;
                                            }

/**
 * Abstract method from VariantFormatter.
 * This method is not implemented! CaptionFinderFormatter can only format values.
 * @param stringValue The String to be converted to a Variant.
 */
  final public void parse(String stringValue, Variant value) throws InvalidFormatException
  {
    // Formatting is one-way; any edit that reaches parse fails with InvalidFormatException.
    throw new InvalidFormatException("methode parse non implementee");
  }

  /**
   * Returns the type of parsed output.
   * @return the type of parsed output.
   */
  public int getVariantType() {
    return type;
  }

  }
