package com.gpc.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the maker's SDK task helper, which GlobalApplication loads by name on the main
 * thread: loading it makes its handler on the main looper.
 */
public abstract class AsyncTask {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
}
