/*
 * Lets the user pick or type a style label of at most 7 characters and returns it to the calling
 * screen as the "style" extra with RESULT_OK. Recommended styles are fetched from the server into
 * StyleAdapter, and tapping one fills the edit text. The confirm button and the keyboard's send
 * key both end in onConfirm.
 */
package com.lorlenia.hollow.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.adapter.StyleAdapter;
import com.lorlenia.hollow.base.activity.BaseTitleActivity;
import com.lorlenia.hollow.model.response.StyleModel;
import com.lorlenia.hollow.network.ResultCallback;
import com.lorlenia.hollow.network.RetrofitManager;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.widget.EnterEditText;
import com.lorlenia.hollow.widget.StyleFlowLayout;

import java.util.List;

public class StyleChoseActivity extends BaseTitleActivity {

    @Bind (R.id.c7)
    EnterEditText mEditText;
    @Bind (R.id.c8)
    RecyclerView mRecyclerView;
    private StyleAdapter styleAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.z);
        ButterKnife.bind(this);

        setTitle(getString(R.string.af));

        styleAdapter = new StyleAdapter(this);
        styleAdapter.setStyleListener(new StyleFlowLayout.StyleCallback() {
            @Override
            public void onStyleSelected(String style) {
                // An empty pick leaves the typed text as it is.
                if (!TextUtils.isEmpty(style)) {
                    mEditText.setText(style);
                    // Puts the cursor after the picked text so further typing appends to it.
                    mEditText.setSelection(style.length());
                }
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(styleAdapter);

        initViews();
        // The filters run in order: InputValidFilter drops the whole inserted chunk if AppUtils
        // finds a special character in it, then LengthFilter trims what is left so the text holds
        // at most 7 characters.
        mEditText.setFilters(new InputFilter[]{new InputValidFilter(), new InputFilter.LengthFilter(7)});
        mEditText.setImeOptions(EditorInfo.IME_ACTION_SEND);
        mEditText.requestFocus();
        mEditText.setEnterClickListener(new EnterEditText.EnterListener() {
            @Override
            public void onEnter(String text) {
                onConfirm();
            }
        });
    }

    private void initViews() {
        // On failure nothing is shown, and typing still works.
        RetrofitManager.getInstance().fetchRecommendedStyles(getTagName(), new ResultCallback<List<StyleModel>>() {
            @Override
            public void onSuccess(List<StyleModel> result) {
                styleAdapter.setStyles(result);
            }

            @Override
            public void onFailure(int code) {

            }
        });
    }

    @Override
    protected String getPageName() {
        return getString(R.string.dg);
    }

    @OnClick(2131558509)
    void onConfirm() {
        String title = mEditText.getText().toString();
        if (!TextUtils.isEmpty(title)) {
            Intent intent = new Intent();
            intent.putExtra("style", title);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    private class InputValidFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Returning "" replaces the change with nothing; for a deletion the source is already
            // empty, so deletions still go through.
            if (TextUtils.isEmpty(source)) {
                return "";
            } else {
                if (AppUtils.hasSpecialChar(String.valueOf(source))) {
                    return "";
                }
            }
            return source;
        }
    }
}
