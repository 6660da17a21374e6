package com.VeltaRix.tools;

/**
 * Milliseconds since start (or the last reset). Read from other threads, so the start is volatile.
 */
public class StopWatch {
	private volatile long start;

	public void start(){
		start = System.currentTimeMillis();
	}

	public long getElapsedTime(){
		return System.currentTimeMillis() - start;
	}

	public void reset(){
		start();
	}
}
