package com.example.cugxy.vegetationresearch2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.cugxy.vegetationresearch2.activity.login.LauncherActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: the app from its launcher under Robolectric, with the stand-in server.
 * With -Dstart.user=ID (and -Dstart.password=PW) a saved login of that stand-in account comes first.
 * On a first start the guide's skip button is pressed. Prints the screen reached and saves a picture of it as target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        // The empty default means no saved login.
        String user = System.getProperty("start.user", "");
        if (!user.isEmpty()) {
            String password = System.getProperty("start.password", "secret");
            // The account is created on the server so the launcher's automatic login with the
            // saved one succeeds.
            server.addUser(user, password);
            saveLogin(user, password);
        }
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        View skip = launcher.findViewById(R.id.start_jump_btn);
        // The skip button is shown while the guide has not been seen, as on a fresh start with no
        // saved login.
        if (skip.getVisibility() == View.VISIBLE) {
            System.out.println("first start: the guide is shown; skipping it");
            click(launcher, R.id.start_jump_btn);
        }
        Activity screen = follow(launcher);
        View root = screen.getWindow().getDecorView();
        System.out.println("SCREEN: " + screen.getClass().getName());
        printTexts(root);
        // At least 1×1, since createBitmap throws for a zero width or height when the screen was
        // never laid out.
        Bitmap picture = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // Relative to the working directory; target/ has to exist there.
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PICTURE: " + file.getAbsolutePath());
    }

    private static void printTexts(View v) {
        // isShown() is false when the view or any ancestor is hidden, so whole hidden subtrees are
        // skipped.
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
        }
    }
}
