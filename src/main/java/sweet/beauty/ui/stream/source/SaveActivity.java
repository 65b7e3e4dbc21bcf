/*
 * Shows a saved photo or its save path and offers share buttons for it. onCreate reads the intent
 * extras into savedUri, savedPath and fromPath, which every share listener reads later. Each
 * listener builds an intent through ShareIntentFactory from either the path or the URI and hands
 * it to shareIntent. shareIntent launches that intent through ActionHelper, or shows a toast
 * naming the app when no intent came back.
 */
package sweet.beauty.ui.stream.source;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import photo.ShareIntentFactory;

import java.util.Objects;

import actions.HomeListener;
import actions.LaunchIntentTask;
import actions.MoreListener;

import sweet.beauty.camera.R;

import gallery.ExifHelper;

import helper.ActionHelper;

import setup.ActivityInitializer;

public class SaveActivity extends FragmentActivity {
    public static final int DEFAULT_CODE = 0;
    /**
     * Set from the param_uri extra; stays null when that extra is missing or empty.
     */
    public Uri savedUri;
    /**
     * Set only when no usable URI was given and param_path is non-empty.
     */
    public String savedPath;
    /**
     * Chooses which field the share listeners use; it defaults to false, so with neither extra the
     * listeners pass a null URI.
     */
    public boolean fromPath;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gs_save_activity);
        ActivityInitializer.initialize(this);
        TextView savePathTxt = findViewById(R.id.txt_save_path);
        ImageView savedImv = findViewById(R.id.imv_save_main);
        // The URI extra wins: when both extras are non-empty, the path is ignored and the
        // save-path text is left unset.
        if (getIntent() != null) {
            String imageUri = getIntent().getStringExtra("param_uri");
            String savedPathStr = getIntent().getStringExtra("param_path");
            if (imageUri != null && !imageUri.equals("")) {
                savedUri = Uri.parse(imageUri);
                // The orientation read here is handed to decodeScaled together with the URI.
                int orientation = ExifHelper.getOrientation(this, savedUri);
                Bitmap loadedImage = ExifHelper.decodeScaled(this, savedUri, orientation, 1500);
                if (loadedImage != null) {
                    savedImv.setImageBitmap(loadedImage);
                } else {
                    // A failed decode leaves no bitmap, so the view shows a placeholder background
                    // instead.
                    savedImv.setBackgroundColor(ContextCompat.getColor(this, R.color.place_holder_even));
                }
            } else if (savedPathStr != null && !savedPathStr.equals("")) {
                // From here on every share button builds its intent from the path instead of the
                // URI.
                fromPath = true;
                savedPath = savedPathStr;
                savePathTxt.setText("Saved to: " + savedPathStr);
            }
        }
        ViewGroup bannerContainer = findViewById(R.id.fml_save_ads);
        ActionHelper.loadBanner(this, bannerContainer, 2, false);
        // Each share button below follows one pattern: its own numeric code goes to the factory,
        // and its own label goes to shareIntent for the toast.
        findViewById(R.id.imv_save_fb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fromPath is read at click time, so it reflects whatever onCreate stored.
                Intent intent = fromPath ?
                        ShareIntentFactory.forPath(SaveActivity.this, 1, savedPath) :
                        ShareIntentFactory.forUri(SaveActivity.this, 1, savedUri);
                shareIntent(SaveActivity.this, intent, "Facebook");
            }
        });
        findViewById(R.id.imv_save_mess).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = fromPath ?
                        ShareIntentFactory.forPath(SaveActivity.this, 4, savedPath) :
                        ShareIntentFactory.forUri(SaveActivity.this, 4, savedUri);
                shareIntent(SaveActivity.this, intent, "Messenger");
            }
        });
        findViewById(R.id.imv_save_insta).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = fromPath ?
                        ShareIntentFactory.forPath(SaveActivity.this, 2, savedPath) :
                        ShareIntentFactory.forUri(SaveActivity.this, 2, savedUri);
                shareIntent(SaveActivity.this, intent, "Instagram");
            }
        });
        findViewById(R.id.imv_save_twitter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = fromPath ?
                        ShareIntentFactory.forPath(SaveActivity.this, 12, savedPath) :
                        ShareIntentFactory.forUri(SaveActivity.this, 12, savedUri);
                shareIntent(SaveActivity.this, intent, "Twitter");
            }
        });
        findViewById(R.id.imv_save_whatsapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = fromPath ?
                        ShareIntentFactory.forPath(SaveActivity.this, 3, savedPath) :
                        ShareIntentFactory.forUri(SaveActivity.this, 3, savedUri);
                shareIntent(SaveActivity.this, intent, "Whatsapp");
            }
        });
        findViewById(R.id.imv_save_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = fromPath ?
                        ShareIntentFactory.forPath(SaveActivity.this, 5, savedPath) :
                        ShareIntentFactory.forUri(SaveActivity.this, 5, savedUri);
                shareIntent(SaveActivity.this, intent, "Wechat");
            }
        });
        findViewById(R.id.imv_save_line).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = fromPath ?
                        ShareIntentFactory.forPath(SaveActivity.this, 10, savedPath) :
                        ShareIntentFactory.forUri(SaveActivity.this, 10, savedUri);
                shareIntent(SaveActivity.this, intent, "Line");
            }
        });
        // More and Home use shared listener classes; Back below only finishes this activity.
        findViewById(R.id.imv_save_more).setOnClickListener(new MoreListener(this));
        findViewById(R.id.imv_save_home).setOnClickListener(new HomeListener(this));
        findViewById(R.id.imvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Wraps a non-null intent in a LaunchIntentTask and runs it through ActionHelper.runAction; a
     * null intent shows a short toast instead.
     */
    public static void shareIntent(SaveActivity activity, Intent intent, String type) {
        // Throws NullPointerException before anything else when activity is null.
        Objects.requireNonNull(activity);
        if (intent != null) {
            ActionHelper.runAction(activity, new LaunchIntentTask(activity, intent), false);
        } else {
            // The label is passed twice as format arguments, so the string can name the app in two
            // places.
            Toast.makeText(activity, String.format(activity.getString(R.string.no_messager_app), type, type), Toast.LENGTH_SHORT).show();
        }
    }
}
