/*
 * Screen that lists where one song can be shared; the song comes in the intent as a Serializable
 * Song under "key_music". The adapter is built only when that extra is present, and on destroy the
 * adapter is asked to log exposure.
 */
package com.lorlenia.hollow.group;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.adapter.ShareMusicToGroupAdapter;
import com.lorlenia.hollow.base.activity.BaseTitleActivity;
import com.lorlenia.hollow.model.socket.Song;

public class ShareMusicToGroup extends BaseTitleActivity {

    @Bind (R.id.c8)

    RecyclerView mRecyclerView;
    private ShareMusicToGroupAdapter adapter;

    @Override
    protected String getPageName() {
        return getString(R.string.dy);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ao);
        // Must follow setContentView, or the bound RecyclerView cannot be found.
        ButterKnife.bind(this);

        setTitle(getString(R.string.f9));
        Song songInfo = (Song)getIntent().getSerializableExtra("key_music");
        // Without the song no adapter is set, so the list stays empty and onDestroy skips logging.
        if (songInfo != null) {
            adapter = new ShareMusicToGroupAdapter(this, songInfo);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(manager);
            mRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.logExposure();
        }
    }
}
