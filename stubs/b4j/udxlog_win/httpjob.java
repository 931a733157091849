// Stand-in for the HttpJob class of OkHttpUtils2, sending with java.net.http; JobDone goes to the job's target.
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4h.okhttp.OkHttpClientWrapper;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import javafx.application.Platform;

/**
 * Sends each request with java.net.http on a new daemon thread that is started from a later FX
 * event. It then sets _success, _errormessage and the body held in memory, and raises JobDone back
 * on the FX thread. This differs from OkHttpUtils2, which sends through OkHttp and keeps the
 * response in a temporary file.
 */
public class httpjob {
    private static final HttpClient CLIENT = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1)
            .followRedirects(HttpClient.Redirect.NORMAL).connectTimeout(Duration.ofSeconds(30)).build();

    public BA ba;
    public String _jobname = "";
    public boolean _success;
    public String _errormessage = "";
    private Object target;
    private OkHttpClientWrapper.OkHttpRequest req;
    private byte[] data;

    public static class _multipartfiledata {
        public String Dir = "", FileName = "", KeyName = "", ContentType = "";
        public void Initialize() { }
    }

    public String _initialize(BA ba, String name, Object target) {
        this.ba = ba;
        _jobname = name;
        this.target = target;
        return "";
    }

    public String _download(String url) {
        req = new OkHttpClientWrapper.OkHttpRequest();
        req.InitializeGet(url);
        return submit();
    }

    public String _poststring(String url, String text) {
        req = new OkHttpClientWrapper.OkHttpRequest();
        req.InitializePost2(url, text.getBytes(StandardCharsets.UTF_8));
        req.SetContentType("application/x-www-form-urlencoded");
        return submit();
    }

    /** multipart/form-data with the name/value pairs, then the files (List of _multipartfiledata). */
    public String _postmultipart(String url, Map nameValues, List files) throws Exception {
        String b = "---------------------------" + Long.toHexString(System.nanoTime());
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        if (nameValues != null && nameValues.IsInitialized())
            for (int i = 0; i < nameValues.getSize(); i++)
                out.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + nameValues.GetKeyAt(i) + "\"\r\n\r\n"
                        + nameValues.GetValueAt(i) + "\r\n").getBytes(StandardCharsets.UTF_8));
        if (files != null && files.IsInitialized())
            for (int i = 0; i < files.getSize(); i++) {
                _multipartfiledata fd = (_multipartfiledata) files.Get(i);
                out.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + fd.KeyName + "\"; filename=\"" + fd.FileName
                        + "\"\r\nContent-Type: " + fd.ContentType + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                try (java.io.InputStream in = File.OpenInput(fd.Dir, fd.FileName).getObject()) { in.transferTo(out); }
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
        out.write(("--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
        req = new OkHttpClientWrapper.OkHttpRequest();
        req.InitializePost2(url, out.toByteArray());
        req.SetContentType("multipart/form-data; boundary=" + b);
        return submit();
    }

    /** The request of the last _download/_post* call; it goes out after the current FX event, so settings still apply. */
    public OkHttpClientWrapper.OkHttpRequest _getrequest() { return req; }

    public String _getstring() { return data == null ? "" : new String(data, StandardCharsets.UTF_8); }

    public File.InputStreamWrapper _getinputstream() {
        return (File.InputStreamWrapper) AbsObjectWrapper.ConvertToWrapper(new File.InputStreamWrapper(),
                new java.io.ByteArrayInputStream(data == null ? new byte[0] : data));
    }

    /**
     * This only drops the body held in memory, whereas the library's Release deletes the response
     * file.
     */
    public String _release() { data = null; return ""; }

    private String submit() {
        Platform.runLater(() -> {
            OkHttpClientWrapper.OkHttpRequest r = req;
            Thread t = new Thread(() -> send(r), "httpjob");
            t.setDaemon(true);
            t.start();
        });
        return "";
    }

    private void send(OkHttpClientWrapper.OkHttpRequest r) {
        try {
            HttpRequest.Builder hb = HttpRequest.newBuilder(uri(mapUrl(r.url))).timeout(Duration.ofMillis(r.timeout));
            if (r.body != null) hb.POST(HttpRequest.BodyPublishers.ofByteArray(r.body));
            if (r.contentType != null) hb.header("Content-Type", r.contentType);
            HttpResponse<byte[]> resp = CLIENT.send(hb.build(), HttpResponse.BodyHandlers.ofByteArray());
            data = resp.body();
            _success = resp.statusCode() / 100 == 2;
            _errormessage = _success ? "" : resp.statusCode() + " " + _getstring();
        } catch (Exception e) {
            data = null;
            _success = false;
            _errormessage = e.getMessage() != null ? e.getMessage() : e.toString();
        }
        Platform.runLater(this::done);
    }

    /** On the FX thread: resumes a Wait For JobDone (on the target's BA or the job's BA), else calls the target's JobDone sub. */
    private void done() {
        Object[] args = {this};
        BA tb = null;
        try {
            Object o = target instanceof Class ? ((Class<?>) target).getField("ba").get(null) : target.getClass().getField("ba").get(target);
            if (o instanceof BA) tb = (BA) o;
        } catch (Exception e) {
        }
        if (tb != null && tb.resumeWaiting("jobdone", this, args)) return;
        if (ba != null && ba != tb && ba.resumeWaiting("jobdone", this, args)) return;
        BA.callSubByName(target, "JobDone", this);
    }

    /** Sends hosts listed in the system property udx.hosts ("host=127.0.0.1:port,...") to the local stand-in. */
    static String mapUrl(String url) {
        String hosts = System.getProperty("udx.hosts", "");
        URI u = uri(url);
        String h = u.getHost() == null ? "" : u.getHost().toLowerCase(java.util.Locale.ROOT);
        for (String e : hosts.split(",")) {
            int eq = e.indexOf('=');
            if (eq < 0 || h.isEmpty()) continue;
            String k = e.substring(0, eq).trim().toLowerCase(java.util.Locale.ROOT);
            if (h.equals(k) || h.endsWith("." + k))
                return "http://" + e.substring(eq + 1).trim() + (u.getRawPath() == null ? "" : u.getRawPath())
                        + (u.getRawQuery() == null ? "" : "?" + u.getRawQuery());
        }
        return url;
    }

    /** URI of a URL text, percent-encoding spaces, non-ASCII and other characters a URI does not allow. */
    private static URI uri(String url) {
        StringBuilder sb = new StringBuilder();
        for (byte c : url.getBytes(StandardCharsets.UTF_8)) {
            if (c <= ' ' || "\"<>\\^`{|}".indexOf(c) >= 0) sb.append(String.format("%%%02X", c & 0xff));
            else sb.append((char) c);
        }
        return URI.create(sb.toString());
    }
}
