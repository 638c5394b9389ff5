// Stand-in for Flutter's ExclusiveAppComponent, the host that owns an attachment; no member is called.
package io.flutter.embedding.android;

/**
 * Declares no methods here; Flutter's interface declares detachFromFlutterEngine() and
 * getAppComponent().
 */
public interface ExclusiveAppComponent<T> {
}
