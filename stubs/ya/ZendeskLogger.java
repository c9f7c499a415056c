/*
 * Part of the Zendesk Support replacement under stubs/ (the SDK isn't served): the logging switch,
 * under the obfuscated package name that ZenDeskWrapper gives.
 */
package ya;

public class ZendeskLogger {
    private static volatile boolean loggable;

    public static void setLoggable(boolean loggable) {
        ZendeskLogger.loggable = loggable;
    }

    public static boolean isLoggable() {
        return loggable;
    }
}
