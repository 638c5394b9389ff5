/*
 * Shared numeric settings: the HTTP read timeout in milliseconds and the secret selectors for
 * CommonApi.sign.
 */
package app.sdk;

public class AppConstants
{
    public static int readTimeout = 15000;

    public static int signTypeOne = 1;
    public static int signTypeTwo = 2;
    public static int signTypeThree = 3;

    public static int clientTypeOne = 1;
    public static int clientTypeTwo = 2;
    public static int clientTypeThree = 3;
}
