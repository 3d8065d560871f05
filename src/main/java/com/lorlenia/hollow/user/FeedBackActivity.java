/*
 * Lets the user pick one of three feedback categories, type a message and send it to the server
 * together with the chosen type. The three check boxes act as a single choice: each one's listener
 * unchecks the other two and sets feedbackType to 1, 2 or 3. Clicks on other views reach the
 * handlers through the ButterKnife binder. A run of quick taps on one view reveals the app's
 * version and channel.
 */
package com.lorlenia.hollow.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.base.activity.BaseTitleActivity;
import com.lorlenia.hollow.network.ResultCallback;
import com.lorlenia.hollow.network.RetrofitManager;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.util.ChannelUtils;

public class FeedBackActivity extends BaseTitleActivity {

    @Bind(R.id.cn)
    CheckBox mCheckProduct;
    @Bind(R.id.cp)
    CheckBox mCheckError;
    @Bind(R.id.cr)
    CheckBox mCheckOther;
    @Bind(R.id.ct)
    EditText mEditText;
    @Bind(R.id.cu)
    ImageView mDelete;
    @Bind(R.id.cw)
    TextView mVersionInfo;

    /**
     * 1 while mCheckProduct is checked, 2 for mCheckError, and 3 otherwise. setupListeners changes
     * it to 1 at start by checking mCheckProduct.
     */
    private int feedbackType = 3;
    /**
     * Time of the previous tap on cx in milliseconds, or 0 after a reset.
     */
    private long lastTapTime;
    /**
     * Number of taps that each came within 300 ms of the tap before.
     */
    int versionTapCount;

    @Override
    protected String getPageName() {
        return getString(R.string.di);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a4);
        ButterKnife.bind(this);
        setTitle(getString(R.string.ba));
        // Runs after ButterKnife.bind because the listeners need the bound check boxes and text
        // field.
        setupListeners();
    }

    @OnClick(R.id.co)
    void onAdviceClick() {
        mCheckProduct.setChecked(true);
    }

    @OnClick(R.id.cv)
    void onButtonClick() {
        // Empty text sends nothing and shows no message. On success the field is cleared and the
        // screen closes; on failure nothing changes.
        String content = mEditText.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            RetrofitManager.getInstance().addFeedback(getTagName(), feedbackType, content, new ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    AppUtils.showShortToast(getString(R.string.bb));
                    mEditText.setText("");
                    finish();
                }

                @Override
                public void onFailure(int msg) {

                }
            });
        }
    }

    @OnClick(R.id.cq)
    void onErrorClick() {
        mCheckError.setChecked(true);
    }

    @OnClick(R.id.cs)
    void onOtherClick() {
        mCheckOther.setChecked(true);
    }

    // five quick taps in a row reveal the version info
    @OnClick(R.id.cx)
    void onShowVersion() {
        // The first tap, or any tap more than 300 ms after the previous one, resets the count and
        // only records the time. Each following tap within 300 ms adds one. The tap that finds the
        // count already at 4, which is the sixth quick tap, shows the version info and resets both
        // fields.
        long now = System.currentTimeMillis();
        if (now - lastTapTime <= 300) {
            if (versionTapCount == 4) {
                initViews();
                versionTapCount = 0;
                lastTapTime = 0;
                return;
            } else {
                versionTapCount++;
            }
        } else {
            versionTapCount = 0;
            lastTapTime = 0;
        }
        lastTapTime = now;
    }

    @OnClick(R.id.cu)
    void onDeleteClick() {
        mEditText.setText("");
    }

    private void initViews() {
        StringBuilder sb = new StringBuilder();
        // Builds three lines: the version code, the version name, then the channel read by
        // ChannelUtils.
        sb.append("versionCode: ").append(AppUtils.getVersionCode() + "\n");
        sb.append("versionName: ").append(AppUtils.getVersionName() + "\n");
        sb.append("channel: ").append(ChannelUtils.getChannel(this));
        mVersionInfo.setText(sb.toString());
        mVersionInfo.setVisibility(View.VISIBLE);
    }

    private void setupListeners() {
        // Attached before the setChecked(true) below, so the initial check already runs this
        // listener.
        mCheckProduct.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mCheckError.setChecked(false);
                    mCheckOther.setChecked(false);
                    feedbackType = 1;
                } else {
                    // Unchecking any of the three boxes sets 3, even when no box stays checked.
                    feedbackType = 3;
                }
            }
        });
        // Starts feedbackType at 1; the other two listeners are not attached yet, so they do not
        // run here.
        mCheckProduct.setChecked(true);

        // The order matters: checking mCheckError while mCheckProduct is checked first runs
        // mCheckProduct's listener with false, which sets 3. This listener then sets 2 last, so
        // the final value is 2.
        mCheckError.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mCheckProduct.setChecked(false);
                    mCheckOther.setChecked(false);
                    feedbackType = 2;
                } else {
                    feedbackType = 3;
                }
            }
        });
        mCheckOther.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mCheckProduct.setChecked(false);
                    mCheckError.setChecked(false);
                    feedbackType = 3;
                } else {
                    feedbackType = 3;
                }
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the field has text.
                if (s.length() > 0) {
                    mDelete.setVisibility(View.VISIBLE);
                } else {
                    mDelete.setVisibility(View.GONE);
                }
            }
        });

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's send action submits the same way as the button. Returning false
                // lets the default editor action still run.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    onButtonClick();
                }
                return false;
            }
        });
    }
}
