package brivavia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.io.InvalidClassException;
import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import brivavia.util.search.SearchSerializableRequest;

/**
 * A request sent by RequestClient is served by the listening server (started as
 * RequestServer.main starts it) on a free loopback port.
 */
public class RequestServiceTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A request naming a class that is not a request handler. */
    static class NotAHandlerRequest implements SerializableRequest {
        public String getHandlerId() { return "java.lang.String"; }
        public Object getRequest() { return "x"; }
    }

    /** A request that carries a date, of a class that no client sends. */
    static class DatedRequest extends NotAHandlerRequest {
        java.util.Date date = new java.util.Date();
    }

    @Test
    public void requestsAreServedByTheirHandler() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        RequestListenServer listen = new RequestListenServer(tmp.getRoot().getPath());
        listen.DEFAULT_PORT = port;
        listen.start();
        try {
            for (int i = 0; i < 250 && listen.listenSocket == null; i++)
                Thread.sleep(20);
            assertNotNull(listen.listenSocket);

            RequestClient client = new RequestClient("127.0.0.1", port);
            assertEquals(Arrays.asList("je suis content", "on n'y peut rien"),
                    client.makeRequest(new SearchSerializableRequest()));
            assertEquals("no handler for this request", client.makeRequest(new NotAHandlerRequest()));
            try {
                client.makeRequest(new DatedRequest());
                fail();
            } catch (InvalidClassException refused) {
            }
        } finally {
            if (listen.listenSocket != null)
                listen.listenSocket.close();
            listen.join(5000);
        }
    }
}
