package patrimoine.publipostage;

import java.util.HashMap;

/**
 * Makes a mail from the named values of the map (subject:, to:, model:, dataset:, ...) and
 * queues it in the messages' table.
 */
public interface MailGenerator {
    /**
     * Any failure to build or queue the mail is thrown to the caller.
     */
    public void generateMail(HashMap hm) throws Exception;
}
