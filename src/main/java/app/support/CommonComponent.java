package app.support;

/**
 * Shared version record for the common module, version 0.3.3.1.
 */
public class CommonComponent extends Component {
    private static CommonComponent instance = new CommonComponent();

    public CommonComponent() {
        super("MJSDK_Common", 0, 3, 3, 1);
    }

    public static CommonComponent getInstance() {
        if (instance == null) {
            instance = new CommonComponent();
        }

        return instance;
    }

    @Override
    protected String getPrintHeader2() {
        return "MJSDK Common Version: ";
    }
}
