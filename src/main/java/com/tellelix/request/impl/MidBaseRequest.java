/*
 * Each send starts a new thread. It turns params into JSON with Utils.classToJson, posts it over
 * plain http to the host and path fixed at construction, and maps the answer onto a new
 * entityClass instance by reflection. Either OnSuccess or OnFail then runs, posted to the main
 * looper, so handlers may touch views. An exception at any step, from JSON, I/O, a non-2xx status
 * or reflection, ends in OnFail after a debug log line. md5 is a separate helper that the menu
 * pages use to hash passwords before sending.
 */
package com.tellelix.request.impl;

import android.os.Handler;
import android.os.Looper;

import com.soldanex.sdk.common.Utils;
import com.tellelix.log.MidLog;
import com.tellelix.request.IMidRequestHandler;
import com.tellelix.request.MidHost;
import com.tellelix.request.MidRequest;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Posts the params as JSON to a path on one of the back end's hosts, off the main thread, and
 * answers the handler on the main thread. A non-2xx answer fails with its body as the message.
 */
public class MidBaseRequest implements MidRequest {
    /**
     * getHost is called on each post, so a sub domain changed in MidHost later still applies to
     * this request object.
     */
    private final MidHost host;

    /**
     * Appended straight after the host, so it needs its leading slash, as in /user/password.
     */
    private final String path;

    public MidBaseRequest(MidHost host, String path) {
        this.host = host;
        this.path = path;
    }

    @Override
    public <T> void send(final Object params, final Class<T> entityClass, final IMidRequestHandler<T> handler) {
        // Created on the calling thread but bound to the main looper, so send works from any
        // thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // One new thread per call; calls are not queued or limited.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // All three steps share the catch below, so a failure in any of them reaches
                    // OnFail.
                    final T entity = toEntity(post(Utils.classToJson(params)), entityClass);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.OnSuccess(entity);
                        }
                    });
                } catch (final Exception e) {
                    MidLog.d("request " + path + " failed: " + e);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.OnFail(e);
                        }
                    });
                }
            }
        }).start();
    }

    private String post(JSONObject body) throws IOException {
        // Always http with no port: the host's sub domain and domain, then the path.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + host.getHost() + path).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            // Sent as UTF-8 to match the charset named in the header.
            out.write(String.valueOf(body).getBytes(StandardCharsets.UTF_8));
            out.close();
            int code = connection.getResponseCode();
            // Integer division keeps only the hundreds: 204/100 is 2 and passes, while 302/100 is
            // 3 and fails.
            if (code / 100 != 2) {
                // getErrorStream may return null, which read turns into an empty message.
                throw new IOException(read(connection.getErrorStream()));
            }
            return read(connection.getInputStream());
        } finally {
            // Runs after both the return and the throw, so the connection is released either way.
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        // A null stream gives an empty string rather than an error.
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Loops until read reports the end of the stream with -1.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        // All bytes are gathered first and decoded once, so a multi-byte UTF-8 character split
        // across two reads stays whole.
        return out.toString("UTF-8");
    }

    /**
     * Fills the entity's public fields from the keys of the same name. Other keys are ignored.
     */
    private static <T> T toEntity(String text, Class<T> entityClass) throws Exception {
        // The answer must be one JSON object; any other text throws a JSONException that reaches
        // OnFail.
        JSONObject json = new JSONObject(text);
        // Needs a public no-argument constructor, which the result classes here have by default.
        T entity = entityClass.newInstance();
        // getFields lists only public fields, inherited ones included, so private fields are never
        // set.
        for (Field field : entityClass.getFields()) {
            if (!json.has(field.getName())) {
                continue;
            }
            Class<?> type = field.getType();
            // Only int, double, boolean and String fields are filled; a field of any other type,
            // such as MidOrderResult.payParams, stays null.
            if (type == int.class) {
                // getInt also converts a numeric string such as "5"; a value it can't convert
                // throws, and that reaches OnFail.
                field.setInt(entity, json.getInt(field.getName()));
            } else if (type == double.class) {
                field.setDouble(entity, json.getDouble(field.getName()));
            } else if (type == boolean.class) {
                field.setBoolean(entity, json.getBoolean(field.getName()));
            } else if (type == String.class) {
                // getString turns a number into its text, so 12 gives "12".
                field.set(entity, json.getString(field.getName()));
            }
        }
        return entity;
    }

    /**
     * Lowercase hex of the MD5 of the text's UTF-8 bytes, always 32 characters; null hashes the
     * same as an empty string.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps a leading zero, so 0x0a gives 0a, and a negative byte such as -1
                // prints as ff.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
