// Stand-in for Play services' Objects helper (not served as a jar): equality and hash of values.
package common;

import java.util.Arrays;
import java.util.Objects;

public final class ObjectUtils {
    public static boolean isEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static int hashOf(Object... values) {
        return Arrays.hashCode(values);
    }
}
