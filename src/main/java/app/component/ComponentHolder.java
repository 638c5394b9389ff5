/*
 * Wraps one InitDealer, runs its init and keeps the Component it reports, marking that Component
 * initialized only when init succeeds.
 */
package app.component;

import android.app.Activity;

import app.support.Component;

public class ComponentHolder {
    private Component componentInfo = null;
    private InitDealer initDealer = null;

    public ComponentHolder(InitDealer dealer) {
        initDealer = dealer;
        componentInfo = null;
    }

    public InitDealer getInitDealer() {
        return initDealer;
    }

    public Component getComponentInfo() {
        return componentInfo;
    }

    /**
     * Returns false when there is no dealer or the dealer's init fails; componentInfo is fetched
     * even on failure so the caller can still read its name and version.
     */
    public boolean init(Activity activity) {
        if (initDealer == null) {
            return false;
        }
        boolean bInit = initDealer.init(activity);
        componentInfo = initDealer.getComponentInfo();
        if (!bInit) {
            return false;
        }
        componentInfo.markInitialized();
        return true;
    }

    public void initThirdSdk() {
        if (initDealer == null) {
            return;
        }
        initDealer.initThirdSdk();
    }
}
