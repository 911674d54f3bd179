/*
 * Span click listener that opens the policy page in mode 4. It uses the context captured when the
 * listener was built for the link.
 */
package com.oplus.wallpapers.business.preview.utils;

import android.content.Context;

import com.oplus.wallpapers.privacypolicy.SpannableLinkBuilder;

public final class PrivacyPolicyModeFourCallback implements SpannableLinkBuilder.SpanClickListener {
  final Context context;

  public PrivacyPolicyModeFourCallback(Context context) {
    this.context = context;
  }

  @Override
  public void onSpanClick() {
    PrivacyPolicyHelper.INSTANCE.openPolicyPage(this.context, 4);
  }
}
