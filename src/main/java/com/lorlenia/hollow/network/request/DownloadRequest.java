/*
 * Fetches a caller-given URL into the app's download directory under a caller-given file name.
 * FileDownloadRequest does the saving and progress work; this class only supplies the URL,
 * directory and name.
 */
package com.lorlenia.hollow.network.request;

import com.lorlenia.hollow.AppEnvironment;
import com.lorlenia.hollow.network.request.base.FileDownloadRequest;

import java.lang.reflect.Type;

public class DownloadRequest extends FileDownloadRequest {

    private String url;
    private String saveName;

    /**
     * A null saveName makes the first successful response throw IllegalArgumentException in
     * ensureSaveFile.
     */
    public DownloadRequest(Object tag, String url, String saveName) {
        super(tag);
        this.url = url;
        this.saveName = saveName;
    }

    @Override
    public int getRequestType() {
        return 0;
    }

    @Override
    public Type getResultType() {
        return null;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    protected String getSaveDir() {
        return AppEnvironment.downloadDir;
    }

    @Override
    protected String getSaveName() {
        return saveName;
    }
}
