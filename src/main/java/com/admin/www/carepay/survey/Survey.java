/*
 * Shows a five question survey, each question a radio group, and on the button press passes the
 * chosen answers' labels to the result screen. Answers are read only at press time and are not
 * stored anywhere else. The radio button fields are overwritten on every press. For any question
 * without a checked button, a placeholder text goes to the result screen instead of a label.
 */
package com.admin.www.carepay.survey;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.admin.www.carepay.R;
import com.admin.www.carepay.jkeys.Keys;

public class Survey extends AppCompatActivity implements Keys.SurveyKeys {
    /**
     * Each group holds the options of one question; only one button per group can be checked.
     */
    private RadioGroup radioGroupQus1;
    private RadioGroup radioGroupQus2;
    private RadioGroup radioGroupQus3;
    private RadioGroup radioGroupQus4;
    private RadioGroup radioGroupQus5;

    /**
     * Set fresh on each button press from the group's checked id; null means that question was
     * left unanswered.
     */
    private RadioButton radioButtonQus1;
    private RadioButton radioButtonQus2;
    private RadioButton radioButtonQus3;
    private RadioButton radioButtonQus4;
    private RadioButton radioButtonQus5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // `getSupportActionBar` returns the toolbar only after `setSupportActionBar` has run
        // above.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("Supplier Survey");

        // These ids must exist in `activity_survey` or the click handler below would fail on a
        // null group.
        radioGroupQus1 = (RadioGroup)findViewById(R.id.question1_radio_group);
        radioGroupQus2 = (RadioGroup)findViewById(R.id.question2_radio_group);
        radioGroupQus3 = (RadioGroup)findViewById(R.id.question3_radio_group);
        radioGroupQus4 = (RadioGroup)findViewById(R.id.question4_radio_group);
        radioGroupQus5 = (RadioGroup)findViewById(R.id.question5_radio_group);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //GET THE CHECKED RADIO BUTTON ID OF EACH GROUP
                int selectedId1 = radioGroupQus1.getCheckedRadioButtonId();
                int selectedId2 = radioGroupQus2.getCheckedRadioButtonId();
                int selectedId3 = radioGroupQus3.getCheckedRadioButtonId();
                int selectedId4 = radioGroupQus4.getCheckedRadioButtonId();
                int selectedId5 = radioGroupQus5.getCheckedRadioButtonId();

                //FIND THE RADIO BUTTON
                radioButtonQus1 = (RadioButton)findViewById(selectedId1);
                radioButtonQus2 = (RadioButton)findViewById(selectedId2);
                radioButtonQus3 = (RadioButton)findViewById(selectedId3);
                radioButtonQus4 = (RadioButton)findViewById(selectedId4);
                radioButtonQus5 = (RadioButton)findViewById(selectedId5);

                //CREATE INTENT FOR SHOWING SUMMARY RESULT
                // THE KEYS "ans1" TO "ans5" MUST MATCH THE ONES SURVEYRESULT READS. ALL FIVE ARE
                // ALWAYS PUT, EITHER AS ANSWER TEXT OR AS "Not Selected".
                Intent intent = new Intent(Survey.this,SurveyResult.class);
                //FETCHING ANSWER 1 FROM USER
                if(radioButtonQus1==null){
                    intent.putExtra("ans1","Not Selected");
                }
                else {
                    // The button's visible label is sent, not its id, so the result screen shows
                    // the option text as written in the layout.
                    intent.putExtra("ans1", radioButtonQus1.getText().toString());
                }
                //FETCHING ANSWER 2 FROM USER
                if(radioButtonQus2==null){
                    intent.putExtra("ans2","Not Selected");
                }
                else {
                    intent.putExtra("ans2", radioButtonQus2.getText().toString());
                }
                //FETCHING ANSWER 3 FROM USER
                if(radioButtonQus3==null){
                    intent.putExtra("ans3","Not Selected");
                }
                else {
                    intent.putExtra("ans3", radioButtonQus3.getText().toString());
                }
                //FETCHING ANSWER 4 FROM USER
                if(radioButtonQus4==null){
                    intent.putExtra("ans4","Not Selected");
                }
                else {
                    intent.putExtra("ans4", radioButtonQus4.getText().toString());
                }
                //FETCHING ANSWER 5 FROM USER
                if(radioButtonQus5==null){
                    intent.putExtra("ans5","Not Selected");
                }
                else {
                    intent.putExtra("ans5", radioButtonQus5.getText().toString());
                }
                //START  INTENT
                startActivity(intent);
            }
        });
    }
}
