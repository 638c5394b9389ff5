/*
 * Base for components with a four-part version and a printable header that subclasses supply.
 * checkVersion lets a dependent component require a minimum version. A failed check is logged,
 * sent to ErrorReporter with code 10003, and returns false.
 */
package app.support;

public abstract class VersionedComponent {
    private int major;
    private int minor;
    private int patch;
    private int build;

    public VersionedComponent(int major, int minor, int patch, int build) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.build = build;
    }

    public int getPatch() {
        return patch;
    }

    public int getBuild() {
        return build;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return  minor;
    }

    protected abstract String getPrintHeader();

    public void printVersion() {
        // Prints to standard output rather than through Logger, so SHOWLOG does not gate it.
        System.out.println(getPrintHeader() + this.major + "." + this.minor + "." + this.patch + "." + this.build);
    }

    public boolean checkVersion(int major, int minor, int patch, int build) {
        // Compared part by part, from major down, so a part of 10 or more does not spill into the next.
        int[] current = {this.major, this.minor, this.patch, this.build};
        int[] target = {major, minor, patch, build};
        int i = 0;
        while (i < 3 && current[i] == target[i]) {
            i++;
        }
        if (current[i] < target[i]) {

            String targetVersion = "" + major + "." + minor + "." + patch + "." + build;
            String curVersion = "" + this.major + "." + this.minor + "." + this.patch + "." + this.build;

            Logger.logError("_AMJSDK_Common_BasicVersion", "组件依赖版本错误, getPrintHeader()=" + getPrintHeader() + ", targetVersion=" + targetVersion + ", curVersion=" + curVersion);

            ErrorReporter.getInstance().reportError(10003, "组件依赖版本错误, getPrintHeader()=" + getPrintHeader() + ", targetVersion=" + targetVersion + ", curVersion=" + curVersion);
            return false;
        }

        return true;
    }
}
