package brivavia.web;

import com.borland.internetbeans.IxControl;
import com.borland.internetbeans.IxPageProducer;
import com.borland.internetbeans.SubmitEvent;
import com.borland.internetbeans.SubmitListener;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;

public class AutoComplexionServletListener extends ServletAdapter {
	  private static final String CONTENT_TYPE = "text/html";
	  IxPageProducer ixPageProducer1 = new IxPageProducer();
	  IxControl ixControl1 = new IxControl();
	  IxControl ixInsert = new IxControl();

	public void init(ServletConfig config) throws ServletException {
		   if(lfm==null)
			       lfm = (LocalFindModule) FindModuleProvider.getFindModule ();

	}

	  public void doGet(HttpServlet servlet, HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException {
		  response.setContentType(CONTENT_TYPE);
		  String categorie=request.getParameter("categorie");
		  String fName=request.getParameter("fieldName");
		  String debut=request.getParameter("debut");
		  Logger.global.info("dot get autocomplexion categorie :"+categorie+" debut :" +debut);
		  PrintWriter out = sot.getPrintWriter(request,response);
		  String chaine="Afgganistan" + "|" + "Afrique du Sud" + "|" + "Albanie" + "|" + "Algérie|Allemagne|Andorre"+ "|" + "Angola|Anguilla|Antarctique" + "|" + "Antigua-et-Barbuda|Antilles néerlandaises"+ "|" + "Arabie saoudite|Argentine|Arménie" + "|" + "Aruba|Australie|Australie (Territoire) Île Heard et îles McDonald"+ "|" + "Autriche|Azerbaïdjan|Bahamas" + "|" + "Bahreïn|Bangladesh|Barbade" + "|" + "Belgique Belgique|Belize|Bénin" + "|" + "Bhoutan|Biélorussie|Birmanie" + "|" + "Bolivie|Bosnie-Herzégovine|Botswana" + "|" + "Brésil|Brunéi-Bulgarie" + "|" + "Burkina Faso|Burundi|Cambodge"+ "|" + "Cameroun|Canada||ap-Vert|Centrafrique"+ "|" + "Chili"+ "|" + "Chine|Chypre (pays)|Colombie"+ "|" + "Comores|Congo / (Congo-Brazzaville)|Corée du Nord"+ "|" + "Corée du Sud|Costa Rica|Côte d\'Ivoire"+ "|" + "Croatie|Cuba|Danemark-Département d\'outre-mer (France) Martinique"+ "|" + "Djibouti|Dominique|Égypte"+ "|" + "Émirats arabes unis|Équateur|"+escapeHtml(debut)+"zzz";
	Logger.global.info("fin do get autocomplexion  categorie :"+categorie+" debut :" +debut);
	out.print(chaine );
	out.close();
	}
	  public void doPost(HttpServlet servlet, HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException {
	  }

	public void doPut(HttpServlet servlet, HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException {
		
	}

	public void doDelete(HttpServlet servlet, HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException {
		
	}

	public void destroy() {
	}

public AutoComplexionServletListener(LocalFindModule fm) {
	super(fm);
	    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  private void jbInit() throws Exception {
    ixInsert.addSubmitListener(new SubmitListener() {
      public void submitPerformed(SubmitEvent e) {
        ixInsert_submitPerformed(e);
      }
    });
}

  void ixInsert_submitPerformed(SubmitEvent e) {
}

  private static String escapeHtml(String s) {
    if (s == null)
      return null;
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

}
