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
    private static String appId;
    private static String secretKey;
    private static String appKey;
    private static String secretKeyAlt;
    private static String gameId;
    private static String token;

    private static GameConfig instance = new GameConfig();
    public static GameConfig getInstance()
    {
        if (instance == null)
        {
            instance = new GameConfig();
        }
        return instance;
    }

    public void init(String appId, String secretKey, String appKey, String secretKeyAlt, String gameId, String token)
    {
        this.appId = appId;
        this.secretKey = secretKey;
        this.appKey = appKey;
        this.secretKeyAlt = secretKeyAlt;
        this.gameId = gameId;
        this.token = token;
    }

    public String getGameId(){return gameId;}
    public String getToken(){return token;}
    public String getSecretKey(){return secretKey;}
    public String getSecretKeyAlt(){return secretKeyAlt;}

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

    public Map<String, Object> buildAppIpParams()
    {
        Map<String, Object> params = new TreeMap();
        params.put("app_id", appId);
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
        params.put("app_id", appKey);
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
