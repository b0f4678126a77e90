package com.jalsalio.bbconnect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.google.firebase.provider.FirebaseInitProvider;
import com.jalsalio.bbconnect.activity.AppIntroActivity;
import com.jalsalio.bbconnect.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import server.SellerServer;

/**
 * The start (README): does the host's part and no more. It starts the seller-service stand-in
 * (the proxy settings point the app's URLs at it), starts FirebaseInitProvider as Android would,
 * launches SplashActivity as the launcher does and then each screen the app asks for, and saves
 * each screen as target/start/NN-Screen.png. A person pages through the intro; the example taps
 * its Next button for them. It stops at the first screen that waits for the user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    private int mShot;

    @Test
    public void start() throws Exception {
        SellerServer server = SellerServer.start();
        try {
            Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.jalsalio.bbconnect.firebaseinitprovider");
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName("com.jalsalio.bbconnect", SplashActivity.class.getName());
            while (intent != null) {
                Activity screen = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
                save(screen);
                if (screen instanceof AppIntroActivity) {
                    for (int slide = 0; slide < 2; slide++) {
                        screen.findViewById(R.id.txtIntroNext).performClick();
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                        if (!screen.isFinishing()) {
                            save(screen);
                        }
                    }
                }
                intent = shadowOf(screen).getNextStartedActivity();
            }
        } finally {
            server.stop();
        }
    }

    private void save(Activity screen) throws Exception {
        View view = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/start", String.format("%02d-%s.png", ++mShot, screen.getClass().getSimpleName()));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + file);
    }
}
