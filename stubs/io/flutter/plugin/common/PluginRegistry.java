// Stand-in for Flutter's PluginRegistry: its activity-result listener and request-permissions-result listener; no member is called.
package io.flutter.plugin.common;

/**
 * Both listeners are empty here; in Flutter they declare onActivityResult and
 * onRequestPermissionsResult, each returning a boolean.
 */
public interface PluginRegistry {
    interface ActivityResultListener {
    }

    interface RequestPermissionsResultListener {
    }
}
