/*
 * Classifies the current local hour into a greeting period tagged with the day of the year.
 * Equality is by value, so two readings taken on the same day in the same period compare equal.
 */
package com.jalsavel.skyatdawnlw.common.ambient;

import java.util.Calendar;

class GreetingPeriod {
	public final int dayOfYear;
	public final TimeOfDay period;

	private GreetingPeriod(int dayOfYear, TimeOfDay period) {
		super();
		this.dayOfYear = dayOfYear;
		this.period = period;
	}

	public static GreetingPeriod current() {
		Calendar calendar = Calendar.getInstance();
		int day = calendar.get(Calendar.DAY_OF_YEAR);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);

		// Hours 5 to 10 give GOOD_MORNING and hours 21 to 23 give GOOD_NIGHT; every other hour
		// returns null.
		if (hour < 5 || hour > 23) {
			return null;
		} else if (hour <= 10) {
			return new GreetingPeriod(day, TimeOfDay.GOOD_MORNING);
		} else if (hour >= 21) {
			return new GreetingPeriod(day, TimeOfDay.GOOD_NIGHT);
		}
		return null;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		GreetingPeriod other = (GreetingPeriod) obj;
		if (dayOfYear != other.dayOfYear)
			return false;
		if (period != other.period)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// For example, day 100 gives 3100 plus the period's hash.
		int result = prime * dayOfYear;
		result = result + ((period == null) ? 0 : period.hashCode());
		return result;
	}
}
