/*
 * Chooses which server base URLs the SDK uses by sending heartbeat POSTs to several servers and
 * keeping the first one that answers. The environment type is replaced only while it is 0, so the
 * first nonzero value passed to start, startTrack or initUrls is the one kept. initUrls fills
 * default login, pay, tool and track URLs without any request. startTrack posts signed game
 * parameters to the track servers; the first reply sets trackUrl and then calls start. start posts
 * to up to four servers on separate threads, and the first reply sets loginUrl, payUrl and
 * toolUrl, records the server time and refreshes the IP, with the flags started and trackPending
 * letting only one reply per round take effect.
 */
package sdk.phpapi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.sdk.AppConstants;
import app.sdk.CommonApi;
import app.sdk.GameConfig;
import app.support.AppUtils;
import app.support.ErrorReporter;
import app.support.Logger;

public class HeartbeatManager {
    /**
     * Path appended to each server base URL in start; the track round in startTrack uses
     * gameTraceHeartbeatPath instead.
     */
    private static String heartbeatPath = "/api/common/heartbeat";
    private static String gameTraceHeartbeatPath = "/api/game_trace/heartbeat";

    /**
     * Current base URLs read by other code: initUrls sets defaults and onHeartbeatResult
     * overwrites them with the keys of the server that answered first. They stay empty until one
     * of those runs.
     */
    public static String loginUrl = "";
    public static String payUrl = "";
    public static String toolUrl = "";
    public static String trackUrl = "";

    /**
     * Compared with AppConstants.clientTypeOne, clientTypeTwo and clientTypeThree; once it is
     * nonzero, later arguments are ignored. A value equal to none of the three types sends nothing
     * and sets no URLs.
     */
    private static long environment;
    /**
     * True while a heartbeat round waits for its first reply; onHeartbeatResult clears it, so
     * replies from the other servers of the same round are dropped.
     */
    public static boolean started = false;
    /**
     * Same gate for the track round: set by startTrack and cleared by the first track reply, tag
     * 11 or 12.
     */
    private static boolean trackPending = false;

    /**
     * Opens a heartbeat round. In clientTypeOne no request is made and the result is applied at
     * once with tag 0 and a null message; otherwise each configured server gets an empty-body POST
     * tagged 1 to 4, matching the cases in onHeartbeatResult.
     */
    public static void start(int environment) {
        // Set before any post is started so that the first reply of this round is accepted.
        started = true;
        if(HeartbeatManager.environment == 0){
            HeartbeatManager.environment = environment;
        }

        if (HeartbeatManager.environment == AppConstants.clientTypeOne) {
            // Runs on the caller's thread, so in this environment the URLs and the local-time
            // clock are set before start returns.
            onHeartbeatResult(0, null);
        } else if (HeartbeatManager.environment == AppConstants.clientTypeTwo) {
            String clientUrl1 = AppUtils.getMetaString(SdkInitializer.activity, "_sdk_server_test");
            // The tag passed as num tells onHeartbeatResult which keys to load: here 1 is
            // _sdk_server_test, 2 is _sdk_server1_test, and so on up to 4.
            postHeartbeat(clientUrl1, heartbeatPath, "", 1);
            String clientUrl2 = AppUtils.getMetaString(SdkInitializer.activity, "_sdk_server1_test");
            postHeartbeat(clientUrl2, heartbeatPath, "", 2);
            String clientUrl3 = AppUtils.getMetaString(SdkInitializer.activity, "_sdk_server2_test");
            postHeartbeat(clientUrl3, heartbeatPath, "", 3);
            String clientUrl4 = AppUtils.getMetaString(SdkInitializer.activity, "_sdk_server3_test");
            postHeartbeat(clientUrl4, heartbeatPath, "", 4);
        } else if (HeartbeatManager.environment == AppConstants.clientTypeThree) {
            String clientUrl1 = AppUtils.getMetaString(SdkInitializer.activity, "_sdk_public_login_formal");
            postHeartbeat(clientUrl1, heartbeatPath, "", 1);
            String clientUrl2 = AppUtils.getMetaString(SdkInitializer.activity, "_sdk_public_login_formal1");
            postHeartbeat(clientUrl2, heartbeatPath, "", 2);
            String clientUrl3 = AppUtils.getMetaString(SdkInitializer.activity, "_sdk_public_login_formal2");
            postHeartbeat(clientUrl3, heartbeatPath, "", 3);
            String clientUrl4 = AppUtils.getMetaString(SdkInitializer.activity, "_sdk_public_login_formal3");
            postHeartbeat(clientUrl4, heartbeatPath, "", 4);
        }
    }

    /**
     * Sends body as a POST to baseUrl + path on a new thread and, only on HTTP 200, hands the
     * joined response text and num to onHeartbeatResult. The method returns before the request
     * finishes.
     */
    private static void postHeartbeat(String baseUrl, String path, final String body, final int num) {
        String urlAddress = baseUrl + path;
        Logger.logError("UrlManager", "执行心跳，urlAddress=" + urlAddress);

        // Each heartbeat is posted on its own background thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection httpURLConnection =
                            (HttpURLConnection) new URL(urlAddress).openConnection();
                    httpURLConnection.setReadTimeout(AppConstants.readTimeout);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setDoOutput(true);
                    // The body bytes use the platform default charset; for start the body is
                    // empty.
                    httpURLConnection.getOutputStream().write(body.getBytes());
                    if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        String returnLine;
                        InputStream inputStream = httpURLConnection.getInputStream();
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                        StringBuffer responseMsg = new StringBuffer();
                        // Lines are appended without separators, so a multi-line reply reaches
                        // onHeartbeatResult joined into one string.
                        while ((returnLine = bufferedReader.readLine()) != null) {
                            responseMsg.append(returnLine);
                        }
                        inputStream.close();
                        bufferedReader.close();
                        httpURLConnection.disconnect();
                        final String msg = responseMsg.toString();
                        // Called from this worker thread; onHeartbeatResult is synchronized, so
                        // replies that arrive together are handled one at a time.
                        onHeartbeatResult(num, msg);
                        return;
                    }
                    // A non-200 answer is reported as 10232 with its status code and does not call
                    // onHeartbeatResult, so that server cannot win the round.
                    ErrorReporter.getInstance().reportError(10232,
                            "心跳监测-失败,urlAddress=" + urlAddress
                                    + ",httpURLConnection.getResponseCode()=" + httpURLConnection.getResponseCode());
                    httpURLConnection.disconnect();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Opens a track round. clientTypeTwo posts to one server with tag 11, clientTypeThree to two
     * servers with tags 11 and 12, and clientTypeOne applies tag 11 at once with no request.
     */
    public static void startTrack(int environment) {
        trackPending = true;
        String clientUrl1 = "";
        if(HeartbeatManager.environment == 0){
            HeartbeatManager.environment = environment;
        }
        Map<String, Object> map = GameConfig.getInstance().buildGameParams();
        String sortedStr = CommonApi.mapToQueryString(map);
        String sign = CommonApi.sign(sortedStr, AppConstants.signTypeThree);
        // Added after signing, so the sign value is not part of the string it signs; the whole
        // map, sign included, then becomes the POST body as a query string.
        map.put("sign", sign);
        JSONObject body = new JSONObject(map);
        String inputPara = CommonApi.toQueryString(body);
        if (HeartbeatManager.environment == AppConstants.clientTypeOne) {
            onHeartbeatResult(11, null);
        } else if (HeartbeatManager.environment == AppConstants.clientTypeTwo) {
            clientUrl1 = AppUtils.getMetaString(SdkInitializer.activity, "_sdk_public_track_test");
            postHeartbeat(clientUrl1, gameTraceHeartbeatPath, inputPara, 11);
        } else if (HeartbeatManager.environment == AppConstants.clientTypeThree) {
            clientUrl1 = AppUtils.getMetaString(SdkInitializer.activity, "_sdk_public_track_formal");
            postHeartbeat(clientUrl1,gameTraceHeartbeatPath, inputPara, 11);
            String clientUrl2 = AppUtils.getMetaString(SdkInitializer.activity, "_sdk_public_track_formal1");
            postHeartbeat(clientUrl2, gameTraceHeartbeatPath, inputPara, 12);
        }
    }

    /**
     * Sets default URLs for the environment without any network call, so other code has usable
     * values before a heartbeat reply arrives. In clientTypeOne and clientTypeTwo login and pay
     * share one key, and trackUrl uses the test track key in both.
     */
    public static void initUrls(int environment) {
        if(HeartbeatManager.environment == 0){
            HeartbeatManager.environment = environment;
        }
        if (HeartbeatManager.environment == AppConstants.clientTypeOne) {
            loginUrl = AppUtils.getMetaString(SdkInitializer.activity, "_sdk_loginpay_local");
            payUrl = AppUtils.getMetaString(SdkInitializer.activity, "_sdk_loginpay_local");
            toolUrl = AppUtils.getMetaString(SdkInitializer.activity, "_sdk_tool_local");
            trackUrl = AppUtils.getMetaString(SdkInitializer.activity, "_sdk_public_track_test");
        } else if (HeartbeatManager.environment == AppConstants.clientTypeTwo) {
            loginUrl = AppUtils.getMetaString(SdkInitializer.activity, "_sdk_server_test");
            payUrl = AppUtils.getMetaString(SdkInitializer.activity, "_sdk_server_test");
            toolUrl = AppUtils.getMetaString(SdkInitializer.activity, "_sdk_public_tools_test");
            trackUrl = AppUtils.getMetaString(SdkInitializer.activity, "_sdk_public_track_test");
        } else if (HeartbeatManager.environment == AppConstants.clientTypeThree) {
            loginUrl = AppUtils.getMetaString(SdkInitializer.activity, "_sdk_public_login_formal");
            payUrl = AppUtils.getMetaString(SdkInitializer.activity, "_sdk_public_pay_formal");
            toolUrl = AppUtils.getMetaString(SdkInitializer.activity, "_sdk_public_tools_formal");
            trackUrl = AppUtils.getMetaString(SdkInitializer.activity, "_sdk_public_track_formal");
        }
    }

    // The first answering server wins; later answers are ignored until the next start
    private static synchronized void onHeartbeatResult(int num, String msg) {
        Logger.logError("UrlManager", "num = " + num);
        // Tags below 11 come from start, tags 11 and up from startTrack. Example in
        // clientTypeThree: if server 2 replies first, num is 2, the formal1 login, pay and tool
        // keys are loaded and started becomes false, so the later replies tagged 1, 3 and 4 pass
        // through doing nothing.
        if (num < 11) {
            if (started) {
                started = false;
                // Here num is not checked; only the direct call with tag 0 from start reaches this
                // branch.
                if (HeartbeatManager.environment == AppConstants.clientTypeOne) {
                    loginUrl = AppUtils.getMetaString(SdkInitializer.activity, "_sdk_loginpay_local");
                    payUrl = AppUtils.getMetaString(SdkInitializer.activity, "_sdk_loginpay_local");
                    toolUrl = AppUtils.getMetaString(SdkInitializer.activity, "_sdk_tool_local");
                } else if (HeartbeatManager.environment == AppConstants.clientTypeTwo) {
                    // In this environment login and pay share the answering server's key, while
                    // toolUrl always comes from _sdk_public_tools_test. A num outside 1 to 4
                    // changes no URL but still reports success and sets the time.
                    switch (num) {
                        case 1: {
                            loginUrl = AppUtils.getMetaString(SdkInitializer.activity, "_sdk_server_test");
                            payUrl = AppUtils.getMetaString(SdkInitializer.activity, "_sdk_server_test");
                            toolUrl = AppUtils.getMetaString(SdkInitializer.activity, "_sdk_public_tools_test");
                        }
                        break;
                        case 2: {
                            loginUrl = AppUtils.getMetaString(SdkInitializer.activity, "_sdk_server1_test");
                            payUrl = AppUtils.getMetaString(SdkInitializer.activity, "_sdk_server1_test");
                            toolUrl = AppUtils.getMetaString(SdkInitializer.activity, "_sdk_public_tools_test");
                        }
                        break;
                        case 3: {
                            loginUrl = AppUtils.getMetaString(SdkInitializer.activity, "_sdk_server2_test");
                            payUrl = AppUtils.getMetaString(SdkInitializer.activity, "_sdk_server2_test");
                            toolUrl = AppUtils.getMetaString(SdkInitializer.activity, "_sdk_public_tools_test");
                        }
                        break;
                        case 4: {
                            loginUrl = AppUtils.getMetaString(SdkInitializer.activity, "_sdk_server3_test");
                            payUrl = AppUtils.getMetaString(SdkInitializer.activity, "_sdk_server3_test");
                            toolUrl = AppUtils.getMetaString(SdkInitializer.activity, "_sdk_public_tools_test");
                        }
                        break;
                    }
                } else if (HeartbeatManager.environment == AppConstants.clientTypeThree) {
                    switch (num) {
                        case 1: {
                            loginUrl = AppUtils.getMetaString(SdkInitializer.activity, "_sdk_public_login_formal");
                            payUrl = AppUtils.getMetaString(SdkInitializer.activity, "_sdk_public_pay_formal");
                            toolUrl = AppUtils.getMetaString(SdkInitializer.activity, "_sdk_public_tools_formal");
                        }
                        break;
                        case 2: {
                            loginUrl = AppUtils.getMetaString(SdkInitializer.activity, "_sdk_public_login_formal1");
                            payUrl = AppUtils.getMetaString(SdkInitializer.activity, "_sdk_public_pay_formal1");
                            toolUrl = AppUtils.getMetaString(SdkInitializer.activity, "_sdk_public_tools_formal1");
                        }
                        break;
                        case 3: {
                            loginUrl = AppUtils.getMetaString(SdkInitializer.activity, "_sdk_public_login_formal2");
                            payUrl = AppUtils.getMetaString(SdkInitializer.activity, "_sdk_public_pay_formal2");
                            toolUrl = AppUtils.getMetaString(SdkInitializer.activity, "_sdk_public_tools_formal2");
                        }
                        break;
                        case 4: {
                            loginUrl = AppUtils.getMetaString(SdkInitializer.activity, "_sdk_public_login_formal3");
                            payUrl = AppUtils.getMetaString(SdkInitializer.activity, "_sdk_public_pay_formal3");
                            toolUrl = AppUtils.getMetaString(SdkInitializer.activity, "_sdk_public_tools_formal3");
                        }
                        break;
                    }
                }

                // Snapshot of the chosen URLs, sent with success code 10231.
                String heartbeatInfo = "{\n" +
                        "_curLoginHeadUrl=" + loginUrl + "\n" +
                        "_curPayHeadUrl=" + payUrl + "\n" +
                        "_curToolHeadUrl=" + toolUrl + "\n" +
                        "}";
                ErrorReporter.getInstance().reportError(10231, "心跳监测-成功，msg=" + heartbeatInfo);
                try {
                    // A null message, as in clientTypeOne, records local time in seconds;
                    // otherwise the reply must be a JSON object whose long field _ holds the
                    // server time, so a reply of {"_":1000} sets the time to 1000, which
                    // TimeManager then advances by one each second.
                    if (msg == null) {
                        Logger.logError("UrlManager", "内网，记录服务端时间为本地时间");
                        TimeManager.setServerTime((new Date().getTime()) / 1000);
                    } else {
                        JSONObject root = new JSONObject(msg);
                        Logger.logError("UrlManager", "记录服务端时间");
                        TimeManager.setServerTime(root.getLong("_"));
                    }
                } catch (JSONException e) {
                    Logger.logError("UrlManager", "心跳服务端数据解析异常");
                    e.printStackTrace();
                }
                // Runs after the URLs change, on whichever thread delivered the reply.
                CommonApi.refreshIp();
            }
        } else {
            // The first track reply sets trackUrl and then starts a heartbeat round; tag 12
            // selects the second formal track key, and only in clientTypeThree.
            if (trackPending) {
                trackPending = false;
                if (HeartbeatManager.environment == AppConstants.clientTypeOne) {
                    trackUrl = AppUtils.getMetaString(SdkInitializer.activity, "_sdk_public_track_test");
                } else if (HeartbeatManager.environment == AppConstants.clientTypeTwo) {
                    trackUrl = AppUtils.getMetaString(SdkInitializer.activity, "_sdk_public_track_test");
                } else if (HeartbeatManager.environment == AppConstants.clientTypeThree) {
                    switch (num) {
                        case 11:
                            trackUrl = AppUtils.getMetaString(SdkInitializer.activity, "_sdk_public_track_formal");
                            break;
                        case 12:
                            trackUrl = AppUtils.getMetaString(SdkInitializer.activity, "_sdk_public_track_formal1");
                            break;
                    }
                }
                // Chains the heartbeat round after the track round. TYPEURL is parsed again and
                // only counts if environment is still 0; a non-numeric value throws
                // NumberFormatException from this call.
                start(Integer.valueOf(AppUtils.getMetaString(SdkInitializer.activity, "TYPEURL")));
            }
        }
    }

}
