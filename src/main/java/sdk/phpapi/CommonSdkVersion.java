/*
 * Component record under the fixed name MJSDK_PhpApi_Common, forwarding priority and the three
 * version ids unchanged.
 */
package sdk.phpapi;

import app.support.Component;

public class CommonSdkVersion extends Component {
    public CommonSdkVersion(int priority, int majorId, int minorId, int buildId) {
        super("MJSDK_PhpApi_Common", priority, majorId, minorId, buildId);
    }
}
