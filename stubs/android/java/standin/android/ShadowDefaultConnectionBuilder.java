// Stand-in for the sign-in provider's TLS on the Robolectric host: AppAuth's connection builder
// opens only https addresses, and the provider that stands in for it (stubs/server) is plain http
// on this machine, so the builder opens the address as it is.
package standin.android;

import android.net.Uri;

import net.openid.appauth.connectivity.DefaultConnectionBuilder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

@Implements(DefaultConnectionBuilder.class)
public class ShadowDefaultConnectionBuilder {

    @Implementation
    public HttpURLConnection openConnection(Uri uri) throws IOException {
        // Sets no timeouts and follows redirects, unlike AppAuth's builder, which sets timeouts
        // and turns redirects off.
        return (HttpURLConnection) new URL(uri.toString()).openConnection();
    }
}
