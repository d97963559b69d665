package io.jalvato;

public class Constants {

    /**
     * Base URL of the JalvaTo stats server; request paths such as "/stat/mobile/<appId>" are
     * appended to it. The setting "jalvato.host" points it at another server.
     */
    public static String getHost() {
        return System.getProperty("jalvato.host", "http://127.0.0.1:8080");
    }
}
