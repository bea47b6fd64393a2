/*
 * Obtains the OAID advertising identifier through an optional external SDK that is reached only by
 * reflection, and delivers it through a callback. preload runs first: it checks for a certificate
 * asset named after the package, loads a native library when that asset exists, and calls the
 * SDK's library init entry. fetch returns any OAID already cached in shared storage; otherwise it
 * finds a listener interface among known class names and initializes the SDK with a dynamic proxy
 * of that interface. The proxy then reads the OAID from the supplier object the SDK passes back,
 * and most paths end with the callback receiving a value or null.
 */
package com.tellelix.config.source;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.tellelix.common.MidCache;
import com.tellelix.config.ConfigSource;
import com.tellelix.log.MidLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class OaidSource implements ConfigSource<String> {
    /**
     * Candidate listener interface names, tried in order; the first one that loads is used, so
     * this order decides which SDK package wins.
     */
    private static final String[] LISTENER_CLASS_NAMES = new String[]{
            "com.bun.miitmdid.interfaces.IIdentifierListener",
            "com.bun.supplier.IIdentifierListener",
            "com.bun.miitmdid.core.IIdentifierListener",
    };

    /**
     * Static fields set by preload and read by initSdk, so preload must run first for the
     * certificate branch to apply.
     */
    private static boolean certValid;
    private static String certFileName;
    /**
     * Per instance, records whether InitCert succeeded; this decides which argument position the
     * proxy reads the supplier from.
     */
    private boolean certInitialized = false;

    private final Context context;
    private ConfigSource.ResultCallback<String> callback;

    /**
     * Serves every method of the proxied listener interface: the supplier is the first argument
     * after certificate init and the second otherwise. An exception raised before extractOaid runs
     * is only logged, so the callback is not invoked in that case.
     */
    private final InvocationHandler proxyHandler = new InvocationHandler() {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            // Without a callback there is nowhere to deliver the result, so the invocation is
            // ignored.
            if (callback == null) {
                return null;
            }

            try {
                Object idSupplier;
                if (certInitialized) {
                    idSupplier = args[0];
                } else {
                    idSupplier = args[1];
                }
                extractOaid(idSupplier);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
    };

    public OaidSource(Context context) {
        this.context = context;
    }

    private Object createProxy(ClassLoader classLoader, Class<?> listenerClass) {
        return Proxy.newProxyInstance(classLoader, new Class[]{listenerClass}, proxyHandler);
    }

    /**
     * Any failure, including missing native libraries or SDK classes, is caught and logged, so
     * preload never throws.
     */
    public static void preload(Context context) {
        try {
            certFileName = context.getPackageName() + ".cert.pem";
            certValid = certExists(context, certFileName);
            if (certValid) {
                try {
                    // A second library name is tried if the first fails to load; if both fail, the
                    // outer catch skips the SDK init entry.
                    System.loadLibrary("nllvm1623827671");
                } catch (Throwable e) {
                    System.loadLibrary("nllvm1632808251147706677");
                }
            }

            Class<?> libraryClass = loadClass("com.bun.miitmdid.core.JLibrary");
            if (libraryClass != null) {
                Method initEntry = libraryClass.getMethod("InitEntry", Context.class);
                initEntry.invoke(null, context);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports null at once when the helper class is missing. If the certificate asset exists and
     * has not yet been applied, its text goes to InitCert and the boolean result is recorded.
     * InitSdk is then invoked with the proxy: any return code other than the two accepted ones
     * reports null immediately, while the accepted codes leave the result to the proxy.
     */
    private void initSdk(Context context, Class<?> listenerClass) {
        try {
            Class<?> sdkHelper = loadClass("com.bun.miitmdid.core.MdidSdkHelper");
            if (sdkHelper == null) {
                callback.onResult(null);
                return;
            }

            if (certValid) {
                String certStr = readAssetText(context, certFileName);
                MidLog.d("oaid26 isCertInit:" + certInitialized + " cert_str " + certStr);
                if (!certStr.equals("") && certStr.length() > 0 && !certInitialized) {
                    MidLog.d("oaid26 isCertInit:" + sdkHelper.getName());
                    Method initCert = sdkHelper.getDeclaredMethod("InitCert", Context.class, String.class);
                    initCert.setAccessible(true);
                    certInitialized = (boolean) initCert.invoke(null, context, certStr);
                }
                MidLog.d("oaid26 isCertInit:" + certInitialized);
            }

            Method initSdk = sdkHelper.getDeclaredMethod("InitSdk", Context.class, boolean.class, listenerClass);
            initSdk.setAccessible(true);
            // The proxy is defined in the callback's class loader.
            Object listenerProxy = createProxy(callback.getClass().getClassLoader(), listenerClass);

            int code = (int) initSdk.invoke(null, context, true, listenerProxy);
            MidLog.d("oaid: code:" + code);
            if (code != 1008614 && code != 1008610) {
                callback.onResult(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MidLog.d("oaid error:" + e.toString());
            callback.onResult(null);
        }

    }

    /**
     * Calls getOAID reflectively, looking only at methods declared on the supplier's own class. A
     * non-empty value is cached for later fetch calls, and the callback receives whatever was
     * returned, even when empty; a null supplier or a reflective failure reports null.
     */
    private void extractOaid(Object idSupplier) {
        if (idSupplier != null) {
            try {
                Method method = idSupplier.getClass().getDeclaredMethod("getOAID");
                String oaid = (String) method.invoke(idSupplier);
                MidLog.d("oaid idSupplier getOAID:" + oaid);
                if (!TextUtils.isEmpty(oaid)) {
                    MidCache.putSharedString("mid.oaid.odfa", oaid);
                }
                callback.onResult(oaid);
                return;
            } catch (NoSuchMethodException | SecurityException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
                MidLog.d("oaid idSupplier getOAID:" + e.toString());
            }
        }

        callback.onResult(null);
    }

    /**
     * Checks only the top-level asset names for an exact match with the trimmed file name; a
     * listing error counts as absent.
     */
    private static boolean certExists(Context context, String fileName) {
        AssetManager am = context.getAssets();
        try {
            String[] files = am.list("");
            for (int i = 0; i < files.length; i++) {
                if (files[i].equals(fileName.trim())) {
                    return true;
                }
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static Class<?> findSupportedClass() {
        Class<?> idListener = null;
        for (String className : LISTENER_CLASS_NAMES) {
            idListener = loadClass(className);
            if (idListener != null) {
                break;
            }
        }
        return idListener;
    }


    private static Class<?> loadClass(String className) {
        Class<?> clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (Exception e) {
            e.printStackTrace();
            MidLog.d(e.toString());
        }

        return clazz;
    }


    /**
     * Returns the asset text with a newline after each line, e.g. lines a and b give "a\nb\n"; any
     * IO error, including a missing file, yields an empty string.
     */
    public static String readAssetText(Context context, String fileName) {
        String result = "";
        try (InputStream is = context.getAssets().open(fileName);
             BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is))) {
            StringBuilder stringBuilder = new StringBuilder();
            String line = null;
            while (null != (line = bufferedReader.readLine())) {
                stringBuilder.append(line);
                stringBuilder.append('\n');
            }
            result = stringBuilder.toString();
        } catch (IOException e) {
            result = "";
        }
        return result;
    }

    /**
     * No matching listener class means the SDK is absent, so null is reported at once.
     */
    private void fetchFromSdk(Context context) {
        Class<?> listenerClass = findSupportedClass();
        if (listenerClass == null) {
            MidLog.d("oaid: No supported version found。");
            callback.onResult(null);
        } else {
            initSdk(context, listenerClass);
        }
    }


    /**
     * The OAID arrives only through fetch's callback, so get and lookup always return null.
     */
    @Override
    public String get() {
        return null;
    }

    @Override
    public String lookup(String key) {
        return null;
    }

    /**
     * The callback must be stored before either branch, because the proxy and every helper report
     * through it; a cached value skips the SDK entirely.
     */
    public void fetch(ConfigSource.ResultCallback<String> callback) {
        this.callback = callback;

        String idfa = MidCache.getSharedString("mid.oaid.odfa");
        if (!TextUtils.isEmpty(idfa)) {
            this.callback.onResult(idfa);
        } else {
            fetchFromSdk(context);
        }
    }

}
