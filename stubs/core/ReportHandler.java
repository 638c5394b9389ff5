// Stand-in for the push SDK's report module: keeps the last message per code and the last event.
package core;

public class ReportHandler extends PushModule {
    private static final ReportHandler instance = new ReportHandler();

    public static ReportHandler getInstance() {
        return instance;
    }
}
