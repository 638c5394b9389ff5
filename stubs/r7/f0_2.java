// Stand-in for Firebase's qualified type (obfuscated r7.f0_2, not served as a jar): a type under a qualifier annotation.
package r7;

import java.lang.annotation.Annotation;
import java.util.Objects;

public final class f0_2 {
    private final Class<? extends Annotation> qualifier;
    private final Class<?> type;

    private f0_2(Class<? extends Annotation> qualifier, Class<?> type) {
        this.qualifier = qualifier;
        this.type = type;
    }

    public static f0_2 a(Class<? extends Annotation> qualifier, Class<?> type) {
        return new f0_2(qualifier, type);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof f0_2 && ((f0_2) o).qualifier == qualifier && ((f0_2) o).type == type;
    }

    @Override
    public int hashCode() {
        return Objects.hash(qualifier, type);
    }

    @Override
    public String toString() {
        return "@" + qualifier.getSimpleName() + " " + type.getName();
    }
}
