/*
 * Form whose opening tag always declares multipart/form-data encoding, which file-upload fields
 * need, followed by any HtmlProperties attributes.
 */
package brivavia.web;

public class HtmlMultiPartForm extends HtmlForm {

  public static final String MFORM = "<FORM ENCTYPE='multipart/form-data' ";
  public static final String MFFORM = "<FORM ENCTYPE='multipart/form-data'>";

  public HtmlMultiPartForm(String method) {
    super(method);
  }

  public HtmlMultiPartForm() {
  }

public String getBeginTag() {

		// Without properties the tag carries only the encoding.
		if(hp==null)
        {
	  return MFFORM;
	}
	StringBuffer bf = new StringBuffer();
	bf.append(MFORM);
	hp.toString(bf);
	bf.append('>');
	return bf.toString();
}

 static public HtmlMultiPartForm getMultiPartForm() {
   return new HtmlMultiPartForm();
 }

}
