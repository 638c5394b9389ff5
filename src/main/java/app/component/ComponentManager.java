/*
 * Process-wide registry that finds every InitDealer on the classpath, initializes each in
 * discovery order and records a status map per component. init must run first: it fills the holder
 * list, reports a summary, marks the manager initialized and notifies LibInitManager listeners.
 * initThirdSdk then asks each holder to start its third-party SDK. getComponent finds a component
 * by its tag among the holders.
 */
package app.component;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;

import app.support.CommonComponent;
import app.support.ErrorReporter;
import app.support.Logger;
import app.support.VersionedComponent;

public class ComponentManager {
    private static ComponentManager instance = new ComponentManager();
    private boolean initialized = false;

    /**
     * One holder per discovered InitDealer, filled only by init; a dealer whose init failed stays
     * in the list.
     */
    private ArrayList<ComponentHolder> dealers = new ArrayList();
    /**
     * Null until init runs; then the common component's map comes first, followed by one map per
     * holder, each with status "1" or "0", version and tag.
     */
    public ArrayList<Map<String, String>> statusList = null;

    protected ComponentManager() { // 防止被实例化，保证单例
    }

    // 构建项目组件信息
    private Map<String, String> buildVersionInfo() {
        Map<String,String> versionMap = new HashMap();
        versionMap.put("status", "1");

        String version = String.valueOf(CommonComponent.getInstance().getMajor()) + "."
                + String.valueOf(CommonComponent.getInstance().getMinor()) + "."
                + String.valueOf(CommonComponent.getInstance().getPatch()) + "."
                + String.valueOf(CommonComponent.getInstance().getBuild());
        versionMap.put("version", version);
        versionMap.put("tag", "MJSDK_Common");
        return versionMap;
    }

    public static ComponentManager getInstance() {
        if (instance == null) {
            instance = new ComponentManager();
        }
        return instance;
    }

    /**
     * The common tag matches ignoring case and returns the singleton without looking at holders;
     * other tags must equal a holder's component name exactly. Holders not yet initialized have no
     * componentInfo and are skipped, so before init only the common component can be found. A miss
     * reports error 10004 and returns null.
     */
    public VersionedComponent getComponent(String _componentTag) {
        if (_componentTag.equalsIgnoreCase("MJSDK_Common")) {
            return CommonComponent.getInstance();
        }
        for (int i = 0; i < dealers.size(); i++ ) {
            ComponentHolder cHolder = dealers.get(i);
            if (cHolder != null && cHolder.getComponentInfo() != null) {
                if (cHolder.getComponentInfo().getComponentName().equals(_componentTag)) {
                    return cHolder.getComponentInfo();
                }
            }
        }

        ErrorReporter.getInstance().reportError(10004, "项目未集成组件, _componentTag=" + _componentTag);
        return null;
    }

    public boolean init(Activity activity) {
        // A second call logs and returns false without loading dealers again, so holders are never
        // duplicated.
        if (initialized) {
            Log.e("MJSDK_ComponentMgr", "MJSDK_ComponentMgr is Already inited!");
            return false;
        }

        Logger.init(activity);

        // ServiceLoader creates every InitDealer named in META-INF/services entries, in classpath
        // order; each becomes a holder before any init runs.
        Iterator<InitDealer> initDealerSet = ServiceLoader.load(InitDealer.class).iterator();
        while (initDealerSet.hasNext()) {
            InitDealer initDealer = initDealerSet.next();
            Log.i("MJSDK_ComponentMgr", "Found InitDealer:" + String.valueOf(initDealer.getClass()));
            dealers.add(new ComponentHolder(initDealer));
        }

        statusList = new ArrayList<>();
        statusList.add(buildVersionInfo());
        String initData = "";
        boolean bInitSuccess = true;
        for (int i = 0; i < dealers.size(); i++) {
            ComponentHolder cHolder = dealers.get(i);
            if (null != cHolder) {
                Map<String, String> dataMap = new HashMap();

                // One failed dealer does not stop the loop: the overall result becomes false, but
                // later dealers still initialize and are recorded.
                if(!cHolder.init(activity)) {
                    Log.i("MJSDK_ComponentMgr", "Class [" + cHolder.getInitDealer().getClass() + "] init fail!!");
                    ErrorReporter.getInstance().reportError(10002, "组件初始化-失败"
                            + ", Class [" + String.valueOf(cHolder.getInitDealer().getClass()) + "] init fail!!");
                    bInitSuccess = false;

                    String version = String.valueOf(cHolder.getComponentInfo().getMajor()) + "."
                            + String.valueOf(cHolder.getComponentInfo().getMinor()) + "."
                            + String.valueOf(cHolder.getComponentInfo().getPatch()) + "."
                            + String.valueOf(cHolder.getComponentInfo().getBuild());
                    dataMap.put("status","0");
                    dataMap.put("version",version);
                    dataMap.put("tag", cHolder.getComponentInfo().getComponentName());
                    statusList.add(dataMap);

                    initData += cHolder.getComponentInfo().getComponentName() + "-V:" + version + "【initData-0】,";
                } else {
                    String version = String.valueOf(cHolder.getComponentInfo().getMajor()) + "."
                            + String.valueOf(cHolder.getComponentInfo().getMinor()) + "."
                            + String.valueOf(cHolder.getComponentInfo().getPatch()) + "."
                            + String.valueOf(cHolder.getComponentInfo().getBuild());
                    dataMap.put("status","1");
                    dataMap.put("version",version);
                    dataMap.put("tag", cHolder.getComponentInfo().getComponentName());
                    statusList.add(dataMap);

                    initData += cHolder.getComponentInfo().getComponentName() + "-V:" + version + "【initData-1】,";
                }
            }
        }
        Logger.logError("MJSDK_ComponentMgr", "init _m_lComponentDealer.size()=" + dealers.size());

        ErrorReporter.getInstance().reportError(10005, initData);

        // Set even when some dealer failed, so initThirdSdk still proceeds and init cannot be
        // retried.
        initialized = true;

        // Listeners are notified after initialized is set, so a listener that calls initThirdSdk
        // gets past its guard.
        LibInitManager.notifyListeners();

        return bInitSuccess;
    }

    /**
     * Does nothing before init. Each holder's exception is caught and printed so the remaining
     * holders still start; the log line names the holder class, not the dealer class.
     */
    public void initThirdSdk() {
        if (!initialized) {
            Log.e("MJSDK_ComponentMgr", "Deal initThirdSdk when MJSDK_ComponentMgr is Not inited!");
            return;
        }
        Logger.logError("MJSDK_ComponentMgr", "_m_lComponentDealer.size()=" + dealers.size());
        for (int i = 0; i < dealers.size(); i++) {
            ComponentHolder cHolder = dealers.get(i);
            if (null != cHolder) {
                try {
                    cHolder.initThirdSdk();
                    Logger.logError("MJSDK_ComponentMgr", "第" + i + " Class [" + String.valueOf(cHolder.getClass()) + "] initThirdSdk!!");
                } catch (Exception e)  {
                    e.printStackTrace();
                }
            }
        }
    }
}
