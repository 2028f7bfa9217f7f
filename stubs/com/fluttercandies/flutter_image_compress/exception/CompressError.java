// Stand-in for the flutter_image_compress plugin's CompressError (a pub.dev plugin, not served); not the real thing.
package com.fluttercandies.flutter_image_compress.exception;

public class CompressError extends RuntimeException {
    public CompressError(String message) {
        super(message);
    }
}
