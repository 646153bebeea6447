/*
 * Stand-in for the outside SMS gateways the phone package calls over HTTP (Webcall direct,
 * Clickatell, the HTTP GET gateways of the mail services): an HTTP endpoint on loopback that
 * takes any request (GET query or POST form), records its path and parameters as one message,
 * and answers a fixed text. The senders are pointed at it by their settings.
 */
package smsgateway;

import java.io.ByteArrayOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class SmsGateway implements HttpHandler {

    /** One request taken: its path and its parameters, in their order. */
    public static class Received {
        public final String path;
        public final Map<String, String> params;

        Received(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }

        @Override
        public String toString() {
            return path + " " + params;
        }
    }

    private final HttpServer server;
    private final List<Received> received = Collections.synchronizedList(new ArrayList<Received>());
    private volatile String answer = "OK";
    private volatile int status = 200;
    private final String recordFile;

    /** Listens on 127.0.0.1 (port 0: any free port); recordFile, if not null, gets a line a message. */
    public SmsGateway(int port, String recordFile) throws IOException {
        this.recordFile = recordFile;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The url of the gateway, ending with "/". */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void setAnswer(int status, String answer) {
        this.status = status;
        this.answer = answer;
    }

    public List<Received> getReceived() {
        synchronized (received) {
            return new ArrayList<Received>(received);
        }
    }

    public void stop() {
        server.stop(0);
    }

    static void parse(String s, Map<String, String> into) throws IOException {
        if (s == null || s.length() == 0)
            return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /**
     * Every path and parameter set is recorded and given the same status and text; nothing is
     * checked the way the real gateways check their requests.
     */
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        parse(ex.getRequestURI().getRawQuery(), params);
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0)
            body.write(b, 0, n);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded"))
            parse(body.toString("UTF-8"), params);
        Received r = new Received(ex.getRequestURI().getPath(), params);
        received.add(r);
        if (recordFile != null) {
            FileWriter w = new FileWriter(recordFile, true);
            w.write(r + "\n");
            w.close();
        }
        byte[] out = answer.getBytes("UTF-8");
        ex.sendResponseHeaders(status, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    /** java smsgateway.SmsGateway [port [file where the messages are written [answer]]] */
    public static void main(String[] args) throws Exception {
        SmsGateway g = new SmsGateway(args.length > 0 ? Integer.parseInt(args[0]) : 8950, args.length > 1 ? args[1] : null);
        if (args.length > 2)
            g.setAnswer(200, args[2]);
        System.out.println("SMS gateway stand-in on " + g.getUrl());
    }
}
