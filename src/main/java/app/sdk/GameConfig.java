/*
 * Holds the app ids, secrets and game id given once to init, and builds the base parameter maps
 * that callers sign and send. Each map is a TreeMap so its values come out in key order for
 * CommonApi.concatValues, stamped with TimeManager's server time and a _client_type of harmony or
 * android from CommonApi.isHarmonyOs. init must run before any build or sign call, or the ids and
 * secrets are null.
 */
package app.sdk;

import sdk.phpapi.TimeManager;

import java.util.Map;
import java.util.TreeMap;

/**
 * 此类用于存放Sdk的基本配置信息
 *
 */
public class GameConfig
{
    /**
     * These are static fields written through the instance in init, so every GameConfig object
     * shares one set of values.
     */
    private static String loginAppId;
    private static String loginSecret;
    private static String toolAppId;
    private static String toolSecret;
    private static String gameId;
    private static String trackSecret;

    private static GameConfig instance = new GameConfig();
    public static GameConfig getInstance()
    {
        if (instance == null)
        {
            instance = new GameConfig();
        }
        return instance;
    }

    public void init(String loginAppId, String loginSecret, String toolAppId, String toolSecret, String gameId, String trackSecret)
    {
        this.loginAppId = loginAppId;
        this.loginSecret = loginSecret;
        this.toolAppId = toolAppId;
        this.toolSecret = toolSecret;
        this.gameId = gameId;
        this.trackSecret = trackSecret;
    }

    public String getGameId(){return gameId;}
    public String getTrackSecret(){return trackSecret;}
    public String getLoginSecret(){return loginSecret;}
    public String getToolSecret(){return toolSecret;}

    public Map<String, Object> buildGameParams()
    {
        Map<String, Object> params = new TreeMap();
        params.put("game_id", gameId);
        params.put("timestamp", TimeManager.getServerTime());
        if(CommonApi.isHarmonyOs())
        {
            params.put("_client_type", "harmony");
        }
        else
        {
            params.put("_client_type", "android");
        }
        return params;
    }

    /**
     * Reading UserInfo.getIp starts an IP lookup when none is stored yet, and this map then
     * carries the current, possibly empty, ip.
     */
    public Map<String, Object> buildAppIpParams()
    {
        Map<String, Object> params = new TreeMap();
        params.put("app_id", loginAppId);
        params.put("ip", UserInfo.getInstance().getIp());
        params.put("timestamp", TimeManager.getServerTime());
        if(CommonApi.isHarmonyOs())
        {
            params.put("_client_type", "harmony");
        }
        else
        {
            params.put("_client_type", "android");
        }
        return params;
    }

    public Map<String, Object> buildAppParams()
    {
        Map<String, Object> params = new TreeMap();
        params.put("app_id", toolAppId);
        params.put("timestamp", TimeManager.getServerTime());
        if(CommonApi.isHarmonyOs())
        {
            params.put("_client_type", "harmony");
        }
        else
        {
            params.put("_client_type", "android");
        }
        return params;
    }
}
