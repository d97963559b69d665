package io.jalvato.networking;

/**
 * HTTP result of ABHttpClient. Status 1000 stands for a request that failed before an answer.
 */
public class ABResponse {

    public int status;
    public String body;

    public ABResponse(int status) {
        this.status = status;
    }

    public boolean isFailed() {
        return status < 200 || status >= 300;
    }
}
