/*
 * Saves an HTTP response body to a local file and reports the outcome. parseResponse first tells
 * the DownloadStateListener whether the status was successful. On success it resolves the target
 * through ensureSaveFile and streams the body into it with downloadFile, which posts progress to
 * the main thread through HttpClient's handler. The Result carries ret 1 after a full write and -1
 * when writing threw; it is null for an unsuccessful status.
 */
package com.lorlenia.hollow.network.request.base;

import com.lorlenia.hollow.AppEnvironment;
import com.lorlenia.hollow.model.response.Result;
import com.lorlenia.hollow.network.HttpClient;
import com.lorlenia.hollow.network.ProgressCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

/**
 * description: 请求下载文件接口
 */
public abstract class FileDownloadRequest extends UrlRequest {

    /**
     * Target of the current download, set by ensureSaveFile; downloadFile writes here, so this
     * must be set before downloadFile runs.
     */
    protected File file;
    protected ProgressCallback progressListener;
    public DownloadStateListener listener;

    protected abstract String getSaveDir();

    protected abstract String getSaveName();

    public FileDownloadRequest(Object tag) {
        super(tag);
    }

    /**
     * A null directory falls back to AppEnvironment.downloadDir, but a null name is an error; the
     * directory is created if absent.
     */
    private void ensureSaveFile() {
        String saveDir = getSaveDir();
        if (saveDir == null) {
            saveDir = AppEnvironment.downloadDir;
        }
        String saveName = getSaveName();
        if (saveName == null) {
            throw new IllegalArgumentException("please set save name !");
        }

        File dir = new File(saveDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        file = new File(dir, saveName);
    }

    public void setListener(DownloadStateListener listener) {
        this.listener = listener;
    }

    @Override
    public Result parseResponse(Response response) {
        if (listener != null) {
            // Fires before any byte is written, so it reflects only the HTTP status, not whether
            // saving worked.
            listener.onComplete(response.isSuccessful());
        }

        Result result = null;
        if (response.isSuccessful()) {
            ensureSaveFile();
            result = new Result();
            result.ret = 1;
            try {
                downloadFile(response);
            } catch (IOException e) {
                if (file != null) file.delete();
                // ret -1 tells the caller that the write failed even though the HTTP status was
                // successful.
                result.ret = -1;
                e.printStackTrace();
            }
        }
        return result;
    }

    public void setProgressListener(ProgressCallback listener) {
        this.progressListener = listener;
    }

    public File downloadFile(final Response response) throws IOException {
        long currentLength = 0;
        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;
        byte[] buffer = new byte[2048];
        int length = 0;
        try {
            inputStream = response.body().byteStream();
            // OkHttp reports -1 when the length is unknown, which makes the progress fraction
            // negative.
            final long totalLength = response.body().contentLength();
            fileOutputStream = new FileOutputStream(file);
            while ((length = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, length);
                currentLength += length;
                if (progressListener != null) {
                    // The running total is copied into a final local for the posted Runnable, and
                    // there is one post per read of up to 2048 bytes; e.g. 1024 of 4096 bytes
                    // reports 0.25.
                    final long finalCurrentLength = currentLength;
                    HttpClient.getInstance().getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            progressListener.onProgress(finalCurrentLength * 1.0f / totalLength, totalLength);
                        }
                    });
                }
            }
            fileOutputStream.flush();
            return file;
        } finally {
            // Runs on success and on failure alike; close errors on the two streams are ignored so
            // they don't replace the exception from the copy loop.
            response.body().close();
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
            }
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException ignore) {

            }
        }
    }

    public File getFile() {
        return file;
    }

    public interface DownloadStateListener {
        void onComplete(boolean isSuccess);
    }
}
