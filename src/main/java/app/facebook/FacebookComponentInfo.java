/*
 * Describes the Facebook component under the tag MJSDK_Facebook with a four-part version.
 */
package app.facebook;

import app.support.Component;

public class FacebookComponentInfo extends Component {
    public FacebookComponentInfo(int major, int minor, int patch, int build)   {
        super("MJSDK_Facebook", major, minor, patch, build);
    }
}
