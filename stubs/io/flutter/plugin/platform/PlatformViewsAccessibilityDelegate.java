// A stand-in for Flutter's io.flutter.plugin.platform.PlatformViewsAccessibilityDelegate (the Flutter
// embedding is not served), not the real thing: it declares none of the members, since none is called.
package io.flutter.plugin.platform;

public interface PlatformViewsAccessibilityDelegate {
}
