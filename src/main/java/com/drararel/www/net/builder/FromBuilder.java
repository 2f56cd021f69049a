/*
 * Builds and sends a multipart form POST. The fluent setters collect the url, tag, text params and
 * files, and execute turns them into one form body, which is wrapped in a RequestProgressBody so
 * the callback also gets upload progress. The call is enqueued on the client of the OkHttp passed
 * in. The NetCallBack receives either the body text or Code.valueTwo with a message, and a
 * ReportCallBack also gets the raw response. Exceptions raised while the request is being set up
 * are posted as errors on the main thread handler instead of being thrown.
 */
package com.drararel.www.net.builder;

import android.text.TextUtils;

import com.drararel.www.net.Code;
import com.drararel.www.net.OkHttp;
import com.drararel.www.net.body.RequestProgressBody;
import com.drararel.www.net.response.NetCallBack;
import com.drararel.www.net.response.ReportCallBack;
import com.drararel.www.net.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FromBuilder {


  private OkHttp client;
  protected Object tag;
  protected String url;
  protected Map<String, String> headers;

  private Map<String, File> files;
  private Map<String, String> params;
  private List<MultipartBody.Part> parts;


  public FromBuilder(OkHttp client) {
    this.client = client;
  }

  public FromBuilder setUrl(String url) {
    this.url = url;
    return this;
  }

  public FromBuilder setTag(Object tag) {
    this.tag = tag;
    return this;
  }

  public FromBuilder setFiles(Map<String, File> files) {
    this.files = files;
    return this;
  }

  public FromBuilder setParams(Map<String, String> params) {
    this.params = params;
    return this;
  }

  /**
   * Fluent forms that the models call: url/tag/params/files replace, addFiles adds to the files
   * already set; enqueue sends like execute.
   */
  public FromBuilder url(String url) {
    return setUrl(url);
  }

  public FromBuilder tag(Object tag) {
    return setTag(tag);
  }

  public FromBuilder params(Map<String, String> params) {
    return setParams(params);
  }

  public FromBuilder files(Map<String, File> files) {
    return setFiles(files);
  }

  /**
   * Creates a LinkedHashMap if no map is set yet, so files keep insertion order, and an entry with
   * an existing key replaces the earlier file; a null argument changes nothing. If the map came
   * from setFiles, putAll writes into the caller's map.
   */
  public FromBuilder addFiles(Map<String, File> files) {
    if (this.files == null) {
      this.files = new java.util.LinkedHashMap<>();
    }
    if (files != null) {
      this.files.putAll(files);
    }
    return this;
  }

  public void enqueue(NetCallBack callback) {
    execute(callback);
  }


  public void execute(final NetCallBack callback) {
    try {

      // TextUtils.isEmpty treats both null and "" as missing, and the catch below turns the
      // exception into an onError on the main thread.
      if (TextUtils.isEmpty(url)) {
        throw new IllegalArgumentException("url can not be null !");
      }

      Request.Builder request = new Request.Builder().url(url);
      addHeaders(request, headers);

      MultipartBody.Builder multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
      addFormFields(multipartBody, headers);
      addParams(multipartBody, params);

      addParts(multipartBody, parts);

      addFiles(multipartBody, files);

      // Wrapping the finished multipart body means progress for the whole form, files included,
      // goes to this callback's onProgress.
      Request newRequest = request.post(new RequestProgressBody(multipartBody.build(), callback))
          .tag(tag)
          .build();

      // OkHttp runs these callbacks on its own worker thread, so onSuccess and onError here are
      // not moved onto the main thread.
      client.getClient().newCall(newRequest).enqueue(new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
          LogUtil.errorWithTag("xu", "onFailure");
          callback.onError(Code.valueTwo, e.getMessage());
        }

        @Override
        public void onResponse(Call call, final Response response) throws IOException {
          if (response.isSuccessful()) {
            String body = response.body().string();
            LogUtil.errorWithTag("xu", response.message() + " , body " + body);
            callback.onSuccess(body);
          } else {
            LogUtil.errorWithTag("xu", response.message() + " error : body " + response.body().string());
            // For a non-2xx status the callback gets only Code.valueTwo and a fixed message; the
            // body text appears only in the log.
            callback.onError(Code.valueTwo, "上传失败");
          }
          // Runs after onSuccess or onError, so a ReportCallBack sees the outcome first and then
          // gets the Response, whose body has already been read.
          if (callback instanceof ReportCallBack) {
            ReportCallBack reportCallBack = (ReportCallBack) callback;
            reportCallBack.onResponse(response);
          }
        }
      });


    } catch (Exception e) {
      LogUtil.errorWithTag("xu", "Post enqueue error:" + e.getMessage());
      // Setup failures happen on the caller's thread; posting them keeps onError on the main
      // thread, like the progress reports.
      OkHttp.mainHandler.post(new Runnable() {
        @Override
        public void run() {
          callback.onError(Code.valueTwo, e.getMessage());
        }
      });
    }
  }

  /**
   * Looks up the MIME type from the file name's extension in the JDK's file name map; an unknown
   * name such as "notes.xyz" falls back to application/octet-stream.
   */
  private String getContentType(String path) {
    String contentType = URLConnection.getFileNameMap().getContentTypeFor(path);
    if (contentType == null) {
      contentType = "application/octet-stream";
    }
    return contentType;
  }

  private void addFiles(MultipartBody.Builder builder, Map<String, File> files) {
    if (files == null || files.isEmpty()) {
      return;
    }
    for (String key : files.keySet()) {
      File file = files.get(key);
      String fileName = file.getName();
      String fileType = getContentType(fileName);

      // known media types are uploaded under a timestamp-based file name
      if (fileType.equals("image/jpeg") || fileType.equals("image/jpeg")) {
        // For example, photo.jpeg maps to image/jpeg and is sent as the current milliseconds
        // followed by .jpg, while any unmatched type keeps the file's own name.
        fileName = System.currentTimeMillis() + ".jpg";
      } else if (fileType.equals("image/gif")) {
        fileName = System.currentTimeMillis() + ".gif";
      } else if (fileType.equals("video/mpeg")) {
        fileName = System.currentTimeMillis() + ".mp4";
      }

      RequestBody fileBody = RequestBody.create(MediaType.parse(fileType), file);
      builder.addPart(Headers
              .of("Content-Disposition", "form-data; name=\"" + key + "\"; filename=\"" + fileName + "\""),
          fileBody);
    }
  }


  private void addParts(MultipartBody.Builder builder, List<MultipartBody.Part> parts) {
    if (parts == null || parts.size() == 0) {
      return;
    }
    for (int i = 0; i < parts.size(); i++) {
      builder.addPart(parts.get(i));
    }

  }

  /**
   * Each entry becomes a text field, and String.valueOf turns a null key or value into the text
   * "null" instead of failing.
   */
  private void addParams(MultipartBody.Builder builder, Map<String, String> params) {
    if (params == null || params.isEmpty()) {
      return;
    }
    for (Map.Entry<String, String> entry : params.entrySet()) {
      builder
          .addFormDataPart(String.valueOf(entry.getKey()),
              String.valueOf(entry.getValue()));
    }

  }

  protected void addFormFields(MultipartBody.Builder builder, Map<String, String> fields) {
    if (fields == null || fields.isEmpty()) {
      return;
    }
    for (Map.Entry<String, String> entry : fields.entrySet()) {
      builder
          .addFormDataPart(String.valueOf(entry.getKey()),
              String.valueOf(entry.getValue()));
    }

  }

  /**
   * Replaces the request's whole header set with the map's entries; a null or empty map returns
   * early and leaves the builder's headers as they were.
   */
  protected void addHeaders(Request.Builder request, Map<String, String> headers) {
    Headers.Builder builders = new Headers.Builder();
    if (headers == null || headers.isEmpty()) {
      return;
    }
    for (String key : headers.keySet()) {
      builders.add(key, headers.get(key));
    }
    request.headers(builders.build());
  }


}
