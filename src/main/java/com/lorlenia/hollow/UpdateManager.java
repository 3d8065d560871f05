/*
 * Checks the server for a newer app version, reuses or downloads the APK, and announces it through
 * an EventBus event of type 2001. checkUpdate stores the caller's context weakly and requests
 * version info on a background thread. A non-null result is kept in the static updateInfo. Auto
 * checks announce the update only to that context. Manual checks first look for an APK already in
 * downloadDir, then download one over Wi-Fi and announce it once the progress reaches 1.
 * contextRef, updateInfo and downloading are static and shared, so an overlapping check overwrites
 * them.
 */
package com.lorlenia.hollow;

import android.content.Context;
import android.text.TextUtils;

import com.lorlenia.hollow.event.Event;
import com.lorlenia.hollow.event.EventBus;
import com.lorlenia.hollow.model.response.Result;
import com.lorlenia.hollow.model.response.UpdateInfo;
import com.lorlenia.hollow.network.HttpClient;
import com.lorlenia.hollow.network.ProgressCallback;
import com.lorlenia.hollow.network.ResultCallback;
import com.lorlenia.hollow.network.RetrofitManager;
import com.lorlenia.hollow.network.request.DownloadRequest;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.util.Logger;

import java.io.File;
import java.lang.ref.WeakReference;

public class UpdateManager {
	/**
	 * The reference is weak so that a stored activity can still be collected. get() may return
	 * null at any later point.
	 */
	private static WeakReference<Context> contextRef;
    private static boolean downloading;
    private static UpdateInfo updateInfo;

    /**
     * Looks for a file named versionName + ".apk", for example "2.1.0.apk". Every other entry in
     * downloadDir is deleted recursively, so this call also cleans up. It returns "" when
     * updateInfo or its versionName is missing, or when no file matches.
     */
    public static String getLocalApkPath(UpdateInfo updateInfo) {
        String localPath = "";
        if (updateInfo != null && !TextUtils.isEmpty(updateInfo.versionName)) {
            String newApkName = updateInfo.versionName + ".apk";
            File downloadDir = new File(AppEnvironment.downloadDir);
            if (downloadDir.exists() && downloadDir.isDirectory()) {
                File[] files = downloadDir.listFiles();
                for (File file : files) {
                    // 比较文件名与最新版本号
                    if (newApkName.equals(file.getName())) {
                        localPath = file.getPath();
                    } else {
                        // 删除过期版本
                        Logger.log("UpdateManager", "delete old apk delete => " + AppUtils.deleteRecursively(file));
                    }
                }
            }
        }
        return localPath;
    }

    public static void checkUpdate(final boolean isAuto, final Context context) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // contextRef is set inside the task before the request, so it is in place before
                // any callback reads it.
                contextRef = new WeakReference<>(context);
                UpdateManager.requestUpdateInfo(isAuto);
            }
        });
    }

    /**
     * Does nothing when url is empty, and only logs when the device is not on Wi-Fi. The file is
     * saved as versionName + ".apk", which is the name getLocalApkPath later matches.
     */
    public static void downloadApk(final boolean isAuto, final String url, final String versionName) {
        if (!TextUtils.isEmpty(url)) {
            boolean isWifi = AppUtils.isWifi();
            if (isWifi) {
                final DownloadRequest request = new DownloadRequest("UpdateManager", url, versionName + ".apk");
                request.setProgressListener(new ProgressCallback() {
                    @Override
                    public void onProgress(float progress, long total) {
                        Logger.log("UpdateManager", "progress = " + progress + ", total = " + total);
                        // Progress is a fraction, so 1 or more means the download is complete. Any
                        // earlier report sets downloading to true.
                        if (progress >= 1) {
                            downloading = false;
                            File downloadFile = request.getFile();
                            if (isAuto) {
                                if (contextRef.get() != null) {
                                    AppUtils.installApk(contextRef.get(), downloadFile);
                                }
                            } else {
                            	// This reads the static updateInfo stored by the last successful
                            	// check, attaches the downloaded path and announces the update.
                            	updateInfo.localFilePath = downloadFile.getPath();
                                showUpdate(updateInfo);
                            }
                        } else {
                            downloading = true;
                        }
                    }
                });
                HttpClient.getInstance().enqueue(request);
            } else {
                Logger.log("UpdateManager", "don't download without wifi!");
            }
        }
    }

    public static boolean isDownloading() {
        return downloading;
    }

    private static void requestUpdateInfo(final boolean isAuto) {
        RetrofitManager.getInstance().checkAppVersion("UpdateManager", new ResultCallback<UpdateInfo>() {

            @Override
            public void onFailure(int code) {
                // A failed check deletes the whole download directory, which discards any cached
                // APK.
                AppUtils.deleteFile(AppEnvironment.downloadDir);
                Logger.writeSocketError("UpdateManager", "check update failure code => " + code);
            }

            @Override
            public void onSuccess(UpdateInfo result) {
                // A null result is treated as no newer version. The download directory is cleared,
                // and only auto checks show a short toast.
                if (result != null) {
                    Logger.log("UpdateManager", result.toString());
                    updateInfo = result;
                    updateInfo.isAuto = isAuto;
                    if (isAuto) {
                        showUpdate(result);
                    } else {
                        // 手动查询检查本地升级包
                        String localFilePath = getLocalApkPath(result);
                        if (!TextUtils.isEmpty(localFilePath)) {
                        	updateInfo.localFilePath = localFilePath;
                            showUpdate(updateInfo);
                            Logger.log("UpdateManager", "local has apk and path => " + localFilePath);
                        } else {
                            // check see if we can download!
                            boolean isWifi = AppUtils.isWifi();
                            if (isWifi) {
                        		Logger.log("UpdateManager", "download apk........");
                    			downloadApk(isAuto, result.versionUrl, result.versionName);
                            }
                        }
                    }
                } else {
                    AppUtils.deleteFile(AppEnvironment.downloadDir);
                    if (isAuto) {
                        AppUtils.showShortToast("当前已是最新版本");
                    }
                }
            }
        });
    }
    
    /**
     * Wraps the info in an event of type 2001 with no result. For auto updates the event goes only
     * to the stored context, and only if it is still alive and implements EventListener; otherwise
     * it is dropped. Manual updates are posted through EventBus.post.
     */
    private static void showUpdate(final UpdateInfo updateInfo) {
        if (updateInfo != null) {
        	Event event = new Event() {

    			@Override
    			public int getType() {
    				return 2001;
    			}

				@Override
				public Result getResult() {
					return null;
				}

				@Override
				public Object getPayload() {
					return updateInfo;
				}
    		};
    		if (updateInfo.isAuto) {
    			Context context = contextRef.get();
    			if (context != null && context instanceof EventBus.EventListener) {
    				EventBus.getInstance().dispatchTo((EventBus.EventListener) context, event);
    			}
    		} else {
    			EventBus.getInstance().post(event);
    		}
        }
    }
}
