// Stand-in for Flutter's ExclusiveAppComponent (obfuscated b_2), the host that owns an attachment; no member is called.
package io.flutter.embedding.android;

public interface b_2<T> {
}
