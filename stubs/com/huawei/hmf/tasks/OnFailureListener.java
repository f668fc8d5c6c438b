package com.huawei.hmf.tasks;

/** Stand-in for HMS's OnFailureListener (not served). */
public interface OnFailureListener {
    void onFailure(Exception e);
}
