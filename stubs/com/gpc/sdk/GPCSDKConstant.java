package com.gpc.sdk;

/**
 * Stand-in for the maker's SDK constants: the login types, whose values are the platform names
 * that the login profiles carry.
 */
public class GPCSDKConstant {
    public enum GPCLoginType {
        GUEST("guest"), FACEBOOK("facebook"), GOOGLE_PLAY("googleplus"), HUAWEI("huawei"), GPC_ACCOUNT("gpc");

        private final String value;

        GPCLoginType(String value) {
            this.value = value;
        }

        public static String getLoginTypeValue(GPCLoginType type) {
            return type.value;
        }

        /** The type whose value is the given platform name, or null. */
        public static GPCLoginType fromValue(String value) {
            for (GPCLoginType type : values()) {
                if (type.value.equals(value)) {
                    return type;
                }
            }
            return null;
        }
    }
}
