// Stand-in for Play services' client settings (not served as a jar): the account a client works for.
package client;

public class ClientSettings {
    public final String accountName;

    public ClientSettings(String accountName) {
        this.accountName = accountName;
    }
}
