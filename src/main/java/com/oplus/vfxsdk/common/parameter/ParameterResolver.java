/*
 * Looks up a parameter value from a ParamSource by string key and int channel.
 */
package com.oplus.vfxsdk.common.parameter;

import com.oplus.vfxsdk.common.ParamSource;

public interface ParameterResolver {
    Object resolve(ParamSource source, String key, int channel);
}
