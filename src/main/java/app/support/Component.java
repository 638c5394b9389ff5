package app.support;

/**
 * A version record carrying a name that appears in its print header.
 */
public class Component extends VersionedComponent {
    private String componentName;
    private boolean initialized = false;

    public Component(String componentName, int major, int minor, int patch, int build) {
        super(major, minor, patch, build);
        this.componentName = componentName;
    }

    @Override
    protected String getPrintHeader() {
        return "MJSDK Component: " + componentName + " Version: ";
    }

    public String getComponentName() {
        return componentName;
    }

    public void markInitialized() {
        initialized = true;
    }
}
