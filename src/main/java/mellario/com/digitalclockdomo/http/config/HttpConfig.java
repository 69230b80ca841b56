/*
 * Holds the server base address as one compile-time constant.
 */
package mellario.com.digitalclockdomo.http.config;

public class HttpConfig {

    public static final String BASE_URL = "https://pay.vendor.example";

}
