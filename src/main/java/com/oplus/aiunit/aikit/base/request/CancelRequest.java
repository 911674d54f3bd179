/*
 * An empty request type; @Keep stops code shrinking from removing or renaming it.
 */
package com.oplus.aiunit.aikit.base.request;

import androidx.annotation.Keep;

@Keep
public final class CancelRequest extends BaseRequest {
}
