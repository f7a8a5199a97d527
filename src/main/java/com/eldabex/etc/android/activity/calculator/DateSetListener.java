/*
 * Takes the date chosen in the picker and stores it on the calculator activity as the start or the
 * end date, depending on the activity's useStartDate flag. An end date is kept only if it is not
 * earlier than the stored start date, and a kept date is then drawn through fillDate on the
 * activity's current picker target and view.
 */
package com.eldabex.etc.android.activity.calculator;

import android.app.DatePickerDialog.OnDateSetListener;
import android.widget.DatePicker;

import com.eldabex.sdk.base.util.ToastUtils;

class DateSetListener implements OnDateSetListener {

	final CalculatorMainActivity activity;

	DateSetListener(CalculatorMainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onDateSet(DatePicker datePicker, int year, int month, int day) {
		if (activity.useStartDate) {
			activity.startYear = year;
			activity.startMonth = month;
			activity.startDay = day;
		} else {

			// DatePicker months are zero-based, hence the +1. Padding to two digits keeps yyyyMMdd
			// comparable as integers: unpadded, month 10 day 1 gives "101" and month 9 day 30
			// gives "930", so the earlier date would compare as later.
			String startMonth = activity.startMonth + 1 + "";
			if (startMonth.length() < 2) {
				startMonth = "0" + startMonth;
			}

			String startDay = activity.startDay + "";
			if (startDay.length() < 2) {
				startDay = "0" + startDay;
			}

			String endMonth = month + 1 + "";
			if (endMonth.length() < 2) {
				endMonth = "0" + endMonth;
			}

			String endDay = day + "";
			if (endDay.length() < 2) {
				endDay = "0" + endDay;
			}

			int end = Integer.valueOf(year + endMonth + endDay);
			int start = Integer.valueOf(activity.startYear + startMonth
					+ startDay);
			// Equal dates pass. An earlier end date shows a toast and returns before anything is
			// stored or redrawn.
			if (end < start) {
				ToastUtils.showShortToast(activity.context,
						"取出存款时间不能早于存入存款时间");
				return;
			}

			activity.endYear = year;
			activity.endMonth = month;
			activity.endDay = day;
		}

		activity.fillDate(activity.pickerTarget, activity.pickerView);
	}
}
