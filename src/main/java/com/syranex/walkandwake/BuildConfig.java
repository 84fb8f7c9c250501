package com.syranex.walkandwake;

public final class BuildConfig {
	public static final boolean DEBUG = false;
}
