// Stand-in for Flutter's PluginRegistry request-permissions-result listener (obfuscated p_2); no member is called.
package bc;

public interface p_2 {
}
