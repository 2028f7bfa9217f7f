// Stand-in for Flutter's io.flutter.plugin.common.BinaryMessenger (Flutter isn't served); not the real thing.
// Method calls are handed over as objects instead of encoded messages.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

    void send(String channel, MethodCall call);
}
