package com.talvalix.util;

import java.util.logging.Level;

/**
 * Logging levels of the records LoggingOutputStream makes from what is written to System.out and
 * System.err: both rank just above INFO, so a logger at INFO keeps them.
 */
public class StdOutErrLevel extends Level
{
	/**
	 * INFO is 800, so STDOUT is 853 and STDERR 854: both pass an INFO filter and stay below
	 * WARNING at 900.
	 */
	public static final Level STDOUT = new StdOutErrLevel("STDOUT", Level.INFO.intValue() + 53);
	public static final Level STDERR = new StdOutErrLevel("STDERR", Level.INFO.intValue() + 54);

	private StdOutErrLevel(String name, int value)
	{
		super(name, value);
	}

	/** Keeps one instance of each level when a record is deserialized. */
	protected Object readResolve()
	{
		// The match is by value, so a level read back from a stream becomes the constant itself
		// and == comparisons keep working.
		if (intValue() == STDOUT.intValue())
			return STDOUT;
		if (intValue() == STDERR.intValue())
			return STDERR;
		return this;
	}
}
