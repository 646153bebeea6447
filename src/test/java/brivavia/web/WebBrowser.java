package brivavia.web;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

import org.junit.rules.TemporaryFolder;

import InterGest.util.DataDescriptor;
import com.talvalix.test.MdalServlet;

/**
 * Plays a browser against MdalServlet in the working folder of its own JVM: one session cookie,
 * the login form with its hidden token, then the requests of a script file, each line
 * "name METHOD key=value&key=value..." (values URL-encoded); every page it gets is written to
 * name.html (and its headers to name.headers). METHOD MULTIPART posts a multipart/form-data body,
 * "name MULTIPART query body": the query parameters stay on the URL, the body ones are sent as
 * parts, a value "@file" as the content of that file; "name SLEEP ms" waits (for the servlet's own
 * threads).
 */
public class WebBrowser {
    static Map<String, Session> sessions = new HashMap<String, Session>();
    static int nextId;
    String cookie;

    class Session implements InvocationHandler {
        String id = "s" + (++nextId);
        Map<String, Object> attributes = new HashMap<String, Object>();
        boolean isNew = true;
        HttpSession proxy = proxy(HttpSession.class, this);

        public Object invoke(Object o, Method m, Object[] a) throws Throwable {
            String n = m.getName();
            if (n.equals("getId")) return id;
            if (n.equals("isNew")) return isNew;
            if (n.equals("getAttribute")) return attributes.get(a[0]);
            if (n.equals("setAttribute")) {
                attributes.put((String) a[0], a[1]);
                if (a[1] instanceof HttpSessionBindingListener)
                    ((HttpSessionBindingListener) a[1]).valueBound(new HttpSessionBindingEvent(proxy, (String) a[0], a[1]));
                return null;
            }
            if (n.equals("removeAttribute")) return attributes.remove(a[0]);
            if (n.equals("getAttributeNames")) return java.util.Collections.enumeration(attributes.keySet());
            if (n.equals("invalidate")) {
                sessions.remove(id);
                cookie = null;
                for (Map.Entry<String, Object> e : attributes.entrySet())
                    if (e.getValue() instanceof HttpSessionBindingListener)
                        ((HttpSessionBindingListener) e.getValue()).valueUnbound(new HttpSessionBindingEvent(proxy, e.getKey(), e.getValue()));
                return null;
            }
            return defaultValue(o, m, a);
        }
    }

    HttpSession session(boolean create) {
        Session s = cookie == null ? null : sessions.get(cookie);
        if (s == null && create) {
            s = new Session();
            sessions.put(s.id, s);
            cookie = s.id;
        }
        return s == null ? null : s.proxy;
    }

    public final Map<String, String> headers = new LinkedHashMap<String, String>();

    /** One request; returns the page the servlet writes. */
    public String request(HttpServlet servlet, final String method, final Map<String, String> parameters) throws Exception {
        return request(servlet, method, parameters, null);
    }

    /** The multipart/form-data body of the parameters; a value "@file" sends that file's content. */
    static byte[] multipart(Map<String, String> parts, String boundary) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (Map.Entry<String, String> e : parts.entrySet()) {
            String v = e.getValue();
            String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"";
            if (v.startsWith("@")) {
                File f = new File(v.substring(1));
                head += "; filename=\"" + f.getName() + "\"\r\nContent-Type: application/octet-stream";
                b.write((head + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                b.write(Files.readAllBytes(f.toPath()));
            } else {
                b.write((head + "\r\n\r\n" + v).getBytes(StandardCharsets.UTF_8));
            }
            b.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        b.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return b.toByteArray();
    }

    String request(HttpServlet servlet, final String method, final Map<String, String> parameters,
            Map<String, String> parts) throws Exception {
        final String boundary = "----WebBrowserBoundary";
        final byte[] content = parts == null ? null : multipart(parts, boundary);
        Session old = cookie == null ? null : sessions.get(cookie);
        if (old != null) old.isNew = false;
        headers.clear();
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        final ServletOutputStream out = new ServletOutputStream() {
            public void write(int b) {
                body.write(b);
            }
        };
        HttpServletRequest req = proxy(HttpServletRequest.class, new InvocationHandler() {
            public Object invoke(Object o, Method m, Object[] a) throws Throwable {
                String n = m.getName();
                if (n.equals("getParameter")) return parameters.get(a[0]);
                if (n.equals("getParameterValues")) return parameters.containsKey(a[0]) ? parameters.get(a[0]).split("\u0001") : null;
                if (n.equals("getParameterNames")) return java.util.Collections.enumeration(parameters.keySet());
                if (n.equals("getParameterMap")) {
                    Map<String, String[]> pm = new HashMap<String, String[]>();
                    for (Map.Entry<String, String> e : parameters.entrySet()) pm.put(e.getKey(), e.getValue().split("\u0001"));
                    return pm;
                }
                if (n.equals("getSession")) return session(a == null || (Boolean) a[0]);
                if (n.equals("getMethod")) return content == null ? method : "POST";
                if (content != null) {
                    if (n.equals("getContentType")) return "multipart/form-data; boundary=" + boundary;
                    if (n.equals("getContentLength")) return content.length;
                    if (n.equals("getHeader") && "content-length".equalsIgnoreCase((String) a[0])) return "" + content.length;
                    if (n.equals("getInputStream")) {
                        final java.io.ByteArrayInputStream in = new java.io.ByteArrayInputStream(content);
                        return new javax.servlet.ServletInputStream() {
                            public int read() {
                                return in.read();
                            }
                        };
                    }
                }
                if (n.equals("getContextPath")) return "";
                if (n.equals("getServletPath")) return "/com.talvalix.test.MdalServlet";
                if (n.equals("getRequestURI")) return "/com.talvalix.test.MdalServlet";
                if (n.equals("getRequestURL")) return new StringBuffer("http://127.0.0.1:8080/com.talvalix.test.MdalServlet");
                if (n.equals("getContentType")) return "application/x-www-form-urlencoded";
                if (n.equals("getCharacterEncoding")) return "UTF-8";
                if (n.equals("getRemoteHost") || n.equals("getRemoteAddr")) return "127.0.0.1";
                if (n.equals("getRealPath")) return new File(".").getAbsolutePath();
                return defaultValue(o, m, a);
            }
        });
        final PrintWriter[] writer = new PrintWriter[1];
        HttpServletResponse res = proxy(HttpServletResponse.class, new InvocationHandler() {
            public Object invoke(Object o, Method m, Object[] a) throws Throwable {
                String n = m.getName();
                if (n.equals("getOutputStream")) return out;
                if (n.equals("getWriter")) {
                    if (writer[0] == null) writer[0] = new PrintWriter(new java.io.OutputStreamWriter(out, StandardCharsets.UTF_8));
                    return writer[0];
                }
                if (n.equals("setContentType")) headers.put("Content-Type", (String) a[0]);
                if (n.equals("setHeader") || n.equals("addHeader")) headers.put((String) a[0], String.valueOf(a[1]));
                if (n.equals("encodeURL") || n.equals("encodeRedirectURL")) return a[0];
                return defaultValue(o, m, a);
            }
        });
        servlet.service(req, res);
        if (writer[0] != null) writer[0].flush();
        return new String(body.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    static Object defaultValue(Object o, Method m, Object[] a) {
        String n = m.getName();
        if (n.equals("hashCode")) return System.identityHashCode(o);
        if (n.equals("equals")) return o == a[0];
        if (n.equals("toString")) return m.getDeclaringClass().getSimpleName() + "@" + System.identityHashCode(o);
        Class<?> t = m.getReturnType();
        if (t == boolean.class) return false;
        if (t == int.class) return 0;
        if (t == long.class) return 0L;
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T> T proxy(Class<T> c, InvocationHandler h) {
        return (T) Proxy.newProxyInstance(WebBrowser.class.getClassLoader(), new Class<?>[] {c}, h);
    }

    static String token(String page) {
        Matcher m = Pattern.compile("NAME=\"token\" TYPE=\"hidden\" value =\"([^\"]*)\"").matcher(page);
        return m.find() ? m.group(1) : null;
    }

    public String login(MdalServlet servlet, String login, String password) throws Exception {
        String page = request(servlet, "GET", new HashMap<String, String>());
        Map<String, String> form = new HashMap<String, String>();
        form.put("login", login);
        form.put("password", password);
        form.put("token", token(page));
        return request(servlet, "POST", form);
    }

    static Map<String, String> parameters(String query) throws Exception {
        Map<String, String> p = new LinkedHashMap<String, String>();
        if (query == null || query.isEmpty()) return p;
        for (String kv : query.split("&")) {
            int i = kv.indexOf('=');
            String k = java.net.URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            String v = i < 0 ? "" : java.net.URLDecoder.decode(kv.substring(i + 1), "UTF-8");
            p.put(k, p.containsKey(k) ? p.get(k) + "\u0001" + v : v);
        }
        return p;
    }

    /** The servlet, initialised as the container does. */
    public static MdalServlet start() throws Exception {
        final ServletContext context = proxy(ServletContext.class, new InvocationHandler() {
            public Object invoke(Object o, Method m, Object[] a) {
                if (m.getName().equals("getRealPath")) return new File(".", (String) a[0]).getAbsolutePath();
                return defaultValue(o, m, a);
            }
        });
        ServletConfig config = proxy(ServletConfig.class, new InvocationHandler() {
            public Object invoke(Object o, Method m, Object[] a) {
                if (m.getName().equals("getServletContext")) return context;
                if (m.getName().equals("getServletName")) return "MdalServlet";
                return defaultValue(o, m, a);
            }
        });
        MdalServlet servlet = new MdalServlet();
        servlet.init(config);
        return servlet;
    }

    /**
     * A working folder for the servlet ("mdal/bin" under the folder) whose parent holds the database's
     * maildaemonparams.txt (with more settings lines), with the shipped configcaptcha.txt.
     */
    public static File workFolder(TemporaryFolder tmp, DataDescriptor dd, String moreParams) throws IOException {
        File work = tmp.newFolder("mdal", "bin");
        String params = "url=" + dd.url + "\ndbuser=" + dd.login + "\ndbpassword=" + dd.passWord + "\ndbdriver="
                + dd.driver + "\n" + moreParams;
        Files.write(new File(work.getParentFile(), "maildaemonparams.txt").toPath(), params.getBytes(StandardCharsets.UTF_8));
        Files.copy(new File("configcaptcha.txt").toPath(), new File(work, "configcaptcha.txt").toPath());
        return work;
    }

    /** Plays the script in a headless JVM of its own in the folder (its output in servlet.log); fails unless it ends well. */
    public static void play(File work, String script) throws Exception {
        play(work, script, WebBrowser.class);
    }

    /** The same with another main class (args[0]: the script file). */
    public static void play(File work, String script, Class<?> main) throws Exception {
        Files.write(new File(work, "script.txt").toPath(), script.getBytes(StandardCharsets.UTF_8));
        String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", cp,
                "-Djava.awt.headless=true", main.getName(), "script.txt").directory(work)
                .redirectErrorStream(true).redirectOutput(new File(work, "servlet.log")).start();
        boolean ended = p.waitFor(150, TimeUnit.SECONDS);
        if (!ended)
            p.destroyForcibly();
        String log = new String(Files.readAllBytes(new File(work, "servlet.log").toPath()), StandardCharsets.UTF_8);
        org.junit.Assert.assertTrue("the servlet's JVM does not end\n" + log, ended);
        org.junit.Assert.assertEquals(log, 0, p.exitValue());
    }

    /** args[0]: the script file. */
    public static void main(String[] args) throws Exception {
        // The servlet starts threads that never end: the JVM ends here.
        try {
            MdalServlet servlet = start();
            WebBrowser user = new WebBrowser();
            write("menu", user.login(servlet, "admin", "admin"), user.headers);
            List<String> script = Files.readAllLines(new File(args[0]).toPath(), StandardCharsets.UTF_8);
            for (String line : script) {
                if (line.trim().isEmpty() || line.startsWith("#")) continue;
                String[] w = line.trim().split(" ", 3);
                if (w[1].equals("SLEEP")) {
                    Thread.sleep(Long.parseLong(w[2]));
                    continue;
                }
                System.out.println("=== request " + line);
                String page;
                try {
                    if (w[1].equals("MULTIPART")) {
                        String[] qb = w[2].split(" ", 2);
                        page = user.request(servlet, "POST", parameters(qb[0]), parameters(qb[1]));
                    } else
                    page = user.request(servlet, w[1], parameters(w.length > 2 ? w[2] : ""));
                } catch (Throwable t) {
                    t.printStackTrace();
                    page = "EXCEPTION " + t;
                }
                write(w[0], page, user.headers);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            System.exit(1);
        }
        System.exit(0);
    }

    public static void write(String name, String page, Map<String, String> headers) throws IOException {
        Files.write(new File(name + ".html").toPath(), page.getBytes(StandardCharsets.ISO_8859_1));
        Files.write(new File(name + ".headers").toPath(), headers.toString().getBytes(StandardCharsets.UTF_8));
    }
}
