package brivavia.util;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.logging.Logger;

public class MySystem {

	public static String OPEN = " explorer "; 
	public static void open(String fileName)
	{
		Runtime runtime = Runtime.getRuntime();
		try { Logger.global.info(" ouvre le fichier " + fileName);
			// The command is the words of OPEN plus the file name as one argument.
			String[] cmd = OPEN.trim().split("\\s+");
			String[] args = Arrays.copyOf(cmd, cmd.length + 1);
			args[cmd.length] = fileName;
			runtime.exec(args);
			
		} catch (Exception exp) {
			// repli sur l'ouverture par le bureau
			try {
				if (Desktop.isDesktopSupported()) {
					if (!Desktop.getDesktop().isSupported(
							Desktop.Action.OPEN)) {
						return;
					}
					try {
						Desktop.getDesktop().open(new File(fileName));
					} catch (IOException ex) {
						ex.printStackTrace();
					}

				}
			} catch (Exception e) {

			}

		}
	}
}
