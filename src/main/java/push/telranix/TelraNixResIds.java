package push.telranix;

import com.talvilin.mjsdk.R;

/**
 * Resource ids used by the push lib: the notification channel's description and name.
 */
public final class TelraNixResIds {

    public static final int resIdFirst;
    public static final int resIdSecond;

    static {
        resIdFirst = R.string.push_channel_description;
        resIdSecond = R.string.push_channel_name;
    }

}
