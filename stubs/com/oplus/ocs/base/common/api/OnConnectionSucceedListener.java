// Stand-in for the maker's service-connection SDK interface OnConnectionSucceedListener: a listener type only; nothing in the app calls it.
package com.oplus.ocs.base.common.api;

public interface OnConnectionSucceedListener {
}
