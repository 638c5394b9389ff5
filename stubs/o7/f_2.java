// Stand-in for Firebase's app (obfuscated o7.f_2, not served as a jar): o() is the key its stored data is kept under.
package o7;

public class f_2 {
    private final String name;

    public f_2(String name) {
        this.name = name;
    }

    public String o() {
        return name;
    }
}
