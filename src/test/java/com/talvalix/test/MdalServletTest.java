package com.talvalix.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import InterGest.util.DataDescriptor;
import brivavia.search.MdalTestDatabase;

/**
 * The web start behind the licence: MdalServlet takes its database from the
 * ../maildaemonparams.txt of its working folder (here a temporary one, so the servlet runs in
 * a JVM of its own started there), serves the login page, logs the seeded user in onto the
 * menu page and refuses a wrong password.
 */
public class MdalServletTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static DataDescriptor dd;

    @BeforeClass
    public static void createDatabase() throws Exception {
        dd = MdalTestDatabase.create("mdal_start_web_test");
    }

    @Test
    public void loginPageThenLoginGivesTheMenuPageAndAWrongPasswordIsRefused() throws Exception {
        File work = tmp.newFolder("mdal", "bin");
        String params = "url=" + dd.url + "\ndbuser=" + dd.login + "\ndbpassword=" + dd.passWord + "\ndbdriver="
                + dd.driver + "\n";
        Files.write(new File(work.getParentFile(), "maildaemonparams.txt").toPath(), params.getBytes(StandardCharsets.UTF_8));
        Files.copy(new File("configcaptcha.txt").toPath(), new File(work, "configcaptcha.txt").toPath());
        String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        File log = new File(work, "servlet.log");
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", cp,
                "-Djava.awt.headless=true", Browser.class.getName()).directory(work).redirectErrorStream(true)
                .redirectOutput(log).start();
        if (!p.waitFor(150, TimeUnit.SECONDS)) {
            p.destroyForcibly();
            throw new AssertionError("the servlet's JVM does not end\n" + read(work, "servlet.log"));
        }
        assertEquals(read(work, "servlet.log"), 0, p.exitValue());

        String loginPage = read(work, "login.html");
        assertTrue(loginPage, loginPage.contains("MDAL Web version | Connexion"));
        assertTrue(loginPage, loginPage.contains("name=\"password\""));

        String menuPage = read(work, "menu.html");
        assertTrue(menuPage, menuPage.contains("<b><u>User:</u></b> admin"));
        assertTrue(menuPage, menuPage.contains("Systeme")); // an administrator gets the full category menu
        assertTrue(menuPage, menuPage.contains("Utilisateurs"));

        String refused = read(work, "refused.html");
        assertTrue(refused, refused.contains("Pour vous reconnecter"));
        assertFalse(refused, refused.contains("User:"));
    }

    private static String read(File dir, String name) throws IOException {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Runs in the working folder: starts the servlet, then plays a browser (a session cookie, the
     * login form with its hidden token) and writes each page it gets to a file.
     */
    public static class Browser {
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

        /** One request; returns the page the servlet writes. */
        String request(com.talvalix.test.MdalServlet servlet, final String method, final Map<String, String> parameters)
                throws Exception {
            Session old = cookie == null ? null : sessions.get(cookie);
            if (old != null) old.isNew = false;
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
                    if (n.equals("getSession")) return session(a == null || (Boolean) a[0]);
                    if (n.equals("getMethod")) return method;
                    if (n.equals("getContextPath")) return "";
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
                        if (writer[0] == null) writer[0] = new PrintWriter(out);
                        return writer[0];
                    }
                    return defaultValue(o, m, a);
                }
            });
            if (method.equals("GET")) servlet.doGet(req, res);
            else servlet.doPost(req, res);
            if (writer[0] != null) writer[0].flush();
            return body.toString("UTF-8");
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
            return (T) Proxy.newProxyInstance(Browser.class.getClassLoader(), new Class<?>[] {c}, h);
        }

        static String token(String page) {
            Matcher m = Pattern.compile("NAME=\"token\" TYPE=\"hidden\" value =\"([^\"]*)\"").matcher(page);
            return m.find() ? m.group(1) : null;
        }

        String login(com.talvalix.test.MdalServlet servlet, String login, String password) throws Exception {
            String page = request(servlet, "GET", new HashMap<String, String>());
            Map<String, String> form = new HashMap<String, String>();
            form.put("login", login);
            form.put("password", password);
            form.put("token", token(page));
            return request(servlet, "POST", form);
        }

        public static void main(String[] args) throws Exception {
            final ServletContext context = proxy(ServletContext.class, new InvocationHandler() {
                public Object invoke(Object o, Method m, Object[] a) {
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
            // The servlet starts threads that never end: the JVM ends here.
            try {
                com.talvalix.test.MdalServlet servlet = new com.talvalix.test.MdalServlet();
                servlet.init(config);
                Browser user = new Browser();
                write("login.html", user.request(servlet, "GET", new HashMap<String, String>()));
                write("menu.html", user.login(servlet, "admin", "admin"));
                write("refused.html", new Browser().login(servlet, "admin", "wrong"));
            } catch (Throwable t) {
                t.printStackTrace();
                System.exit(1);
            }
            System.exit(0);
        }

        static void write(String name, String page) throws IOException {
            Files.write(new File(name).toPath(), page.getBytes(StandardCharsets.UTF_8));
        }
    }
}
