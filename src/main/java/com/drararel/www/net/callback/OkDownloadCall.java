/*
 * Adapts an OkHttp asynchronous call to a DownloadCallBack, streaming a successful response body
 * into a file and posting start, progress, success, cancel and error to the listener through
 * OkHttp.mainHandler. onResponse checks the status, decides from the Content-Range header whether
 * to resume at startOffset or restart at byte zero, then hands the stream to writeToFile.
 * Transport failures arrive in onFailure instead, and the response body is closed in a finally
 * block on every path of onResponse.
 */
package com.drararel.www.net.callback;

import com.drararel.www.net.Code;
import com.drararel.www.net.OkHttp;
import com.drararel.www.net.response.DownloadCallBack;
import com.drararel.www.net.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * <p>Description:下载文件的回调 </p>
 */

@SuppressWarnings("unused")
public class OkDownloadCall implements Callback {

    /**
     * Byte position where writing resumes; onResponse resets it to 0 when the response has no
     * Content-Range, so the field can change after the first response.
     */
    private Long startOffset;
    private String filePath;
    private DownloadCallBack callBack;

    public OkDownloadCall(DownloadCallBack callBack, String filePath, Long startOffset) {
        this.callBack = callBack;
        this.filePath = filePath;
        this.startOffset = startOffset;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        LogUtil.error("onFailure", e);
        OkHttp.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null exception is replaced by a fixed text; otherwise the exception's own
                // message is passed, which may itself be null.
                callBack.onError(Code.REQUEST_FAILURE, e == null ? "downloadon failure" : e.getMessage());
            }
        });
    }

    @Override
    public void onResponse(Call call, final Response response) throws IOException {
        ResponseBody body = response.body();
        try{
            if (response.isSuccessful()) {
                OkHttp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onStart(response.body().contentLength());
                    }
                });
                try{
                    //没有Content-Range时从文件开头写入
                    if (response.header("Content-Range") == null || response.header("Content-Range").length() == 0){
                        // Without Content-Range the body is taken as the whole file, not a partial
                        // range, e.g. startOffset 500 becomes 0, so writeToFile truncates the file
                        // to length 0 and writes from the beginning.
                        startOffset = 0L;
                    }
                    writeToFile(response, filePath, startOffset);
                    final File file = new File(filePath);
                    OkHttp.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(file);
                        }
                    });
                }catch (final Exception e){
                    // Checked after the write fails: a cancelled call reports onCancel with no
                    // code, while any other exception reports SAVE_FILE_FAILURE with the exception
                    // text.
                    if(call.isCanceled()){
                        //取消下载的内容
                        OkHttp.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onCancel();
                            }
                        });
                    }else{
                        LogUtil.error("onResponse saveFile fail", e);
                        OkHttp.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onError(Code.SAVE_FILE_FAILURE, e == null ? "onResponse saveFile fail" : "onResponse saveFile fail." + e.toString());
                            }
                        });
                    }
                }
            } else {
                if (response != null) {
                    LogUtil.error("onResponse fail status=" + response.code());
                }
                OkHttp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Non-2xx statuses pass the HTTP status itself as the error code, e.g. 404
                        // with its reason phrase, unlike transport failures, which use
                        // Code.REQUEST_FAILURE.
                        callBack.onError(response.code(), response.message());
                    }
                });
            }
        }finally{
            if(body != null){
                body.close();
            }
        }
    }

    /**
     * 流写入文件
     */
    private void writeToFile(Response response, String path, Long startPos) throws Exception {
        InputStream inputStream = null;
        RandomAccessFile raf = null;
        try {
            byte[] buffer = new byte[1024 * 4];
            inputStream = response.body().byteStream();
            long progress = 0;
            raf = new RandomAccessFile(path, "rwd");
            // Bytes past the start offset, such as the tail of an older, longer file, are dropped.
            raf.setLength(startPos);
            if (startPos > 0) {
                raf.seek(startPos);
            }
            // This is the length of this response body, not of the whole file, so when resuming,
            // progress counts only new bytes; e.g. resuming at 1000 with a 3000-byte body reports
            // progress up to 3000 of 3000, and OkHttp gives -1 when the length is unknown.
            final long contentLength = response.body().contentLength();
            while (true) {
                int len = inputStream.read(buffer);
                if (len != -1) {
                    raf.write(buffer, 0, len);
                    progress += len;
                    // Copied to a final local because the anonymous Runnable can capture only
                    // effectively final values; one Runnable is posted per chunk of up to 4096
                    // bytes.
                    final long progressTemp = progress;
                    OkHttp.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onProgress(progressTemp, contentLength);
                        }
                    });
                } else {
                    break;
                }
            }
        }finally {
            // Close errors are swallowed so they cannot replace an exception thrown while copying,
            // and each stream is closed in its own try so a failed close of one still lets the
            // other close.
            if(inputStream != null){
                try{
                    inputStream.close();
                }catch (IOException e2){

                }finally {
                    inputStream = null;
                }
            }
            if(raf != null){
                try{
                    raf.close();
                }catch (IOException e2){

                }finally {
                    raf = null;
                }
            }
        }
    }

}
