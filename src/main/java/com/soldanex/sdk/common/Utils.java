/*
 * Static helpers for file text, screen units, system-bar hiding and JSON. readFile(String) detects
 * the encoding from the first two bytes, then decodes a second stream. Both readFile overloads
 * return an empty string instead of null on any failure. writeFile always writes UTF-8. The dialog
 * helpers show a dialog with the status and navigation bars hidden. classToJson turns an object's
 * public fields, or a Map, into a JSONObject.
 */
package com.soldanex.sdk.common;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    public static String getCachePath(Context context){
        String cpath = context.getFilesDir().getPath();
        // Only the path is built; the ".b" entry under the app files directory is not created
        // here.
        return cpath + File.separator + ".b";
    }

    public static String getTxtHead(InputStream is) {
        String code = "UTF-8";
        try
        {

            BufferedInputStream bis = new BufferedInputStream(is);

            // The first two bytes form one big-endian number: EF BB gives 0xefbb. With fewer than
            // two bytes, read returns -1, the sum is negative and the default case picks UTF-8.
            int p = (bis.read() << 8) + bis.read();

            switch (p)
            {
                case 0xefbb:
                    code = "UTF-8";
                    break;
                case 0xfffe:
                    code = "Unicode";
                    break;
                case 0xfeff:
                    code = "UTF-16BE";
                    break;
                default:
                    code = "UTF-8";
                    break;
            }

        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        // Read errors are printed and the UTF-8 default is returned, so callers always get a
        // charset name.
        return code;
    }

    public static String readFile(String f)
    {
        String filestr = null;
        File isf = new File(f);
        if (isf.exists() && isf.canRead())
        {
            // A second stream is needed because detection consumes the first bytes of the first.
            try (FileInputStream fisForCode = new FileInputStream(isf);
                 FileInputStream fis = new FileInputStream(isf))
            {
                String codetype = getTxtHead(fisForCode);
                filestr = readFile(fis, codetype);
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        // A missing or unreadable file, an I/O error and an empty file all give "".
        if (TextUtils.isEmpty(filestr)) filestr = "";
        return filestr;
    }

    public static String readFile(InputStream fis, String codetype)
    {
        String filestr = null;
        try
        {
            StringBuffer filebuffer = new StringBuffer();
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis, codetype));

            while(true)
            {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                // Line terminators are stripped by readLine and not re-added, so the lines are
                // joined with no separator.
                filebuffer.append(line);
            }
            filestr = filebuffer.toString();

        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(filestr)) filestr = "";
        return filestr;
    }

    public static void writeFile(String absoluteFileName, String txt)
    {
        try
        {
            File file = new File(absoluteFileName);
            if (!file.exists())
            {
                // A file that cannot be created throws, and the catch below prints and ignores the
                // error.
                file.createNewFile();
            }
            if (file.canWrite())
            {
                // FileOutputStream without append truncates, so the file's old contents are
                // replaced; if canWrite is false nothing is written and no error is reported.
                OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
                BufferedWriter writer = new BufferedWriter(osw);
                writer.write(txt);
                writer.flush();
                writer.close();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 隐藏 dialog底部的导航栏
     */
    public static void removeDialogNavigationBarShow(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }

        // Keep the window unfocusable while it is shown so the system bars stay hidden.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        dialog.show();

        fullScreenImmersive(window.getDecorView());

        // Clearing the flag after the bars are hidden lets the dialog take focus and input again.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

    }


    /**
     * This snippet hides the system bars.
     */
    public static void fullScreenImmersive(View view) {
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // With IMMERSIVE_STICKY, a swipe from the edge shows the bars only briefly and they hide
        // again without the flags being reset.
        view.setSystemUiVisibility(uiOptions);
    }


    public static JSONObject classToJson(Object value) {
        if (value == null) {
            return null;
        }

        Class cls = value.getClass();
        // A Map goes straight to the JSONObject constructor, so its entries become keys and its
        // public fields are not read.
        if (Map.class.isAssignableFrom(cls))
            return new JSONObject((Map) value);

        JSONObject obj = new JSONObject();
        // getFields returns only public fields, inherited ones included, so private and protected
        // state is left out.
        for (Field field : cls.getFields()) {
            try {
                // A field that throws is printed and skipped, and the remaining fields are still
                // added.
                obj.put(field.getName(), field.get(value));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return obj;
    }
}
