// Stand-in for the push SDK's intent action prefix.
package config;

public class ActionPrefix {
    public static String getPrefix() {
        return "push.intent.";
    }
}
