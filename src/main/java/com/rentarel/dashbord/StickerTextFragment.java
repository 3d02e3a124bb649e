/*
 * Shows an image in a zoomable view, draws outline boxes over the text lines found in it by a
 * text-detection result, and lets the user add, recolour, edit and share text stickers laid on
 * top. onAttach stores the context, onCreate reads the image size, path, scale and detection
 * result from the arguments, onCreateView builds the ad banner, image and colour strip, and
 * onActivityCreated sets up the sticker icons, the boxes and the menu. The boxes are drawn one
 * second after setup, and only if the asynchronously loaded bitmap has arrived by then.
 * onActivityResult handles two request codes: 0 for a newly picked image and 100 for edited
 * sticker text. The ad banner is created in onCreateView, loaded in onStart and destroyed in
 * onDestroy.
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
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Layout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.view.MaterialIntroView;

import com.amazonaws.services.rekognition.model.BoundingBox;
import com.amazonaws.services.rekognition.model.DetectTextResult;
import com.amazonaws.services.rekognition.model.TextDetection;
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
import com.rentarel.adapter.ColorAdapter;
import com.rentarel.font.FontCyclingStickerListener;
import com.rentarel.font.RecyclerTapListener;
import com.rentarel.models.DetectedItem;
import com.rentarel.models.FaceBox;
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

public final class StickerTextFragment extends Fragment {

    /**
     * Divisor that maps detected box pixels into the image view's coordinates; getFloat gives 0
     * when the "scale" argument is absent, and 0 is then treated as 1.
     */
    float scale = 0.0f;

    private String firstParam;
    private String secondParam;
    private View rootView;
    StickerView stickerView;
    /**
     * Stays null until the delayed detection task runs, which is why onActivityResult checks it
     * before clearing.
     */
    private List<FaceBox> faceBoxes;

    /**
     * Source image size in pixels, used to turn the detection's relative box values into pixels; a
     * missing argument reads as 0 and makes every box empty.
     */
    private int imageWidth, imageHeight;
    private String imagePath;
    private Toolbar toolbar;
    /**
     * Must be supplied under "faceResult": onCreateView and onActivityCreated read it with no null
     * check.
     */
    private DetectTextResult textResult;
    Context context;
    private String fileName;
    SubsamplingScaleImageView imageView;
    private TextSticker textSticker;
    /**
     * Signed count of quarter turns applied to the image view; it is multiplied by 90 to get
     * degrees.
     */
    private int rotationSteps;
    private List<DetectedItem> textItems;
    Sticker activeSticker;
    private AdView adView;
    /**
     * Holds colour resource ids, not colour values; each one is resolved with
     * ContextCompat.getColor only when it is tapped.
     */
    List<Integer> colorIds;
    RecyclerView colorList;
    /**
     * Starts at 8 so the first tap in TextStickerEventListener yields 8 % 8 = 0, the first entry of
     * colorIds.
     */
    int colorIndex = 8;

    Map<Integer, List<String>> colorTextMap;

    /**
     * Stores only param1 and param2; the caller must also add width, height, imagePath, scale and
     * faceResult to the arguments before the fragment is created, since the view setup depends on
     * them.
     */
    public static StickerTextFragment newInstance(String param1, String param2) {
        StickerTextFragment fragment = new StickerTextFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default, and textResult stays null.
        if (getArguments() != null) {
            firstParam = getArguments().getString("param1");
            secondParam = getArguments().getString("param2");
            imageWidth = getArguments().getInt("width");
            imageHeight = getArguments().getInt("height");
            imagePath = getArguments().getString("imagePath");
            scale = getArguments().getFloat("scale");
            // The Bundle must hold a serialized DetectTextResult under this key, or the cast
            // throws.
            textResult = (DetectTextResult) getArguments().getSerializable("faceResult");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_sticker_image, container, false);
        textItems = new ArrayList<>();

        // Uses the context stored in onAttach, which runs before onCreateView.
        adView = new AdView(context, getString(R.string.sticker_banner_id), AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = rootView.findViewById(R.id.banner_container);
        adContainer.addView(adView);

        stickerView = rootView.findViewById(R.id.sticker_view);

        imageView = rootView.findViewById(R.id.imageView);

        Log.e("faceresult", textResult.toString());

        // Loads the file at most 480 by 320 with no disk or memory cache, so a changed file at the
        // same path is read again; the bitmap arrives later on a callback, which is why the box
        // drawing waits and checks getBitmap.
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
                        imageView.setImage(BitmapImageSource.fromBitmap(resource));
                    }
                });

        colorTextMap = new HashMap<>();

        // A horizontal colour strip; a tap on an item colours the active sticker.
        colorList = rootView.findViewById(R.id.rvColorList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorList.setLayoutManager(linearLayoutManager);

        // Order matters: TextStickerEventListener cycles through indices 0 to 7 only, so white at
        // index 8 is reachable only from this list.
        colorIds = new ArrayList<>();
        colorIds.add(R.color.cyan);
        colorIds.add(R.color.black);
        colorIds.add(R.color.red);
        colorIds.add(R.color.green);
        colorIds.add(R.color.blue);
        colorIds.add(R.color.grey);
        colorIds.add(R.color.yellow);
        colorIds.add(R.color.pink);
        colorIds.add(R.color.white);

        ColorAdapter colorAdapter = new ColorAdapter(context, colorIds);
        colorList.setAdapter(colorAdapter);

        // activeSticker is only assigned in TextStickerEventListener, so a text sticker must have been
        // tapped before a colour here is picked; the cast expects a j.
        colorList.addOnItemTouchListener(new RecyclerTapListener(context,
                new RecyclerTapListener.ItemTapListener() {
                    // position indexes colorIds in adapter order, so the tapped swatch and the
                    // applied colour match.
                    @Override
                    public void onItemTapped(int position) {
                        ((TextSticker) activeSticker).setTextColor(ContextCompat.getColor(context, colorIds.get(position)));
                        // Selecting again keeps the sticker highlighted, and invalidate redraws it
                        // with the new colour; the strip is then hidden after one pick.
                        stickerView.select(activeSticker);
                        stickerView.invalidate();
                        colorList.setVisibility(View.GONE);
                    }

                }));

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        toolbar = rootView.findViewById(R.id.toolbar);
        Drawable deleteDrawable = ContextCompat.getDrawable(context,
                R.drawable.sticker_ic_close_white_18dp);
        // The second argument is the library's position constant for the icon; each of the four
        // icons uses a different value from 0 to 3.
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(deleteDrawable, 0);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        Drawable zoomDrawable = ContextCompat.getDrawable(context,
                R.drawable.sticker_ic_scale_white_18dp);
        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(zoomDrawable, 3);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        Drawable flipDrawable = ContextCompat.getDrawable(context,
                R.drawable.sticker_ic_flip_white_18dp);
        BitmapStickerIcon flipIcon = new BitmapStickerIcon(flipDrawable, 1);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        Drawable fontDrawable = AppCompatResources.getDrawable(context,
                R.drawable.ic_text_fields_black_24dp);
        BitmapStickerIcon fontChanger = new BitmapStickerIcon(fontDrawable, 2);
        fontChanger.setIconEvent(new FontCyclingStickerListener());

        // These four icons replace the sticker view's icon set and are shown around whichever
        // sticker is selected.
        List<BitmapStickerIcon> icons = Arrays.asList(deleteIcon, zoomIcon, flipIcon, fontChanger);

        stickerView.setIcons(icons);

        stickerView.setBackgroundColor(Color.WHITE);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        textSticker = new TextSticker(context);
        Drawable drawable = ContextCompat.getDrawable(context,
                R.drawable.sticker_transparent_background);
        textSticker.setDrawable(drawable);

        textSticker.setText("Hello, world!");
        textSticker.setTextColor(Color.BLACK);
        textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        textSticker.growToFitText();

        // The listener gets this fragment so it can set activeSticker and start the text editor
        // that answers with request code 100.
        stickerView.setOnStickerOperationListener(new TextStickerEventListener(this));

        // Initial file name from the current time, for example FA_20240101_120000; the share item
        // builds a fresh one each time.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.CHINA);
        fileName = "FA_" + format.format(new Date());
        // With detections, boxes and a word sticker come from the delayed task; otherwise a
        // placeholder sticker prompts the user to type.
        if (textResult.getTextDetections() != null && textResult.getTextDetections().size() > 0) {

            // wait for the image to load before drawing the detected line boxes
            imageView.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (imageView.getBitmap() != null) {
                        List<TextDetection> textDetectionList = textResult.getTextDetections();

                        // A fresh list on each run, so boxes never carry over from an earlier
                        // call.
                        faceBoxes = new ArrayList<>();

                        StringBuilder builder = new StringBuilder();
                        for (TextDetection text : textDetectionList) {

                            // Only LINE entries become boxes, while the WORD entries below are
                            // joined into the sticker text.
                            if (text.getType().equalsIgnoreCase("LINE")) {
                                // These locals shadow the fields with the same values for the box
                                // arithmetic below.
                                int imageHeight = StickerTextFragment.this.imageHeight;
                                int imageWidth = StickerTextFragment.this.imageWidth;
                                BoundingBox box = text.getGeometry().getBoundingBox();
                                Float confidence = text.getConfidence();
                                String conf = text.getDetectedText();

                                // Box values are fractions of the image size, so with a width of
                                // 1000 and a left of 0.25 this gives 250 px, and with a scale of 2
                                // the box starts at 125.
                                float left = imageWidth * box.getLeft();
                                float top = imageHeight * box.getTop();
                                System.out.println("No estimated orientation information. Check Exif data.");

                                System.out.println("Left: " + String.valueOf((int) left));
                                System.out.println("Top: " + String.valueOf((int) top));
                                System.out.println("Face Width: "
                                        + String.valueOf((int) (imageWidth * box.getWidth())));
                                System.out.println("Face Height: "
                                        + String.valueOf((int) (imageHeight * box.getHeight())));
                                // A zero scale would divide to infinity, so that case divides by 1
                                // and keeps raw pixels.
                                if (scale != 0) {
                                    FaceBox faceBox = new FaceBox(left / scale, top / scale,
                                            (imageWidth * box.getWidth()) / scale,
                                            (imageHeight * box.getHeight()) / scale, 0F);
                                    faceBoxes.add(faceBox);
                                } else {
                                    FaceBox faceBox = new FaceBox(left / 1, top / 1,
                                            (imageWidth * box.getWidth()) / 1,
                                            (imageHeight * box.getHeight()) / 1, 0F);
                                    faceBoxes.add(faceBox);
                                }
                                // Passes the whole list built so far after each LINE, so the view
                                // always redraws every box found up to that point.
                                imageView.setFace(faceBoxes);
                                imageView.invalidate();
                            }

                            if (text.getType().equalsIgnoreCase("WORD")) {
                                // Words are joined with a trailing space, so "HELLO" and "WORLD"
                                // give "HELLO WORLD "; with no WORD entries an empty sticker is
                                // still added.
                                builder.append(text.getDetectedText() + " ");
                            }
                        }
                        addStickerText(builder.toString(), Color.WHITE);
                    }
                }
            }, 1000);


        } else {
            Snackbar.make(imageView, "Quote not found .Double tap to update text.", Snackbar.LENGTH_LONG).show();
            // Placeholder sticker in white that the user replaces by double tapping.
            addStickerText(getString(R.string.app_name) + " double tap to write your Quote ", Color.WHITE);
        }
        toolbar.inflateMenu(R.menu.sticker__text_menu);
        toolbar.setNavigationIcon(R.mipmap.ic_launcher_round);

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Set to false only in the default case, so the toolbar can pass items not handled
                // here to other handlers.
                boolean handled = true;
                switch (item.getItemId()) {

                    case R.id.rotate_left:

                        // The counter is never wrapped. Three taps give -270 degrees, and one tap
                        // of the other item from zero gives 90.
                        --rotationSteps;
                        // Rotates the image view itself, not its bitmap; -1 steps give -90
                        // degrees.
                        imageView.setRotation(rotationSteps * 90);
                        break;
                    case R.id.rotate_right:

                        ++rotationSteps;
                        imageView.setRotation(rotationSteps * 90);

                        break;
                    case R.id.imagechnage:
                        // Unlocks the stickers, which the share item locks.
                        stickerView.setLocked(false);
                        //runtime read and write permission
                        int imageReadPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
                        int imageWritePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        // Both permissions are needed; otherwise they are requested and the
                        // chooser opens only on a later tap once both are granted.
                        if (imageReadPermission == PackageManager.PERMISSION_GRANTED && imageWritePermission == PackageManager.PERMISSION_GRANTED)
                        {

                            Intent intent = new Intent();
                            intent.setType("image/*");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            // Request code 0 is matched in onActivityResult to load the picked
                            // image.
                            startActivityForResult(Intent.createChooser(intent, "Select Picture"), 0);

                        } else {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                        }

                        break;
                    case R.id.share:

                        // Named when shared, so each share writes the picture as it is then.
                        fileName = "FA_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
                        // Can return null, and then the error toast below is shown instead of
                        // sharing.
                        final File pictureFile = ImageFileSaver.createImageFile(context, getString(R.string.app_name), fileName);

                        if (pictureFile != null) {
                            // Locks the stickers so they cannot be moved while saving; of the menu
                            // items, only the image-change item unlocks them again.
                            stickerView.setLocked(true);

                            // stickerView.save(pictureFile) runs only when nothing exists at that
                            // path yet; fileName is renewed at each share.
                            if (!pictureFile.exists()) {
                                stickerView.save(pictureFile);
                                Toast.makeText(context, "saved in " + pictureFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                            }

                            // The share screen opens with the file path even when the save step
                            // above was skipped.
                            Intent intent = new Intent(context, ImageShareActivity.class);
                            intent.putExtra("imagePath", pictureFile.getAbsolutePath());

                            startActivity(intent);
                        } else {
                            Toast.makeText(context, "Image not save please try Again", Toast.LENGTH_SHORT).show();
                        }

                        break;


                    default:
                        handled = false;
                        break;
                }
                return handled;
            }
        });

        // A one-time hint, keyed by the usage id "text_sticker", that points at the sticker view.
        String showtext = "double click on quote sticker and you can edit it.";
        new MaterialIntroView.Builder(getActivity())
                .enableDotAnimation(true)
                .enableIcon(false)
                .setFocusGravity(FocusGravity.CENTER)
                .setFocusType(Focus.MINIMUM)
                .setDelayMillis(500)
                .enableFadeAnimation(true)
                .performClick(true)
                .setInfoText(showtext)
                .setTarget(stickerView)
                .setUsageId("text_sticker")
                .show();

    }

    /**
     * Adds a new text sticker with the shadow border in the given colour.
     */
    private void addStickerText(String text, int color) {

        // Each sticker gets its own border drawable instance.
        Drawable drawable = ContextCompat.getDrawable(context,
                R.drawable.border_shadow);

        TextSticker sticker = new TextSticker(context).setDrawable(drawable);
        sticker.setText(text);
        // Colour is set before sizing, then the sticker is fitted and grown to its text before
        // being added to the view.
        stickerView.addSticker(sticker.setTextColor(color).fitToText().growToFitText(), 1);


    }

    /**
     * Stores the context that every other callback uses, so this must run before the view is
     * built.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns null data and is ignored; for code 0 the result code itself is
        // not checked.
        if (data != null && requestCode == 0) {

            try {
                // This first decode only checks that the URI yields a bitmap; an exception from it
                // lands in the catch below.
                Bitmap bitmap = ImageUtils.getBitmapFromUri(context, data.getData());

                if (bitmap != null) {
                    // Resets zoom and clears the list given earlier to setFace, since the old
                    // boxes do not fit a new image.
                    imageView.reset();
                    if (faceBoxes != null) {
                        faceBoxes.clear();
                    }
                    imageView.setImage(BitmapImageSource.fromBitmap(ImageUtils.getBitmapFromUri(context, data.getData())));
                    imageView.invalidate();
                } else {
                    Toast.makeText(context, "Please check image available in mobile.", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                // Any decode failure is only printed, and the current image stays.
                e.printStackTrace();

            }
        } else if (data != null && requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // Code 100 comes from TextStickerEventListener.onStickerDoubleTapped, which sets activeSticker before
            // launching the editor.
            TextSticker selectedSticker = (TextSticker) activeSticker;

            // The edited text replaces the sticker's own; only without a sticker is a new white
            // one added.
            if (selectedSticker != null) {
                // The editor returns its text in the "TextString" extra; replace swaps the sticker
                // in place.
                selectedSticker.setText(data.getStringExtra("TextString"));
                stickerView.replace(selectedSticker);
            } else {
                addStickerText(data.getStringExtra("TextString"), ContextCompat.getColor(context, R.color.white));
            }
            stickerView.invalidate();
        }

    }

    @Override
    public void onStart() {
        // Reports the screen name to analytics on each start, then loads the banner 100 ms later.
        super.onStart();
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        firebaseAnalytics.setCurrentScreen(getActivity(), "Text in a Image screen", "StickerImageTextFragment");

        // Created on the main thread, so the ad load runs on that thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adView.loadAd();
            }
        }, 100);
    }

    @Override
    public void onDestroy() {
        // adView is null only if onCreateView never ran.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();

    }

}
