// Stand-in for the push SDK's channel names: NAME is the push channel's.
package channel;

public class PushChannel {
    public static final String NAME = "push";
}
