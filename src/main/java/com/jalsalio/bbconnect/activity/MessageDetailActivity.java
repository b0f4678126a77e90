/*
 * Shows one message's title, date and body, read from the launching intent's "Title", "Date" and
 * "Description" extras. onCreate reads the extras first so that init() can fill the three text
 * views from them. The up arrow and the back key both end the screen through onBackPressed, which
 * runs the back transition animation.
 */
package com.jalsalio.bbconnect.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jalsalio.bbconnect.BaseActivity;
import com.jalsalio.bbconnect.R;
import com.jalsalio.bbconnect.common.Common;

public class MessageDetailActivity extends BaseActivity {

    private TextView mTxtMsg, mTxtTitle, mTxtDate;
    private String mStrMsg, mStrTitle, mStrDate;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        try {
            // With no intent extras the three strings stay null, and init() then shows empty text
            // for each.
            if (getIntent() != null && getIntent().getExtras() != null) {
                // Each lookup defaults to "" when its key is absent, so a partial set of extras
                // still fills the other fields.
                mStrTitle = getIntent().getExtras().getString("Title", "");
                mStrDate = getIntent().getExtras().getString("Date", "");
                mStrMsg = getIntent().getExtras().getString("Description", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        init();
    }

    private void init() {
        try {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setTitle("Message Detail");
            }
            writeActivityName(this);
            mTxtTitle = findViewById(R.id.Title);
            mTxtDate = findViewById(R.id.Date);
            mTxtMsg = findViewById(R.id.Msg);

            // A null value and an empty value both end up as empty text, so the view never keeps
            // text from the layout.
            if (mStrTitle != null && !mStrTitle.isEmpty())
                mTxtTitle.setText(mStrTitle);
            else
                mTxtTitle.setText("");

            if (mStrDate != null && !mStrDate.isEmpty())
                mTxtDate.setText(mStrDate);
            else
                mTxtDate.setText("");

            if (mStrMsg != null && !mStrMsg.isEmpty())
                mTxtMsg.setText(mStrMsg);
            else
                mTxtMsg.setText("");

        } catch (Exception e) {
            Common.printStackTrace(e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            // The up arrow is sent through onBackPressed so it takes the same finish-and-animate
            // path as the back key.
            if (item.getItemId() == android.R.id.home) onBackPressed();
        } catch (Exception e) {
            Common.printStackTrace(e);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The activity is marked finishing before the transition animation is started, and the
        // default back handling then runs on an already finishing activity.
        finish();
        onBackClickAnimation();
        super.onBackPressed();
    }
}
