/*
 * Small HTTP helpers built on java.net. The GET returns the body as UTF-8 text or throws on an
 * error status, and the form-style POST returns the response lines. Another pair sets up a
 * JVM-wide HTTP and HTTPS proxy with optional credentials. buildGetUrl builds the query string the
 * GET uses.
 */
package sk.calmetia.network;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.commons.io.IOUtils;

import sk.calmetia.util.Logging;

public class HTTPTools {
    /**
     * Headers are set before getResponseCode, which sends the request. A status of 400 or above
     * throws an IOException with the error stream's text, or an empty string when there is none;
     * otherwise the whole body is decoded as UTF-8.
     */
    public static String simpleGet(String baseUrl, Map<String, String> dopytParameters, Map<String,String> headers) throws IOException {
        String urlStr = buildGetUrl(baseUrl, dopytParameters);

        URL url = new URL(urlStr);

        HttpURLConnection con = (HttpURLConnection)  url.openConnection();
        con.setRequestMethod("GET");
        if (headers != null) {
            for (String key : headers.keySet()) {
                con.setRequestProperty(key, headers.get(key));
            }
        }
        if (con.getResponseCode() >= 400) {
            String message = con.getErrorStream() == null ? "" : IOUtils.toString(con.getErrorStream(), "utf-8");
            throw new IOException("Response code > 400 : "+con.getResponseCode()+" error stream: "+message);
        }
        byte[] data = IOUtils.toByteArray(con.getInputStream());
        return new String(data, "UTF-8");
    }

    /**
     * Parameters are joined as key=value pairs separated by & and written without URL encoding, so
     * callers pass values already encoded. Example: {a=1, b=2} is sent as a=1&b=2, in the map's
     * iteration order.
     */
    public static CharSequence simplePost(String baseUrl, Map<String, String> dopytParameters) throws IOException {
        URL url = new URL(baseUrl);

        URLConnection conn = url.openConnection();
        conn.setDoOutput(true);
        OutputStreamWriter writer = new OutputStreamWriter(conn.getOutputStream());

        String data = "";
        for (String key: dopytParameters.keySet()) {
            data += (data.length() > 0 ? "&" : "") + key + "=" + dopytParameters.get(key);
        }

        // write parameters
        writer.write(data);
        writer.flush();
        writer.close();

        // Get the response
        BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
        String line;
        StringBuilder sb = new StringBuilder();
        // Every line, including the last, gets the platform line separator appended.
        while ((line = reader.readLine()) != null) {
            sb.append(line + System.getProperty("line.separator"));
        }
        reader.close();
        return sb;
    }

    /**
     * The Authenticator is installed only for a non-empty user name with a non-null password. The
     * proxy properties are set in every case and affect all later connections in the JVM.
     */
    public static void setSystemWideProxy(final String url, int port, final String userName, final String password){
        if (userName != null && !userName.equals("") && password != null)
        {
            Authenticator.setDefault(new Authenticator()
            {
                @Override
                public PasswordAuthentication getPasswordAuthentication()
                {
                    return new PasswordAuthentication(userName, password.toCharArray());
                }
            });
        }
        Logging.getLogger().finest("Nastavovanie proxy v JVM enviromente.");
        System.setProperty("http.proxyHost", url);
        System.setProperty("http.proxyPort", Integer.toString(port));
        // Local addresses bypass the proxy.
        System.setProperty("http.nonProxyHosts", "localhost|127.0.0.1");
        System.setProperty("https.proxyHost", url);
        System.setProperty("https.proxyPort", Integer.toString(port));
    }

    /**
     * Expects host:port. Null or empty leaves the settings untouched, anything that does not split
     * into exactly two parts throws, and a non-numeric port throws NumberFormatException. Example:
     * proxy.local:3128 gives host proxy.local and port 3128.
     */
    public static void setSystemWideProxy(String forwardingProxy,  final String userName, final String password){
        if (forwardingProxy == null || forwardingProxy.equals("")) return;
        String[] parts = forwardingProxy.split(":");
        if (parts.length != 2) {
            throw  new RuntimeException("Zlý parameter pre forwarding proxy: "+forwardingProxy);
        }
        String url = parts[0];
        int port = Integer.parseInt(parts[1]);

        HTTPTools.setSystemWideProxy(url, port, userName, password);
    }

    /**
     * Null or empty parameters return the base URL unchanged; otherwise values are URL-encoded in
     * UTF-8 but keys are not. Example: base /p with q set to "a b" becomes /p?q=a+b.
     */
    private static String buildGetUrl(String baseUrl, Map<String, String> dopytParameters) throws UnsupportedEncodingException {
        String urlStr = null;
        if (dopytParameters != null && !dopytParameters.isEmpty()) {
            urlStr = baseUrl + "?";
            int idx=0;
            for (String key : dopytParameters.keySet()) {
                urlStr += (idx == 0 ? "" : "&") + key + "=" + URLEncoder.encode(dopytParameters.get(key), "UTF8");
                idx++;
            }
        } else {
            urlStr = baseUrl;
        }
        return urlStr;
    }

}
