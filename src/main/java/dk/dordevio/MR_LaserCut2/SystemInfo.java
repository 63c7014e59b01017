/*
 * Returns the Java and JavaFX version strings from system properties, or null when a property is
 * unset.
 */
package dk.dordevio.MR_LaserCut2;

public class SystemInfo {

    public static String javaVersion() {
        return System.getProperty("java.version");
    }

    public static String javafxVersion() {
        return System.getProperty("javafx.version");
    }
}
