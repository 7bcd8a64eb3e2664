package com.torbelor.architecture;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.torbelor.architecture.common.view.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app the way Android does (BaseApplication, then the manifest's launcher activity)
 * against a running server stand-in, and reads commands from standard input. Not a test: its name
 * keeps Surefire away; run it through {@link #main}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppDriver {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private Dialog shownDialog;
    private CharSequence lastToast;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppDriver.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void drive() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        System.out.println("commands: views | type ID TEXT | click ID | item ID N | back | shot FILE.png | quit");
        for (String line; (line = prompt(in)) != null; ) {
            String[] w = line.trim().split(" ", 3);
            try {
                switch (w[0]) {
                    case "quit": return;
                    case "views": dump(root(), "", false); break;
                    case "type": ((TextView) find(w[1])).setText(w.length > 2 ? w[2] : ""); break;
                    case "click": find(w[1]).performClick(); break;
                    case "item": item(find(w[1]), Integer.parseInt(w[2].trim())); break;
                    case "back": back(); break;
                    case "shot": shot(w[1]); break;
                    case "": break;
                    default: System.out.println("unknown command");
                }
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
            settle();
        }
    }

    private String prompt(BufferedReader in) throws Exception {
        System.out.println("[" + current().getClass().getSimpleName()
                + (dialog() != null ? " + dialog" : "") + "]> ");
        return in.readLine();
    }

    private Activity current() {
        return stack.get(stack.size() - 1).get();
    }

    private void open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        stack.add(Robolectric.buildActivity(type, intent).setup());
    }

    /** Lets the looper and the server replies run, then follows the app to what it opened or closed. */
    private void settle() throws Exception {
        long end = System.currentTimeMillis() + 2500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            Intent started = shadowOf(current()).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                open(started);
                end = System.currentTimeMillis() + 2500;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing() && stack.size() > 1) stack.remove(i).pause().stop().destroy();
            }
        }
        if (stack.size() == 1 && current().isFinishing()) System.out.println("the app closed its last screen");
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && toast != lastToast) System.out.println("toast: " + toast);
        lastToast = toast;
    }

    private Dialog dialog() {
        Dialog latest = ShadowDialog.getLatestDialog();
        shownDialog = latest != null && latest.isShowing() ? latest : null;
        return shownDialog;
    }

    private View root() {
        return dialog() != null ? shownDialog.getWindow().getDecorView() : current().getWindow().getDecorView();
    }

    private View find(String name) {
        int id = current().getResources().getIdentifier(name, "id", current().getPackageName());
        View view = id == 0 ? null : root().findViewById(id);
        if (view == null && id != 0) view = current().findViewById(id);
        if (view == null) throw new IllegalArgumentException("no view " + name + " on this screen");
        return view;
    }

    private void item(View view, int n) {
        AdapterView<?> list = (AdapterView<?>) (view instanceof PullToRefreshBase
                ? ((PullToRefreshBase<?>) view).getRefreshableView() : view);
        View row = list.getChildAt(n - list.getFirstVisiblePosition());
        if (row == null) row = ((ListAdapter) list.getAdapter()).getView(n, null, list);
        list.performItemClick(row, n, n);
    }

    private void back() {
        if (dialog() != null) {
            shownDialog.onBackPressed();
        } else {
            current().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
    }

    private void dump(View view, String indent, boolean hidden) {
        if (view.getVisibility() == View.GONE) return;
        hidden |= view.getVisibility() == View.INVISIBLE;
        String name = "";
        if (view.getId() != View.NO_ID) {
            try {
                name = view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                name = "";
            }
        }
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            text = ((AdapterView<?>) view).getAdapter().getCount() + " items";
        }
        if (!name.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + (name.isEmpty() ? "" : " #" + name)
                    + (text.isEmpty() ? "" : " \"" + text + "\"")
                    + (hidden ? " (hidden)" : ""));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), indent + "  ", hidden);
        }
    }

    private void shot(String file) throws Exception {
        View view = root();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
