/*
 * Component that describes the AppLovin module under a fixed name with a four-part version.
 */
package app.applovin;

import app.support.Component;

// Module Info
public class ApplovinModuleInfo extends Component {
    public ApplovinModuleInfo(int major, int minor, int patch, int build) {
        super("MJSDK_AppLovin", major, minor, patch, build);
    }
}
