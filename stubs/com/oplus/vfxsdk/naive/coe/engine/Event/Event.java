// Stand-in for the maker's VFX engine event type Event: an event the native engine reports to its callback.
package com.oplus.vfxsdk.naive.coe.engine.Event;

public class Event {
}
