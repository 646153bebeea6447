/*
 * Tests the servlet output provider against hand-built request and response proxies. A page
 * written through its PrintWriter reaches a request accepting gzip compressed, with a
 * Content-Encoding header. A download content type, or a request without Accept-Encoding, gets the
 * bytes unchanged. Exchange records what the provider does to the response, and gunzip decodes the
 * captured body for comparison. Each test sets the content type before asking for a writer or
 * stream, and checks headers and body only after closing it.
 */
package brivavia.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

/**
 * The servlets write their pages through the provider DefaultServletOutputStreamProvider hands
 * out (ServletZipOutputStream when nothing else is configured): pages go gzip-compressed to a
 * browser that accepts it, downloads go as they are.
 */
public class ServletZipOutputStreamTest {

    /**
     * One fake request/response pair: body collects every byte written to the response's
     * ServletOutputStream, headers keeps each setHeader call, and contentType is kept so the
     * provider can read back what the test set.
     */
    static class Exchange {
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        final Map<String, String> headers = new HashMap<String, String>();
        String contentType;
        HttpServletRequest req;
        HttpServletResponse res;

        Exchange(final String acceptEncoding) {
            req = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] {HttpServletRequest.class}, (p, m, a) -> {
                        // Only Accept-Encoding answers, matched case-insensitively; any other
                        // header reads as null, as if the browser never sent it.
                        if (m.getName().equals("getHeader")) return "Accept-Encoding".equalsIgnoreCase((String) a[0]) ? acceptEncoding : null;
                        if (m.getName().equals("hashCode")) return System.identityHashCode(p);
                        if (m.getName().equals("equals")) return p == a[0];
                        return null;
                    });
            final ServletOutputStream sos = new ServletOutputStream() {
                public void write(int b) throws IOException {
                    body.write(b);
                }
            };
            res = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] {HttpServletResponse.class}, (p, m, a) -> {
                        // Methods not listed return null, which the proxy accepts only for object
                        // or void return types; a call to a method returning a primitive would
                        // throw NullPointerException.
                        switch (m.getName()) {
                            case "getOutputStream": return sos;
                            case "setContentType": contentType = (String) a[0]; return null;
                            case "getContentType": return contentType;
                            case "setHeader": headers.put((String) a[0], (String) a[1]); return null;
                            case "hashCode": return System.identityHashCode(p);
                            case "equals": return p == a[0];
                            case "toString": return "response";
                            default: return null;
                        }
                    });
        }
    }

    private static String gunzip(byte[] b) throws IOException {
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // read returns -1 at end of stream, which ends the copy.
        for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    @Test
    public void pageIsServedCompressed() throws Exception {
        ServletOutputStreamProvider sot = DefaultServletOutputStreamProvider.getServletOutputStreamProvider();
        // With nothing configured, the provider handed out is a ServletZipOutputStream.
        assertTrue(sot instanceof ServletZipOutputStream);
        Exchange x = new Exchange("gzip, deflate");
        x.res.setContentType("text/html");
        // "gzip, deflate" contains gzip, so this page takes the compressed path.
        PrintWriter out = sot.getPrintWriter(x.req, x.res);
        HtmlParagraph p = HtmlParagraph.getParagraph("center");
        p.add("Bonjour");
        out.print(p.toString());
        // the same writer is handed out for the whole response
        assertTrue(out == sot.getPrintWriter(x.req, x.res));
        sot.closeWriter(x.req, x.res);
        assertEquals("gzip", x.headers.get("Content-Encoding"));
        // The gunzipped body is exactly the paragraph's markup, ALIGN taken from "center", so
        // compression lost or added nothing.
        assertEquals("<P  ALIGN=\"center\">Bonjour</p>", gunzip(x.body.toByteArray()));
    }

    @Test
    public void downloadsAndOldBrowsersGetPlainBytes() throws Exception {
        ServletOutputStreamProvider sot = new ServletZipOutputStream();
        Exchange download = new Exchange("gzip");
        // Although this request accepts gzip, the download content type keeps the bytes
        // uncompressed.
        download.res.setContentType("application/download");
        OutputStream o = sot.getOutputStream(download.req, download.res);
        o.write(new byte[] {1, 2, 3});
        o.close();
        assertNull(download.headers.get("Content-Encoding"));
        // The three bytes written arrive as they are, with no gzip header or trailer.
        assertEquals(3, download.body.size());

        // A null Accept-Encoding stands for a browser that does not offer compression.
        Exchange plain = new Exchange(null);
        plain.res.setContentType("text/html");
        PrintWriter out = sot.getPrintWriter(plain.req, plain.res);
        out.print("<p>x</p>");
        sot.closeWriter(plain.req, plain.res);
        assertNull(plain.headers.get("Content-Encoding"));
        // With no Content-Encoding, the body is the written markup itself, readable without
        // gunzip.
        assertEquals("<p>x</p>", new String(plain.body.toByteArray(), StandardCharsets.UTF_8));
    }
}
