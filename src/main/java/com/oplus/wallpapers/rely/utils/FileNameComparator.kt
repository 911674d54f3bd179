/*
 * Reverses the String order of file names; Arrays.sort in the daily file logger uses it to put the
 * files to keep first.
 */
package com.oplus.wallpapers.rely.utils

import java.io.File

/**
 * Orders log files newest first: their names are their dates, so a later name sorts earlier and
 * the files past the kept count are the oldest.
 */
class FileNameComparator : Comparator<File> {
    override fun compare(first: File, second: File): Int = second.name.compareTo(first.name)
}
