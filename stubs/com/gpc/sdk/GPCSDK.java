package com.gpc.sdk;

/** Stand-in for the maker's SDK entry point: one Kungfu for the process. */
public class GPCSDK {
    private static final Kungfu KUNGFU = new Kungfu();

    public static Kungfu kungfu() {
        return KUNGFU;
    }
}
