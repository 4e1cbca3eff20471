/*
 * Two-value readiness flag: not ready or ready.
 */
package com.jalsavel.skyatdawnlw.common;

enum ReadyState { NOT_READY, READY }
