// Stand-in for the push SDK's statistics module: keeps the last message per code and the last event.
package core;

public class StatHandler extends PushModule {
    private static final StatHandler instance = new StatHandler();

    public static StatHandler getInstance() {
        return instance;
    }
}
