package brivavia.search;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import InterGest.util.DataDescriptor;

/**
 * Hands out find modules: the shared one of the default provider, and one per session id
 * (web mode).
 */
public abstract class FindModuleProvider {

    /** Property of conf/configload.properties naming the FindModuleProviderOnDescriptor class. */
    public static final String PROVIDER_ON_DESCRIPTOR_KEY = "findmoduleprovider.ondescriptor";

    private static FindModuleProvider defaultProvider;
    private static boolean webMode;
    /**
     * Synchronized map, so sessions can register and remove modules concurrently.
     */
    private static Map<String, FindModule> modules = Collections.synchronizedMap(new HashMap<String, FindModule>());

    /** The find module this provider stands for. */
    public abstract FindModule getDataModule();

    /** The shared find module of the default provider, or null when none is set. */
    public static FindModule getFindModule() {
        return defaultProvider == null ? null : defaultProvider.getDataModule();
    }

    public static void setDefaultProvider(FindModuleProvider p) {
        defaultProvider = p;
    }

    public static FindModuleProvider getDefaultProvider() {
        return defaultProvider;
    }

    public static boolean isWebMode() {
        return webMode;
    }

    public static void setWebMode(boolean b) {
        webMode = b;
    }

    /** The module registered for the session, or null. */
    public static FindModule getDataModule(String sessionId) {
        return modules.get(sessionId);
    }

    /**
     * Replaces any module already registered for the session.
     */
    public static void setProvider(String sessionId, LocalFindModule m) {
        modules.put(sessionId, m);
    }

    public static void removeDataModule(String sessionId) {
        modules.remove(sessionId);
    }

    /**
     * The module of the session; when there is none yet, an instance of className built with
     * (url, login, password, driver, sessionId) from the descriptor, and registered for the
     * session.
     */
    public static LocalFindModule getDataModule(DataDescriptor dd, String className, String sessionId) throws Exception {
        // A null session id is never looked up or registered, so each such call builds a new
        // module.
        FindModule fm = sessionId == null ? null : modules.get(sessionId);
        // Only a LocalFindModule is reused. Any other module of the session is replaced.
        if (fm instanceof LocalFindModule)
            return (LocalFindModule) fm;
        // className needs a public constructor taking five Strings.
        Constructor c = Class.forName(className).getConstructor(String.class, String.class, String.class, String.class,
                String.class);
        LocalFindModule lfm = (LocalFindModule) c.newInstance(dd.url, dd.login, dd.passWord, dd.driver, sessionId);
        if (sessionId != null)
            modules.put(sessionId, lfm);
        // Until a provider is set (the desktop start sets one), the first module built is the
        // shared find module the classes fall back on (the servlet's, in web mode).
        if (defaultProvider == null) {
            final LocalFindModule shared = lfm;
            // Set only while no default exists; later calls leave it unchanged.
            defaultProvider = new FindModuleProvider() {
                @Override
                public FindModule getDataModule() {
                    return shared;
                }
            };
        }
        return lfm;
    }

    /** The properties of the file (conf/configload.properties by default), from disk or the classpath. */
    public static Properties loadFindModuleProperties(String file) throws Exception {
        if (file == null)
            file = "conf/configload.properties";
        Properties p = new Properties();
        InputStream in;
        // A file on disk wins over a classpath resource of the same name.
        if (new java.io.File(file).isFile())
            in = new FileInputStream(file);
        else
            in = FindModuleProvider.class.getClassLoader().getResourceAsStream(file.replace('\\', '/'));
        // getResourceAsStream returns null when the resource is absent.
        if (in == null)
            throw new java.io.FileNotFoundException(file);
        try {
            p.load(in);
        }
        finally {
            // Closed even when load fails.
            in.close();
        }
        return p;
    }
}
