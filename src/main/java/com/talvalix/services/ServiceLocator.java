package com.talvalix.services;

import com.talvalix.util.IOUtil;

import java.io.BufferedReader;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import brivavia.search.LocalFindModule;

/**
 * 
 * @apiNote  service locator pattern
 * @description   implémentation du pattern service locator.
 * Dans ce service locator on maintient deux hashmap une pour stocker l'ensemble des services
 * communément appelés beans de services. La seconde hashmap stocke l'ensemble des informations de
 * configuration de notre application.
 * On utilise des clés comme id afin d'avoir différentes instances d'objets associés dans certains cas avec des paramètres.
 * Par ailleurs, une clé est composé d'un motif à deux composants conteneur client le conteneur pouvant lui aussi 
 * avoir plusieurs composants.Le même bean peut être associé à différent méthodes selon le client.
 * Les clients peuvent être chargé dynamiquement à partir de services.props et sont associés à des méthodes.
 */
public class ServiceLocator {

    /**
     * Static and shared by all instances; it stays null until getInstance() has run once.
     */
    private static Properties props;
    private static Properties propsVal;
    private static ServiceLocator serviceLocator;

    /**
     * facilite l'ajout de nouveaux beans de services
     * @param sid identifie de façon unique la clé du futur bean
     * @param sclass la classe du bean (matérialisé par son nom complet)
     */
    public void putService(String sid, String sclass) {
        props.put(sid, sclass);
    }

    private ServiceLocator() {
    }

    /**
     * Resolves the key for interfac with client class ServiceLocator and id "ts". If that lookup
     * throws, it falls back to the no-arg constructor of classe. Any failure is printed and null
     * is returned.
     */
    public static Object getInstance(Class interfac, String classe, LocalFindModule lfm) {

        Object t = null;
        ServiceLocator locator = null;
        try {
            locator = ServiceLocator.getInstance();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // Parameter order here is (classType, clientClass, intermediateId, id...). The id "ts"
            // is appended as the last key component.
            String key = locator.getKey(interfac, locator.getClass(), "", "ts");
            try {   
                t = locator.getInstance(key, classe.trim(), lfm);

            } catch (Exception ex1) {
                ex1.printStackTrace();
                try {
                    t = Class.forName(classe.trim()).newInstance();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return t;
    }

    public ServiceLocator(int n, boolean m, char c) {
        ;
    }

    /**
     * permet d'instancier ou de récupérer le service locator
     * @return l'instance du service locator
     * @throws Exception 
     */
    public static synchronized ServiceLocator getInstance() throws Exception {

        if (serviceLocator == null) {

            // The property files are loaded only once. A missing file is printed and leaves its
            // map empty rather than failing.
            if (props == null) {
                props = new Properties();
                propsVal = new Properties();
                //charger les clés dynamiquement
                try {
                    props.load(getReader("services.props"));
                } catch (Exception alr) {
                    alr.printStackTrace();
                }

                try {
                    propsVal.load(getReader("servicesmaps.props"));
                } catch (Exception alr) {

                    alr.printStackTrace();
                }

            }
            // services.props may name a different locator class under this key. That class needs a
            // no-arg constructor the caller can reach.
            Object sl = props.get("com.talvalix.services.ServiceLocator");

            sl = (sl == null) ? "com.talvalix.services.ServiceLocator" : sl;
            serviceLocator = (ServiceLocator) Class.forName(sl.toString()).newInstance();  
            
            
        }

        return serviceLocator;
    }

    /**
     * Cette méthode instancie un objet associé à la clé passé en paramètre.Les
     * constructeurs sont par défaut instanciés
     *
     * @param serviceId id du service (bean) instancié
     * @return un objet instancié par son constructeur par défaut. Il faut
     * utiliser le patern proxy afin d'avoir une référence typé vers le
     * résultat.
     * @throws ServiceLocatorException
     * @throws InstantiationException
     * @throws IllegalAccessException
     * @throws ClassNotFoundException
     */
    public Object getInstance(String serviceId) throws Exception {
        return getInstance(serviceId, (String) null);
    }

    public Object getInstance(String serviceId, Class defaultService) throws Exception {

        return getInstance(serviceId, defaultService.getName());
    }

    /**
     * Cette méthode instancie un objet associé à la clé passé en paramètre.
     *
     * @param serviceId id du service (bean) instancié
     * @param defaultService Classe par défaut du service si elle n'a pas été
     * enregistrée au préalable
     * @return un objet instancié par son constructeur par défaut. Il faut
     * utiliser le patern proxy afin d'avoir une référence typé vers le
     * résultat.
     * @throws ServiceLocatorException
     * @throws InstantiationException
     * @throws IllegalAccessException
     * @throws ClassNotFoundException
     */
    public Object getInstance(String serviceId, String defaultService) throws Exception {
        return getInstance(serviceId, defaultService, null);
    }

    public String getClassName(String cle, String defaultService) {

        return (String) getMappedValue(cle, defaultService, props);
    }

    /**
     * Lookup falls back from the most specific key by cutting off the last '#' segment each time.
     * For example, "a#b#c" tries "a#b#c", then "a#b", then "a", then returns defaultValue.
     */
    private Object getMappedValue(String cle, Object defaultValue, Map associations) {

        Object s = associations.get(cle);
        //le principe est que la clé soit la plus spécifique le possible.
        //on recherche la clé la plus proche possible
        //pour cela on enlève les items un par un en séparé par un caractère fixe # (ici)
        //la clé de recherche la plus incluse/spécifique (chercher le dernier # et retirer cette clé)
        //la clé initiale compose de x caractères
        int pos = cle.length();
        while (s == null) {
            // lastIndexOf works on the shortened prefix, so the segment just removed is not found
            // again.
            pos = (cle.substring(0, pos)).lastIndexOf('#');
            cle = (pos != -1) ? cle.substring(0, pos) : cle;//on est arrivé au bout
            s = associations.get(cle);
            if (pos == -1) {
                break;
            }
            // pos was set by the cut above; decrementing keeps the search before the '#' position
            // on the next pass.
            pos--;
        }

        return (s != null) ? s : defaultValue;

    }
    /**
     * Maps primitive type names to their wrapper classes. A boxed argument such as Integer is then
     * accepted for an int constructor parameter; isInstance alone returns false for primitive
     * types.
     */
    private static Map<String, Class> builtInMap = new HashMap<String, Class>();

    static {
        builtInMap.put("int", Integer.class);
        builtInMap.put("long", Long.class);
        builtInMap.put("boolean", Boolean.class);
        builtInMap.put("double", Double.class);
        builtInMap.put("float", Float.class);
        builtInMap.put("bool", Boolean.class);
        builtInMap.put("char", Character.class);
        builtInMap.put("byte", Byte.class);
        builtInMap.put("void", Void.class);
        builtInMap.put("short", Short.class);
    }
    

    public Object getInstance(String serviceId, String defaultService, Object... constructorsParams) throws Exception {

        if (serviceLocator == null) {
            serviceLocator = ServiceLocator.getInstance();
        }

        String s = getClassName(serviceId, defaultService);
        //dans le cas spécifique d'une association directe
        s = (s == null) ? serviceId : s;
        s = s.trim();
        Class c = Class.forName(s);
        // Only a literal null array leads here. A varargs call with no arguments passes an empty
        // array, which instead matches zero-parameter public constructors in the loop.
        if (constructorsParams == null) {
            return c.newInstance();
        }
        Constructor[] cons = c.getConstructors();
        int j = 0;
        boolean estnul=false;
        for (int i = 0; i < cons.length; i++) {
            Constructor cos = cons[i];
            Class[] c2 = cos.getParameterTypes();
            // The first public constructor with the same number of parameters whose types all
            // accept the arguments is used. A null argument matches any parameter type.
            if (c2.length == constructorsParams.length) {
                for (j = 0; j < c2.length; j++) {
                    if (constructorsParams[j] != null) {

                        String s1 = c2[j].getName();
                        String s2 = constructorsParams[j].getClass().getName();
                        System.out.println(c2[j].getName() + " " + constructorsParams[j].getClass().getName());
                        boolean estInstance = c2[j].isInstance(constructorsParams[j]);
                        if (!estInstance) {
                            try {
                                estnul = builtInMap.get(c2[j].getName()) == null;

                            } catch (Exception exp) {
                                exp.printStackTrace();
                            }
                            // builtInMap.get is evaluated only when estnul is false, so it is
                            // never dereferenced as null here.
                            if (estnul || !builtInMap.get(c2[j].getName()).isInstance(constructorsParams[j])) {
                                System.out.println(c2[j].getName() + " not instanceof " + constructorsParams[j].getClass().getName());
                                System.out.println("comparaison classes " + c2[j].equals(constructorsParams[j].getClass()));
                                break;
                            }
                        }
                    }

                }
                // j equals the parameter count only when the inner loop finished without a break,
                // meaning every argument matched.
                if (j == c2.length) {
                    return cos.newInstance(constructorsParams);

                }
            }
        }
        // Reached when no public constructor accepts the arguments; the message lists the class
        // name and the arguments.
        throw new ServiceLocatorException("Constructeur Inexistant", s, constructorsParams);
    }

    public Object getValue(String cle, Object defaultValue) {
        return getMappedValue(cle, defaultValue, propsVal);
    }

    public void putValue(String key, Object value) {
        propsVal.put(key, value);
    }

    public static BufferedReader getReader(String file) throws Exception {
        return IOUtil.getReader(file);
    }

    public String getKey(String classType, String clientClass, String method) {

        return getKey(classType, clientClass, method, null);

    }

    public String getKey(String classType, String clientClass) {

        return getKey(classType, clientClass, null, null);

    }

    public String getKey(Class classType, Class clientClass) {

        return getKey(classType.getName(), clientClass.getName(), null, null);

    }

    boolean estNonvide(String st) {
        return st != null && st.trim().length() != 0;
    }

    /**
     * cette méthode permet de créer la clé unique d'un service donné.
     *
     * @param classType le type attendu
     * @param intermediateId
     * @param clientClass classe cliente
     * @param id sous-id du service si besoin
     */
    public String getKey(String classType, String intermediateId, String clientClass, String... id) {
        StringBuilder bd = new StringBuilder();
        // A null classType is appended as the text "null".
        bd.append(classType);
        if (estNonvide(intermediateId)) {
            bd.append('#').append(intermediateId);
        }
        if (estNonvide(clientClass)) {
            bd.append('#').append(clientClass.replace('.', '#'));
        }
        if (id != null) {
            for (String s : id) {
                if (estNonvide(s)) {
                    bd.append('#').append(s);
                }
            }

        }
        return bd.toString();
    }

    public String getKey(Class classType, String intermediateId, Class clientClass, String method, String id) {
        return getKey((classType != null) ? classType.getName() : null, intermediateId,
                (clientClass != null) ? clientClass.getName() : null, method, id);
    }

    public String getKey(Class classType, Class clientClass, String intermediateId, String... id) {

        return getKey((classType != null) ? classType.getName() : null, intermediateId,
                (clientClass != null) ? clientClass.getName() : null, id);

    }

    public String getKey(Class classType, Class clientClass, String method, String id) {

        return getKey((classType != null) ? classType.getName() : null, null,
                (clientClass != null) ? clientClass.getName() : null, method, id);

    }

    public ServiceLocator(Map map) {
    }

    public static void testService() throws Exception {
        ServiceLocator sl = ServiceLocator.getInstance();
        sl.getInstance("testprimitives", ServiceLocator.class.getName(), Integer.valueOf(1), true, '2');
        sl.getInstance("testprimitives", ServiceLocator.class.getName(), Integer.valueOf(1), true, '2');
        sl.getInstance("testmap", ServiceLocator.class.getName(), new java.util.HashMap());

        List treeDescriptors = (List) sl.getInstance(sl.getKey(List.class, ServiceLocator.class, null, "treeDescriptors"), "java.util.ArrayList");

        Object o = (String) sl.getInstance("java.lang.String");
        o = (StringBuffer) sl.getInstance("java.lang.StringBuffer#toto#10", "java.lang.StringBuffer");
        o = (StringBuffer) sl.getInstance("java.lang.StringBuffer#toto", "java.lang.StringBuffer");
        o = (String) sl.getInstance("java.lang.StrsfsfsfingBuffer#toto", "java.lang.String", new String[]{"toto"});
        System.out.println(o);
        sl.putService("java.lang.StringBuffer", "java.lang.String");
        sl.putService("java.lang.StringBuffer", "java.lang.String");
        String valClasse = sl.getKey(StringBuffer.class, ServiceLocator.class, "toto", "10");
        System.out.println("valclasse " + valClasse);
        o = (String) sl.getInstance("java.lang.StringBuffer#toto#10", "java.lang.StringBuffer");
    }

    public static void main(String[] args) throws Exception {
        testService();

    }
}
