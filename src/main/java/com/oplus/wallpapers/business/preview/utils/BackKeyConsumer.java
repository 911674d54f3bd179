package com.oplus.wallpapers.business.preview.utils;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyConsumer implements DialogInterface.OnKeyListener {
  public static final BackKeyConsumer INSTANCE = new BackKeyConsumer();

  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    // Returning true consumes Back so it cannot close the dialog, while other keys pass through.
    return keyCode == KeyEvent.KEYCODE_BACK;
  }
}
