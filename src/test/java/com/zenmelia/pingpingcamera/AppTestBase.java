package com.zenmelia.pingpingcamera;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenmelia.pingpingcamera.obj.AppUserVo;
import com.zenmelia.pingpingcamera.obj.BaseModel;
import com.zenmelia.pingpingcamera.util.PreferencesUtil;
import com.zenmelia.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the Robolectric tests share: the stand-in server, waiting for replies, logging in, following screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /** The storage permission was granted on an earlier start, so home asks for nothing. */
    @Before
    public void storageGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Runs the main looper (and lets request threads finish) until the condition holds; fails after 10 s. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets pending requests finish and the main looper run for the given time. */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next activity started by anyone (null when none). */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the activity that the last click or reply asked for. */
    protected static Activity startNext() {
        Intent intent = nextStarted();
        if (intent == null) {
            throw new AssertionError("no activity was started");
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static View click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /** Visible text of the activity's window, " | " between views. */
    protected static String text(Activity activity) {
        return StartApp.text(activity.getWindow().getDecorView(), new StringBuilder()).toString();
    }

    /** Logs in at the stand-in server (InfCode 11) and stores the user as the login screen does. */
    protected static AppUserVo login(String phone, String password) {
        String body = post("/jingpai//m/appUser/loginApp?", "loginName=" + enc(phone) + "&password=" + enc(password));
        BaseModel<AppUserVo> reply = new Gson().fromJson(body, new TypeToken<BaseModel<AppUserVo>>() {
        }.getType());
        if (!"1".equals(reply.getCode())) {
            throw new AssertionError("login failed: " + body);
        }
        PreferencesUtil.setPreferences(RuntimeEnvironment.getApplication(), "user", reply.getData());
        return reply.getData();
    }

    /** A form POST to the stand-in server; returns the reply body. */
    protected static String post(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + StubServer.HOST + ":" + StubServer.PORT + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                in.transferTo(buf);
            }
            return buf.toString("UTF-8");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
