package pb;

/**
 * Answers to a web request, delivered on the main thread.
 */
public interface i_2 {
    /** HTTP 200: the body, and the task name the request was sent with. */
    void n(String response, String task);

    /** Any other status or a failed connection (code -1): the status, the request URL and the body or error. */
    void e(int code, String request, String response);

    void s();
}
