/*
 * Describes the AppsFlyer module as a Component named MJSDK_Appsflyer with a four-part version.
 */
package sdk.appsflyer;

import app.support.Component;

public class AppsFlyerModuleInfo extends Component {
    public AppsFlyerModuleInfo(int bigVersion, int smallVersion, int realVersion, int revision) {
        super("MJSDK_Appsflyer", bigVersion, smallVersion, realVersion, revision);
    }
}
