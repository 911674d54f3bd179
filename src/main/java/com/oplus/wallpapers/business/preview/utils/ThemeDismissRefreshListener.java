/*
 * Whenever the dialog is dismissed, for any cause, records through StatementUtils that the AI
 * statement was clicked. It uses the context held since construction.
 */
package com.oplus.wallpapers.business.preview.utils;

import android.content.Context;
import android.content.DialogInterface;

import com.oplus.wallpapers.core.data.utils.StatementUtils;

public final class ThemeDismissRefreshListener implements DialogInterface.OnDismissListener {
  final Context context;

  public ThemeDismissRefreshListener(Context context) {
    this.context = context;
  }

  @Override
  public final void onDismiss(DialogInterface dialog) {
    StatementUtils.INSTANCE.setAiStatementClicked(this.context);
  }
}
