// Stand-in for okhttputils (com.zhy.http.okhttp.builder.PostFormBuilder): collects the URL, form
// fields and files of a multipart POST.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFormBuilder {

    private String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
    private boolean hasPart;

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder addParams(String key, String val) {
        params.put(key, val);
        return this;
    }

    /** filename may be a whole path; the part carries its last segment. */
    public PostFormBuilder addFile(String name, String filename, File file) {
        String type = URLConnection.guessContentTypeFromName(filename);
        body.addFormDataPart(name, new File(filename).getName(),
                RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), file));
        hasPart = true;
        return this;
    }

    public RequestCall build() {
        // Fields go as multipart parts even when no file was added, while okhttputils sends a
        // file-less form URL-encoded.
        for (Map.Entry<String, String> e : params.entrySet()) {
            body.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
            hasPart = true;
        }
        RequestBody requestBody = hasPart ? body.build() : RequestBody.create(null, new byte[0]);
        return new RequestCall(new Request.Builder().url(url).post(requestBody).build());
    }
}
