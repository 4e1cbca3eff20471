/*
 * Stores, per greeting, the day-of-year it last showed; -1 means it has not shown yet, so the
 * first check always finds a new day.
 */
package com.jalsavel.skyatdawnlw.common;

/**
 * Day of the year of the last morning and night greeting, so each shows once a day.
 */
public class GreetingState {
    public int lastMorningDay = -1;
    public int lastNightDay = -1;
}
