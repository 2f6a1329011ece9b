/*
 * Stand-in for the channel SDK (a sign-in and billing service that is not rebuilt here).
 * Tells the channel that the stand-in stands for.
 */
package com.zhanglexiaomi;

public class Extend {
	private static final Extend INSTANCE = new Extend();
	private static final int CHANNEL_TYPE = 1;

	public static Extend getInstance() {
		return INSTANCE;
	}

	public int getChannelType() {
		return CHANNEL_TYPE;
	}
}
