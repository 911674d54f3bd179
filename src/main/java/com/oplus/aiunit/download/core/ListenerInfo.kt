/*
 * Pairs a listener with a name and the command it is registered for.
 */
package com.oplus.aiunit.download.core

class ListenerInfo(val name: String, val command: Command, val listener: DownloadListener)
