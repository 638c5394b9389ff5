/*
 * Singleton holding the outcome of the last IP lookup: service status code, error message, IP,
 * city and region, written by the callback in CommonApi.refreshIp.
 */
package app.sdk;

public class UserInfo
{
    private int statusCode = -1;
    private String errorMessage = "";
    private String ip = "";
    private String city = "";
    private String region = "";

    private static UserInfo instance = new UserInfo();
    public static UserInfo getInstance()
    {
        if (instance == null)
        {
            instance = new UserInfo();
        }
        return instance;
    }

    public String getCity()
    {
        return city;
    }

    /**
     * A null or empty ip starts a background lookup but still returns the current value, so the
     * first call gets "" and later calls see the result once it arrives.
     */
    public String getIp()
    {
        if (ip == null || ip.equals(""))
        {
            CommonApi.refreshIp();
        }
        return ip;
    }

    public int getStatusCode()
    {
        return statusCode;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    public void setStatusCode(int statusCode)
    {
        this.statusCode = statusCode;
    }

    public void setIp(String ip)
    {
        this.ip = ip;
    }

    public void setErrorMessage(String message)
    {
        this.errorMessage = message;
    }

    public void setRegion(String region)
    {
        this.region = region;
    }
}
