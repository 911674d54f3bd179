// Stand-in for the maker's AI unit SDK interface IProcessCallback: the service's channel for process results (base of the SDK's API callbacks).
package com.oplus.aiunit.core.callback

interface IProcessCallback {
    abstract class Stub : IProcessCallback
}
