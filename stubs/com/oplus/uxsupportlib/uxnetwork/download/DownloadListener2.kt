// Stand-in for the network library's per-download listener type, kept by ListenerRegistry under a task id.
package com.oplus.uxsupportlib.uxnetwork.download

interface DownloadListener2
