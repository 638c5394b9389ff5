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

    protected abstract String getPrintHeader2();

    public void printVersion() {
        System.out.println(getPrintHeader2() + this.major + "." + this.minor + "." + this.patch + "." + this.build);
    }

    public boolean checkVersion(int major, int minor, int patch, int build) {
        if (this.major * 1000 + this.minor * 100 + this.patch * 10 + this.build < major * 1000 + minor * 100 + patch * 10 + build) {

            String targetVersion = "" + major + "." + minor + "." + patch + "." + build;
            String curVersion = "" + this.major + "." + this.minor + "." + this.patch + "." + this.build;

            Logger.logError("_AMJSDK_Common_BasicVersion", "组件依赖版本错误, getPrintHeader()=" + getPrintHeader2() + ", targetVersion=" + targetVersion + ", curVersion=" + curVersion);

            // A failed check is both logged and reported with code 10003.
            ErrorReporter.getInstance().reportError(10003, "组件依赖版本错误, getPrintHeader()=" + getPrintHeader2() + ", targetVersion=" + targetVersion + ", curVersion=" + curVersion);
            return false;
        }

        return true;
    }
}
