/*
 * Shows the five survey answers that arrive as intent extras, one per text view.
 */
package com.admin.www.carepay.survey;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.admin.www.carepay.R;
import com.admin.www.carepay.jkeys.Keys;

public class SurveyResult extends AppCompatActivity implements Keys.SurveyKeys {

    /**
     * These must be found before `setExtraData` runs, since it writes into them.
     */
    private TextView Ans1;
    private TextView Ans2;
    private TextView Ans3;
    private TextView Ans4;
    private TextView Ans5;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_result);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("Survey Result");

        Ans1 = (TextView) findViewById(R.id.answers_1);
        Ans2 = (TextView) findViewById(R.id.answers_2);
        Ans3 = (TextView) findViewById(R.id.answers_3);
        Ans4 = (TextView) findViewById(R.id.answers_4);
        Ans5 = (TextView) findViewById(R.id.answers_5);

        // `getExtras` is null when the intent carries no extras, in which case the views keep
        // their layout text.
        Bundle data = getIntent().getExtras();
        if(data!=null)
        {
            setExtraData(data);

        }
    }

    private void setExtraData(Bundle data) {
        // "None" appears only if a key is missing; Survey always puts all five, so from that
        // screen every view shows an answer or "Not Selected".
        String answers_1 = data.getString("ans1","None");
        String answers_2 = data.getString("ans2","None");
        String answers_3 = data.getString("ans3","None");
        String answers_4 = data.getString("ans4","None");
        String answers_5 = data.getString("ans5","None");

        Ans1.setText(answers_1);
        Ans2.setText(answers_2);
        Ans3.setText(answers_3);
        Ans4.setText(answers_4);
        Ans5.setText(answers_5);
    }
}
