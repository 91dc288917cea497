package com.gpc.sdk;

/** Stand-in for the maker's SDK: hands out the configuration that Kungfu was given. */
public class GPCConfigurationManager {
    private static final GPCConfigurationManager INSTANCE = new GPCConfigurationManager();

    public static GPCConfigurationManager sharedInstance() {
        return INSTANCE;
    }

    public GPCConfigurationProvider configuration() {
        return GPCSDK.kungfu().getConfigurationProvider();
    }
}
