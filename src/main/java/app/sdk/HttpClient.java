/*
 * Sends a form-encoded POST on a new background thread and reports the outcome through
 * HttpCallback on that same thread. A 200 response hands the whole body to onSuccess; any other
 * status calls onFailure with code 30001; a malformed URL or an I/O error calls onError, also with
 * 30001.
 */
package app.sdk;

import app.support.Logger;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpClient
{
    /**
     * Returns immediately; the callback runs later on the worker thread, so callers cannot assume
     * the result is ready when this returns.
     */
    public static void postUrl(String urlAddress, Map<String, Object> params, final HttpCallback httpCallback)
    {
        Logger.logError("MJSDK_HttpRequest", "doPostURL:"+urlAddress);
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    URL url = new URL(urlAddress);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();

                    // Only a read timeout is set; the connect step keeps the connection's default.
                    connection.setReadTimeout(AppConstants.readTimeout);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");// 设置发送数据的格式

                    DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                    StringBuilder sb = new StringBuilder();
                    // Each value is URL-encoded as UTF-8 while keys are written as they are, and
                    // every pair ends with '&'; e.g. {a=1, b=x y} becomes a=1&b=x+y&. Values pass
                    // through String.valueOf, so a null value is sent as the text null.
                    for (String key:params.keySet())
                    {
                        sb.append(key+"="+ URLEncoder.encode(String.valueOf(params.get(key)),"UTF-8")+"&");
                    }
                    out.writeBytes(sb.toString());
                    out.close();

                    // Only HTTP 200 counts as success; other 2xx codes such as 201 also go to
                    // onFailure.
                    if (connection.getResponseCode()==HttpURLConnection.HTTP_OK)
                    {
                        InputStream in = connection.getInputStream();
                        BufferedReader br = new BufferedReader(new InputStreamReader(in));
                        StringBuffer buffer = new StringBuffer();

                        String line = "";
                        // Lines are joined without their line breaks, so a multi-line body arrives
                        // as a single line.
                        while ((line = br.readLine()) != null)
                        {
                            buffer.append(line);
                        }

                        in.close();
                        br.close();
                        connection.disconnect();

                        String result = buffer.toString();
                        // 发送处理后的数据
                        httpCallback.onSuccess(result);
                    } else
                    {
                        // The failure message repeats the HTTP status, reason phrase and URL that
                        // are logged here.
                        Logger.logError("MJSDK_HttpRequest", "httpURLConnection.getResponseCode()="+connection.getResponseCode()
                                +", httpURLConnection.getResponseMessage()="+connection.getResponseMessage()
                                +", urlAddress="+urlAddress);
                        httpCallback.onFailure(30001, "httpURLConnection.getResponseCode()="+connection.getResponseCode()
                                +", httpURLConnection.getResponseMessage()="+connection.getResponseMessage()
                                +", urlAddress="+urlAddress);
                        connection.disconnect();
                    }

                }
                catch (MalformedURLException e)
                {
                    e.printStackTrace();
                    Logger.logError("MJSDK_HttpRequest", "httpURLConnection MalformedURLException异常！！！e.getMessage(): "+e.getMessage());
                    httpCallback.onError(30001, "httpURLConnection MalformedURLException异常！！！e.getMessage(): "+e.getMessage());
                } catch (IOException e)
                {
                    e.printStackTrace();
                    Logger.logError("MJSDK_HttpRequest", "httpURLConnection IOException异常！！！e.getMessage(): "+e.getMessage());
                    httpCallback.onError(30001, "httpURLConnection IOException异常！！！e.getMessage(): "+e.getMessage());
                }
            }
        }).start();
    }
}
