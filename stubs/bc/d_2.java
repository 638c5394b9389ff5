// Stand-in for Flutter's EventChannel (obfuscated d_2); b_2 is its EventSink: a success, b error, c endOfStream.
package bc;

public final class d_2 {
    public interface b_2 {
        void a(Object event);

        void b(String errorCode, String errorMessage, Object errorDetails);

        void c();
    }
}
