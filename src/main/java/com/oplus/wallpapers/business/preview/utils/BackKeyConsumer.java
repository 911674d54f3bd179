package com.oplus.wallpapers.business.preview.utils;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyConsumer implements DialogInterface.OnKeyListener {
  public static final BackKeyConsumer INSTANCE = new BackKeyConsumer();

  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    // Key code 4 is KEYCODE_BACK; returning true consumes it so Back cannot close the dialog,
    // while other keys pass through.
    return keyCode == 4;
  }
}
