package com.gpc.sdk.accountmanagementguideline.valueobject;

/** Stand-in for the maker's SDK: one account bound to a user, by its login type's value. */
public class GPCUserBindingProfile {
    private String type;

    public String getType() {
        return type;
    }
}
