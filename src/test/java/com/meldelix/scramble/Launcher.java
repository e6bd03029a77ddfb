package com.meldelix.scramble;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as a phone's launcher would, with Robolectric as the host: the application that the
 * manifest names, the stand-in servers, the MAIN/LAUNCHER activity, then each activity that is started.
 * An optional steps file (-Dsteps=FILE) is carried out one line at a time:
 * <pre>
 *   tap ID_NAME_OR_TEXT        click the view with that id name (or, failing that, that text); a list row is its list's item click
 *   hold ID_NAME_OR_TEXT       long-press that view
 *   type ID_NAME TEXT...       set the text of an EditText
 *   scroll                     scroll each list to its end
 *   back                       press back
 *   idle [MS]                  let background work finish (default 2000 ms)
 *   config KEY JSON            the game server stand-in's operator sets a config value (before the start)
 *   rate ID_NAME STARS         rate with the rating bar at or under that view, as a user's touch does
 *   trace WORD                 drag a finger over the board's adjacent tiles that spell WORD (the boards are random:
 *                              ? is the first word the game's solver finds on it, ! three tiles in a row that spell none)
 *   sell JSON                  the game server stand-in's operator puts a store package on sale (before the start)
 *   slide ID_OR_TAG PERCENT    a finger sets the seek bar with that id (or tag) to that percent of its track
 *   other NAME [chat TEXT]     another player on another device: NAME signs up (or in) on first use; chat sends TEXT in its latest game
 *   other NAME move            that player plays its turn in its latest game, a word from its board
 *   other NAME resign          that player resigns its latest game
 *   network off|on             the device's network is switched off (no request reaches the game server) or on again (Wi-Fi)
 *   link URI                   the device opens a link: the activity whose VIEW/BROWSABLE filter takes it starts in a new task
 *   alarm                      the device's due alarms go off; then, once the sync they started is over, the notifications the app shows
 *   push KEY=VALUE ...         the push service hands the app a message with those extras (C2DM's RECEIVE); then the notifications
 *   notification               the device's user taps the app's latest notification
 * </pre>
 * After the start and after each step it prints the top activity and its visible texts and writes a
 * PNG of the screen to target/screens/; at the end, the ad events the ad server stand-in received. Run it
 * through ./start [STEPS].
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {Launcher.DeviceWebView.class, Launcher.DeviceVideoView.class})
public class Launcher {

    /**
     * Plays the device's web engine, which Robolectric lacks: each page given to a web view loads (its
     * client hears onPageStarted/onPageFinished on the main looper), and the page shows as a plain placeholder.
     */
    @org.robolectric.annotation.Implements(android.webkit.WebView.class)
    public static class DeviceWebView extends org.robolectric.shadows.ShadowWebView {
        @org.robolectric.annotation.Implementation
        protected void loadUrl(String url) {
            performSuccessfulPageLoadClientCallbacks();
            super.loadUrl(url);
            realView.setWillNotDraw(false);
        }

        @org.robolectric.annotation.Implementation
        protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            performSuccessfulPageLoadClientCallbacks();
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
            realView.setWillNotDraw(false);
        }

        /** The page takes the space it is given; where its height is open, a banner image's 50 dp. */
        @org.robolectric.annotation.Implementation
        protected void onMeasure(int widthSpec, int heightSpec) {
            int banner = Math.round(50 * realView.getResources().getDisplayMetrics().density);
            org.robolectric.util.ReflectionHelpers.callInstanceMethod(View.class, realView, "setMeasuredDimension",
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, View.getDefaultSize(0, widthSpec)),
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, View.resolveSize(banner, heightSpec)));
        }

        @org.robolectric.annotation.Implementation
        protected boolean setFrame(int left, int top, int right, int bottom) {
            return org.robolectric.shadow.api.Shadow.directlyOn(realView, View.class, "setFrame",
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, left),
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, top),
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, right),
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, bottom));
        }

        @org.robolectric.annotation.Implementation
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.rgb(255, 200, 60));
            android.graphics.Paint paint = new android.graphics.Paint();
            paint.setTextSize(Math.min(realView.getHeight() / 2f, 96f));
            canvas.drawText("AD", 16f, paint.getTextSize(), paint);
        }
    }

    /** Plays the device's video decoder: a video given to a video view prepares, and plays to its end in 10 s. */
    @org.robolectric.annotation.Implements(android.widget.VideoView.class)
    public static class DeviceVideoView extends org.robolectric.shadows.ShadowVideoView {
        private int mStarts;

        @org.robolectric.annotation.Implementation
        protected void setVideoURI(android.net.Uri uri) {
            super.setVideoURI(uri);
            new android.os.Handler(Looper.getMainLooper()).post(() -> {
                if (getOnPreparedListener() != null) {
                    getOnPreparedListener().onPrepared(null);
                }
            });
        }

        @org.robolectric.annotation.Implementation
        protected void start() {
            super.start();
            final int start = ++mStarts;
            new android.os.Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (start == mStarts && getCurrentVideoState() == START && getOnCompletionListener() != null) {
                    stopPlayback();
                    getOnCompletionListener().onCompletion(null);
                }
            }, 10000);
        }
    }

    private static final String[] STAND_INS = {
            "com.meldelix.standin.GameServerStandIn", "com.meldelix.standin.AdServerStandIn"};

    private final Deque<ActivityController<? extends Activity>> mStack = new ArrayDeque<>();
    private final java.util.Map<String, com.meldelix.scramble.remoteservice.OtherPlayer> mOthers = new java.util.HashMap<>();
    private int mShot;

    /** The stand-in servers start before the application that the manifest names is created. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        for (String name : STAND_INS) {
            try {
                Object url = Class.forName(name).getMethod("start").invoke(null);
                System.out.println("=== stand-in " + name + " at " + url);
            } catch (ClassNotFoundException e) {
                System.out.println("=== stand-in " + name + " is not in the build");
            }
        }
    }

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("=== application: " + app.getClass().getName());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            System.out.println("=== no MAIN/LAUNCHER activity in the manifest");
            return;
        }
        String name = found.get(0).activityInfo.name;
        main.setComponent(new ComponentName(app.getPackageName(), name)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String steps = System.getProperty("steps", "");
        List<String> lines = steps.isEmpty() ? new ArrayList<String>() : Files.readAllLines(Paths.get(steps), StandardCharsets.UTF_8);
        for (String line : lines) {
            if (line.trim().startsWith("config ") || line.trim().startsWith("sell ")) {
                // the server is set up before the app starts
                step(line.trim());
            }
        }
        if (!start(main)) {
            return;
        }
        settle(1000);
        report("start");
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#") || line.startsWith("config ") || line.startsWith("sell ")) {
                continue;
            }
            System.out.println("\n>>> " + line);
            step(line);
            report(line);
        }
        try {
            System.out.println("=== ad events the ad server stand-in received: " + Class.forName(STAND_INS[1]).getMethod("reportedEvents").invoke(null));
        } catch (ReflectiveOperationException e) {
            System.out.println("=== no ad server stand-in: " + e);
        }
    }

    private boolean start(Intent intent) {
        String name = intent.getComponent().getClassName();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
            Activity below = top();
            ActivityController<? extends Activity> covered = mStack.peek();
            if (covered != null) {
                // the device's part: the covered activity pauses before the new one starts, and stops after
                covered.pause();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            mStack.push(controller);
            showWindow(controller.get());
            if (below != null && below.getWindow().getDecorView().getViewRootImpl() != null) {
                // the device's part: the covered activity's window hides
                below.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(false);
            }
            if (covered != null) {
                covered.stop();
            }
            return true;
        } catch (ClassNotFoundException e) {
            System.out.println("=== could not start " + name + ": the class is not in the build");
            return false;
        }
    }

    /** The device's part: the window manager tells the resumed activity's views that its window shows. */
    private static void showWindow(Activity activity) {
        if (!activity.isFinishing() && activity.getWindow().getDecorView().getViewRootImpl() != null) {
            activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        }
    }

    private Activity top() {
        return mStack.isEmpty() ? null : mStack.peek().get();
    }

    private void step(String line) {
        String[] w = line.split("\\s+", 3);
        switch (w[0]) {
            case "tap": {
                String what = line.substring(4).trim();
                View v = find(what);
                if (v == null) {
                    System.out.println("!!! no view " + what);
                } else if (!tapItem(v)) {
                    v.performClick();
                }
                break;
            }
            case "hold": {
                View v = find(line.substring(5).trim());
                if (v == null) {
                    System.out.println("!!! no view " + line.substring(5).trim());
                } else {
                    v.performLongClick();
                }
                break;
            }
            case "scroll":
                for (View root : roots()) {
                    scrollToEnd(root);
                }
                break;
            case "type": {
                View v = find(w[1]);
                if (v instanceof TextView) {
                    ((TextView) v).setText(w.length > 2 ? w[2] : "");
                } else {
                    System.out.println("!!! no text view " + w[1]);
                }
                break;
            }
            case "config":
                try {
                    Class.forName(STAND_INS[0]).getMethod("setConfig", String.class, String.class).invoke(null, w[1], w[2]);
                } catch (ReflectiveOperationException e) {
                    System.out.println("!!! config: " + e);
                }
                break;
            case "back": {
                List<Dialog> shown = dialogs();
                if (!shown.isEmpty()) {
                    shown.get(0).onBackPressed();
                } else if (top() != null) {
                    top().onBackPressed();
                }
                break;
            }
            case "idle":
                settle(w.length > 1 ? Long.parseLong(w[1]) : 2000);
                return;
            case "trace":
                trace(w.length > 1 ? w[1].toUpperCase() : "");
                break;
            case "rate": {
                View v = find(w[1]);
                if (v == null || w.length < 3 || !rate(v, Float.parseFloat(w[2]))) {
                    System.out.println("!!! no rating bar " + w[1]);
                }
                break;
            }
            case "sell":
                try {
                    Class.forName(STAND_INS[0]).getMethod("putStorePackage", String.class).invoke(null, line.substring(5).trim());
                } catch (ReflectiveOperationException e) {
                    System.out.println("!!! sell: " + e);
                }
                break;
            case "slide": {
                View v = find(w[1]);
                for (View root : roots()) {
                    v = v != null ? v : root.findViewWithTag(w[1]);
                }
                if (v instanceof android.widget.SeekBar) {
                    slide(v, Integer.parseInt(w[2].trim()));
                } else {
                    System.out.println("!!! no seek bar " + w[1]);
                }
                break;
            }
            case "other":
                other(line.substring(5).trim());
                break;
            case "link": {
                Intent view = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(w[1])).addCategory(Intent.CATEGORY_BROWSABLE);
                List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(view, 0);
                if (found.isEmpty()) {
                    System.out.println("!!! no activity takes the link " + w[1]);
                } else {
                    start(view.setComponent(new ComponentName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                break;
            }
            case "network":
                try {
                    network(w.length > 1 && "on".equals(w[1]));
                } catch (ReflectiveOperationException e) {
                    System.out.println("!!! network: " + e);
                }
                break;
            case "alarm":
                alarms();
                break;
            case "push":
                push(line.substring(4).trim().split("\\s+(?=[^\\s=]+=)"));
                break;
            case "notification":
                tapNotification();
                break;
            default:
                System.out.println("!!! unknown step " + w[0]);
        }
        settle(500);
    }

    /** Runs the main looper and background work for a while, following started and finished activities. */
    private void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            // the device's clock runs on while the screen is idle
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            follow();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
        follow();
    }

    private void follow() {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent next; (next = nextStarted(app)) != null; ) {
            if (next.getComponent() == null) {
                System.out.println("=== intent for another app: " + next);
                continue;
            }
            System.out.println("=== started " + next.getComponent().getShortClassName());
            if (clearTop(next)) {
                shadowOf(Looper.getMainLooper()).idle();
            } else if (start(next)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        while (!mStack.isEmpty() && top().isFinishing()) {
            ActivityController<? extends Activity> done = mStack.pop();
            System.out.println("=== finished " + done.get().getClass().getSimpleName());
            done.pause().stop().destroy();
            if (!mStack.isEmpty()) {
                mStack.peek().restart();
                try {
                    // the device hands the result to the activity that started this one for a result
                    shadowOf(top()).receiveResult(done.get().getIntent(), shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
                } catch (RuntimeException notStartedForResult) {
                }
                mStack.peek().resume();
                showWindow(top());
            }
        }
    }

    private Intent nextStarted(Application app) {
        Intent next = shadowOf(app).getNextStartedActivity();
        for (ActivityController<? extends Activity> c : mStack) {
            if (next != null) {
                break;
            }
            next = shadowOf(c.get()).getNextStartedActivity();
        }
        return next;
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        for (Dialog d : dialogs()) {
            roots.add(d.getWindow().getDecorView());
        }
        if (top() != null) {
            roots.add(top().getWindow().getDecorView());
        }
        return roots;
    }

    /** The top activity's dialogs still showing, the latest first (a dialog opened from another lies over it). */
    private List<Dialog> dialogs() {
        List<Dialog> dialogs = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            android.content.Context owner = d.getContext();
            while (!(owner instanceof Activity) && owner instanceof android.content.ContextWrapper) {
                owner = ((android.content.ContextWrapper) owner).getBaseContext();
            }
            if (d.isShowing() && d.getWindow() != null && owner == top()) {
                dialogs.add(0, d);
            }
        }
        return dialogs;
    }

    private View find(String what) {
        for (View root : roots()) {
            int id = root.getResources().getIdentifier(what, "id", root.getContext().getPackageName());
            View v = id != 0 ? root.findViewById(id) : null;
            if (v == null) {
                v = findText(root, what);
            }
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** A view in a row of a list: the list hears the tap on that item, as a touch on the row does on a device. */
    private static boolean tapItem(View v) {
        for (View c = v; !c.isClickable() && c.getParent() instanceof View; c = (View) c.getParent()) {
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int position = list.getPositionForView(c);
                return list.performItemClick(c, position, list.getItemIdAtPosition(position));
            }
        }
        return false;
    }

    private static View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equalsIgnoreCase(((TextView) v).getText().toString().trim())) {
            View c = v;
            while (!c.isClickable() && c.getParent() instanceof View && !(c.getParent() instanceof AdapterView)) {
                c = (View) c.getParent();
            }
            return c.isClickable() ? c : v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findText(g.getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private void report(String what) throws Exception {
        Activity a = top();
        System.out.println("--- top: " + (a == null ? "(none)" : a.getClass().getName()));
        List<String> texts = new ArrayList<>();
        for (View root : roots()) {
            texts(root, texts);
        }
        System.out.println("--- texts: " + texts);
        if (a == null) {
            return;
        }
        View decor = a.getWindow().getDecorView();
        if (decor.getWidth() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawFrame(decor, canvas);
        List<View> dialogs = roots();
        for (int i = dialogs.size() - 2; i >= 0; i--) {
            View dv = dialogs.get(i);
            if (dv.getWidth() > 0) {
                canvas.drawColor(Color.argb(120, 0, 0, 0));
                canvas.save();
                canvas.translate((decor.getWidth() - dv.getWidth()) / 2f, (decor.getHeight() - dv.getHeight()) / 2f);
                drawFrame(dv, canvas);
                canvas.restore();
            }
        }
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", mShot++, a.getClass().getSimpleName()));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("--- screen: " + file.getPath() + "  (" + what + ")");
    }

    /**
     * Draws a window as a device draws a frame: at the frame's time, from which the view animations that it shows run
     * on (Robolectric leaves that time at 0, and an animation that a screen's draw starts at 0 stands still).
     */
    private static void drawFrame(View root, Canvas canvas) {
        Object attachInfo = org.robolectric.util.ReflectionHelpers.getField(root, "mAttachInfo");
        if (attachInfo != null) {
            org.robolectric.util.ReflectionHelpers.setField(attachInfo, "mDrawingTime", android.os.SystemClock.uptimeMillis());
        }
        root.draw(canvas);
    }

    /** Scrolls each list and scroll view under v to its end. */
    private static void scrollToEnd(View v) {
        if (v instanceof android.widget.AbsListView) {
            android.widget.AbsListView list = (android.widget.AbsListView) v;
            list.setSelection(list.getCount() - 1);
        } else if (v instanceof android.widget.ScrollView) {
            ((android.widget.ScrollView) v).fullScroll(View.FOCUS_DOWN);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                scrollToEnd(g.getChildAt(i));
            }
        }
    }

    private static void texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = v instanceof EditText ? ((EditText) v).getText() : ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), out);
            }
        }
    }

    /** A finger goes down on the board's first tile of the word, moves over the next ones and lifts. */
    private void trace(String word) {
        List<View> boards = new ArrayList<>();
        viewsOf(top().getWindow().getDecorView(), com.meldelix.scramble.ui.game.ScrambleBoardView.class, boards);
        if (boards.isEmpty()) {
            System.out.println("!!! no board");
            return;
        }
        View view = boards.get(0);
        com.meldelix.scramble.ui.game.sprites.ScrambleBoard board = org.robolectric.util.ReflectionHelpers.getField(view, "mBoard");
        int size = board.getSize();
        String[] letters = new String[size * size];
        for (int cell = 0; cell < letters.length; cell++) {
            letters[cell] = board.getGameBoard().mTiles[board.getTileIndexAt(cell / size, cell % size)].mScrambleLetter.mLetter.toUpperCase();
        }
        if (word.equals("?") || word.equals("!")) {
            word = boardWord(board, letters, size, word.equals("?"));
            System.out.println("=== trace " + word);
        }
        List<Integer> cells = new ArrayList<>();
        if (!spell(word, letters, size, cells)) {
            StringBuilder rows = new StringBuilder();
            for (int cell = 0; cell < letters.length; cell++) {
                rows.append(cell % size == 0 ? " / " : " ").append(letters[cell]);
            }
            System.out.println("!!! " + word + " can't be traced on the board:" + rows);
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float side = (float) Math.min(view.getWidth(), view.getHeight()) / size;
        long down = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= cells.size(); i++) {
            int cell = cells.get(Math.min(i, cells.size() - 1));
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == cells.size() ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            android.view.MotionEvent event = android.view.MotionEvent.obtain(down, down + 50 * i, action,
                    at[0] + (cell % size + 0.5f) * side, at[1] + (cell / size + 0.5f) * side, 0);
            top().dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private String boardWord(com.meldelix.scramble.ui.game.sprites.ScrambleBoard board, String[] letters, int size, boolean word) {
        List<String> words = new ArrayList<>();
        for (com.meldelix.scramble.game.BoardWord found : new com.meldelix.scramble.game.ScrambleSolver(
                org.robolectric.util.ReflectionHelpers.getField(top(), "mRules"), board.getGameBoard()).findAllWords()) {
            words.add(found.mWord.toUpperCase());
        }
        for (int cell = 0; !word && cell < letters.length; cell++) {
            String three = cell % size + 2 < size ? letters[cell] + letters[cell + 1] + letters[cell + 2] : "";
            if (!three.isEmpty() && !words.contains(three)) {
                return three;
            }
        }
        return words.isEmpty() ? "" : words.get(0);
    }

    /** Adjacent unused cells whose letters spell the rest of the word, after the cells already in the path. */
    private static boolean spell(String rest, String[] letters, int size, List<Integer> path) {
        if (rest.isEmpty()) {
            return true;
        }
        int last = path.isEmpty() ? -1 : path.get(path.size() - 1);
        for (int cell = 0; cell < letters.length; cell++) {
            boolean next = last < 0 || Math.abs(cell / size - last / size) <= 1 && Math.abs(cell % size - last % size) <= 1;
            if (next && !path.contains(cell) && rest.startsWith(letters[cell])) {
                path.add(cell);
                if (spell(rest.substring(letters[cell].length()), letters, size, path)) {
                    return true;
                }
                path.remove(path.size() - 1);
            }
        }
        return false;
    }

    private static void viewsOf(View v, Class<?> type, List<View> out) {
        if (type.isInstance(v)) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                viewsOf(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }

    /** The rating bar at or under v takes the stars as from a user's touch: its listener hears fromUser. */
    private static boolean rate(View v, float stars) {
        if (v instanceof android.widget.RatingBar) {
            android.widget.RatingBar bar = (android.widget.RatingBar) v;
            bar.setRating(stars);
            if (bar.getOnRatingBarChangeListener() != null) {
                bar.getOnRatingBarChangeListener().onRatingChanged(bar, bar.getRating(), true);
            }
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (rate(g.getChildAt(i), stars)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A finger touches the bar's track at the percent and lets go: the bar seeks there and tells its listener. */
    private static void slide(View bar, int percent) {
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * percent / 100f;
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent event = android.view.MotionEvent.obtain(now, now, action, x, bar.getHeight() / 2f, 0);
            bar.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Another player acts through the game server stand-in, as that player's device would. */
    private void other(String what) {
        String[] w = what.split("\\s+", 3);
        try {
            com.meldelix.scramble.remoteservice.OtherPlayer other = mOthers.get(w[0]);
            if (other == null) {
                other = new com.meldelix.scramble.remoteservice.OtherPlayer(w[0]);
                mOthers.put(w[0], other);
            }
            if (w.length < 2) {
                return;
            }
            com.google.gson.JsonObject sync = other.post("sync", "{\"games_since\":0,\"moves_after\":0,\"chat_messages_after\":0}");
            com.google.gson.JsonArray games = sync.getAsJsonArray("games");
            com.google.gson.JsonObject latest = games.get(games.size() - 1).getAsJsonObject();
            long game = latest.get("id").getAsLong();
            if (w.length > 2 && w[1].equals("chat")) {
                other.post("games/" + game + "/chat", "{\"message\":" + new com.google.gson.JsonPrimitive(w[2]) + "}");
            } else if (w[1].equals("move") || w[1].equals("resign")) {
                int moves = 0;
                for (com.google.gson.JsonElement move : sync.getAsJsonArray("moves")) {
                    moves += move.getAsJsonObject().get("game_id").getAsLong() == game ? 1 : 0;
                }
                if (w[1].equals("resign")) {
                    System.out.println("=== " + w[0] + " resigns game_id " + game + " against user_id " + latest.get("opponent_id") + ": "
                            + other.post("games/" + game + "/moves", "{\"move_index\":" + moves + ",\"x1\":\"" + (char) com.meldelix.scramble.datamodel.WFMove.X1_RESIGN + "\",\"text\":\"\"}"));
                    return;
                }
                // the round's board of the game's data, as that player's device reads it
                com.google.gson.JsonObject data = com.google.gson.JsonParser.parseString(latest.get("game_data").getAsString()).getAsJsonObject();
                com.meldelix.scramble.game.GameBoard board = com.meldelix.scramble.game.GameBoard.parseGameBoard(
                        data.getAsJsonObject("playerRoundBoard"), "R_" + moves / 2, data.get("bSize").getAsInt());
                List<com.meldelix.scramble.game.BoardWord> words = new com.meldelix.scramble.game.ScrambleSolver(
                        new com.meldelix.scramble.game.rules.BasicGameRules(), board).findAllWords();
                words = words.subList(0, Math.min(1, words.size()));
                com.meldelix.scramble.game.ScrambleMove move = new com.meldelix.scramble.game.ScrambleMove(0, 0L, 0, words,
                        words.isEmpty() ? 0 : words.get(0).mWordScore.getTotalScore(), null, null, 0, 0);
                System.out.println("=== " + w[0] + " plays " + (words.isEmpty() ? "no word" : words.get(0).mWord) + " in game_id " + game
                        + " against user_id " + latest.get("opponent_id") + ": "
                        + other.post("games/" + game + "/moves", "{\"move_index\":" + moves + ",\"x1\":\"\",\"text\":"
                        + new com.google.gson.JsonPrimitive(com.meldelix.scramble.game.ScrambleMove.serializeToString(move, false)) + "}"));
            }
        } catch (Exception e) {
            System.out.println("!!! other " + what + ": " + e);
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP with an activity of that class in the stack: the ones above it finish;
     * with SINGLE_TOP it hears the intent (true), else it finishes too and is started again (false).
     */
    private boolean clearTop(Intent intent) {
        ActivityController<? extends Activity> found = null;
        for (ActivityController<? extends Activity> c : mStack) {
            if (found == null && c.get().getClass().getName().equals(intent.getComponent().getClassName())) {
                found = c;
            }
        }
        if (found == null || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) {
            return false;
        }
        boolean below = mStack.peek() != found;
        boolean singleTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || singleTask(intent);
        for (boolean top = true; !mStack.isEmpty() && (mStack.peek() != found || !singleTop); top = false) {
            ActivityController<? extends Activity> done = mStack.pop();
            System.out.println("=== finished " + done.get().getClass().getSimpleName());
            (top ? done.pause().stop() : done).destroy();
            if (done == found) {
                return false;
            }
        }
        if (below) {
            found.restart().newIntent(intent).resume();
        } else {
            found.newIntent(intent);
        }
        showWindow(found.get());
        return true;
    }

    /** Whether the manifest starts the intent's activity singleTask: the one in the task takes the intent as a new one. */
    private static boolean singleTask(Intent intent) {
        try {
            return RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode
                    == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The device's part: each alarm that is due goes off, a broadcast one as the ordered broadcast the device
     * sends (its receivers can answer a result code), a service one starting its service; the app's
     * notifications are printed after them.
     */
    private static void alarms() {
        Application app = RuntimeEnvironment.getApplication();
        android.app.AlarmManager manager = (android.app.AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE);
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) {
            boolean wallClock = alarm.type == android.app.AlarmManager.RTC || alarm.type == android.app.AlarmManager.RTC_WAKEUP;
            if (alarm.operation == null || alarm.triggerAtTime > (wallClock ? System.currentTimeMillis() : android.os.SystemClock.elapsedRealtime())) {
                continue;
            }
            manager.cancel(alarm.operation);
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            System.out.println("=== alarm " + intent);
            if (shadowOf(alarm.operation).isBroadcastIntent()) {
                app.sendOrderedBroadcast(intent, null);
            } else if (shadowOf(alarm.operation).isServiceIntent()) {
                startService(intent);
            }
        }
        notifications();
    }

    /** The device's part: the service that the intent names is created and started. */
    private static void startService(Intent intent) {
        try {
            Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Service.class), intent).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            System.out.println("!!! service: " + e);
        }
    }

    /** Once the app's sync under way is over (the notifications it sends are in), the app's notifications are printed. */
    private static void notifications() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            com.meldelix.scramble.remoteservice.OtherPlayer.waitFor(() -> !com.meldelix.scramble.ScrambleServices.getGameCenter().isRefreshStateInProgress());
        } catch (Exception | AssertionError e) {
            System.out.println("!!! the sync is not over: " + e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        for (android.app.Notification n : shadowOf((android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            System.out.println("=== notification: " + shadowOf(n).getContentTitle() + ": " + shadowOf(n).getContentText());
        }
    }

    /**
     * The device's part: the push service hands the app a message with the extras, as C2DM's RECEIVE, and runs the
     * services that the receiver starts.
     */
    private static void push(String[] extras) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName());
        for (String extra : extras) {
            String[] pair = extra.split("=", 2);
            intent.putExtra(pair[0], pair.length > 1 ? pair[1] : "");
        }
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            if (service.getComponent() != null) {
                startService(service);
            }
        }
        notifications();
    }

    /** The device's user taps the app's latest notification: its content intent starts, and an auto-cancel one goes. */
    private static void tapNotification() {
        android.app.NotificationManager manager = (android.app.NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        android.service.notification.StatusBarNotification latest = null;
        for (android.service.notification.StatusBarNotification n : manager.getActiveNotifications()) {
            latest = latest == null || n.getPostTime() >= latest.getPostTime() ? n : latest;
        }
        if (latest == null || latest.getNotification().contentIntent == null) {
            System.out.println("!!! no notification to tap");
            return;
        }
        try {
            latest.getNotification().contentIntent.send();
        } catch (android.app.PendingIntent.CanceledException e) {
            System.out.println("!!! notification: " + e);
        }
        if ((latest.getNotification().flags & android.app.Notification.FLAG_AUTO_CANCEL) != 0) {
            manager.cancel(latest.getTag(), latest.getId());
        }
    }

    /** The device's network goes off or on, as its settings switch it: off, no request reaches the game server. */
    private static void network(boolean on) throws ReflectiveOperationException {
        Class.forName(STAND_INS[0]).getMethod("setReachable", boolean.class).invoke(null, on);
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(on ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED) : null);
    }
}
