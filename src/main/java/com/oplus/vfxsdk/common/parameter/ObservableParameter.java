/*
 * Parameter whose value can be read and copied, and which notifies registered no-argument Kotlin
 * listeners of changes.
 */
package com.oplus.vfxsdk.common.parameter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface ObservableParameter {
    Object getValue();

    Object copy() throws CloneNotSupportedException;

    void addChangeListener(Function0<Unit> listener);

    void removeChangeListener(Function0<Unit> listener);
}
