/*
 * The two greeting periods, morning and night.
 */
package com.jalsavel.skyatdawnlw.common.ambient;

/**
 * The times of day that the greeting birds come out.
 */
enum TimeOfDay {
	GOOD_MORNING, GOOD_NIGHT
}
