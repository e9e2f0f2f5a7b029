/*
 * Immutable point in time held as milliseconds since the epoch, created from milliseconds, seconds
 * or the current clock. It orders and compares by that count, measures age against the system
 * clock and reports the default zone's UTC offset. It formats through SimpleDateFormat, locking
 * the one shared instance used by toString.
 */
package com.ralrevio.common.datatypes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeInstant implements Comparable<TimeInstant> {

	/**
	 * Shared by toString and guarded there by a lock, since SimpleDateFormat is not thread-safe.
	 */
	private static final SimpleDateFormat TO_STRING_FMT = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);	

	public final static TimeInstant ZERO = new TimeInstant(0);
	
	private final long mMillisecondsSinceRef; // Since the epoch
	
	private TimeInstant(long millisecondsSinceRef) {
		this.mMillisecondsSinceRef = millisecondsSinceRef;
	}
	
	public static TimeInstant fromMs(long ms) {
		return new TimeInstant( ms );
	}
	
	public static TimeInstant fromSecondsSinceRef(long seconds) {
		// Multiplies into a long; 1500 seconds becomes 1,500,000 ms, and inputs beyond about
		// 9.2e15 seconds overflow and wrap.
		return new TimeInstant( seconds *1000 );
	}
	
	public static TimeInstant now() {
		return new TimeInstant( System.currentTimeMillis() );
	}
	
	public long asMs() {
		return this.mMillisecondsSinceRef;
	}
	
	public double asSecondsSinceRef() {
		// Divides by 1000.0 so fractions survive: 1500 ms gives 1.5.
		return this.mMillisecondsSinceRef / 1000.0;
	}
	
	public static long nowMs() {
		return System.currentTimeMillis();
	}

	@Override
	public int compareTo(TimeInstant another) {
		
		return Long.compare(this.mMillisecondsSinceRef, another.mMillisecondsSinceRef);
		
	}

	@Override
	public boolean equals(Object obj) {
		
		if (this == obj)
			return true;
		
		if (obj == null)
			return false;
		
		if (getClass() != obj.getClass())
			return false;
		
		TimeInstant other = (TimeInstant) obj;
		if (mMillisecondsSinceRef != other.mMillisecondsSinceRef)
			return false;
		
		return true;
	}
	
	public String format(String fmt) {
		// A fresh formatter per call shares no state; it uses the default locale and default time
		// zone.
		SimpleDateFormat sdf = new SimpleDateFormat(fmt, Locale.getDefault());
		return sdf.format( new Date( this.mMillisecondsSinceRef ) );
	}
	
	public String format(String fmt, java.util.TimeZone tz) {
		SimpleDateFormat sdf = new SimpleDateFormat(fmt, Locale.getDefault());
		sdf.setTimeZone(tz);
		return sdf.format( new Date( this.mMillisecondsSinceRef ) );
	}
	
	public String format(SimpleDateFormat fmt) {
		// Uses the caller's formatter without locking, so the caller must keep it to one thread at
		// a time.
		return fmt.format( new Date( this.mMillisecondsSinceRef ) );
	}
	
	public TimePeriod getAge() {
		
		long ageMs = getAgeMs();
		
		return TimePeriod.fromMilliseconds(ageMs);
		
	}
	
	public long getAgeMs() {
		
		// Negative when the instant lies in the future.
		return System.currentTimeMillis() - this.mMillisecondsSinceRef;
		
	}
	
	/** Offset from UTC in seconds **/ 
	public int getOffsetFromUtcSecs() {
		
		TimeZone defaultTimeZone = TimeZone.getDefault();	
		
		// Includes any daylight saving in force at this instant; a zone at +5:30 gives 19,800,000
		// ms, returned as 19800.
		int millisOffsetFromUtc = defaultTimeZone.getOffset(this.mMillisecondsSinceRef);
		
		return millisOffsetFromUtc / 1000;
		
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (int) (mMillisecondsSinceRef ^ (mMillisecondsSinceRef >>> 32));
		return result;
	}
	
	public boolean isInFuture() {
		return this.mMillisecondsSinceRef > System.currentTimeMillis();
	}
	
	public static class DateTimeStyle // An int for selecting date/time format
	{
	    @Retention(RetentionPolicy.SOURCE)
	    public @interface DateTimeStyleEnum { }
	}

	@Override
	public String toString() {
		
		
		synchronized(TO_STRING_FMT) {
			
			// Appends the raw millisecond count after the formatted date, which uses the default
			// time zone.
			return this.format(TO_STRING_FMT) + " (" + this.mMillisecondsSinceRef + ")";			
	
		}
		
	}
	
	
	
}
