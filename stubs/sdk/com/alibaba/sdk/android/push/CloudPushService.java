/*
 * Stand-in for com.alibaba.sdk.android.push.CloudPushService (Aliyun mobile push SDK, served by no
 * registry). There is no push channel to reach: register gives this device an id and reports success;
 * addAlias keeps the alias and reports success; nothing is delivered by itself (MessageReceiver
 * handles what the host hands it).
 */
package com.alibaba.sdk.android.push;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class CloudPushService {
    private String deviceId;
    private final Set<String> aliases = new HashSet<>();

    public void register(Context context, CommonCallback callback) {
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }
        callback.onSuccess(deviceId);
    }

    public void addAlias(String alias, CommonCallback callback) {
        aliases.add(alias);
        callback.onSuccess(alias);
    }
}
