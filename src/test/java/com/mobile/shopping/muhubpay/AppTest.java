package com.mobile.shopping.muhubpay;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.mobile.shopping.muhubpay.activity.MainActivity;
import com.mobile.shopping.muhubpay.activity.NavigationDrawerActivity;
import com.mobile.shopping.muhubpay.activity.OperatorActivity;
import com.mobile.shopping.muhubpay.logging.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import stubs.StubServer;

/** Runs the app as a user would: from the launcher, against the stand-in servers of stubs/. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String RETAILER = "9000000004", RETAILER_PASSWORD = "ret1234", DISTRIBUTOR = "9000000003", DISTRIBUTOR_PASSWORD = "dist1234";
    /** Seed accounts whose passwords hold & and $, as a user's password may. */
    public static final String SYMBOL_RETAILER = "9000000007", SYMBOL_RETAILER_PASSWORD = "Ret&Co$7",
            SYMBOL_DISTRIBUTOR = "9000000006", SYMBOL_DISTRIBUTOR_PASSWORD = "Dev&Co$5";

    @BeforeClass
    public static void startServers() throws Exception {
        StubServer.start();
    }

    @Before
    public void resetApp() {
        AppUtils.dialogShown = false;
        // a new list, so that sliders left from earlier tests keep the one they show
        AppUtils.cachedNames = new ArrayList<>();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * Waits for background calls a test left running or queued, so their results reach this test's main looper, which
     * Robolectric then clears, and not the next test's.
     */
    @After
    public void finishBackgroundWork() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (long end = System.currentTimeMillis() + 15000; (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < end; )
            Thread.sleep(20);
    }

    /** Starts the launcher activity and follows the splash to the screen it opens. */
    protected MainActivity startApp() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        Activity splash = Robolectric.buildActivity(classOf(info.activityInfo.name), launcher).setup().get();
        return next(splash, MainActivity.class);
    }

    /**
     * Logs in from the login screen and returns the drawer the app opens, once it shows its balances and, on the
     * process's first login, the news dialog, which comes from a background call.
     */
    protected NavigationDrawerActivity login(String mobile, String password) {
        boolean news = !AppUtils.dialogShown;
        MainActivity main = startApp();
        ((EditText) main.findViewById(R.id.login_email)).setText(mobile);
        ((EditText) main.findViewById(R.id.login_password)).setText(password);
        click(main.findViewById(R.id.Login_btn));
        NavigationDrawerActivity drawer = next(main, NavigationDrawerActivity.class);
        await(() -> !text(drawer, R.id.bal).equals("Main ₹ -") && !text(drawer, R.id.dmr_bal).equals("DMR ₹ -")
                && (!news || AppUtils.dialogShown));
        return drawer;
    }

    /** The body of a GET to the stand-in backend, at a path under /android/. */
    protected static String fetch(String path) throws IOException {
        try (Scanner in = new Scanner(new URL("https://rechargeapp.example/android/" + path).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** The username and password of a query to the stand-in, encoded. */
    protected static String credentials(String mobile, String password) throws IOException {
        return "username=" + mobile + "&password=" + URLEncoder.encode(password, "UTF-8");
    }

    /** Runs step while the app's URL field of that name points at a page the stand-in lacks, as when its server is down. */
    protected static void serverDown(String urlField, Runnable step) throws Exception {
        Field field = AppUtils.class.getField(urlField);
        String url = (String) field.get(null);
        field.set(null, url.replaceFirst("\\.php", "-down.php"));
        try {
            step.run();
        } finally {
            field.set(null, url);
        }
    }

    /** Holds the app's background calls until the test runs them, so that a step can come between a call and its answer. */
    protected static PausedExecutorService holdBackgroundCalls() {
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        return background;
    }

    /** Runs the held background calls and hands their answers to the main looper. */
    protected static void answer(PausedExecutorService background) {
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Registers a new retailer at the stand-in, as the sign-up screen does, and returns the password it sends. */
    protected static String newRetailer(String mobile) throws IOException {
        fetch("register.php?name=Test+User&mobile=" + mobile + "&email=t%40example.com");
        return StubServer.lastSms().replaceAll(".* ", "");
    }

    /** Waits for the activity that {@code from} starts and brings it up. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        if (!started[0].getComponent().getClassName().equals(type.getName()))
            throw new AssertionError("started " + started[0].getComponent() + ", not " + type.getName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** Runs the main looper, as the phone would while background calls finish, until done or 15 s. */
    protected static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Waits for a view under root showing text, and clicks it (or its clickable parent) as a finger would. */
    protected static void tap(View root, String text) {
        View[] found = new View[1];
        await(() -> (found[0] = withText(root, text)) != null);
        View v = found[0];
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    protected static View withText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Clicks as a user does: ButterKnife's click listeners take the next click only after the main looper ran. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As await, letting the clock run too, for work posted with a delay (Picasso hands its images over in timed batches). */
    protected static void awaitTimed(BooleanSupplier done) {
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return done.getAsBoolean();
        });
    }

    /** Opens the Services tab of the drawer's home screen and taps its tile at position. */
    protected static void tapService(NavigationDrawerActivity drawer, int position) {
        click(drawer.findViewById(R.id.navigation_setting));
        GridView grid = drawer.findViewById(R.id.grid_home);
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    /** Logs in as the symbol retailer and opens a service's operators (0 prepaid, 1 postpaid, 2 DTH). */
    protected OperatorActivity operators(int service) {
        NavigationDrawerActivity drawer = login(SYMBOL_RETAILER, SYMBOL_RETAILER_PASSWORD);
        tapService(drawer, service);
        return next(drawer, OperatorActivity.class);
    }

    /** Taps an operator of the operator grid and brings up the recharge screen it opens. */
    protected <T extends Activity> T rechargeScreen(OperatorActivity operators, String operator, Class<T> type) {
        tap(operators.findViewById(R.id.gridview), operator);
        return next(operators, type);
    }

    /** Waits for a shown dialog that holds the view id. */
    protected static Dialog awaitDialog(int id) {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The view with that id in an activity, dialog or view. */
    protected static View view(Object in, int id) {
        return in instanceof Activity ? ((Activity) in).findViewById(id) : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
    }

    protected static void type(Object in, int id, String text) {
        ((EditText) view(in, id)).setText(text);
    }

    protected static String text(Object in, int id) {
        return ((TextView) view(in, id)).getText().toString();
    }

    /** Opens a tile of the reports grid (the home screen's middle tab) as that user. */
    protected <T extends Activity> T report(String mobile, String password, String tile, Class<T> type) {
        NavigationDrawerActivity home = login(mobile, password);
        home.findViewById(R.id.navigation_sms).performClick();
        tap(home.getWindow().getDecorView(), tile);
        return next(home, type);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void awaitToast(String text) {
        await(() -> text.equals(toast()));
    }

    /** Draws the activity's window into a PNG, to look at its screen. */
    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(String name) {
        try { return (Class<? extends Activity>) Class.forName(name); } catch (ClassNotFoundException e) { throw new RuntimeException(e); }
    }
}
