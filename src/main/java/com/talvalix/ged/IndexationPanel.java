/*
 * Shows a read-only console window that captures everything the program prints to standard output
 * and error, then starts the database indexing loop on a background thread. init builds the window
 * and redirects both streams into its text area through TextAreaOutPutStream. Only after that does
 * it start the loop, so the driver's messages appear in the window. getIndexationPanel caches one
 * shared instance, while main builds a window directly.
 */
package com.talvalix.ged;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class IndexationPanel extends JFrame {
    public JTextArea resultArea;

    private static IndexationPanel indexationPanel;

    public IndexationPanel() {
      init();
    }

    public static IndexationPanel getIndexationPanel() {
        if (null == indexationPanel) {
            return indexationPanel = new IndexationPanel();
        }
        return indexationPanel;
    }

    public void init() {

    try {
      // add an console area

      resultArea = new JTextArea(5, 20);

      JScrollPane scrollPane = new JScrollPane(resultArea,
      JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
      JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

      resultArea.setEditable(false);

      setContentPane(scrollPane);

            // additional system console config
            PrintStream printStream = new PrintStream(new TextAreaOutPutStream(resultArea), true, "ISO-8859-1");
            // From here on, output from every thread, including stack traces, is appended to the
            // text area.
            System.setOut(printStream);
            System.setErr(printStream);

            // Closing the window exits the JVM, which is also what stops the endless indexing
            // loop.
            setDefaultCloseOperation(EXIT_ON_CLOSE);

            setSize(600, 600);

            setVisible(true);

            // Constructs the driver, which opens the database, and runs its indexing loop (every
            // 5 minutes) beside the window.
            new Thread(new IndexationDriver()::indexFiles).start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public class TextAreaOutPutStream extends OutputStream {

        private JTextArea myTextArea = null;

        public TextAreaOutPutStream(JTextArea myTextArea) {
            this.myTextArea = myTextArea;
        }

        public synchronized void write(int b) throws IOException {
            // Each byte becomes its own String, decoded with the platform default charset.
            myTextArea.append(new String(new byte[] { (byte) b }));
        }

        public synchronized void write(byte[] b, int off, int len)
                throws IOException {
                myTextArea.append(new String(b, off, len));
        }

    }



    public static void main(String[] args) {
        new IndexationPanel();
    }
}
