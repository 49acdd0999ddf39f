/*
 * Full-screen range picker built on a CalendarPickerView in RANGE mode, limited to about the past
 * year. Its selection callbacks fill the start and end labels and keep day, month-name and year
 * strings in fields. A small state counter tracks whether the next tap sets the start or the end.
 * The done button is shown only once both ends are set. Done returns the six strings to the
 * launching activity with result code 2 and closes; the close button finishes without setting a
 * result.
 */
package com.admin.www.carepay.redesign;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.admin.www.carepay.R;
import com.squareup.timessquare.CalendarPickerView;

import java.util.Calendar;
import java.util.Date;

public class DateRange extends AppCompatActivity implements View.OnClickListener {

    private CalendarPickerView calendar;
    /**
     * Selection state: 0 means the next selected date becomes the start and 1 means it becomes the
     * end. 2 means both are set, and further onDateSelected calls change nothing until
     * onDateUnselected sets it back to 0.
     */
    private int toggle = 0; // for selected dates

    private TextView startDate;
    private TextView startMonth;
    private TextView startYear;

    private TextView endDate;
    private TextView endMonth;
    private TextView endYear;

    private TextView finishButton;
    private ImageView close_button;

    /**
     * Day, month name and year of each end, kept as strings for the result Intent; mEndDate also
     * serves as the sign that a full range has been chosen.
     */
    private String mStartDate;
    private String mStartMonth;
    private String mStartYear;
    private String mEndDate;
    private String mEndMonth;
    private String mEndYear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_range);

        close_button = (ImageView) findViewById(R.id.close_button);
        close_button.setOnClickListener(this);

        startDate = (TextView) findViewById(R.id.start_date);
        startMonth = (TextView) findViewById(R.id.start_month);
        startYear = (TextView) findViewById(R.id.start_year);

        endDate = (TextView) findViewById(R.id.end_date);
        endMonth = (TextView) findViewById(R.id.end_month);
        endYear = (TextView) findViewById(R.id.end_year);

        finishButton = (TextView) findViewById(R.id.done_button);
        finishButton.setOnClickListener(this);

        calendar = (CalendarPickerView) findViewById(R.id.calendar_view);

        //Start date for your calendar
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);  // calender start the last year time to current time

        //End date for your calendar: the last date is exclusive, so the day after today
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);

        //Set the range in the calendar and select your mode
        calendar.init(lastYear.getTime(), tomorrow.getTime()).inMode(CalendarPickerView.SelectionMode.RANGE);

        //Add a listener to catch when user select the dates
        calendar.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            public void onDateSelected(Date date) {

                // Example: tapping the 3rd and then the 10th first sets the start to 3 and moves
                // toggle to 1, then sets the end to 10 and moves toggle to 2.
                if (toggle == 0) {
                    toggle = 1;
                    finishButton.setVisibility(View.GONE); // hide done button

                    startDate.setText(String.valueOf(date.getDate()));
                    // Date.getMonth() is 0-based, so 1 is added to match getMonthName's 1 to 12
                    // cases; getYear() counts from 1900, so 1900 is added to get the full year.
                    startMonth.setText(getMonthName(date.getMonth()+1));
                    startYear.setText(String.valueOf(date.getYear()+1900));

                    // report_filter
                    mStartDate = String.valueOf(date.getDate());
                    mStartMonth = getMonthName(date.getMonth()+1);
                    mStartYear = String.valueOf(date.getYear()+1900);

                } else if (toggle == 1){
                    endDate.setText(String.valueOf(date.getDate()));
                    endMonth.setText(getMonthName(date.getMonth()+1));
                    endYear.setText(String.valueOf(date.getYear()+1900));
                    finishButton.setVisibility(View.VISIBLE); // show done button

                    // report_filter
                    mEndDate = String.valueOf(date.getDate());
                    mEndMonth = getMonthName(date.getMonth()+1);
                    mEndYear = String.valueOf(date.getYear()+1900);

                    toggle = 2;
                }
            }

            // Only the end is cleared; the start labels and fields keep their old values until the
            // next selection overwrites them, because toggle is back at 0.
            public void onDateUnselected(Date date) {
                toggle = 0;
                endDate.setText("--");
                endMonth.setText("--");
                endYear.setText("--");
                finishButton.setVisibility(View.GONE); // hide done button

                // report_filter
                mEndDate = null;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close_button:
                finish();
                break;
            case R.id.done_button:

                // Pressing done before an end date is picked does nothing, because mEndDate stays
                // null until the second selection.
                if (null != mEndDate){
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("START_DATE", mStartDate);
                    returnIntent.putExtra("START_MONTH", mStartMonth);
                    returnIntent.putExtra("START_YEAR", mStartYear);
                    returnIntent.putExtra("END_DATE", mEndDate);
                    returnIntent.putExtra("END_MONTH", mEndMonth);
                    returnIntent.putExtra("END_YEAR", mEndYear);
                    // Filter reads these extras in onActivityResult under its request code 1; the
                    // close path calls no setResult, so Filter receives no Intent and reads
                    // nothing.
                    setResult(2, returnIntent);
                    finish();
                }
                break;
        }
    }

    /**
     * Maps 1 to 12 to English month names; any other number gives the four-letter text "null", not
     * a null reference.
     */
    private String getMonthName(int monthNumber){
        switch (monthNumber){
            case 1:
                return "January";
            case 2:
                return "February";
            case 3:
                return "March";
            case 4:
                return "April";
            case 5:
                return "May";
            case 6:
                return "June";
            case 7:
                return "July";
            case 8:
                return "August";
            case 9:
                return "September";
            case 10:
                return "October";
            case 11:
                return "November";
            case 12:
                return "December";
            default:
                return "null";
        }
    }
}
