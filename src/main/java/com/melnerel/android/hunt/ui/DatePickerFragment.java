package com.melnerel.android.hunt.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import java.util.Calendar;
import java.util.Date;

/**
 * Date picker whose host must be a BrowsePostsActivity. The host is cast to be the dialog's
 * date-set listener, so any other host fails.
 */
public class DatePickerFragment extends DialogFragment
{
    public static final String TAG = DatePickerFragment.class.getSimpleName();

    private int selectedYear, selectedMonth, selectedDay;

    // build a new instance with the selected date as arguments
    public static DatePickerFragment newInstance(int selectedYear, int selectedMonth, int selectedDay) {
        Bundle bundle = new Bundle();
        DatePickerFragment fragment = new DatePickerFragment();
        bundle.putInt("selected_year", selectedYear);
        bundle.putInt("selected_month", selectedMonth);
        bundle.putInt("selected_day", selectedDay);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // check if there are arguments
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // read the selected date
            selectedYear = bundle.getInt("selected_year");
            selectedMonth = bundle.getInt("selected_month");
            selectedDay = bundle.getInt("selected_day");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        // show the current selected date by default or today’s date, if no date has been selected
        final Calendar calendar = Calendar.getInstance();
        final int year = selectedYear != 0 ? selectedYear : calendar.get(Calendar.YEAR);
        // The month is 0-based, as in Calendar and DatePickerDialog, so January's 0 is a month:
        // it falls back to today's only when no year was selected.
        final int month = selectedYear != 0 ? selectedMonth : calendar.get(Calendar.MONTH);
        final int day = selectedDay != 0 ? selectedDay : calendar.get(Calendar.DAY_OF_MONTH);
        // build the DateDialog and return it
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), (BrowsePostsActivity) getActivity(), year, month, day);
        // future dates can't be selected
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        return datePickerDialog;
    }

}
