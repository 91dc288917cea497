package com.gpc.sdk.accountmanagementguideline;

import com.gpc.sdk.account.GPCSession;

/** Stand-in for the maker's SDK: told when a guideline call finds the session expired. */
public interface GPCAccountManagementGuidelineDelegate {
    void onSessionExpired(GPCSession accountManagementGuidelineSession);
}
