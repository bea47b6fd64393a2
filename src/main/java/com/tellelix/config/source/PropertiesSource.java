/*
 * Parses a properties asset once at construction and answers keyed lookups from it; get always
 * returns null.
 */
package com.tellelix.config.source;

import android.content.Context;

import com.tellelix.common.CommonUtils;
import com.tellelix.config.ConfigSource;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class PropertiesSource implements ConfigSource<String> {
    private final Properties properties = new Properties();

    public PropertiesSource(Context context, String fileName) {
        // The asset is opened twice: one stream is consumed to detect the charset, and the other
        // is parsed from its start with that charset.
        try (InputStream head = context.getAssets().open(fileName);
             InputStream inputStream = context.getAssets().open(fileName)) {
            String encoding = CommonUtils.getCharset(head);
            properties.load(new InputStreamReader(inputStream, encoding));
        } catch (IOException e) {
            // A missing or unreadable file leaves the properties empty, so every lookup returns
            // null.
            e.printStackTrace();
        }
    }

    @Override
    public String get() {
        return null;
    }

    @Override
    public String lookup(String key) {
        if (properties != null) {
            return properties.getProperty(key);
        }

        return null;
    }
}
