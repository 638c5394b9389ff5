// Stand-in for Flutter's PluginRegistry activity-result / new-intent listener (obfuscated m_2); no member is called.
package bc;

public interface m_2 {
}
