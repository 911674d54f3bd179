/*
 * Holds the log tag for HomeViewModel code.
 */
package com.oplus.wallpapers.business.home.viewmodel

/**
 * Private, so it is visible only within this file.
 */
private const val TAG = "HomeViewModel"
