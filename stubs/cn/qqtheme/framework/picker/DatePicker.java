// Stands in for AndroidPicker's DatePicker: the framework DatePickerDialog shows the range and reports the date padded to two digits.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.DatePickerDialog;

import java.util.GregorianCalendar;

public class DatePicker {

	private final Activity activity;
	private int startYear;
	private int endYear;
	private int selectedYear;
	private int selectedMonth;
	private int selectedDay;
	private OnDatePickListener onDatePickListener;

	public DatePicker(Activity activity) {
		this.activity = activity;
	}

	public void setRange(int startYear, int endYear) {
		this.startYear = startYear;
		this.endYear = endYear;
	}

	/** The month counts from 1. */
	public void setSelectedItem(int year, int month, int day) {
		selectedYear = year;
		selectedMonth = month;
		selectedDay = day;
	}

	public void setOnDatePickListener(OnDatePickListener listener) {
		onDatePickListener = listener;
	}

	public void show() {
		DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(android.widget.DatePicker view, int year, int month, int day) {
				// Only the year-month-day listener is ever called here; the library's picker also
				// has year-month and month-day modes with their own listeners, which this stub
				// lacks.
				if (onDatePickListener instanceof OnYearMonthDayPickListener) {
					((OnYearMonthDayPickListener) onDatePickListener).onDatePicked(String.valueOf(year), twoDigits(month + 1), twoDigits(day));
				}
			}
		}, selectedYear, selectedMonth - 1, selectedDay);
		dialog.getDatePicker().setMinDate(new GregorianCalendar(startYear, 0, 1).getTimeInMillis());
		dialog.getDatePicker().setMaxDate(new GregorianCalendar(endYear, 11, 31).getTimeInMillis());
		dialog.show();
	}

	private static String twoDigits(int value) {
		return value < 10 ? "0" + value : String.valueOf(value);
	}

	public interface OnDatePickListener {
	}

	public interface OnYearMonthDayPickListener extends OnDatePickListener {

		void onDatePicked(String year, String month, String day);
	}
}
