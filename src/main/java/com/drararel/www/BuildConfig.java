package com.drararel.www;

public final class BuildConfig {}
