/*
 * Reads the build's configuration id from the integer resource config_id; getInteger throws if the
 * resource is missing.
 */
package com.mivorio.dev230101.app316687;

import android.content.Context;

public final class ConfigHelper {
    private ConfigHelper() {
    }

    /**
     * The build's configuration id, a setting in the resources.
     */
    public static int getConfigId(Context context) {
        return context.getResources().getInteger(R.integer.config_id);
    }
}
