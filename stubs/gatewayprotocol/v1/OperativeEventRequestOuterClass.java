// A stand-in for the Unity Ads SDK's generated gateway protocol class (not served here), not the
// real thing: only the error type that this project's files use.
package gatewayprotocol.v1;

public final class OperativeEventRequestOuterClass {
    private OperativeEventRequestOuterClass() {
    }

    public enum OperativeEventErrorType {
        OPERATIVE_EVENT_ERROR_TYPE_UNSPECIFIED
    }
}
