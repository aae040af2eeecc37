/*
 * Runs the app's launcher under Robolectric and plays the Android system around it. step()
 * advances the main looper, starts the download service in process, opens the activities the app
 * launches and closes finished screens. It also prints toasts, broadcasts and screen and dialog
 * texts whenever they change. until() and run() repeat step() against wall-clock time. Once the
 * game screen is up, start() reads commands from standard input: "tap" presses a dialog button,
 * "battery" sends the battery broadcast, and any other line becomes a reflective Java call.
 * screens is the activity stack; its top screen is the one gameScreenShown checks and the one
 * printed, and exited means the stack is empty.
 */
package cn.pridalor.platform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pridalor.platform.ui.ActivityCheckNew;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import resserver.ResServer;

/**
 * The app's start, with Robolectric as the Android host: serves the resource-server stand-in, opens
 * the launcher screen and does the host's part (runs the main looper, starts the services and
 * activities that the app asks for, prints what it hands to the system), then takes Unity's calls,
 * the player's taps and the device's battery level from standard input. The tests use the same host.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * Lets the host run as a plain program: JUnitCore runs start() under the Robolectric runner,
     * any failure traces are printed, and the exit code is 0 only on success.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // The shipped folder is served for the whole session; finally stops the server even if a
        // command throws.
        HttpServer server = ResServer.start(new File("stubs/resserver/root"));
        try {
            open(ActivityCheckNew.class);
            // The result is ignored: if the game screen has not shown after 60 s, the session goes
            // on reading commands anyway.
            until(this::gameScreenShown, 60000);
            // Gives the game screen 500 ms of host steps before the first command is read.
            run(500);
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
            String line;
            // The loop stops when the last screen closes or standard input ends.
            while (!exited() && (line = in.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("tap ")) {
                    tap(line.substring(4));
                } else if (line.startsWith("battery ")) {
                    // substring(8) drops "battery ", so "battery 42" sends level 42 of scale 100;
                    // a non-number makes parseInt throw, which ends the session.
                    battery(Integer.parseInt(line.substring(8).trim()));
                } else if (!line.isEmpty()) {
                    // Any other line is a call line, for example
                    // "cn.pridalor.platform.CustomUnityPlayerActivity requestLogin"; its result is
                    // printed unless the method is void.
                    String answer = call(line);
                    if (answer != null) {
                        System.out.println(answer);
                    }
                }
                // Lets the app react to each command before the next line is read.
                run(500);
            }
        } finally {
            server.stop(0);
        }
    }

    /** The device's storage, where downloads are checked for room: 1 GB free. */
    public AppStart() {
        // registerStats takes a path, the total, free and available block counts. 262144 blocks,
        // all of them free, at Robolectric's 4096-byte block size make 1 GB.
        ShadowStatFs.registerStats("/", 262144, 262144, 262144);
    }

    /**
     * The activity stack in open order, with the last entry as the top screen. It is
     * package-private so that tests can drive a controller's lifecycle.
     */
    final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /**
     * The number of toasts already printed, compared against ShadowToast's running count.
     */
    private int toasts;
    /**
     * The index of the next broadcast to print in the application's list of sent intents.
     */
    private int broadcasts;
    /**
     * The dialog printed last; tap searches only this one.
     */
    private Dialog dialog;
    /**
     * The screen line printed last; open resets it so that a newly opened screen is always
     * printed.
     */
    private String shownScreen;

    /** Opens an activity of the app, as Android does for an intent to it. */
    public <T extends Activity> T open(Class<T> cls) {
        // Builds an explicit intent to the class, like the one the launcher sends.
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the activity is already
        // showing when open returns.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        screens.add(controller);
        shownScreen = null;
        return controller.get();
    }

    /** The game screen is open and shows the Unity view. */
    public boolean gameScreenShown() {
        // Only the top screen counts, and only once a UnityPlayer is the first child of its
        // content view.
        Activity top = screens.isEmpty() ? null : screens.get(screens.size() - 1).get();
        return top instanceof CustomUnityPlayerActivity && !top.isFinishing()
                && ((ViewGroup) top.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer;
    }

    /** One turn of the host: the main looper, then what the app asked of Android. */
    @SuppressWarnings("unchecked")
    public void step() {
        // Advances the main looper's clock by 10 ms and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // The download service is created and started in process, with flags 0 and startId 1, so
        // that downloads actually run; any other service is only printed.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (FileDownloadService.SharedMainProcessService.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, intent).create().startCommand(0, 1);
            } else {
                System.out.println("service to the system: " + intent);
            }
        }
        // An activity whose class loads is opened as a new screen. An intent with no component
        // throws inside the try and is only printed.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            Class<?> cls = null;
            try {
                cls = Class.forName(intent.getComponent().getClassName());
            } catch (Exception e) {
                System.out.println("to the system: " + intent);
            }
            if (cls != null) {
                open((Class<? extends Activity>) cls, intent);
            }
        }
        // Iterates over a copy because finished screens are removed inside the loop; each removed
        // screen goes through pause, stop and destroy.
        for (ActivityController<? extends Activity> screen : new ArrayList<>(screens)) {
            if (screen.get().isFinishing()) {
                screens.remove(screen);
                screen.pause().stop().destroy();
                System.out.println("closed: " + screen.get().getClass().getSimpleName());
            }
        }
        // Only the latest toast's text is printed, so several toasts in one step show as one line.
        if (toasts < ShadowToast.shownToastCount()) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (; broadcasts < sent.size(); broadcasts++) {
            System.out.println("broadcast: " + sent.get(broadcasts));
        }
        // Prints the top screen's class and every non-empty text under its decor view, but only
        // when that line differs from the last one printed.
        if (!screens.isEmpty()) {
            Activity top = screens.get(screens.size() - 1).get();
            String screen = "screen: " + top.getClass().getSimpleName() + texts(top.getWindow().getDecorView());
            if (!screen.equals(shownScreen)) {
                shownScreen = screen;
                System.out.println(screen);
            }
        }
        Dialog latest = ShadowDialog.getLatestDialog();
        // A dialog is printed once, when it is newly the latest one and is showing.
        if (latest != dialog && latest != null && latest.isShowing()) {
            dialog = latest;
            System.out.println("dialog:" + texts(latest.getWindow().getDecorView()));
        }
    }

    /** The messages logged under that tag. */
    public static List<String> logs(String tag) {
        // Collects the message texts in log order; tests read what the app logged under a tag this
        // way.
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The app has no screen left. */
    public boolean exited() {
        return screens.isEmpty();
    }

    /** Runs the host for that long. */
    public void run(long millis) {
        // A condition that never holds makes until() step for the whole duration.
        until(() -> false, millis);
    }

    /** Runs the host until the condition holds, for that long at most. */
    public boolean until(BooleanSupplier condition, long millis) {
        // The deadline uses wall-clock time, separate from the looper clock that step() advances.
        long deadline = System.currentTimeMillis() + millis;
        while (true) {
            // Steps before checking, so the condition is tested at least once, even with millis 0.
            step();
            if (condition.getAsBoolean()) {
                return true;
            }
            // The deadline is checked after the condition, so the last step's result still counts.
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            try {
                // Sleeping 10 ms of real time between steps gives other threads time to run.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** The player presses the button with that text on the dialog shown. */
    public boolean tap(String text) {
        // Matches only a clickable text view with exactly that text in the showing dialog; when no
        // dialog is showing, the tap fails and prints "no button".
        View button = dialog == null || !dialog.isShowing() ? null : find(dialog.getWindow().getDecorView(), text);
        System.out.println(button == null ? "no button " + text : "tap " + text);
        if (button != null) {
            button.performClick();
        }
        return button != null;
    }

    /** The device's battery is at that level: the sticky broadcast that Android's battery service sends. */
    public void battery(int level) {
        // The broadcast is sticky, so a receiver registered later still gets the latest level;
        // with scale 100 the level is already a percent.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    private static View find(View view, String text) {
        // The search is depth-first, and the first match wins.
        if (view instanceof TextView && view.isClickable() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String texts(View view) {
        // A text view contributes its text in brackets, such as " [OK]", or nothing when its text
        // is empty.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return text.length() == 0 ? "" : " [" + text + "]";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /**
     * Calls `Class method [arguments]` as Unity's AndroidJavaClass does: a static method, or one on
     * the object that the class's own accessor returns. A method that takes one String gets the rest
     * of the line; else the words are converted to its parameter types. Gives the return value, or
     * null for none.
     */
    public static String call(String line) {
        // Splits the line into at most class, method and rest: "C m a b" gives the rest "a b".
        String[] parts = line.split("\\s+", 3);
        String rest = parts.length > 2 ? parts[2] : "";
        try {
            Class<?> cls = Class.forName(parts[0]);
            for (Method method : cls.getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                // An empty rest gives zero words, so it matches only methods with no parameters or
                // with a single String parameter.
                String[] words = rest.isEmpty() ? new String[0] : rest.split("\\s+");
                boolean oneString = types.length == 1 && types[0] == String.class;
                // A single String parameter takes the whole rest, spaces and JSON included; other
                // methods need exactly as many words as parameters. The first method in getMethods
                // order that fits is called.
                if (!method.getName().equals(parts[1]) || (!oneString && words.length != types.length)) {
                    continue;
                }
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    args[i] = oneString ? rest : convert(words[i], types[i]);
                }
                // Instance methods run on the object that the class's static no-argument accessor
                // returns.
                Object target = Modifier.isStatic(method.getModifiers()) ? null : accessor(cls).invoke(null);
                Object result = method.invoke(target, args);
                // A void method gives null, so start prints nothing; a null return value prints as
                // "null".
                return method.getReturnType() == void.class ? null : String.valueOf(result);
            }
            return "no method " + line;
        } catch (InvocationTargetException e) {
            return "error: " + e.getCause();
        } catch (Exception e) {
            return "error: " + e;
        }
    }

    private static Method accessor(Class<?> cls) throws NoSuchMethodException {
        for (Method method : cls.getMethods()) {
            // Takes the first public static no-argument method in getMethods order that returns
            // the class itself.
            if (Modifier.isStatic(method.getModifiers()) && method.getParameterCount() == 0 && method.getReturnType() == cls) {
                return method;
            }
        }
        throw new NoSuchMethodException("no accessor in " + cls.getName());
    }

    /**
     * Primitive parameters are parsed from the word; boolean is true only for "true" in any case.
     * Any other type, Object included, gets the word as a String.
     */
    private static Object convert(String word, Class<?> type) {
        if (type == int.class) {
            return Integer.parseInt(word);
        } else if (type == long.class) {
            return Long.parseLong(word);
        } else if (type == float.class) {
            return Float.parseFloat(word);
        } else if (type == double.class) {
            return Double.parseDouble(word);
        } else if (type == boolean.class) {
            return Boolean.parseBoolean(word);
        }
        return word;
    }
}
