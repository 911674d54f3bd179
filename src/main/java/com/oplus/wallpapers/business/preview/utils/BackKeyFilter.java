package com.oplus.wallpapers.business.preview.utils;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyFilter implements DialogInterface.OnKeyListener {
  public static final BackKeyFilter INSTANCE = new BackKeyFilter();

  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    // Returning true consumes Back so it cannot close the dialog, while other keys pass through.
    return keyCode == KeyEvent.KEYCODE_BACK;
  }
}
