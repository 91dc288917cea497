package com.gpc.util.backgroundcheck;

import android.app.Application;

/** Stand-in for the maker's SDK application base class: a plain Application. */
public class SDKMultiDexApplication extends Application {
}
