/*
 * Abstract AccountApiCallback base that keeps the Context passed at construction for subclasses.
 */
package com.calnotec;

import android.content.Context;

public abstract class BaseAccountService implements AccountApiCallback {

    public Context context;

    public BaseAccountService(Context context) {
        this.context = context;
    }

}
