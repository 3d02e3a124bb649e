/*
 * Lets the user place movable text stickers over a picture and share the result as an image file.
 * On setup it shows a banner ad, gives the sticker view four handle icons, loads the picture from
 * the "imagePath" argument and places one starting text sticker. The toolbar swaps the picture,
 * adds text, rotates the picture in quarter turns and shares the composed view. Edited text comes
 * back from TextEditActivity through onActivityResult, where currentSticker decides between
 * changing a sticker and adding one. Tapping a text sticker cycles its colour through the colors
 * list.
 */
package com.rentarel.dashbord;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.Toolbar;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.view.MaterialIntroView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.rentarel.ImageFileSaver;
import com.rentarel.ImageShareActivity;
import com.rentarel.ImageUtils;
import com.rentarel.R;
import com.rentarel.TextEditActivity;
import com.rentarel.models.DetectedItem;
import com.rentarel.font.FontCyclingStickerListener;
import com.rentarel.view.BitmapImageSource;
import com.rentarel.view.SubsamplingScaleImageView;

import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class StickerFragment extends Fragment {
    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    // TODO: Rename and change types of parameters
    private String firstParam;
    private String secondParam;
    private View rootView;
    /**
     * Holds all text stickers; its save call produces the file that gets shared.
     */
    StickerView stickerView;
    private TextSticker textSticker;
    /**
     * Read from the "imagePath" argument, which newInstance does not set; it has to be added to
     * the arguments before the fragment is shown, as the picture is loaded from it in
     * onActivityCreated.
     */
    private String imagePath;

    Context context;
    private List<DetectedItem> stickerItems;
    /**
     * The text sticker last tapped or double-tapped; null means the next edited text becomes a new
     * sticker. The text menu item sets it back to null.
     */
    Sticker currentSticker;
    Map<Integer, List<String>> colorTexts;
    /**
     * Colour resource ids, not colour values; they are resolved with ContextCompat.getColor when a
     * sticker is tapped, and their order sets the tap cycle.
     */
    List<Integer> colors;
    private String fileName;

    SubsamplingScaleImageView imageView;
    private Toolbar toolbar;
    private AdView bannerAd;

    public StickerFragment() {
        // Required empty public constructor
    }

    /**
     * Quarter turns applied to the picture: negative for left, positive for right, with no
     * wrap-around.
     */
    private int rotationSteps = 0;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment StickerFragment.
     */
    // TODO: Rename and change types and number of parameters
    public static StickerFragment newInstance(String param1, String param2) {
        StickerFragment fragment = new StickerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstParam = getArguments().getString(ARG_PARAM1);
            secondParam = getArguments().getString(ARG_PARAM2);
            imagePath = getArguments().getString("imagePath");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sticker_image, container, false);
        // Fresh lists on every view creation, so a view rebuilt after the back stack gets a new
        // colour list rather than one appended to twice.
        stickerItems = new ArrayList<>();
        stickerView = rootView.findViewById(R.id.sticker_view);
        imageView = rootView.findViewById(R.id.imageView);
        colorTexts = new HashMap<>();
        colors = new ArrayList<>();
        // Nine entries, but the tap cycle takes colorIndex % 8, so taps reach only the first
        // eight, cyan through pink; white is used for text added from the menu through its own
        // resource lookup.
        colors.add(R.color.cyan);
        colors.add(R.color.black);
        colors.add(R.color.red);
        colors.add(R.color.green);
        colors.add(R.color.blue);
        colors.add(R.color.grey);
        colors.add(R.color.yellow);
        colors.add(R.color.pink);
        colors.add(R.color.white);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so rootView and the views found there already exist, and
        // context was stored in onAttach.
        toolbar = rootView.findViewById(R.id.toolbar);

        bannerAd = new AdView(context, getString(R.string.sticker_banner_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = rootView.findViewById(R.id.banner_container);
        adContainer.addView(bannerAd);
        // The ad load is posted 100 ms later on a Handler for the current (main) thread, after the
        // banner has been added to its container.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                bannerAd.loadAd();
            }
        }, 100);

        // the second argument is the icon position
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(context,
                R.drawable.sticker_ic_close_white_18dp),
                0);

        deleteIcon.setIconEvent(new DeleteIconEvent());

        BitmapStickerIcon scaleIcon = new BitmapStickerIcon(ContextCompat.getDrawable(context,
                R.drawable.sticker_ic_scale_white_18dp),
                3);
        scaleIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(context,
                R.drawable.sticker_ic_flip_white_18dp),
                1);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        BitmapStickerIcon fontIcon = new BitmapStickerIcon(AppCompatResources.getDrawable(context,
                R.drawable.ic_text_fields_black_24dp),
                2);
        fontIcon.setIconEvent(new FontCyclingStickerListener());

        // Sets these four as the handles shown on a selected sticker.
        stickerView.setIcons(Arrays.asList(deleteIcon, scaleIcon, flipIcon, fontIcon));
        stickerView.setBackgroundColor(Color.WHITE);
        stickerView.setLocked(false);
        // Starts unlocked so stickers respond to touch; the share action locks the view, and the
        // image and text actions unlock it again.
        stickerView.setConstrained(true);

        // for adding text
        textSticker = new TextSticker(context);
        textSticker.setDrawable(ContextCompat.getDrawable(context, R.drawable.sticker_transparent_background));
        textSticker.setText("Hello, world!");
        textSticker.setTextColor(Color.BLACK);
        textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        textSticker.growToFitText();
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerClicked(Sticker sticker) {
                // Each tap on a text sticker selects it, colours it from colorIndex % 8 and then
                // advances the index. colorIndex starts at 8, so the first tap gives index 0
                // (cyan), the second 1 (black), and the ninth wraps back to cyan. The index is
                // shared by all stickers, so tapping another sticker continues the cycle where it
                // stopped.
                if (sticker instanceof TextSticker) {
                    currentSticker = sticker;
                    ((TextSticker) currentSticker).setTextColor(ContextCompat.getColor(StickerFragment.this.context, colors.get(colorIndex % 8)));
                    stickerView.select(currentSticker);
                    stickerView.invalidate();
                    colorIndex++;
                }
            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    currentSticker = sticker;
                    // Double-tap remembers the sticker and sends its current text to
                    // TextEditActivity under "TextString"; the edited text comes back in
                    // onActivityResult under request code 100.
                    Intent intent = new Intent(StickerFragment.this.context, TextEditActivity.class);
                    intent.putExtra("TextString", ((TextSticker) currentSticker).getText());
                    startActivityForResult(intent, 100);
                }
            }
        });

        // setting image to imageView
        fileName = "FA_"
                + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());

        // The picture is decoded at 480 by 320 with disk and memory caches off, so the file is
        // read again each time this screen is built. imagePath has to be a file system path, since
        // it is wrapped in a File.
        Glide.with(context)
                .asBitmap()
                .load(new File(imagePath))
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .override(480, 320))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // The bitmap is shown only when Glide delivers it; no failure callback is
                        // overridden, so a failed load leaves the image view empty.
                        imageView.setImage(BitmapImageSource.fromBitmap(resource));

                    }
                });

        // One starting text sticker with a hint to double-tap it; -1 is passed straight through as
        // the colour int.
        addTextSticker(getString(R.string.app_name) + " double tap to update text ", -1);

        toolbar.inflateMenu(R.menu.sticker__text_menu);
        toolbar.setNavigationIcon(R.mipmap.ic_launcher_round);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.imagechnage:
                        // to add a new image.
                        stickerView.setLocked(false);

                        // Both read and write storage access must be granted before the picker
                        // opens. Otherwise only the permission request is made, through the host
                        // activity with code 100, and the user has to tap the item again after
                        // granting.
                        int readPermissionCheck = ContextCompat.checkSelfPermission(context,
                                Manifest.permission.READ_EXTERNAL_STORAGE);
                        int writePermissionCheck = ContextCompat.checkSelfPermission(context,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (readPermissionCheck == PackageManager.PERMISSION_GRANTED && writePermissionCheck == PackageManager.PERMISSION_GRANTED) {
                            Intent intent = new Intent();
                            intent.setType("image/*");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            // The chosen picture comes back to onActivityResult under request code
                            // 0.
                            startActivityForResult(Intent.createChooser(intent, "Select Picture"), 0);
                        } else {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            }, 100);
                        }
                        break;
                    case R.id.share:
                        // to share image
                        // Named when shared, so each share writes the picture as it is then.
                        fileName = "FA_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
                        File file = ImageFileSaver.createImageFile(context, getString(R.string.app_name), fileName);
                        if (file != null) {
                            {
                                // Locking comes before saving, and the view stays locked after the
                                // share until the image or text action unlocks it.
                                stickerView.setLocked(true);

                                // Names go to the second, so two shares within the same second get
                                // the same name; when that file already exists, saving is skipped
                                // and the file as first written is shared.
                                if (!file.exists()) {
                                    stickerView.save(file);
                                    Toast.makeText(context, "saved in " + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                                }
                                Intent intent = new Intent(context, ImageShareActivity.class);
                                intent.putExtra("imagePath", file.getAbsolutePath());
                                // ImageShareActivity gets the absolute path under "imagePath",
                                // whether the file was just written or was already there.
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(context, "the file is null", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.text:
                        stickerView.setLocked(false);
                        // New text: a sticker tapped earlier is left as it is.
                        currentSticker = null;

                        Intent intent = new Intent(context, TextEditActivity.class);
                        intent.putExtra("TextString", "update text here");
                        // Request code 100 is shared with the double-tap edit; a null
                        // currentSticker is what tells onActivityResult to add a new sticker.
                        startActivityForResult(intent, 100);
                        break;
                    case R.id.rotate_left:
                        rotationSteps--;
                        // View.setRotation takes degrees from the running step count; for example
                        // left, left, right gives -1 step and so -90 degrees. The count is never
                        // wrapped, so repeated taps keep growing it.
                        imageView.setRotation(rotationSteps * 90);
                        break;
                    case R.id.rotate_right:
                        rotationSteps++;
                        imageView.setRotation(rotationSteps * 90);
                        break;

                    default:
                        return false;
                }
                return true;
            }
        });
        // Points the user at the sticker view with a short hint after a 500 ms delay; the usage id
        // names this intro to the library.
        new MaterialIntroView.Builder(getActivity())
                .enableDotAnimation(true).enableIcon(false)
                .setFocusGravity(FocusGravity.CENTER)
                .setFocusType(Focus.MINIMUM)
                .setDelayMillis(500).enableFadeAnimation(true)
                .performClick(true)
                .setInfoText("double click on text sticker and you can edit it and single tap to change color")
                .setTarget(stickerView).setUsageId("custom_text_sticker").show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored here because onActivityCreated and the later callbacks use this context for
        // resources, ads and intents, and all of them run after attach.
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    float offset = 0;


    private void addTextSticker(String text, int color) {
        // Each new sticker gets the border_shadow background and is sized to fit its text before
        // it is added.
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.border_shadow);
        final TextSticker sticker = new TextSticker(context).setDrawable(drawable);
        sticker.setText(text);
        stickerView.addSticker(sticker.setTextColor(color).fitToText().growToFitText(), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // Request 0 is the picture picker. The bitmap is loaded from the returned URI and the
        // image view is reset before the new bitmap is set; any exception is only printed.
        if (imageReturnedIntent != null && requestCode == 0) {
            try {
                Uri uri;
                uri = imageReturnedIntent.getData();
                Bitmap convertedBitmap;
                // A null bitmap means the URI could not be read; the user is asked to check the
                // image and the previous picture stays.
                if (ImageUtils.getBitmapFromUri(context, uri) != null) {
                    convertedBitmap = ImageUtils.getBitmapFromUri(context, uri);
                    imageView.reset();
                    imageView.setImage(BitmapImageSource.fromBitmap(convertedBitmap));
                    imageView.invalidate();
                } else {
                    Toast.makeText(context, "Please check image available in mobile.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (imageReturnedIntent != null && requestCode == 100) {
            // A double-tapped sticker gets the returned string as its text; text from the menu is
            // added as a new white sticker.
            if (resultCode == Activity.RESULT_OK) {
                if (currentSticker != null) {
                    // currentSticker is only ever set from a TextSticker, so this cast holds.
                    TextSticker textSticker = (TextSticker) currentSticker;
                    textSticker.setText(imageReturnedIntent.getStringExtra("TextString"));
                    stickerView.replace(textSticker);
                } else {
                    addTextSticker(imageReturnedIntent.getStringExtra("TextString"),
                            ContextCompat.getColor(context, R.color.white));
                }
                stickerView.invalidate();
            }
        }
    }

    /**
     * Never reset while the fragment exists, so the colour cycle carries on across stickers and
     * edits.
     */
    int colorIndex = 8;

    @Override
    public void onStart() {
        super.onStart();
        // Reports this screen to Firebase Analytics on every start, including returns from the
        // text editor and share screens.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        firebaseAnalytics.setCurrentScreen(getActivity(), "Text in a Image screen", "StickerImageTextFragment");
    }
}
