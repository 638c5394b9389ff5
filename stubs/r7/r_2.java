// Stand-in for Firebase's component dependency (obfuscated r7.r_2, not served as a jar): what a component may ask its container for.
package r7;

public class r_2 {
    final Object key;

    private r_2(Object key) {
        this.key = key;
    }

    /** A required instance. */
    public static r_2 j(Class<?> type) {
        return new r_2(type);
    }

    /** The set of every registered instance. */
    public static r_2 n(Class<?> type) {
        return new r_2(type);
    }

    /** A provider, read when used. */
    public static r_2 l(Class<?> type) {
        return new r_2(type);
    }

    /** A required instance under a qualifier. */
    public static r_2 k(f0_2 qualified) {
        return new r_2(qualified);
    }
}
