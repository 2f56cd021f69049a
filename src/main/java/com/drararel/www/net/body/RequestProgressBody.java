/*
 * Wraps another request body and reports upload progress while that body is written. Content type
 * and length come straight from the wrapped body. writeTo sends the bytes through a CountingSink,
 * which posts the running byte count and the total to the callback on the main thread after each
 * chunk, using OkHttp.mainHandler.
 */
package com.drararel.www.net.body;

import com.drararel.www.net.OkHttp;
import com.drararel.www.net.response.NetCallBack;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class RequestProgressBody extends RequestBody {

  private RequestBody body;
  private CountingSink countingSink;
  private NetCallBack callback;


  public RequestProgressBody(RequestBody body, NetCallBack callback) {
    this.callback = callback;
    this.body = body;
  }

  @Override
  public MediaType contentType() {
    return body.contentType();
  }

  @Override
  public long contentLength() throws IOException {
    return body.contentLength();
  }

  @Override
  public void writeTo(BufferedSink sink) throws IOException {
    countingSink = new CountingSink(sink);
    BufferedSink bufferedSink = Okio.buffer(countingSink);

    // The buffer holds bytes back from the real sink until it is flushed, so without the flush
    // below the end of the body and its last progress report would not be sent.
    body.writeTo(bufferedSink);

    //flush
    bufferedSink.flush();

  }

  protected final class CountingSink extends ForwardingSink {
    private long bytesWritten = 0;
    private long contentLength = 0;

    public CountingSink(Sink delegate) {
      super(delegate);
    }


    @Override
    public void write(Buffer source, long byteCount) throws IOException {
      super.write(source, byteCount);
      // The total is read from the wrapped body on the first chunk and then cached; a reported
      // length of 0 means it is asked for again on every chunk.
      if (contentLength == 0) {
        contentLength = RequestProgressBody.this.contentLength();
      }
      bytesWritten += byteCount;
      // report upload progress on the main thread
      OkHttp.mainHandler.post(new Runnable() {
        @Override
        public void run() {
          callback.onProgress(bytesWritten, contentLength);
        }
      });
    }
  }
}
