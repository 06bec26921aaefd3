/*
 * Reads platform.properties once, when the class loads, and keeps it in a static field. Both
 * lookups lay the JVM system properties over it at call time, so a later -D option or
 * System.setProperty call still takes effect.
 */
package ixrano.platform6.core.properties;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The platform's settings: the file platform.properties on the class path, each key overridden by
 * a system property of the same name (-Dkey=value).
 */
public final class PlatformProperties {

    private static final String FILE = "platform.properties";

    private static final Properties FILE_PROPERTIES = load();

    private PlatformProperties() {
    }

    private static Properties load() {
        Properties properties = new Properties();
        try (InputStream in = PlatformProperties.class.getClassLoader().getResourceAsStream(FILE)) {
            // A missing file gives empty settings instead of an error, and lookups then fall back
            // to system properties alone.
            if (in != null) {
                properties.load(in);
            }
        } catch (IOException e) {
            // Because load runs during class initialisation, this surfaces wrapped in an
            // ExceptionInInitializerError on first use of the class.
            throw new IllegalStateException("Cannot read " + FILE, e);
        }
        return properties;
    }

    /**
     * The file's settings with the system properties laid over them.
     */
    public static Properties getProperties() {
        // A fresh Properties is built on every call, so a caller may change it without touching
        // the shared file settings.
        Properties properties = new Properties();
        properties.putAll(FILE_PROPERTIES);
        properties.putAll(System.getProperties());
        return properties;
    }

    public static String getProperty(String key) {
        // Example: with http.port=8080 in the file and -Dhttp.port=9090, the result is 9090;
        // without the -D option it is 8080; with neither it is null.
        return System.getProperty(key, FILE_PROPERTIES.getProperty(key));
    }
}
