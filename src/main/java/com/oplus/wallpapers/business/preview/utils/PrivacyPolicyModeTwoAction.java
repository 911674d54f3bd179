/*
 * Span click listener that opens the policy page in mode 2. It uses the context captured when the
 * listener was built for the link.
 */
package com.oplus.wallpapers.business.preview.utils;

import android.content.Context;

import com.oplus.wallpapers.privacypolicy.SpannableLinkBuilder;

public final class PrivacyPolicyModeTwoAction implements SpannableLinkBuilder.SpanClickListener {
  final Context context;

  public PrivacyPolicyModeTwoAction(Context context) {
    this.context = context;
  }

  @Override
  public void onSpanClick() {
    PrivacyPolicyHelper.INSTANCE.openPolicyPage(this.context, 2);
  }
}
