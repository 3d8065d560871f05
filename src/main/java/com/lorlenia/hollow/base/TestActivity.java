/*
 * Test screen: each tap on the PeriscopeLayout calls its addHeart method.
 */
package com.lorlenia.hollow.base;

import android.os.Bundle;
import android.view.View;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.base.activity.BaseActivity;
import com.lorlenia.hollow.widget.PeriscopeLayout;

/**
 * Description: 用来测试的页面
 */
public class TestActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ar);

        final PeriscopeLayout periscopeLayout = (PeriscopeLayout) findViewById(R.id.fq);
        periscopeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                periscopeLayout.addHeart();
            }
        });
    }

    @Override
    protected String getPageName() {
        // Returns null rather than a page name.
        return null;
    }
}
