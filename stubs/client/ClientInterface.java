// Stand-in for Play services' client interface (not served as a jar): getService() is the connected service's interface.
package client;

import android.os.IInterface;

public interface ClientInterface {
    IInterface getService();
}
