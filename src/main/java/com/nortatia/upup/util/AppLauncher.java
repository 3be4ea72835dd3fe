package com.nortatia.upup.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Small jobs the screens hand to the system: phone and URL checks, starting other apps, the
 * clipboard, bitmaps and the collapsible text.
 */
public class AppLauncher {

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isValidPhone(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * Starts the installed app, or opens its page in the market when it is not installed.
     */
    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            openMarket(context, packageName);
        } else {
            context.startActivity(intent);
        }
    }

    public static void openMarket(Context context, String packageName) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }

    /**
     * The clipboard's text, or "" when it holds none.
     */
    public static String getClipboardText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        return clip.getItemAt(0).coerceToText(context).toString();
    }

    /**
     * Trims the address and gives it "http://" when it names no scheme.
     */
    public static String formatUrl(String url) {
        url = url.trim();
        return url.contains("://") ? url : "http://" + url;
    }

    public static boolean isValidUrl(String url) {
        return Patterns.WEB_URL.matcher(url).matches();
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Writes the bitmap as a PNG named fileName into directory, which is made when missing.
     */
    public static void saveBitmap(Bitmap bitmap, String directory, String fileName) {
        File dir = new File(directory);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void applyBackground(Bitmap bitmap, View view) {
        view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
    }

    public static CharSequence toDisplayText(String html) {
        return Html.fromHtml(html);
    }

    /**
     * Cuts the text to maxLines after its next layout and ends it with the tappable suffix. The
     * full text is kept in the view's tag, for the toggle to restore.
     */
    public static void makeResizable(TextView textView, int maxLines, String suffix, boolean expandOnClick) {
        if (textView.getTag() == null) {
            textView.setTag(textView.getText());
        }
        textView.getViewTreeObserver().addOnGlobalLayoutListener(
                new EllipsizeListener(textView, maxLines, suffix, expandOnClick));
    }

    public static SpannableStringBuilder addToggleSpan(Spanned text, TextView textView, int maxLines,
                                                       String suffix, boolean expandOnClick) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int start = text.toString().indexOf(suffix);
        if (start >= 0) {
            builder.setSpan(new ExpandToggleSpan(expandOnClick, textView), start, start + suffix.length(), 0);
        }
        return builder;
    }
}
