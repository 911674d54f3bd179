/*
 * Contract for a source that returns its settings as a BaseDto; isEnabled is true through
 * DataSourceDefaults unless an implementation overrides it.
 */
package com.oplus.wallpapers.business.personalize.dao;

import com.oplus.wallpapers.business.personalize.bean.BaseDto;

public interface PersonalizeDataSource {

    public abstract class DataSourceDefaults {
        public static boolean isEnabledByDefault(PersonalizeDataSource personalizeDataSource) {
            return true;
        }
    }

    BaseDto getSettings();

    default boolean isEnabled() {
        return DataSourceDefaults.isEnabledByDefault(this);
    }
}
