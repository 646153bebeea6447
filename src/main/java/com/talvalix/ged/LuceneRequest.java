package com.talvalix.ged;

import brivavia.util.SerializableRequest;

/**
 * This class is an example of a <code>SerializableRequest</code> and contains all info needed to make a Lucene request.
 */
public class LuceneRequest implements SerializableRequest
{

  public static final int CODE_RES_TYPE = 0;
  public static final int DOCUMENT_RES_TYPE = 1;

  public LuceneRequest() {
  }


  /**
   * Returns the class that is able to process requests of this class
   */
  public String getHandlerId() {
	// Must match the fully qualified name of the handler class.
	return "com.talvalix.ged.LuceneHandler";
  }

  /**
   * Defaults to returning codes.
   */
  private int resType = CODE_RES_TYPE;

  public int getResultType() {
	return resType;
  }

  public void setResType(int resultType) {
	resType = resultType;
  }

  public void setRequest(String req) {
        request = req;
  }

  private String request;

  public Object getRequest() {
        return request;
  }

}
