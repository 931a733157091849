// Stand-in for the OkHttp client wrapper library: OkHttpRequest holds the settings of one request that httpjob sends.
package anywheresoftware.b4h.okhttp;

public class OkHttpClientWrapper {

    public static class OkHttpRequest {
        public String url, method = "GET", contentType;
        public byte[] body;
        public int timeout = 30000;

        public void InitializeGet(String url) { this.url = url; method = "GET"; body = null; }
        public void InitializePost2(String url, byte[] data) { this.url = url; method = "POST"; body = data; }
        public void SetContentType(String contentType) { this.contentType = contentType; }
        /** Timeout of the whole request in milliseconds. */
        public void setTimeout(int ms) { timeout = ms; }
    }
}
