package com.oplus.wallpapers.business.preview.utils;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyBlocker implements DialogInterface.OnKeyListener {
  public static final BackKeyBlocker INSTANCE = new BackKeyBlocker();

  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    // Returning true consumes Back so it cannot close the dialog, while other keys pass through.
    return keyCode == KeyEvent.KEYCODE_BACK;
  }
}
