/*
 * Report filter screen that shows a start and end date as day, month-name and year labels. The
 * user sets them with the today, yesterday or this-month toggles, or with a range picked in
 * DateRange. Search sends the six date strings to a report screen chosen by the report_type extra,
 * or returns them to the caller. Dates come from two sources, the labels and the fields filled
 * from DateRange's result. mStartDate decides between them, and each toggle resets it to null so
 * the labels are used again. The screen opens with today as both start and end.
 */
package com.admin.www.carepay.redesign;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.admin.www.carepay.R;
import com.admin.www.carepay.customer.CustomerSuggestions;
import com.admin.www.carepay.customer.MyCustomer;
import com.admin.www.carepay.rating.Review;
import com.admin.www.carepay.reports.OrderReports;

import java.time.YearMonth;
import java.util.Calendar;
import java.util.Date;

public class Filter extends AppCompatActivity implements View.OnClickListener {

    LinearLayout date_picker_start;
    LinearLayout date_picker_end;
    ImageView close_button;
    /**
     * Preset toggles; onClick highlights the tapped one and resets the other two to the plain
     * style.
     */
    TextView mToday;
    TextView mYesterday;
    TextView mMonth;

    /**
     * Found again on every setCurrentDate and setCurrentMonth call; their text is what showData
     * sends while mStartDate is null.
     */
    private TextView startDate;
    private TextView startMonth;
    private TextView startYear;

    private TextView endDate;
    private TextView endMonth;
    private TextView endYear;

    // report_filter
    private String mStartDate;
    /**
     * These range fields are filled only by onActivityResult and read only by showData when
     * mStartDate is non-null; otherwise any stale values here are ignored.
     */
    private String mStartMonth;
    private String mStartYear;
    private String mEndDate;
    private String mEndMonth;
    private String mEndYear;


    /**
     * Only displays the report_type extra; showData reads the extra from the Intent again rather
     * than this view's text.
     */
    TextView report_type;

    TextView search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        // The toggles are wired before the dates are set; setCurrentDate then puts today into both
        // start and end, which is what Search sends if nothing else is chosen.
        toggleFunction();
        setCurrentDate(new Date());

        setBundleData();

        date_picker_start = (LinearLayout) findViewById(R.id.date_picker_start);
        date_picker_start.setOnClickListener(this);

        date_picker_end = (LinearLayout) findViewById(R.id.date_picker_end);
        date_picker_end.setOnClickListener(this);

        close_button = (ImageView) findViewById(R.id.close_button);
        close_button.setOnClickListener(this);

        search = (TextView) findViewById(R.id.search);
        search.setOnClickListener(this);
    }

    /**
     * Without extras the report_type label keeps its layout text, and showData will later return
     * without opening anything.
     */
    private void setBundleData(){
        report_type = (TextView) findViewById(R.id.report_type);
        Bundle bundle = getIntent().getExtras();
        if (null != bundle){
            report_type.setText(bundle.getString("report_type"));
        }
    }

    /**
     * Puts the same day in both rows; for example, a date on the 5th shows 5, its month name and
     * its year in both start and end.
     */
    private void setCurrentDate(Date date){
        mStartDate = null; // a toggle forgets a picked range, so Search sends what is shown
        startDate = (TextView) findViewById(R.id.start_date);
        startMonth = (TextView) findViewById(R.id.start_month);
        startYear = (TextView) findViewById(R.id.start_year);

        endDate = (TextView) findViewById(R.id.end_date);
        endMonth = (TextView) findViewById(R.id.end_month);
        endYear = (TextView) findViewById(R.id.end_year);

        startDate.setText(String.valueOf(date.getDate()));
        // getMonth() is 0-based and getYear() counts from 1900, hence the +1 and the +1900.
        startMonth.setText(getMonthName(date.getMonth() + 1));
        startYear.setText(String.valueOf(date.getYear() + 1900));

        endDate.setText(String.valueOf(date.getDate()));
        endMonth.setText(getMonthName(date.getMonth() + 1));
        endYear.setText(String.valueOf(date.getYear() + 1900));
    }

    /**
     * Spans the whole month that date falls in, from day 1 to the month's last day, and like
     * setCurrentDate drops any DateRange pick.
     */
    private void setCurrentMonth(Date date){
        mStartDate = null;
        startDate = (TextView) findViewById(R.id.start_date);
        startMonth = (TextView) findViewById(R.id.start_month);
        startYear = (TextView) findViewById(R.id.start_year);

        endDate = (TextView) findViewById(R.id.end_date);
        endMonth = (TextView) findViewById(R.id.end_month);
        endYear = (TextView) findViewById(R.id.end_year);

        // The start day is 1 whatever day of the month date is.
        startDate.setText(String.valueOf(1));
        startMonth.setText(getMonthName(date.getMonth() + 1));
        startYear.setText(String.valueOf(date.getYear() + 1900));

        int lastDayOfMonth;

        // YearMonth is part of java.time, which is available only from API 26. On older devices
        // Calendar gives the month's last day.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Example: for February in a leap year lengthOfMonth returns 29, so the end row shows
            // 29.
            lastDayOfMonth = YearMonth.of(date.getYear() + 1900, date.getMonth() + 1).lengthOfMonth();
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // getActualMaximum gives the real length of the month that date falls in, such as 30
            // for April, not the largest day any month can have.
            lastDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        }

        endDate.setText(String.valueOf(lastDayOfMonth));
        endMonth.setText(getMonthName(date.getMonth() + 1));
        endYear.setText(String.valueOf(date.getYear() + 1900));
    }

    /**
     * Only looks up the three toggles and registers this activity as their listener; their look is
     * changed in onClick.
     */
    private void toggleFunction(){
        mToday = (TextView) findViewById(R.id.today_toggle);
        mYesterday = (TextView) findViewById(R.id.yesterday_toggle);
        mMonth = (TextView) findViewById(R.id.month_toggle);

        mToday.setOnClickListener(this);
        mYesterday.setOnClickListener(this);
        mMonth.setOnClickListener(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);// DateRange returned data

        // Both date boxes use request code 1. resultCode is not checked: DateRange's close button
        // arrives here with null data and is skipped, while done arrives with code 2 and the six
        // extras.
        if(requestCode==1) {
            if (null != data){
                // Once set, these fields take precedence in showData until a toggle clears them.
                mStartDate = data.getStringExtra("START_DATE");
                mStartMonth = data.getStringExtra("START_MONTH");
                mStartYear = data.getStringExtra("START_YEAR");
                mEndDate = data.getStringExtra("END_DATE");
                mEndMonth = data.getStringExtra("END_MONTH");
                mEndYear = data.getStringExtra("END_YEAR");

                // The labels are updated as well, so the screen matches what Search will send.
                startDate.setText(data.getStringExtra("START_DATE"));
                startMonth.setText(data.getStringExtra("START_MONTH"));
                startYear.setText(data.getStringExtra("START_YEAR"));

                endDate.setText(data.getStringExtra("END_DATE"));
                endMonth.setText(data.getStringExtra("END_MONTH"));
                endYear.setText(data.getStringExtra("END_YEAR"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date_picker_start:
                startActivityForResult(new Intent(this, DateRange.class), 1);
                break;
            // Both boxes open the same picker, so tapping either one replaces the whole range,
            // start and end.
            case R.id.date_picker_end:
                startActivityForResult(new Intent(this, DateRange.class), 1);
                break;
            case R.id.close_button:
                finish();
                break;
            case R.id.today_toggle:
                // Each toggle resets the dates, dropping any DateRange pick, and restyles all
                // three buttons. The chosen one gets the ad_button background, white text and a
                // check icon; the others get border_radius and no icon.
                setCurrentDate(new Date());
                mToday.setTextColor(getResources().getColor(R.color.colorWight));
                mYesterday.setTextColor(getResources().getColor(R.color.textColorPrimary));
                mMonth.setTextColor(getResources().getColor(R.color.textColorPrimary));
                mToday.setBackground(getResources().getDrawable(R.drawable.ad_button));
                mToday.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_circle_white_24dp, 0, 0, 0);
                mYesterday.setBackground(getResources().getDrawable(R.drawable.border_radius));
                mYesterday.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mMonth.setBackground(getResources().getDrawable(R.drawable.border_radius));
                mMonth.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
            case R.id.yesterday_toggle:
                setCurrentDate(yesterday());
                mToday.setTextColor(getResources().getColor(R.color.textColorPrimary));
                mYesterday.setTextColor(getResources().getColor(R.color.colorWight));
                mMonth.setTextColor(getResources().getColor(R.color.textColorPrimary));
                mToday.setBackground(getResources().getDrawable(R.drawable.border_radius));
                mToday.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mYesterday.setBackground(getResources().getDrawable(R.drawable.ad_button));
                mYesterday.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_circle_white_24dp, 0, 0, 0);
                mMonth.setBackground(getResources().getDrawable(R.drawable.border_radius));
                mMonth.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
            case R.id.month_toggle:
                setCurrentMonth(new Date());
                mToday.setTextColor(getResources().getColor(R.color.textColorPrimary));
                mYesterday.setTextColor(getResources().getColor(R.color.textColorPrimary));
                mMonth.setTextColor(getResources().getColor(R.color.colorWight));
                mToday.setBackground(getResources().getDrawable(R.drawable.border_radius));
                mToday.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mYesterday.setBackground(getResources().getDrawable(R.drawable.border_radius));
                mYesterday.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mMonth.setBackground(getResources().getDrawable(R.drawable.ad_button));
                mMonth.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_circle_white_24dp, 0, 0, 0);
                break;
            case R.id.search:
                // For report types that open another activity this screen stays open, so Back
                // returns here with the same choices.
                showData();
                break;

        }
    }

    /**
     * Picks the target from the report_type extra and sends START_ and END_ DATE, MONTH and YEAR
     * strings, with the month as a full English name. It sends the label texts while mStartDate is
     * null and the DateRange fields otherwise.
     */
    private void showData(){

        Bundle bundle = getIntent().getExtras();
        String type = null;
        if (null != bundle){
            type = bundle.getString("report_type");
        }


        // With no extras or no report_type nothing happens, and a type that matches none of the
        // cases below also does nothing.
        if (null == type){
            return;
        }

            switch (type) {
                case "Order Report":
                    Intent i = new Intent(this, OrderReports.class);
                    // Example: after tapping Month, mStartDate is null and the labels read day 1
                    // to the last day, so those label texts go out; after a DateRange pick the
                    // fields in the else branch are used.
                    if (null == mStartDate){

                        i.putExtra("START_DATE", startDate.getText().toString());
                        i.putExtra("START_MONTH", startMonth.getText().toString());
                        i.putExtra("START_YEAR", startYear.getText().toString());
                        i.putExtra("END_DATE", endDate.getText().toString());
                        i.putExtra("END_MONTH", endMonth.getText().toString());
                        i.putExtra("END_YEAR", endYear.getText().toString());

                    } else {

                        i.putExtra("START_DATE", mStartDate);
                        i.putExtra("START_MONTH", mStartMonth);
                        i.putExtra("START_YEAR", mStartYear);
                        i.putExtra("END_DATE", mEndDate);
                        i.putExtra("END_MONTH", mEndMonth);
                        i.putExtra("END_YEAR", mEndYear);

                    }
                    startActivity(i);
                    break;
                case "Sales Report":
                    Intent j = new Intent(this, CustomerSuggestions.class);
                    if (null == mStartDate){

                        j.putExtra("START_DATE", startDate.getText().toString());
                        j.putExtra("START_MONTH", startMonth.getText().toString());
                        j.putExtra("START_YEAR", startYear.getText().toString());
                        j.putExtra("END_DATE", endDate.getText().toString());
                        j.putExtra("END_MONTH", endMonth.getText().toString());
                        j.putExtra("END_YEAR", endYear.getText().toString());

                    } else {

                        j.putExtra("START_DATE", mStartDate);
                        j.putExtra("START_MONTH", mStartMonth);
                        j.putExtra("START_YEAR", mStartYear);
                        j.putExtra("END_DATE", mEndDate);
                        j.putExtra("END_MONTH", mEndMonth);
                        j.putExtra("END_YEAR", mEndYear);
                    }
                    startActivity(j);
                    break;
                case "User Report":
                    Intent k = new Intent(this, MyCustomer.class);
                    if (null == mStartDate){

                        k.putExtra("START_DATE", startDate.getText().toString());
                        k.putExtra("START_MONTH", startMonth.getText().toString());
                        k.putExtra("START_YEAR", startYear.getText().toString());
                        k.putExtra("END_DATE", endDate.getText().toString());
                        k.putExtra("END_MONTH", endMonth.getText().toString());
                        k.putExtra("END_YEAR", endYear.getText().toString());

                    } else {

                        k.putExtra("START_DATE", mStartDate);
                        k.putExtra("START_MONTH", mStartMonth);
                        k.putExtra("START_YEAR", mStartYear);
                        k.putExtra("END_DATE", mEndDate);
                        k.putExtra("END_MONTH", mEndMonth);
                        k.putExtra("END_YEAR", mEndYear);
                    }
                    startActivity(k);
                    break;
                case "Review Report":
                    Intent l = new Intent(this, Review.class);
                    if (null == mStartDate){

                        l.putExtra("START_DATE", startDate.getText().toString());
                        l.putExtra("START_MONTH", startMonth.getText().toString());
                        l.putExtra("START_YEAR", startYear.getText().toString());
                        l.putExtra("END_DATE", endDate.getText().toString());
                        l.putExtra("END_MONTH", endMonth.getText().toString());
                        l.putExtra("END_YEAR", endYear.getText().toString());

                    } else {

                        l.putExtra("START_DATE", mStartDate);
                        l.putExtra("START_MONTH", mStartMonth);
                        l.putExtra("START_YEAR", mStartYear);
                        l.putExtra("END_DATE", mEndDate);
                        l.putExtra("END_MONTH", mEndMonth);
                        l.putExtra("END_YEAR", mEndYear);
                    }
                    startActivity(l);
                    break;

                // Unlike the other cases, this returns the range to whichever activity started
                // Filter for a result, with result code 2 (the same code DateRange uses), and then
                // closes.
                case "Find Orders Between Dates":
                    Intent returnIntent = new Intent();

                    if (null == mStartDate){
                        returnIntent.putExtra("START_DATE", startDate.getText().toString());
                        returnIntent.putExtra("START_MONTH", startMonth.getText().toString());
                        returnIntent.putExtra("START_YEAR", startYear.getText().toString());
                        returnIntent.putExtra("END_DATE", endDate.getText().toString());
                        returnIntent.putExtra("END_MONTH", endMonth.getText().toString());
                        returnIntent.putExtra("END_YEAR", endYear.getText().toString());
                        setResult(2, returnIntent);
                        finish();
                    } else {
                        returnIntent.putExtra("START_DATE", mStartDate);
                        returnIntent.putExtra("START_MONTH", mStartMonth);
                        returnIntent.putExtra("START_YEAR", mStartYear);
                        returnIntent.putExtra("END_DATE", mEndDate);
                        returnIntent.putExtra("END_MONTH", mEndMonth);
                        returnIntent.putExtra("END_YEAR", mEndYear);
                        setResult(2, returnIntent);
                        finish();
                    }
                    break;
            }
        }


    /**
     * Subtracts a fixed 86,400,000 ms (1000 × 60 × 60 × 24, which fits in an int) from now; only
     * the day, month and year of the result are shown.
     */
    private Date yesterday() {
        final Date now = new Date();
        return new Date(now.getTime() - 1000 * 60 * 60 * 24);
    }

    /**
     * Same mapping as in DateRange: 1 to 12 give English month names, and anything else gives the
     * text "null".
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
