/*
 * Click action that opens the policy page in mode 2, using the context supplied when the action
 * was created.
 */
package com.oplus.wallpapers.business.preview.utils;

import android.content.Context;

public final class PolicyLinkSpanAction implements com.garberex.appcompat.clickablespan.a_2.a_3 {
  final Context context;

  public PolicyLinkSpanAction(Context context) {
    this.context = context;
  }

  @Override
  public final void a() {
    PrivacyPolicyHelper.INSTANCE.openPolicyPage(this.context, 2);
  }
}
