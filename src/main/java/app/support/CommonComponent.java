/*
 * Singleton for the common SDK layer that reports itself as MJSDK_Common version 0.3.3.1. Its
 * initialize method registers that layer's bridge handlers with the shared ComponentRegistry.
 * initialize reads the Activity from CommonLib, so it must run after CommonLib holds one.
 */
package app.support;

import android.app.Activity;

import app.dalnevo.*;
import app.webbridge.BrowserShowHandler;
import bridge.ComponentRegistry;
import common.CommonLib;

public class CommonComponent extends Component {
    /**
     * Built eagerly; getInstance recreates it only if this field has been set to null.
     */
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

    /**
     * Registers the common lib's own bridge handlers with the Activity CommonLib holds.
     */
    public void initialize() {
        Activity activity = CommonLib.getActivity();
        ComponentRegistry registry = ComponentRegistry.getInstance();
        // Twelve handlers are registered, eight of which are given the Activity.
        registry.register(new SystemInfoHandler(activity));
        registry.register(new VersionHandler());
        registry.register(new VibratorHandler(activity));
        registry.register(new ShareHandler(activity));
        registry.register(new OpenUrlHandler(activity));
        registry.register(new OpenSettingsHandler(activity));
        registry.register(new AppStoreHandler());
        registry.register(new AppQuitHandler(activity));
        registry.register(new AdFromHandler(activity));
        registry.register(new ComponentInfoHandler());
        registry.register(new InitSdkHandler());
        registry.register(new BrowserShowHandler(activity));
    }

    @Override
    protected String getPrintHeader() {
        // Unlike Component's header, this one omits the component name.
        return "MJSDK Common Version: ";
    }
}
