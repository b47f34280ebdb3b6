// Stand-in: shrunk name of OkHttp's Dns; w(host) is lookup(host).
package wb;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

public interface i_2 extends okhttp3.Dns {
    List w(String host) throws UnknownHostException;

    @Override
    @SuppressWarnings("unchecked")
    default List<InetAddress> lookup(String host) throws UnknownHostException {
        return w(host);
    }
}
