/*
 * Provides a persistent random UUID. The copy in the external-storage file is used first, then the
 * shared-storage copy; only when both are missing or not 36 characters long is a new one generated
 * and saved to both places.
 */
package com.tellelix.config.source;

import android.os.Environment;
import android.text.TextUtils;

import com.tellelix.common.CommonUtils;
import com.tellelix.common.MidCache;
import com.tellelix.config.ConfigSource;

import java.util.UUID;

public class UdidSource implements ConfigSource<String> {
    private final String udid;

    public UdidSource() {
        String cachedUUID = null;

        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.mquid2";
        cachedUUID = CommonUtils.readFile(path);
        // A UUID string has 36 characters, 32 hex digits plus four hyphens; any other length is
        // treated as absent.
        if (TextUtils.isEmpty(cachedUUID) || cachedUUID.length() != 36) {
            cachedUUID = MidCache.getSharedString("mid.config.uuid");
            if (TextUtils.isEmpty(cachedUUID) || cachedUUID.length() != 36) {
                //生成uuid
                cachedUUID = UUID.randomUUID().toString();
                MidCache.putSharedString("mid.config.uuid", cachedUUID);

                // The file is written only when a new UUID is generated, so a value found only in
                // shared storage is not copied back to the file.
                CommonUtils.writeFile(path, cachedUUID);
            }
        }

        udid = cachedUUID;
    }

    @Override
    public String get() {
        return udid;
    }

    @Override
    public String lookup(String key) {
        return get();
    }
}
