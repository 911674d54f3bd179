// Stand-in for the maker's system wrapper class com.oplus.wrapper.os.UserHandle: the platform user id of this process.
package com.oplus.wrapper.os;

public class UserHandle {
    public static int myUserId() {
        return android.os.UserHandle.myUserId();
    }
}
