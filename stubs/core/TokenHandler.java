// Stand-in for the push SDK's platform token module: keeps the last message per code and the last event.
package core;

public class TokenHandler extends PushModule {
    private static final TokenHandler instance = new TokenHandler();

    public static TokenHandler getInstance() {
        return instance;
    }
}
