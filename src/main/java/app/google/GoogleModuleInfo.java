/*
 * Names the component and passes the four given version parts up to Component.
 */
package app.google;

import app.support.Component;

public class GoogleModuleInfo extends Component {
    public GoogleModuleInfo(int major, int minor, int patch, int build) {
        super("MJSDK_Google", major, minor, patch, build);
    }
}
