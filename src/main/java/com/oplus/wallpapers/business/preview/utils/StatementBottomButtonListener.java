/*
 * Dialog click listener that forwards a button press to the held listener's onBottomButtonClick.
 * It ignores which dialog and which button fired the event.
 */
package com.oplus.wallpapers.business.preview.utils;

import android.content.DialogInterface;

import com.garberex.appcompat.statement.COUIFullPageStatement;

public final class StatementBottomButtonListener implements DialogInterface.OnClickListener {
  final COUIFullPageStatement.f listener;

  public StatementBottomButtonListener(COUIFullPageStatement.f listener) {
    this.listener = listener;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    this.listener.onBottomButtonClick();
  }
}
