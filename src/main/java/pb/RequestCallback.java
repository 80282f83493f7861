package pb;

/**
 * Answers to a web request, delivered on the main thread.
 */
public interface RequestCallback {
    /** HTTP 200: the body, and the task name the request was sent with. */
    void onResponse(String response, String task);

    /** Any other status or a failed connection (code -1): the status, the request URL and the body or error. */
    void onError(int code, String request, String response);

    void s();
}
