/*
 * Runs the app interactively under Robolectric: one JUnit test opens the launcher activity, then
 * reads commands from standard input and applies each to the top screen, or to a dialog while one
 * shows. The stack of activity controllers is the shared state. open pushes onto it, follow drops
 * finished screens (always keeping the bottom one), and current reads the top. After each command,
 * settle idles the main looper, draws the windows and follows newly started screens until 2.5
 * seconds pass without one. Commands reach views through find, which searches the dialog before
 * the activity.
 */
package com.torbelor.architecture;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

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
import java.time.Duration;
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
    /**
     * Controllers of the screens opened so far, last on top; follow never removes the final entry,
     * so current always has a screen to read.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Set as a side effect of dialog(); callers read it only right after dialog() returned
     * non-null.
     */
    private Dialog shownDialog;
    /**
     * How many of ShadowToast's shown toasts have been printed, so follow prints only newer ones.
     */
    private int toastsSeen;

    /**
     * Runs the drive test through JUnit so Robolectric builds the Android environment, prints each
     * failure's trace, and exits 0 on success or 1 otherwise.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppDriver.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void drive() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        // Settling before the first prompt lets screens the launcher starts on its own be
        // followed.
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        System.out.println("commands: [COUNT] views | type ID TEXT | click ID | item ID N | pick ID N"
                + " | tap ID X Y [X2 Y2] | back | push ACTION [JSON] | notes | note N | shot FILE.png | quit"
                + "  (ID:K = the K-th shown view with the id)");
        for (String line; (line = prompt(in)) != null; ) {
            // a count first runs the command that many times, 100 ms of the looper's clock apart
            String command = line.trim();
            int times = 1;
            // "3 click ok" gives times 3 and command "click ok"; a bare "3" has no space, so it
            // runs as command "3" and prints unknown command.
            if (command.matches("\\d+ .*")) {
                times = Integer.parseInt(command.substring(0, command.indexOf(' ')));
                command = command.substring(command.indexOf(' ') + 1).trim();
            }
            // At most three parts, so typed text and push JSON keep their spaces: "type tv_phone a
            // b" gives type, tv_phone and "a b".
            String[] w = command.split(" ", 3);
            try {
                for (int n = 0; n < times; n++) {
                    if (n > 0) {
                        // Between repeats the clock moves 100 ms and follow runs, so a repeated
                        // click lands on whatever screen the previous one opened.
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                        follow();
                    }
                    // quit returns from the test at once and skips any remaining repeats.
                    if (!run(w)) return;
                }
                settle();
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
    }

    /** Runs one command; false for quit. */
    private boolean run(String[] w) throws Exception {
        // An empty line gives w[0] "", which does nothing.
        switch (w[0]) {
            case "quit": return false;
            case "views": dump(root(), "", false); break;
            // type with no text clears the field.
            case "type": ((TextView) find(w[1])).setText(w.length > 2 ? w[2] : ""); break;
            case "click": find(w[1]).performClick(); break;
            case "item": item(find(w[1]), Integer.parseInt(w[2].trim())); break;
            case "pick": ((AbsSpinner) find(w[1])).setSelection(Integer.parseInt(w[2].trim()), false); break;
            // w[2] holds "X Y" or "X Y X2 Y2", split on runs of spaces.
            case "tap": tap(find(w[1]), w[2].trim().split(" +")); break;
            case "back": back(); break;
            case "push": push(w[1], w.length > 2 ? w[2] : null); break;
            case "notes": notes(); break;
            case "note": note(Integer.parseInt(w[1])); break;
            case "shot": shot(w[1]); break;
            case "": break;
            default: System.out.println("unknown command");
        }
        return true;
    }

    private String prompt(BufferedReader in) throws Exception {
        // Shows the top activity and whether a dialog is up; readLine returns null at end of
        // input, which ends the loop.
        System.out.println("[" + current().getClass().getSimpleName()
                + (dialog() != null ? " + dialog" : "") + "]> ");
        return in.readLine();
    }

    private Activity current() {
        return stack.get(stack.size() - 1).get();
    }

    /** Each started screen gets its own copy of the intent, as on Android. */
    private void open(Intent intent) throws Exception {
        // The intent must name a component; follow passes only intents whose component it has
        // checked.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the new screen through create, start and resume before it becomes the top of
        // the stack.
        stack.add(Robolectric.buildActivity(type, new Intent(intent)).setup());
    }

    /**
     * Lets the looper (its clock moving with each step), the screen's drawing and the server replies
     * run, then follows the app to what it opened or closed.
     */
    private void settle() throws Exception {
        // Wall-clock window, pushed out again each time follow opens a screen, so settling ends
        // 2.5 s after the last opening.
        long end = System.currentTimeMillis() + 2500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Drawing into a throwaway bitmap makes the screen's drawing code run as it would on a
            // device.
            render(current().getWindow().getDecorView());
            if (dialog() != null) render(root());
            // Real time passes so replies on other threads can arrive before the next idle.
            Thread.sleep(20);
            if (follow()) end = System.currentTimeMillis() + 2500;
        }
        // follow keeps the bottom screen even when it finishes, so that case is reported here
        // instead.
        if (stack.size() == 1 && current().isFinishing()) System.out.println("the app closed its last screen");
    }

    /**
     * Opens what the app started in its package (true if so), prints what it started outside it and
     * each toast shown since the last look, and drops the screens that finished.
     */
    private boolean follow() throws Exception {
        boolean opened = false;
        // Each call takes one started intent off the queue; any further ones are taken on later
        // settle passes.
        Intent started = shadowOf(current()).getNextStartedActivity();
        if (started != null && started.getComponent() != null
                && started.getComponent().getPackageName().equals(current().getPackageName())) {
            open(started);
            opened = true;
        } else if (started != null) {
            // For a chooser, the wrapped intent is reported instead of the chooser itself.
            Intent shown = Intent.ACTION_CHOOSER.equals(started.getAction())
                    ? started.<Intent>getParcelableExtra(Intent.EXTRA_INTENT) : started;
            Object sent = shown.hasExtra(Intent.EXTRA_TEXT) ? shown.getStringExtra(Intent.EXTRA_TEXT)
                    : shown.getParcelableExtra(Intent.EXTRA_STREAM);
            System.out.println("started: " + shown.getAction() + (sent == null ? "" : " " + sent));
        }
        // the app reuses one Toast for its texts, so each new show prints the latest text
        for (; toastsSeen < ShadowToast.shownToastCount(); toastsSeen++) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Walks from the top down so a removal does not shift indices still to be visited; the
        // size check keeps the last screen.
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing() && stack.size() > 1) stack.remove(i).pause().stop().destroy();
        }
        return opened;
    }

    private Dialog dialog() {
        Dialog latest = ShadowDialog.getLatestDialog();
        // Only the most recent dialog is considered, and only while it is showing.
        shownDialog = latest != null && latest.isShowing() ? latest : null;
        return shownDialog;
    }

    private View root() {
        return dialog() != null ? shownDialog.getWindow().getDecorView() : current().getWindow().getDecorView();
    }

    /**
     * The view shown on screen with the id (or, where no id has the name, the text); {@code ID:K}
     * takes the K-th such view, 0 first.
     */
    private View find(String name) {
        String[] nameAt = name.split(":");
        // getIdentifier gives 0 when no id has the name; shown then matches TextViews whose whole
        // text equals the name, so "click OK" finds a view reading OK.
        int id = current().getResources().getIdentifier(nameAt[0], "id", current().getPackageName());
        List<View> found = new ArrayList<>();
        shown(root(), id, nameAt[0], found);
        // When a dialog shows nothing that matches, the activity beneath it is searched as well.
        if (found.isEmpty()) shown(current().getWindow().getDecorView(), id, nameAt[0], found);
        int k = nameAt.length > 1 ? Integer.parseInt(nameAt[1]) : 0;
        // With two matches, ID:1 is the second and ID:2 fails here.
        if (found.size() <= k) throw new IllegalArgumentException("no view " + name + " on this screen");
        return found.get(k);
    }

    private void shown(View view, int id, String text, List<View> found) {
        // Views not shown or with no visible area are skipped along with all their children, so K
        // counts only views on screen, parents before children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (id != 0 ? view.getId() == id
                : view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) shown(group.getChildAt(i), id, text, found);
        }
    }

    private void item(View view, int n) {
        // A pull-to-refresh wrapper is unwrapped to the list it holds.
        AdapterView<?> list = (AdapterView<?>) (view instanceof PullToRefreshBase
                ? ((PullToRefreshBase<?>) view).getRefreshableView() : view);
        // Child index is position minus the first visible position; a row off screen yields null.
        View row = list.getChildAt(n - list.getFirstVisiblePosition());
        if (row == null) row = ((ListAdapter) list.getAdapter()).getView(n, null, list);
        // The position also serves as the row id.
        list.performItemClick(row, n, n);
    }

    /**
     * Touches the view at X,Y pixels from its top left through its window: down then up, or, given
     * X2 Y2, down, a move there in 10-pixel steps 10 ms apart, then up.
     */
    private void tap(View view, String[] xy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Offsets are added to the view's place in its window, so X,Y are relative to the view.
        float x = at[0] + Float.parseFloat(xy[0]), y = at[1] + Float.parseFloat(xy[1]);
        // Only four numbers give an end point; with three, the third is ignored.
        float x2 = xy.length > 3 ? at[0] + Float.parseFloat(xy[2]) : x;
        float y2 = xy.length > 3 ? at[1] + Float.parseFloat(xy[3]) : y;
        View window = view.getRootView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // From (0,0) to (30,40) is 50 pixels, giving 5 moves; a plain tap gives 0.
        int steps = (int) Math.ceil(Math.hypot(x2 - x, y2 - y) / 10);
        for (int i = 1; i <= steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // Move i sits at fraction i/steps of the way, so the last move reaches X2,Y2; idling
            // moves SystemClock forward between moves.
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + (x2 - x) * i / steps, y + (y2 - y) * i / steps, 0));
        }
        // A plain tap lifts 50 ms after it goes down.
        long up = steps > 0 ? SystemClock.uptimeMillis() : down + 50;
        window.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    /** A back press as Android gives it: key down, then key up, through the window on top. */
    private void back() {
        // A showing dialog gets the back key before the activity.
        Window.Callback window = dialog() != null ? shownDialog : current();
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        window.dispatchKeyEvent(down);
        // changeAction keeps the key code and down time of the first event.
        window.dispatchKeyEvent(KeyEvent.changeAction(down, KeyEvent.ACTION_UP));
    }

    /** Plays the push service: its broadcast, with the app's package as category and a bundle of extras. */
    private void push(String action, String json) {
        // The app's package is the category, and an empty extras bundle is added even when no JSON
        // is given.
        Intent intent = new Intent("cn.jpush.android.intent." + action).addCategory(current().getPackageName())
                .putExtras(new Bundle());
        if (json != null) {
            // For the message-received action the JSON goes in as the message; for every other
            // action it goes in as the extra.
            intent.putExtra(intent.getAction().equals(JPushInterface.ACTION_MESSAGE_RECEIVED)
                    ? JPushInterface.EXTRA_MESSAGE : JPushInterface.EXTRA_EXTRA, json);
        }
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }

    private NotificationManager notifications() {
        return (NotificationManager) current().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void notes() {
        StatusBarNotification[] posted = notifications().getActiveNotifications();
        for (int i = 0; i < posted.length; i++) {
            Notification n = posted[i].getNotification();
            System.out.println(i + " " + n.tickerText + " -> "
                    + shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName().replaceAll(".*\\.", ""));
        }
    }

    /** Opens notification N's screen as a tap on it would, and clears an auto-cancel one. */
    private void note(int n) throws Exception {
        // An N out of range throws a runtime exception, which drive prints.
        StatusBarNotification posted = notifications().getActiveNotifications()[n];
        posted.getNotification().contentIntent.send();
        if ((posted.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            notifications().cancel(posted.getTag(), posted.getId());
        }
    }

    private void dump(View view, String indent, boolean hidden) {
        // Gone views and all their children are left out; invisible ones stay but are marked
        // hidden along with everything under them.
        if (view.getVisibility() == View.GONE) return;
        hidden |= view.getVisibility() == View.INVISIBLE;
        // only the app's own ids (package 0x7f) have names to show
        String name = view.getId() != View.NO_ID && view.getId() >>> 24 == 0x7f
                ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        // A WebView shows its URL, and a list with an adapter shows its row count, in place of any
        // text.
        if (view instanceof WebView) text = "url " + ((WebView) view).getUrl();
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            text = ((AdapterView<?>) view).getAdapter().getCount() + " items";
        }
        // Views with neither an id name nor text are not printed, but their children still are,
        // one level deeper.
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

    private static Bitmap render(View view) {
        // Width and height are kept at 1 or more so the bitmap can be created for a view not yet
        // laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void shot(String file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Saves whatever root() shows, so a dialog's window when one is up.
            render(root()).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
