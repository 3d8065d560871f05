/*
 * Uploads local files to Qiniu cloud storage and reports the resulting public URL. Each upload*
 * call goes through startUpload. startUpload skips a file whose path is already registered, stores
 * an UploadTask under a fresh key in a synchronized map and calls requestTokenAndUpload. That
 * method fetches an upload token through RetrofitManager and hands the file to the Qiniu
 * UploadManager under the token's prefix. Completion, progress and failure look up the listener by
 * key and remove the task at the end, so cancelCallback only detaches the listener and does not
 * stop the transfer.
 */
package com.lorlenia.hollow.upload;

import android.text.TextUtils;

import com.lorlenia.hollow.AppEnvironment;
import com.lorlenia.hollow.BackgroundExecutor;
import com.lorlenia.hollow.model.response.QiNiuToken;
import com.lorlenia.hollow.network.ResultCallback;
import com.lorlenia.hollow.network.RetrofitManager;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.util.Logger;
import com.lorlenia.hollow.util.Md5Util;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.http.UrlConverter;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * description: 负责图片、语音上传到七牛 并返回资源在七牛服务器上的地址
 */

public class QiNiuManager {

    /**
     * Created lazily on the first getInstance call and held in this static field from then on.
     */
    private static QiNiuManager instance;
    private UploadManager uploadManager;

    /**
     * Active uploads keyed by generated key; entries are added by startUpload and removed on
     * completion, on token failure or by cancelCallback.
     */
    private Map<String, UploadTask> uploadTasks;

    private QiNiuManager() {
        // The SDK's own upload host, unless the hollow.uploadHost setting names another.
        final String host = System.getProperty("hollow.uploadHost");
        uploadManager = host == null ? new UploadManager() : new UploadManager(new Configuration.Builder()
                .zone(new Zone(new ServiceAddress(host), new ServiceAddress(host)))
                .urlConverter(new UrlConverter() {
                    // The SDK's last step of a large upload (mkfile) drops the host's port.
                    @Override
                    public String convert(String url) {
                        return url.startsWith(host) ? url : host + url.substring(url.indexOf('/', url.indexOf("//") + 2));
                    }
                }).build());
        uploadTasks = Collections.synchronizedMap(new HashMap<String, UploadTask>());
    }

    public static QiNiuManager getInstance() {
        if (instance == null) {
            instance = new QiNiuManager();
        }
        return instance;
    }

    /**
     * Returns the new key, or null when a task for the same file path already exists; this key is
     * what cancelCallback takes.
     */
    private String startUpload(final File file, String saveFileName, final int type, final UploadListener listener) {
        String key = null;
        if (isUploading(file)) {
            Logger.info("QiNiuManger", "has same file in download map !!!");
        } else {
            UploadTask task = new UploadTask();
            task.file = file;
            task.fileName = saveFileName;
            task.type = type;
            task.listener = listener;
            key = AppUtils.generateUuid();
            task.key = key;
            uploadTasks.put(key, task);
            Logger.log("QiNiuManger", "map key => " + key);
            requestTokenAndUpload(key, file, saveFileName, type);
        }
        return key;
    }

    // deletes the local cache directory that belongs to the upload type
    private void clearCache(int type) {
        File dir = null;
        // Only types 2 (uploadImage) and 4 (uploadOther) have a cache directory; types 1 and 3
        // delete nothing.
        switch (type) {
            case 2:
                dir = new File(AppEnvironment.tempAvatarDir);
                break;
            case 4:
                dir = new File(AppEnvironment.posterDir);
                break;
            default:
                break;
        }

        if (dir != null) {
            final File toDelete = dir;
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    AppUtils.deleteRecursively(toDelete);
                }
            });
        }
    }

    private void requestTokenAndUpload(final String key, final File file, String fileName, final int type) {
        if (TextUtils.isEmpty(key)) {
            Logger.errorClass(QiNiuManager.class, "key is null !!!");
            return;
        }
        if (file == null || !file.exists()) {
            Logger.errorClass(QiNiuManager.class, "file not exists !!!");
            return;
        }

        final String finalName;
        // Without an explicit name, the stored object takes the local file's name.
        if (TextUtils.isEmpty(fileName)) {
            finalName = file.getName();
        } else {
            finalName = fileName;
        }
        ResultCallback<QiNiuToken> tokenCallback = new ResultCallback<QiNiuToken>() {
            @Override
            public void onSuccess(final QiNiuToken token) {
                Logger.debugClass(QiNiuManager.class, "get qiniu token success");
                // Object key in the bucket, built from prefix, separator and name; e.g. prefix
                // avatars and name a.jpg give avatars/a.jpg on Android, where the separator is /.
                String storeName = token.prefix + File.separator + finalName;
                uploadManager.put(file, storeName, token.token, new UpCompletionHandler() {
                    @Override
                    public void complete(String uploadKey, ResponseInfo info, JSONObject response) {
                        Logger.debugClass(UploadManager.class, "key = " + uploadKey
                                + ", info = " + info.toString()
                                + ", code = " + info.statusCode
                                + ", response = " + response);
                        UploadListener listener = getListener(key);
                        if (listener != null) {
                            if (info.statusCode == 200) {
                                // The URL is the token's domain joined directly to the key the SDK
                                // reports, with no separator added, so any slash between the two
                                // has to come from domain.
                                listener.onSuccess(token.domain + uploadKey);
                                // The cache is cleared only after a 200 status and only while a
                                // listener is still attached.
                                clearCache(type);
                            } else {
                                listener.onFail(info.statusCode);
                            }
                        }

                        Logger.log("QiNiuManger", "remove key => " + uploadKey + ",fileName = " + file.getName() + ", listener => " + listener);
                        // The task is removed by its own map key, not by uploadKey, which is the
                        // storage key.
                        uploadTasks.remove(key);
                    }
                }, new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String uploadKey, double percent) {
                        // Progress stops reaching the caller once the task is gone, e.g. after
                        // cancelCallback.
                        UploadListener listener = getListener(key);
                        if (listener != null) {
                            listener.onProgress(percent);
                        }
                    }
                }, null));
            }

            @Override
            public void onFailure(int code) {
                Logger.errorClass(QiNiuManager.class, "get qiniu token fail code = " + code);
                UploadListener listener = getListener(key);
                if (listener != null) {
                    listener.onFail(code);
                }

                // Removing the task lets the same file path be passed to startUpload again.
                uploadTasks.remove(key);
            }
        };
        // A token request for the same name is still pending: the manager sends none and would
        // never answer, so this upload fails at once instead of staying "uploading".
        if (RetrofitManager.getInstance().fetchQiniuToken(null, finalName, type, tokenCallback) == null) {
            tokenCallback.onFailure(-1);
        }
    }

    /**
     * Null when the key has no task, which is how callbacks that arrive after cancelCallback or
     * completion are dropped.
     */
    private UploadListener getListener(String key) {
        UploadTask task = uploadTasks.get(key);
        UploadListener listener = null;
        if (task != null) {
            listener = task.listener;
        }
        return listener;
    }

    public String upload(File file, UploadListener listener) {
        return startUpload(file, null, 1, listener);
    }

    /**
     * Nulling the listener as well as removing the task also covers a callback that has already
     * fetched the task; the Qiniu transfer itself continues.
     */
    public void cancelCallback(String key) {
        Logger.log("QiNiuManger", "begain remove callback ");
        UploadTask task = uploadTasks.get(key);
        if (task != null) {
            task.listener = null;
        }

        uploadTasks.remove(key);
    }

    /**
     * Matches by path string, so the same file reached through different paths counts as
     * different; a null or missing file never counts as uploading.
     */
    public boolean isUploading(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        for (Map.Entry<String, UploadTask> entry : uploadTasks.entrySet()) {
            UploadTask task = entry.getValue();
            if (task != null && task.file != null) {
                if (file.getPath().equals(task.file.getPath())) {
                    return true;
                }
            }
        }

        return false;
    }

    public void uploadImage(final File file, UploadListener listener) {
        // The key is discarded, so uploads started here cannot be handed to cancelCallback.
        startUpload(file, null, 2, listener);
    }

    public String uploadAudio(final File file, UploadListener listener) {
        String name = null;
        if (file != null) {
            // Audio is stored under the MD5 of the local file name plus .mp3, so the same name
            // always maps to the same object key within a prefix.
            name = Md5Util.md5(file.getName()) + ".mp3";
        }
        return startUpload(file, name, 3, listener);
    }

    public void uploadOther(final File file, UploadListener listener) {
        startUpload(file, null, 4, listener);
    }

    public interface UploadListener {
        void onSuccess(String url);

        void onProgress(double percent);

        void onFail(int code);
    }

    /**
     * Per-upload record kept in uploadTasks; listener is the one field changed afterwards, set to
     * null by cancelCallback.
     */
    private static class UploadTask {
        public String key;
        public UploadListener listener;
        public File file;
        public int type;
        public String fileName;
    }
}
