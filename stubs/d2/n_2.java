// Stand-in for the share SDK's exception (obfuscated n_2, not served as a jar).
package d2;

import com.facebook.FacebookException;

public class n_2 extends FacebookException {
    public n_2(String message) {
        super(message);
    }
}
