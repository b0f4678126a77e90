/*
 * Shows a date picker dialog for a TextView and writes the picked date back into it as text.
 * newInstance builds a fresh fragment, records the field and parses the start, minimum and
 * optional maximum dates with targetFormat. onCreateDialog opens the picker on the field's current
 * date, clamped by whichever limits parsed. onDateSet formats the choice with the same pattern, so
 * reopening the picker shows it again.
 */
package com.jalsalio.bbconnect.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.jalsalio.bbconnect.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatePickerFragment extends DialogFragment implements
        DatePickerDialog.OnDateSetListener {
    TextView edtDate;
    /**
     * Used by every parse and by onDateSet. The setters parse with whatever pattern is current
     * when they run, so setDateFormat must be called first for a different pattern.
     */
    public DateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
    Date mindate = null;
    Date maxDate = null;
    Date date = null;

    /**
     * Called on an existing fragment but returns a new one. setArguments must run before setInput,
     * which writes into the arguments bundle and would fail on a null bundle.
     */
    public DatePickerFragment newInstance(TextView input,
                                          String givenTime, String mintime) {
        Bundle args = new Bundle();
        DatePickerFragment frag = new DatePickerFragment();
        frag.setArguments(args);
        frag.setInput(input);
        frag.setDate(givenTime);
        frag.setDateFormat("dd-MM-yyyy");
        frag.setMinDate(mintime);
        return frag;
    }

    public DatePickerFragment newInstance(TextView input,
                                          String givenTime, String mintime, String maxTime) {
        Bundle args = new Bundle();
        DatePickerFragment frag = new DatePickerFragment();
        frag.setArguments(args);
        frag.setInput(input);
        frag.setDate(givenTime);
        frag.setDateFormat("dd-MM-yyyy");
        frag.setMinDate(mintime);
        frag.setMaxDate(maxTime);
        return frag;
    }

    public void setDateFormat(String format) {
        targetFormat = new SimpleDateFormat(format, Locale.getDefault());
    }

    public void setDate(String datestring) {
        try {
            date = targetFormat.parse(datestring);
        } catch (Exception e) {
            date = null;
            e.printStackTrace();
        }

    }

    /**
     * Any parse failure leaves mindate null, so the picker gets no lower limit. setMaxDate works
     * the same way.
     */
    public void setMinDate(String datestring) {
        try {
            mindate = targetFormat.parse(datestring);
        } catch (Exception e) {
            mindate = null;
            e.printStackTrace();
        }

    }

    public void setMaxDate(String datestring) {
        try {
            maxDate = targetFormat.parse(datestring);
        } catch (Exception e) {
            maxDate = null;
            e.printStackTrace();
        }

    }

    /**
     * The field's id is kept in the arguments, so a fragment recreated after a rotation finds the
     * field again in the new activity.
     */
    public void setInput(TextView input) {
        edtDate = input;
        getArguments().putInt("input", input.getId());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        // edtDate is null here when the fragment was recreated rather than built by newInstance.
        if (edtDate == null) {
            edtDate = getActivity().findViewById(getArguments().getInt("input"));
        }

        // If the field's text does not parse, the calendar keeps today's date. Calendar months are
        // zero-based, so text in March gives month 2.
        try {
            c.setTime(targetFormat.parse(edtDate.getText().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog mDialog = new DatePickerDialog(getActivity(), R.style.appCompatDialog, this, year, month, day);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // A limit is applied only when its string parsed. Both limits take epoch milliseconds.
        if (mindate != null)

            mDialog.getDatePicker().setMinDate(mindate.getTime());
        if (maxDate != null)
            mDialog.getDatePicker().setMaxDate(maxDate.getTime());
        return mDialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        view.setMinDate(c.getTimeInMillis());
        // Hour, minute and second are zeroed; the pattern drops the time anyway. With dd-MM-yyyy,
        // year Y, month index 2 and day 5 become 05-03-Y.
        c.set(year, month, day, 0, 0, 0);
        Date date = c.getTime();
        String str_date = targetFormat.format(date);
        edtDate.setText(str_date);
    }
}
