/*
 * Loader that starts the upload server by handing its arguments to UploadServer.main.
 */
package brivavia.util;

public class UploadServerLoader implements Loader {
	public void load(String[] args) throws Exception {
	UploadServer.main(args);
		
	}

}
