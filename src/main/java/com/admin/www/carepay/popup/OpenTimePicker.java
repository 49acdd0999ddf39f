/*
 * Shows a time picker dialog that starts at the current time and follows the device's 12- or
 * 24-hour setting, then writes the chosen time into the hosting activity's open time field.
 */
package com.admin.www.carepay.popup;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.widget.TextView;
import android.widget.TimePicker;

import com.admin.www.carepay.R;

import java.util.Calendar;

public class OpenTimePicker extends DialogFragment implements TimePickerDialog.OnTimeSetListener {



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current time as the default values for the picker
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // Create a new instance of TimePickerDialog and return it
        return new TimePickerDialog(getActivity(), this, hour, minute,
                DateFormat.is24HourFormat(getActivity()));
    }


    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

        // The field is looked up in the host activity, so its layout must contain R.id.open_time;
        // picking 2:30 PM shows 14:30, since hourOfDay is always in 24-hour form.
        TextView openTime=(TextView)getActivity().findViewById(R.id.open_time);
        openTime.setText(hourOfDay+":"+minute);
    }
}
