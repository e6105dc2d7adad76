package com.mobile.shopping.muhubpay;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The app's start command (README): launches SplashActivity as Android's launcher would, follows
 * the splash to the login screen and writes its screenshot to target/screens/start.png. With
 * -Dlogin=mobile:password it then logs in and writes the drawer's screen to target/screens/login.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        String login = System.getProperty("login", "");
        Activity screen = login.isEmpty() ? startApp() : login(login.split(":")[0], login.split(":")[1]);
        await(() -> true);
        File file = new File("target/screens/" + (login.isEmpty() ? "start" : "login") + ".png");
        screenshot(screen, file);
        System.out.println("Screen of " + screen.getClass().getSimpleName() + " written to " + file.getAbsolutePath());
    }
}
