// Stand-in for Flutter's EventChannel; EventSink is its event sink: success, error, endOfStream.
package io.flutter.plugin.common;

/**
 * Holds only the sink here; Flutter's EventChannel is also built on a messenger and a name, and
 * takes a StreamHandler.
 */
public final class EventChannel {
    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }
}
