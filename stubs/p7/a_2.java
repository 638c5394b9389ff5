// Stand-in for Firebase's analytics connector (obfuscated p7.a_2, not served as a jar): a() logs an event under an origin.
package p7;

import android.os.Bundle;

public interface a_2 {
    void a(String origin, String name, Bundle params);
}
