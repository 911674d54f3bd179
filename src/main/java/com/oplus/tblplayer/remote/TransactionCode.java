/*
 * Holds one fixed integer code for each remote player operation, plus a descriptor string. Because
 * every field is static, final and package-private, only code in this package reads these values,
 * and both ends of a call must use the same numbers.
 */
package com.oplus.tblplayer.remote;

public class TransactionCode {
   /**
    * TRANSACTION_BASE and TRANSACTION_setDataSource share the value 1, so a switch over these
    * codes cannot have case labels for both.
    */
   static final int TRANSACTION_BASE = 1;
   static final int TRANSACTION_setDataSource = 1;
   /**
    * The setDataSource variants use codes 1 to 5 but are declared out of numeric order: ByUri is 2
    * and ByUriHeaders is 3, while ByDataSource is 4 and ByFile is 5.
    */
   static final int TRANSACTION_setDataSourceByDataSource = 4;
   static final int TRANSACTION_setDataSourceByFile = 5;
   static final int TRANSACTION_setDataSourceByUri = 2;
   static final int TRANSACTION_setDataSourceByUriHeaders = 3;
   static final int TRANSACTION_getDataSource = 6;
   static final int TRANSACTION_prepareAsync = 7;
   static final int TRANSACTION_start = 8;
   static final int TRANSACTION_stop = 9;
   static final int TRANSACTION_pause = 10;
   static final int TRANSACTION_seekTo = 11;
   static final int TRANSACTION_isPlaying = 12;
   static final int TRANSACTION_isPlayable = 13;
   static final int TRANSACTION_getCurrentPosition = 14;
   static final int TRANSACTION_getDuration = 15;
   static final int TRANSACTION_release = 16;
   /**
    * The operation codes run from 1 to 42 with no gaps or repeats, ending at getPlaybackState.
    */
   static final int TRANSACTION_reset = 17;


    static final int TRANSACTION_setVolume = 18;


    static final int TRANSACTION_setAudioStreamType = 19;


    static final int TRANSACTION_getAudioSessionId = 20;


    static final int TRANSACTION_getMediaInfo = 21;
    static final int TRANSACTION_getTrackInfo = 22;


    static final int TRANSACTION_setKeepInBackground = 23;


    static final int TRANSACTION_getVideoSarNum = 24;
    static final int TRANSACTION_getVideoSarDen = 25;
    static final int TRANSACTION_setWakeMode = 26;
    static final int TRANSACTION_setLooping = 27;
    static final int TRANSACTION_isLooping = 28;
    static final int TRANSACTION_setScreenOnWhilePlaying = 29;


    static final int TRANSACTION_getVideoWidth = 30;
    static final int TRANSACTION_getVideoHeight = 31;


    static final int TRANSACTION_setLogEnabled = 32;
    static final int TRANSACTION_bindObservable = 33;
    static final int TRANSACTION_setNotifyFlag = 34;


    static final int TRANSACTION_setSurface = 35;
    static final int TRANSACTION_getContentBufferPosition = 36;
    static final int TRANSACTION_isPause = 37;
    static final int TRANSACTION_isStop = 38;
    static final int TRANSACTION_getSpeed = 39;
    static final int TRANSACTION_setNetworkType = 40;


    static final int TRANSACTION_getBufferForPlaybackMs = 41;
    static final int TRANSACTION_getPlaybackState = 42;
    /**
     * The descriptor is a plain string name kept next to the codes.
     */
    static final String REMOTE_PLAYER_DESCRIPTOR = "RemotePlayer";

   /**
    * The class has only static members, so an instance carries no state.
    */
   public TransactionCode() {
   }
}
