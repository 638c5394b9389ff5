/*
 * Contract a component implements so ComponentManager can discover, initialize and start it.
 */
package app.component;

import android.app.Activity;

import app.support.Component;

public interface InitDealer {
    boolean init(Activity activity);
    Component getComponentInfo();
    void initThirdSdk();
}
