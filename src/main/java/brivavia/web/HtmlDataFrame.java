/*
 * Base servlet adapter for data-editing pages. It builds a per-instance menu of the category's
 * processes and reports, tells whether a DataSet has upload-path columns, saves multipart uploads
 * to disk, and posts a DataSet while handling user cancellation and linked-column modification.
 * uploadFiles sets the upload directory that the one-argument processUploadedFile reads, so it
 * must run first in a request. The HTTP methods, the DataSet accessors and the category accessors
 * throw UnsupportedOperationException here. setLocalMenuBar and uploadFiles call getCategorie, so
 * a subclass must override it before they can work.
 */
package brivavia.web;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;
import com.talvalix.ai.ValidationModificationRelation;
import com.talvalix.util.AutoSave;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import brivavia.search.LocalFindModule;
import brivavia.security.LinkedColumnModificationException;
import brivavia.util.FileUploader;
import brivavia.util.Parametrable;
import brivavia.util.Reportable;
import brivavia.util.Traitement;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

public class HtmlDataFrame extends ServletAdapter implements DataSetAware,WebCategorisable
{
  /**
   * Only stored and returned through setParams/getParams.
   */
  protected Map params;
  
  /**
   * Built once per instance by the first setLocalMenuBar call and kept for later calls.
   */
  protected HtmlMenuBar localMenuBar;
  
  public static final String CHANGED_FIELDS="CHANGED_FIELDS";
  
  public static final String CHANGED_ARRAY="CHANGED_ARRAY";
  
  public static final String DEFAULT_FIELD_CHANGED_METHOD="fieldChanged";
  
  public static final String DEFAULT_FIELD_AUTOCOMPLEXION_METHOD="fieldAutocomplexion";
  
  
public HtmlDataFrame(LocalFindModule lfm)
{
super(lfm);
}
public void setParams(Map params)
{
  this.params=params;
  
}
public Map getParams()
{return params;}

/**
 * Only the first call builds the menu. Later calls see localMenuBar set and leave both the menu
 * and the session untouched.
 */
protected void setLocalMenuBar(DataSet ds,HttpServletRequest request)
{
 String lmbcode=request.getSession().getId()+"-"+"menu";
 MainServlet ms=MainServletProvider.getMainServlet();
 
 
 brivavia.web.MenuServletListener msl=(MenuServletListener)
	  ms.getServletListener("menu",request);
 // Session key under which the process menu is stored, e.g. category "client" gives
 // "client-*processes".
 String keyt=getCategorie()+"-*processes";
 
   if(localMenuBar==null)
   {
      localMenuBar=new HtmlMenuBar("<i class=\"icon-shopping-cart\"></i> Traitements & Etats");
      
      localMenuBar.setAllMenus(new Hashtable());
      HtmlMenu traitementsLocaux=new HtmlMenu("127","<i class=\"glyphicon glyphicon-modal-window\"></i> Traitements","2",2);
      // The loop index i is passed into each link so that uploadFiles can find the same process
      // again from a "process_i" subaction.
      Traitement[] t=lfm.getProcesses(getCategorie());
      if(t != null)
       {
        for(int i=0;i<t.length;i++)
         {
          HtmlRow.getRow();
          Link link=null;
          // Processes that take parameters get a link built from their Parametrable form; the
          // others get a link built from the label only.
          if(t[i] instanceof Parametrable)
              link=brivavia.web.Link.getProcessLink((brivavia.util.Parametrable)t[i],t[i].getLibelle(), getCategorie(), i);
          else
              link=brivavia.web.Link.getProcessLink(t[i].getLibelle(), getCategorie(), i);
          link.set("class","btn btn-info");
          HtmlMenu hm=new HtmlMenu("1234","2",3,link); 
          traitementsLocaux.add(hm);
          Logger.global.info("voici un traitement que tu viens: libelle: "+t[i].getLibelle()+""+
                                                               " description: "+t[i].getDescription()+" et tostring "+t[i].toString()+"");
          
         }
       }
        
        localMenuBar.add(traitementsLocaux);
            // The session entry is overwritten each time a new instance builds its menu.
            request.getSession().setAttribute(keyt, traitementsLocaux);
        
       String keyr=getCategorie()+"-*reports";
       // The reports menu is built only when the session has no reports entry yet, so a second
       // frame of the same category in one session shows no report menu.
       if(request.getSession().getAttribute(keyr) == null)
       {
        HtmlMenu etatsLocaux=new HtmlMenu("127","<i class=\"glyphicon glyphicon-list\"></i> Etats","2",2);
        //s'il y'a des etat
        try
        {
        // A failure while fetching reports is printed and swallowed, so an empty "Etats" menu is
        // still added.
        Reportable[] r=lfm.getReports(getCategorie());
        if(r != null)
          for(int i=0;i<r.length;i++)
          {
             HtmlRow.getRow();
             Link link=brivavia.web.Link.getReportLink(r[i].getLibelle(), getCategorie(), i);
             link.set("class","btn btn-info");
	         HtmlMenu hm=new HtmlMenu("1235","2",3,link); 
	         etatsLocaux.add(hm);
          }
        
        }catch(Exception exp)
        {exp.printStackTrace();}
	       
	     localMenuBar.add(etatsLocaux);
              request.getSession().setAttribute(keyr, etatsLocaux);
       
   }
   }
}
/**
 * Returns true as soon as one checked column name passes Field.isPathUpload. A null array checks
 * every column. Otherwise only the listed indices are checked, e.g. {{0,2},{5}} checks columns 0,
 * 2 and 5.
 */
public boolean isMultipart(DataSet ds,int[][] fieldsNumbers)
{
  
  if(fieldsNumbers==null)
  {
  for(int i=0;i<ds.getColumnCount();i++)
   if(brivavia.search.Field.isPathUpload(ds.getColumn(i).getColumnName()))
     return true;
  return false;   
  }
  for(int i=0;i<fieldsNumbers.length;i++)
    for(int j=0;j<fieldsNumbers[i].length;j++)
  if(brivavia.search.Field.isPathUpload(ds.getColumn(fieldsNumbers[i][j]).getColumnName()))
     return true;
  return false; 
}
/**
 * Same check over a flat list of column indices; a null list means every column.
 */
public boolean isMultipart(DataSet ds,int[] cols)
{
  if(cols==null)
  {
  for(int i=0;i<ds.getColumnCount();i++)
   if(brivavia.search.Field.isPathUpload(ds.getColumn(i).getColumnName()))
     return true;
  return false;   
  }
  for(int i=0;i<cols.length;i++)
  if(brivavia.search.Field.isPathUpload(ds.getColumn(cols[i]).getColumnName()))
     return true;
  return false; 
}
public boolean isMultipart(DataSet ds)
{
  for(int i=0;i<ds.getColumnCount();i++)
   if(brivavia.search.Field.isPathUpload(ds.getColumn(i).getColumnName()))
     return true;
  return false;
}
  public void doGet(HttpServlet servlet,
		    HttpServletRequest request,
		    HttpServletResponse response)
      throws ServletException, IOException
  {
    throw new UnsupportedOperationException("La m thode doGet() nest pas encore impl ment e.");
  }
  public void doPost(HttpServlet servlet,
		    HttpServletRequest request,
		    HttpServletResponse response)
      throws ServletException, IOException
  {
    throw new UnsupportedOperationException("La m thode doPost() nest pas encore impl ment e.");
  }
  public void doPut(HttpServlet servlet,
		    HttpServletRequest request,
		    HttpServletResponse response)
      throws ServletException, IOException
  {
    throw new UnsupportedOperationException("La m thode doPut() nest pas encore impl ment e.");
  }
  public void doDelete(HttpServlet servlet,
		    HttpServletRequest request,
		    HttpServletResponse response)
      throws ServletException, IOException
  {
    throw new UnsupportedOperationException("La m thode doDelete() nest pas encore impl ment e.");
  }
  
  
  public DataSet getDataSet()
  {
    throw new UnsupportedOperationException("La m thode getDataSet() nest pas encore impl ment e.");
  }
  
  public void setDataSet(DataSet dataSet)
  {
    throw new UnsupportedOperationException("La m thode setDataSet() nest pas encore impl ment e.");
  }
  
public int getCodeCategorie()
{
  throw new UnsupportedOperationException("La m thode getCodeCategorie() nest pas encore impl ment e.");
}
  
public String getCategorie()
{
  throw new UnsupportedOperationException("La m thode getCategorie() nest pas encore impl ment e.");
}
  
public void setCodeCategorie(int code)
{
  throw new UnsupportedOperationException("La m thode setCodeCategorie() nest pas encore impl ment e.");
}
public void setCategorie(String code)
{
  throw new UnsupportedOperationException("La m thode setCodeCategorie() nest pas encore impl ment e.");
}
  private String title;
  
  public void setTitle(String newTitle)
  {
   title=newTitle;   
  }
   
 public String getTitle()
 {
  return title;
 }
  
  String uploadDir;
  /**
   * Relies on the uploadDir field, which uploadFiles sets before it calls this.
   */
  String processUploadedFile(org.apache.commons.fileupload.FileItem item) 
         throws javax.servlet.ServletException, java.io.IOException 
  {
    return processUploadedFile(item,uploadDir);
  }
  /**
   * Keeps only the last path segment of the client file name, lets FileUploader choose the target
   * path in uploadDir, writes the item there and returns that path. Any write failure becomes a
   * ServletException.
   */
  static String processUploadedFile(org.apache.commons.fileupload.FileItem item,
                               String uploadDir) 
      throws javax.servlet.ServletException, java.io.IOException 
  {
     //Process a file upload
     String fileName = item.getName();
     String contentType = item.getContentType();
     boolean isInMemory = item.isInMemory();
     long sizeInBytes = item.getSize();
     System.out.println("file to upload "+fileName+" "+sizeInBytes/1024);
     Logger.global.info("file to upload "+fileName+" "+sizeInBytes/1024);
     String baseName=baseName(fileName);
     // Rejects names with nothing usable after the last separator, such as "dir/" giving "", and
     // the "." and ".." entries.
     if(baseName==null || baseName.length()==0 || baseName.equals(".") || baseName.equals(".."))
        throw new javax.servlet.ServletException("Nom de fichier invalide : "+fileName);
     String uFileName=FileUploader.getUploadedFileName(baseName,uploadDir);
     java.io.File uploadedFile = new java.io.File(uFileName);
     try
     {
        item.write(uploadedFile);
        return uFileName;
     }
     catch(Exception e)
     {e.printStackTrace();throw new javax.servlet.ServletException(e);}
  }
  
  /**
   * Cuts at whichever of '/' or '\\' comes last. For example "C:\\docs/a.txt" gives "a.txt", and a
   * name with neither separator is returned whole.
   */
  private static String baseName(String name)
  {
    if(name==null) return null;
    int i=Math.max(name.lastIndexOf('/'),name.lastIndexOf('\\'));
    return i>=0 ? name.substring(i+1) : name;
  }
  
  
  public boolean isMultipartContent(HttpServletRequest request)
  {return FileUpload.isMultipartContent(request);}
  /**
   * Returns null for a non-multipart request. Otherwise it returns every form field as a string
   * and every file field as its client file name, with file fields replaced by the saved server
   * path when a new file was stored.
   */
  public Hashtable uploadFiles(HttpServlet servlet,
		    HttpServletRequest request,
		    HttpServletResponse response,
		    DataSet dataSet) 
      throws ServletException, IOException
  {
  Logger.global.info("entree dans le uploadFiles et la valeur du dataset est de: "+dataSet);
  if(!FileUpload.isMultipartContent(request)) 
     return null;
  Logger.global.info("coninue dans le uploadFiles");
  Hashtable parameters=new Hashtable();
  // Create a factory for disk-based file items
  DiskFileItemFactory factory = new DiskFileItemFactory();
  // Set factory constraints
   int maxmSize=512*1024;
  try{
   String ulm=lfm.getAppliParameters().getParameter("mdal.maxMemoryUploadSize"); 
   maxmSize=Integer.parseInt(ulm.trim());
   maxmSize*=1024;
  } catch(Exception ignore){
  Logger.global.info("exception dans le uploadFiles");
  }
  factory.setSizeThreshold(maxmSize);
  String yourTempDirectory="."+System.getProperty("file.separator")+"tmp";
  // The upload directory comes from the user first, then from mdal.upload_dir, and last from
  // ./uploadedfiles/.
  uploadDir=lfm.getUser().getUploadDir();
  if(lfm.estVide(uploadDir) && lfm.getAppliParameters() !=null)
   uploadDir=lfm.getAppliParameters().getParameter("mdal.upload_dir");
  if(lfm.estVide(uploadDir))
     uploadDir="."+System.getProperty("file.separator")+"uploadedfiles"+System.getProperty("file.separator");
     File tfile=new File(yourTempDirectory);
     // mkdir creates only the last directory level, so the parent of a configured upload directory
     // must already exist.
     if(!tfile.exists())tfile.mkdir();
     File tdfile=new File(uploadDir);
     if(!tdfile.exists())tdfile.mkdir();
  factory.setRepository(tfile);
  // Create a new file upload handler
  ServletFileUpload upload = new ServletFileUpload(factory);
  String ulm=lfm.getAppliParameters().getParameter("mdal.maxRequestSize");
 // This default is in bytes, but a configured mdal.maxRequestSize is in kilobytes. For example
 // "10000" gives 10240000 bytes.
 maxmSize=5120000;
  
     
  try{
  Logger.global.info("A dans le uploadFiles");
   maxmSize=Integer.parseInt(ulm.trim());
   maxmSize*=1024;
  } catch(Exception ignore){Logger.global.info("exception1 dans le uploadFiles");}
  upload.setSizeMax(maxmSize);
  
  DataSet udDataSet= dataSet;
  // Parse the request
 
    try
    {
      Logger.global.info("B dans le uploadFiles");
      List items = upload.parseRequest(request);
      java.util.Iterator iter = items.iterator();
      // The first pass gathers all fields so that subaction and subaction2 are known before any
      // file is saved, whatever their order in the form.
      while (iter.hasNext())
      {
	     FileItem item = (FileItem) iter.next();
         Logger.global.info("une fois de plus dans le uploadFiles: "+item);
	      if (item.isFormField())
	       {	      
	        parameters.put(item.getFieldName(),item.getString());
	        Logger.global.info("oui est formfield: ");
	       }else
	       {item.getFieldName();
	        parameters.put(item.getFieldName(),item.getName());
	       }	      
      }
      iter = items.iterator();
      String subaction=(String)parameters.get("subaction");
      String subaction2=(String)parameters.get(brivavia.web.RequestParameters.SUB_ACTION2);
      Logger.global.info("Subaction : "+subaction+" subaction2 "+subaction2);
      Parametrable ta=null;
      // With a non-blank subaction2, "process_3" picks process number 3, the same index that
      // setLocalMenuBar put into its link. Its parameter DataSet then replaces the given one for
      // column lookups.
      if(subaction2 !=null && subaction2.trim().length() != 0 && 
        subaction !=null&& subaction.startsWith("process_"))
	    {
	     int numbutton=Integer.parseInt(subaction.substring(subaction.indexOf("_")+1).trim());
	     Logger.global.info("attaque le upload file");
	     Traitement[] t=lfm.getProcesses(getCategorie());
	     ta=(Parametrable)t[numbutton];
	    }
      else if(subaction2 !=null && subaction2.trim().length() != 0 && subaction !=null && 
              subaction.startsWith("report_"))
	    {
             int numbutton=Integer.parseInt(subaction.substring(subaction.indexOf("_")+1).trim());
             Reportable[] t=null;
             try
             {t=lfm.getReports(getCategorie());}catch(Exception ex)
             {java.util.logging.Logger.getLogger(brivavia.web.HtmlDataFrame.class.getName()).log(Level.SEVERE, null, ex);
                 }
             if(t != null)
             ta=(Parametrable)t[numbutton];
	    } 
      if(ta !=null)
      {udDataSet=ta.getParametersDataSet();
      }
      Logger.global.info("nouvelle taille iterateur: "+items.size());
      while(iter.hasNext())
      {
       FileItem item = (FileItem) iter.next();
       Logger.global.info("une fois de plus iterateur: "+iter);
       if(!item.isFormField())
       {
        	Logger.global.info("non n est pas formfield2: ");
        	String fieldName=item.getFieldName();
        	parameters.put(item.getFieldName(),item.getName());
            // File fields named "c" plus a column number map to that column of udDataSet, e.g.
            // "c4" is column 4. A non-numeric suffix skips the field.
            if(fieldName.charAt(0)=='c')
            {
            int nc;
              try{
                  nc=Integer.parseInt(fieldName.substring(1));
                 }catch(Exception ignore){continue;}
        	Logger.global.info("le numero correspondant est: "+nc+" et la valeur: "+udDataSet.getColumn(nc).getColumnName());
        	if(brivavia.search.Field.isPathUpload(udDataSet.getColumn(nc).getColumnName()))
        	{
        	//on regarde si la valeur a change
        	  String pval=item.getName();
        	  // An empty or missing client file name means no file was chosen, so the parameter
        	  // keeps the client name and nothing is written.
        	  if(pval !=null && pval.compareTo("")!=0)
        	  { 
        	    String tval=udDataSet.getString(udDataSet.getColumn(nc).getColumnName());
        		if(tval ==null) tval="";
        		System.out.println("nouveau et anciens chemins "+pval+" "+tval);
        		Logger.global.info("nouveau et anciens chemins "+pval+" "+tval);
        		// A file is written only when its client name differs from the path now stored in
        		// the column. When they are equal, the parameter keeps the client name.
        		if(tval.compareTo(pval)!=0)
                   parameters.put(item.getFieldName(),processUploadedFile(item));
        	  }      
        	}//brivavia.search.Field.isPathUpload
            else 
                { Logger.global.info("n est pas un pathupload "); }
            }
            
       }//!formfield
      }//while
      return parameters;
    }
    catch (FileUploadException e) 
     {Logger.global.info("exception ici "+e.getMessage());e.printStackTrace();throw new ServletException(e);}
    catch(javax.servlet.ServletException ee){
        ee.printStackTrace();
        throw ee;
        }
    catch(java.io.IOException eee){
        eee.printStackTrace();
        throw eee; 
   }   
  } 
  /**
   * Handles general business logic for posting a dataset.  Database constraint
   * and validation, user events are handled.
   *
   * @throws Exception
   */
  protected void postDataSet(com.borland.dx.dataset.DataSet dataSet) throws Exception
  {
    try
    {
      dataSet.post();
    }
    catch (Exception cbue)
    {
      boolean bool=false;
      Throwable exx=null;
      //try to find a user event
      if(cbue instanceof brivavia.security.CancelByUserException)
      {
        dataSet.cancel();
      }
      else
      {
       // The cast throws ClassCastException for any other exception type, which is caught and
       // leaves bool false.
       try
        {
          Object o=(brivavia.security.LinkedColumnModificationException)cbue;
          bool=o !=null;
        }catch(Exception cc)
        { cc.printStackTrace();}
       if(!bool && cbue instanceof com.borland.dx.dataset.ValidationException)
       {
  	    // traverse the exception chain looking for user event definitions
      	  com.borland.dx.dataset.ValidationException ve =
      	  (com.borland.dx.dataset.ValidationException)cbue;
      	  com.borland.jb.util.ExceptionChain ec = ve.getExceptionChain();
      	  // Walks the chain until a cancel, a linked-column modification or the end. A cancel
      	  // found here cancels the DataSet, but bool stays false, so the original exception is
      	  // still thrown.
      	  while (true)
      	  {
      	    exx = ec.getException();
      	    if(exx instanceof brivavia.security.CancelByUserException)
      	    {
      	      dataSet.cancel();
      	      break;
      	    }
    	    bool=exx instanceof LinkedColumnModificationException;
   	      if(bool)
    	      break;
    	    ec = ec.getNext();
      	    if (ec == null || !ec.hasExceptions())
      	      break;
          }
        }
        if(!bool)
         throw cbue;
      else if(!(dataSet instanceof com.talvalix.util.AutoSave) )
       {throw cbue;}
      else if(!((AutoSave)dataSet).isAutoSave())
       {throw cbue;}
        // A CancelByUserException raised while saving the linked changes cancels the edit; any
        // other exception propagates.
        try
        {      
         saveLinkedColumnModification(dataSet);
        }catch(Exception cbue1)
        {if(!(cbue1 instanceof brivavia.security.CancelByUserException))
          throw cbue1;            
         dataSet.cancel();
        }
      } 
  }//catch exp
  }
  /**
   * Built on first use and reused by later saves, with the current DataSet set before each process
   * call.
   */
  ValidationModificationRelation vmr;
  protected void saveLinkedColumnModification(DataSet dataSet) throws Exception
  {
   if(vmr == null) vmr=new ValidationModificationRelation(lfm);
   vmr.setDataSet(dataSet);vmr.process();
  }
}
