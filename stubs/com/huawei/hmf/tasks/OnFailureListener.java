package com.huawei.hmf.tasks;

/** Stand-in for Huawei's task library: told of a task's failure. */
public interface OnFailureListener {
    void onFailure(Exception e);
}
