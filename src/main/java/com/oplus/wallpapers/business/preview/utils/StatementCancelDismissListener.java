/*
 * Dialog cancel listener that treats cancelling, for example by Back, like pressing exit. It does
 * this by calling the held listener's onExitButtonClick.
 */
package com.oplus.wallpapers.business.preview.utils;

import android.content.DialogInterface;

import com.garberex.appcompat.statement.COUIFullPageStatement;

public final class StatementCancelDismissListener implements DialogInterface.OnCancelListener {
  final COUIFullPageStatement.f listener;

  public StatementCancelDismissListener(COUIFullPageStatement.f listener) {
    this.listener = listener;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    this.listener.onExitButtonClick();
  }
}
