/*
 * Returns null only when ApplicationInfo exists and targets an SDK below 11. Otherwise it builds a
 * ku from context, flag, params and values read from host, including a new lu made with config.
 */
package com.google.android.gms.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;

@azr
public final class ll extends lg {
    @Override
    public final lf a(Context context, lt host, int value, boolean flag, ani config, ls params) {
        boolean targetsOldSdk = true;
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        if (applicationInfo == null || applicationInfo.targetSdkVersion >= 11) {
            targetsOldSdk = false;
        }
        if (targetsOldSdk) {
            return null;
        }
        return new ku(context, flag, host.s().d(), params, new lu(context, host.i(), host.g(), config, host.c()));
    }
}
