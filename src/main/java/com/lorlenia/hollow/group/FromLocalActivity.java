/*
 * Scans local audio files into a list and, when one is tapped, asks the server by the file's MD5
 * whether it is already in the cloud library. A known song is played in the current group at once;
 * an unknown one opens an upload pop inside clipSharePop, and confirming it queues an UploadItem
 * in pendingUploads. A queued item then passes through uploadPoster, uploadFile and shareToCloud,
 * each step filling in more of the item. Every upload path returned by QiNiuManager is recorded so
 * onDestroy can cancel its callbacks, and onDestroy also deletes the temp directory where
 * extracted album art is saved.
 */
package com.lorlenia.hollow.group;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlenia.hollow.AppEnvironment;
import com.lorlenia.hollow.BackgroundExecutor;
import com.lorlenia.hollow.R;
import com.lorlenia.hollow.base.activity.BaseTitleActivity;
import com.lorlenia.hollow.network.RetrofitManager;
import com.lorlenia.hollow.network.ResultCallback;
import com.lorlenia.hollow.upload.QiNiuManager;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.util.Logger;
import com.lorlenia.hollow.util.MusicUtil;
import com.lorlenia.hollow.model.Music;
import com.lorlenia.hollow.model.socket.Song;
import com.lorlenia.hollow.pop.UpLoadMusicPop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FromLocalActivity extends BaseTitleActivity {


    @Bind(R.id.dc)
    TextView mLocalNum;
    @Bind(R.id.c8)
    RecyclerView mRecyclerView;
    @Bind(R.id.dd)
    View mNoMusicLayout;

    /**
     * Number of scanned local songs, set only when the scan finds some; finish returns it, so it
     * stays 0 when nothing was found.
     */
    private int songCount;
    private LocalMusicAdapter localAdapter;

    /**
     * Pop for the most recently tapped unknown song; each such tap replaces it, and upload
     * callbacks check their file against it with matchesFile before updating progress or
     * dismissing.
     */
    private UpLoadMusicPop uploadPop;


    /**
     * Everything the cloud registration needs for one file: fileName holds the file's MD5, while
     * posterUrl and serverPath are filled later by the poster and audio upload callbacks.
     */
    public static class UploadItem {
        public Music music;
        public File file;
        public String posterUrl;
        public String fileName;
        public String serverPath;
    }

    /**
     * Paths returned by QiNiuManager. onDestroy cancels their callbacks.
     */
    private List<String> uploadedPaths = new ArrayList<>();
    /**
     * Uploads in the order they were queued; callbacks find their entry by Music equality or file
     * path, and only the last entry's completion can play the song.
     */
    private List<UploadItem> pendingUploads = new ArrayList<>();

    /**
     * Registers an uploaded file in the cloud library from the item's metadata, posterUrl (null if
     * no poster was uploaded) and serverPath. When share is true the returned song is played in
     * the current group. In both outcomes clipSharePop is dismissed only if the current upload pop
     * still shows this item's file, so an older upload finishing does not close the pop of a newer
     * song.
     */
    private void shareToCloud(final UploadItem item, final boolean share) {
        if (item != null && item.music != null) {
            RetrofitManager.getInstance().addMusicToServer(getTagName(), item.music.songName, item.posterUrl, 1,
                    item.music.time, item.music.displayName, item.music.artist,
                    item.music.album, item.music.size, item.fileName,
                    item.serverPath, new ResultCallback<Song>() {
                        @Override
                        public void onSuccess(Song song) {
                            Logger.log(getTagName(), "更新云库成功 name=>" + item.music.songName);
                            if (share) {
                                GroupManager.getInstance().playSongInGroup(FromLocalActivity.this,
                                        GroupManager.getInstance().getGroup(), song);
                            }

                            if (clipSharePop != null && uploadPop != null) {
                                if (uploadPop.matchesFile(item.file)) {
                                    clipSharePop.dismiss();
                                }
                            }
                        }

                        @Override
                        public void onFailure(int code) {
                            Logger.log(getTagName(), "更新云库失败 name=>" + item.music.songName + ", code => " + code);

                            if (clipSharePop != null && uploadPop != null) {
                                if (uploadPop.matchesFile(item.file)) {
                                    clipSharePop.dismiss();
                                }
                            }
                        }
                    });
        }
    }


    /**
     * Handles a row tap. The file's MD5 is checked on the server; a null song means the file is
     * not in the cloud yet and the upload pop is built and shown, otherwise the existing song is
     * played in the group without any upload. A missing file only shows a toast.
     */
    private void onLocalMusicClick(final Music music) {
        if (music == null) {
            Logger.writeSocketError(getTagName(), "music == null");
            return;
        }

        File file = new File(music.url);

        if (file.exists()) {
            String md5 = AppUtils.getFileMd5(file);
            RetrofitManager.getInstance().checkMusicExists(getTagName(), md5, new ResultCallback<Song>() {
                @Override
                public void onSuccess(Song song) {
                    if (song == null) {
                        if (clipSharePop != null) {
                            // A new pop is created for each tap and attached to clipSharePop;
                            // without clipSharePop the upload flow is skipped silently. The pop's
                            // share request leads to addPendingMusic.
                            uploadPop = new UpLoadMusicPop(FromLocalActivity.this, clipSharePop);
                            uploadPop.setListener(new UpLoadMusicPop.UploadListener() {
                                @Override
                                public void onShareRequested(Music music) {
                                    addPendingMusic(music);
                                }
                            });
                            clipSharePop.setup(uploadPop);
                            uploadPop.setMusic(music);
                            clipSharePop.showAtGravity(80);
                        }
                    } else {
                        Logger.log(getTagName(), "song  exist and go share");
                        GroupManager.getInstance().playSongInGroup(FromLocalActivity.this,
                                GroupManager.getInstance().getGroup(), song);
                    }
                }

                @Override
                public void onFailure(int code) {
                    Logger.writeHttpError(getTagName(), "check exist code =>" + code);
                    AppUtils.showShortToast("检测歌曲失败，请重试");
                }
            });
        } else {
            AppUtils.showShortToast("未能获取文件，新刷新重试");
        }
    }


    /**
     * Uploads a cover image ahead of the audio file. The cover comes from music.poster when set,
     * otherwise from album art taken from the file and saved into the temp directory; with
     * neither, or if that file does not exist, the audio upload starts at once and the item keeps
     * a null posterUrl.
     */
    private void uploadPoster(final Music music, final File file) {
        File posterFile;

        if (!TextUtils.isEmpty(music.poster)) {
            posterFile = new File(music.poster);
        } else {
            Bitmap srcBitmap = AppUtils.getAlbumArt(music.url);
            if (srcBitmap != null) {
                posterFile = AppUtils.saveBitmap(srcBitmap, AppEnvironment.tempDir, null);
            } else {
                posterFile = null;
            }
        }


        if (uploadPop != null) {
            uploadPop.setProgress(0);
        }
        // 上传海报
        if (posterFile != null && posterFile.exists()) {
            Logger.log(getTagName(), "upload music poster");

            String uploadPath = QiNiuManager.getInstance().upload(posterFile, new QiNiuManager.UploadListener() {
                @Override
                public void onProgress(double percent) {

                }

                // The first queued item whose music equals this one gets the poster URL and the
                // audio upload starts; if no queued item matches, the audio upload is not started
                // here.
                @Override
                public void onSuccess(String fileUrl) {
                    for (UploadItem item : pendingUploads) {
                        if (music.equals(item.music)) {
                            item.posterUrl = fileUrl;
                            Logger.log(getTagName(), "upload poster success fileName => " + music.songName);
                            uploadFile(file);
                            break;
                        }
                    }
                }

                @Override
                public void onFail(int code) {
                    // A failed poster upload leaves the item queued and does not start the audio
                    // upload.
                    Logger.writeSocketError(getTagName(), "upload music poster fail code ===>" + code);
                    AppUtils.showShortToast("上传失败，请重试");
                }
            });
            if (!TextUtils.isEmpty(uploadPath)) {
                uploadedPaths.add(uploadPath);
            }
        } else {
            Logger.writeHttpError(getTagName(), "music poster not exist !!!!");
            uploadFile(file);
        }
    }


    /**
     * Uploads the audio file and, on success, stores the returned URL in the matching queued item
     * before registering it through shareToCloud. Progress reaches the pop only while it shows
     * this same file, scaled from a fraction to a percentage, e.g. 0.42 becomes 42.
     */
    private void uploadFile(final File file) {

        String uploadPath = QiNiuManager.getInstance().uploadAudio(file, new QiNiuManager.UploadListener() {
            @Override
            public void onProgress(double percent) {
                if (uploadPop != null) {
                    if (uploadPop.matchesFile(file)) {
                        uploadPop.setProgress((int) (percent * 100));
                    }
                }
                Logger.log(getTagName(), "percent ==> " + percent);
            }

            @Override
            public void onSuccess(String fileUrl) {
                Logger.log(getTagName(), "upload music file success path ===>" + fileUrl);
                Logger.log(getTagName(), "uploadFile size => " + pendingUploads.size() + ", fileName => + " + file.getName());
                for (int i = 0; i < pendingUploads.size(); i++) {
                    UploadItem item = pendingUploads.get(i);
                    // Items are matched by file path, and the break stops after the first match.
                    if (file.getPath().equals(item.file.getPath())) {
                        item.serverPath = fileUrl;
                        // only the most recently added upload may be shared, and only while the pop is showing
                        if (i != pendingUploads.size() - 1) {
                            // An earlier entry leaves the queue and is registered without playing;
                            // the last entry stays in the queue in both branches below.
                            pendingUploads.remove(i);
                            shareToCloud(item, false);
                            Logger.log(getTagName(), "移除已上传成功的 name=>" + file.getName());
                        } else {
                            if (clipSharePop.isShowing()) {
                                shareToCloud(item, true);
                                Logger.log(getTagName(), "pop在，分享 name=" + file.getName());
                            } else {
                                Logger.log(getTagName(), "pop不在，不分享=" + file.getName());
                                shareToCloud(item, false);
                            }
                        }
                        break;
                    }
                }
            }

            @Override
            public void onFail(int code) {
                Logger.writeHttpError(getTagName(), "upload music file failed code ====>" + code);
                AppUtils.showShortToast("上传失败，请重试");
                // A failure drops every queued item with this path; i-- steps back after each
                // removal so the element shifted into slot i is checked too, e.g. matches at
                // indexes 1 and 2 are both removed.
                for (int i = 0; i < pendingUploads.size(); i++) {
                    UploadItem item = pendingUploads.get(i);
                    if (file.getPath().equals(item.file.getPath())) {
                        pendingUploads.remove(i--);
                    }
                }
            }
        });

        // Only a non-empty path is recorded for cancellation in onDestroy.
        if (!TextUtils.isEmpty(uploadPath)) {
            uploadedPaths.add(uploadPath);
        }
    }

    /**
     * Called when the upload pop asks to share a song. It rejects music.time at or below 50,000
     * and at or above 3,600,000; if QiNiuManager already reports the file as uploading it only
     * resets the pop's progress to 0, and otherwise it queues an UploadItem keyed by the file's
     * MD5 and starts uploadPoster.
     */
    private void addPendingMusic(final Music music) {
        if (music == null) {
            Logger.writeSocketError(getTagName(), "music == null");
            return;
        }
        // check time 过短和过长
        if (music.time <= 50 * 1000) {
            AppUtils.showShortToast("歌曲时长太短了！");
            return;
        }

        if (music.time >= 60 * 60 * 1000) {
            AppUtils.showShortToast("歌曲时长太长了！");
            return;
        }

        File file = new File(music.url);

        if (QiNiuManager.getInstance().isUploading(file)) {
            Logger.log(getTagName(), "文件已在下载列表 =>" + file.getName());
            if (uploadPop != null) {
                uploadPop.setProgress(0);
            }
        } else {
            if (file.exists()) {
                String md5 = AppUtils.getFileMd5(file);
                UploadItem item = new UploadItem();
                item.music = music;
                item.file = file;
                item.fileName = md5;
                // The item is queued before uploadPoster starts so the upload callbacks can find
                // it.
                pendingUploads.add(item);

                uploadPoster(music, file);
            } else {
                AppUtils.showShortToast("未能获取文件，新刷新重试");
            }
        }
    }


    /**
     * Shows the count text and list and hides the no-music layout; called for each scan result
     * that contains songs.
     */
    private void initViews() {
        mLocalNum.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mNoMusicLayout.setVisibility(View.GONE);
    }

    private void showNoMusic() {
        mLocalNum.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mNoMusicLayout.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.de)
    void toDownLoad() {
        // Opens a fixed web address through an ACTION_VIEW intent.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("http://music.baidu.com/home"));
        startActivity(intent);
    }


    @Override
    protected String getPageName() {
        return getString(R.string.dn);
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("key_num", songCount);
        setResult(RESULT_OK, intent);
        super.finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aa);
        ButterKnife.bind(this);
        // clipSharePop is created here; onLocalMusicClick and the upload callbacks rely on it
        // being set before any row tap.
        initClipSharePop();
        initProgressDialog();
        setTitle(getString(R.string.ce));
        progressDialog.setMessage(getString(R.string.ep));
        progressDialog.show();
        // init music from local
        MusicUtil.scanMusic(new MusicUtil.MusicCallback() {
            @Override
            public void onMusicLoaded(final List<Music> musics) {
                // The scan result is applied on the UI thread because the callback may arrive on
                // another thread and the code below touches views.
                FromLocalActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.hide();
                        if (musics == null || musics.size() == 0) {
                            showNoMusic();
                            return;
                        } else {
                            initViews();
                        }
                        songCount = musics.size();
                        String str = getString(R.string.cf, songCount);
                        // The coloured span starts at character 3 and covers one character more
                        // than the digits of songCount, e.g. 12 songs give length 3 and colour
                        // characters 3 to 5.
                        int length = 1 + String.valueOf(songCount).length();
                        SpannableString ss = new SpannableString(str);
                        ss.setSpan(new ForegroundColorSpan(getColorCompat(R.color.b8)), 3, 3 + length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        mLocalNum.setText(ss);

                        // The adapter is created once; later scan results only replace its list.
                        if (localAdapter == null) {
                            localAdapter = new LocalMusicAdapter(FromLocalActivity.this);
                            mRecyclerView.setLayoutManager(new LinearLayoutManager(FromLocalActivity.this));
                            mRecyclerView.setHasFixedSize(true);
                            mRecyclerView.setAdapter(localAdapter);
                        }
                        localAdapter.setMusics(musics);
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        MusicUtil.clearListener();
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Both poster and audio upload paths are in this list, so callbacks for either kind are
        // cancelled.
        for (String uploadPath : uploadedPaths) {
            QiNiuManager.getInstance().cancelCallback(uploadPath);
        }

        // The temp directory, which holds album art saved by uploadPoster, is deleted on the
        // background executor instead of the main thread.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // 删除temp目录
                AppUtils.deleteRecursively(new File(AppEnvironment.tempDir));
            }
        });
    }

    /**
     * Lists the scanned songs; each row shows a 1-based index and the display name without its mp3
     * extension and calls onLocalMusicClick when tapped.
     */
    class LocalMusicAdapter extends RecyclerView.Adapter {

        private LayoutInflater inflater;
        private List<Music> musics;
        private Context context;

        public LocalMusicAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            musics = new ArrayList<>();
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return musics.size();
        }

        public LocalMusicViewHolder onCreateItemView(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.d7, parent, false);
            return new LocalMusicViewHolder(view);
        }

        public void bindItem(LocalMusicViewHolder holder, int position) {
            final Music music = musics.get(position);
            if (music != null) {
                Logger.warn(music.toString());

                holder.indexText.setText(position + 1 + ".");
                holder.titleText.setText(AppUtils.removeMp3Extension(music.displayName));

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onLocalMusicClick(music);
                    }
                });

                // The last row hides its divider; the first row is 53 dp tall and every other row
                // 43 dp.
                if (position == musics.size() - 1) {
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }

                ViewGroup.LayoutParams itemParams = holder.itemView.getLayoutParams();
                if (position == 0) {
                    itemParams.height = AppUtils.dpToPx(53);
                } else {
                    itemParams.height = AppUtils.dpToPx(43);
                }
                holder.itemView.setLayoutParams(itemParams);
            }
        }

        /**
         * A null or empty list is ignored, so rows from an earlier scan stay visible.
         */
        public void setMusics(List<Music> musics) {
            if (musics != null && musics.size() != 0) {
                this.musics.clear();
                this.musics.addAll(musics);
                notifyDataSetChanged();
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((LocalMusicViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return onCreateItemView(parent, viewType);
        }


        class LocalMusicViewHolder extends RecyclerView.ViewHolder {

            public TextView indexText;
            public TextView titleText;
            public TextView artistText;
            public ImageView cover;
            /**
             * This field hides RecyclerView.ViewHolder.itemView and points to a child view found
             * by id, so the click listener and height set in bindItem apply to that child rather
             * than the row root.
             */
            public View itemView;
            public View divider;


            public LocalMusicViewHolder(View rootView) {
                super(rootView);
                indexText = (TextView) rootView.findViewById(R.id.hk);
                titleText = (TextView) rootView.findViewById(R.id.jy);
                artistText = (TextView) rootView.findViewById(R.id.d2);
                cover = (ImageView) rootView.findViewById(R.id.fy);
                itemView = rootView.findViewById(R.id.jx);
                divider = rootView.findViewById(R.id.jz);
            }
        }
    }
}
