/*
 * Thread-local whose first value on each thread depends on kind: 0 gives a strict US-locale GMT
 * date formatter, 1 gives a Random, and any other value gives a PerThreadWrapper.
 */
package net.jalvovia;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

import app.wrapper.PerThreadWrapper;

import internal.Util;

public final class ThreadLocalValue extends ThreadLocal {
	public final int kind;

	public ThreadLocalValue(int kind) {
		this.kind = kind;
	}

	@Override
	public final Object initialValue() {
		switch(this.kind) {
		case 0:
			// SimpleDateFormat is not thread-safe, so each thread gets its own. setLenient(false)
			// rejects out-of-range fields instead of rolling them over.
			SimpleDateFormat format;
			format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss \'GMT\'", Locale.US);
			format.setLenient(false);
			format.setTimeZone(Util.GMT);
			return format;
		case 1:
			return new Random();
		default:
			return new PerThreadWrapper();
		}
	}
}
