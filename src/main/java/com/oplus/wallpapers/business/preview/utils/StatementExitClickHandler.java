/*
 * Dialog click listener that routes a button press to the held listener's onExitButtonClick. It
 * ignores which dialog and which button fired the event.
 */
package com.oplus.wallpapers.business.preview.utils;

import android.content.DialogInterface;

import com.garberex.appcompat.statement.COUIFullPageStatement;

public final class StatementExitClickHandler implements DialogInterface.OnClickListener {
  final COUIFullPageStatement.f listener;

  public StatementExitClickHandler(COUIFullPageStatement.f listener) {
    this.listener = listener;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    this.listener.onExitButtonClick();
  }
}
