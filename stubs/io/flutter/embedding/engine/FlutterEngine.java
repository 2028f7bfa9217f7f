// Stand-in for Flutter's io.flutter.embedding.engine.FlutterEngine (Flutter isn't served); not the real thing.
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}
