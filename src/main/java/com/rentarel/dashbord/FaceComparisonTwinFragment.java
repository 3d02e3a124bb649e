/*
 * Shows two photos side by side from file paths passed in the arguments, marks the faces from a
 * face-comparison result on them, and adds an editable text-sticker layer whose picture can be
 * saved and shared. Each photo is first set from its full path, then replaced by a 480x320-bounded
 * Glide bitmap once it decodes. A one-second delayed task measures the displayed images and calls
 * drawFaceBox for the source face and the first match. The tap and double-tap handlers, the
 * toolbar's text item and onActivityResult share selectedSticker and request code 100 to decide
 * whether edited text replaces a sticker or creates a new one.
 */
package com.rentarel.dashbord;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.view.MaterialIntroView;

import com.amazonaws.services.rekognition.model.BoundingBox;
import com.amazonaws.services.rekognition.model.CompareFacesMatch;
import com.amazonaws.services.rekognition.model.CompareFacesResult;
import com.amazonaws.services.rekognition.model.ComparedSourceImageFace;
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
import com.rentarel.R;
import com.rentarel.TextEditActivity;
import com.rentarel.font.FontCyclingStickerListener;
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
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

/**
 * Callers must set arguments holding "imagePath" and "imagePath2", because onCreateView reads them
 * without a null check, and newInstance alone only stores param1 and param2.
 */
public final class FaceComparisonTwinFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Set in onAttach, which runs before onCreateView, where the ad, Glide requests and drawables
     * all use it.
     */
    Context context;
    private String firstArg;
    private String secondArg;
    private SubsamplingScaleImageView targetImage;
    SubsamplingScaleImageView sourceImage;
    private View rootView;
    private FrameLayout sourceLayout;
    private FrameLayout targetLayout;
    private ArrayList<FaceBox> sourceFaces;
    private ArrayList<FaceBox> targetFaces;
    private ArrayList<FaceBox> spareFaces;
    String sourceImagePath;
    private String targetImagePath;
    StickerView stickerView;
    /**
     * Set by a tap or double tap on a text sticker and cleared by the toolbar text item and after
     * each accepted edit; onActivityResult replaces this sticker's text when it is non-null and
     * adds a new sticker otherwise.
     */
    Sticker selectedSticker;
    /**
     * Holds color resource ids, not color values; ContextCompat.getColor turns the chosen id into
     * a color when a sticker is tapped.
     */
    ArrayList<Integer> textColors;
    Bundle extras = new Bundle();

    private boolean ready = true;
    /**
     * Grows by one on every text-sticker tap and is reduced modulo 8 to pick a color; after ten
     * taps it is 10, and 10 % 8 = 2 selects the third entry, red.
     */
    int colorIndex = 0;
    private Toolbar toolbar;
    /**
     * Counts quarter turns of the source image, negative for left; setRotation receives steps
     * times 90, so -1 gives -90 degrees and 5 gives 450, which looks the same as 90.
     */
    private int rotationSteps;
    private String shareFileName;
    private AdView bannerAd;


    /**
     * Stores the two strings under ARG_PARAM1 and ARG_PARAM2 so onCreate can restore them into
     * firstArg and secondArg.
     */
    public static FaceComparisonTwinFragment newInstance(String param1, String param2) {
        FaceComparisonTwinFragment fragment = new FaceComparisonTwinFragment();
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
            firstArg = getArguments().getString(ARG_PARAM1);
            secondArg = getArguments().getString(ARG_PARAM2);
        }
        // The order of this list fixes which color each tap lands on, since colorIndex indexes it
        // directly.
        textColors = new ArrayList<>();
        textColors.add(R.color.cyan);
        textColors.add(R.color.black);
        textColors.add(R.color.red);
        textColors.add(R.color.green);
        textColors.add(R.color.blue);
        textColors.add(R.color.grey);
        textColors.add(R.color.yellow);
        textColors.add(R.color.pink);
        textColors.add(R.color.white);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_face_comprision_twin, container, false);
        sourceImage = rootView.findViewById(R.id.imageView);
        toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_launcher_round);

        // The banner is created here, but loadAd is posted 100 ms later on the main-thread
        // Handler, after the view has been added to its container.
        bannerAd = new AdView(context, getString(R.string.sticker_banner_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = rootView.findViewById(R.id.banner_container);
        adContainer.addView(bannerAd);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                bannerAd.loadAd();
            }
        }, 100);

        targetImage = rootView.findViewById(R.id.imageView2);

        sourceLayout = rootView.findViewById(R.id.flSource);
        targetLayout = rootView.findViewById(R.id.flTarget);
        stickerView=rootView.findViewById(R.id.sticker_view);

        // Both views first show the full file; the Glide loads below then swap in smaller bitmaps,
        // which are the ones the delayed face-box task later measures.
        sourceImagePath = getArguments().getString("imagePath");
        targetImagePath = getArguments().getString("imagePath2");
        sourceImage.setImage(BitmapImageSource.fromPath(this.sourceImagePath));
        targetImage.setImage(BitmapImageSource.fromPath(this.targetImagePath));
        // Disk and memory caching are both off, so every time the view is created the file is
        // decoded again, bounded by override(480, 320).
        Glide.with(context).asBitmap().load(new File(sourceImagePath)).
                apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).override(480, 320)).into(new SimpleTarget<Bitmap>() {
                    public void onResourceReady(Bitmap result, Transition<? super Bitmap> transition) {
                        sourceImage.setImage(BitmapImageSource.fromBitmap(result));
                    }
                }
                );
        Glide.with(context).asBitmap().load(new File(targetImagePath)).
                apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).override(480, 320)).into(new SimpleTarget<Bitmap>() {
                    public void onResourceReady(Bitmap result, Transition<? super Bitmap> transition) {
                        targetImage.setImage(BitmapImageSource.fromBitmap(result));
                    }
                }
                );

        Drawable drawableClose = ContextCompat.getDrawable(context, R.drawable.sticker_ic_close_white_18dp);
        Drawable drawableScale = ContextCompat.getDrawable(context, R.drawable.sticker_ic_scale_white_18dp);
        Drawable drawableFlip = ContextCompat.getDrawable(context, R.drawable.sticker_ic_flip_white_18dp);
        Drawable drawableText = AppCompatResources.getDrawable( context, R.drawable.ic_text_fields_black_24dp);

        // The integer given with each icon picks the corner of the selected sticker where the icon
        // appears; the four icons delete, zoom, flip and cycle the font.
        final BitmapStickerIcon deleteIcon = new BitmapStickerIcon(drawableClose, 0);
        deleteIcon.setIconEvent(new DeleteIconEvent());
        final BitmapStickerIcon zoomIcon = new BitmapStickerIcon(drawableScale, 3);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        final BitmapStickerIcon flipIcon = new BitmapStickerIcon(drawableFlip, 1);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        final BitmapStickerIcon textIcon = new BitmapStickerIcon(drawableText, 2);
        textIcon.setIconEvent(new FontCyclingStickerListener());
        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon,textIcon));

        stickerView.setBackgroundColor(Color.WHITE);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);

        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerClicked(Sticker sticker) {

                // Only text stickers react to a tap: each tap recolors the sticker, selects it and
                // moves colorIndex on, so repeated taps cycle through the colors.
                if(sticker instanceof  TextSticker){
                    selectedSticker=sticker;

                    ((TextSticker)selectedSticker).setTextColor(ContextCompat.getColor(context, textColors.get(colorIndex% 8)));
                    stickerView.select(selectedSticker);
                    stickerView.invalidate();
                    colorIndex++;
                }
            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {
                // Opens the editor with the sticker's current text under request code 100; because
                // selectedSticker is now set, the result replaces this sticker's text instead of
                // adding one.
                if(sticker instanceof  TextSticker) {
                    selectedSticker = sticker;
                    Intent intent = new Intent(context, TextEditActivity.class);
                    intent.putExtra("TextString", ((TextSticker) selectedSticker).getText());
                    startActivityForResult(intent, 100);
                }
            }
        });
        return this.rootView;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The comparison result is optional; without it no boxes are drawn, but the intro and
        // toolbar menu below are still set up.
        final CompareFacesResult compareFacesResult = (CompareFacesResult) getArguments().getSerializable("faceResult");
        if (compareFacesResult != null) {
            (this.targetImage).postDelayed(new Runnable() {
                public void run() {
                    int sourceImageImgHeight = 0;
                    int sourceImageImgWidth;
                    if (sourceImage.getBitmap() != null) {
                        // Displayed size is bitmap size times view scale minus the view's
                        // translation; a 480x320 bitmap at scale 2 with translationY 10 gives a
                        // height of 640 - 10 = 630.
                        sourceImageImgHeight = (int) (sourceImage.getBitmap().getHeight() * sourceImage.getScale());
                        sourceImageImgWidth = (int) (sourceImage.getBitmap().getWidth() * sourceImage.getScale());
                        sourceImageImgHeight -= (int) (sourceImage.getTranslationY());
                        sourceImageImgWidth -= (int) sourceImage.getTranslationX();
                    } else {
                        sourceImageImgWidth = 0;
                    }

                    if (targetImage.getBitmap() != null) {
                        int targetImageImgHeight = (int) (targetImage.getBitmap().getHeight() * targetImage.getScale());
                        int targetImageImgWidth = (int) (targetImage.getBitmap().getWidth() * targetImage.getScale());
                        targetImageImgHeight -= (int) targetImage.getTranslationY();
                        targetImageImgWidth -= (int) targetImage.getTranslationX();

                        ComparedSourceImageFace sourceComparedFace = compareFacesResult.getSourceImageFace();
                        sourceFaces = new ArrayList<>();
                        targetFaces = new ArrayList<>();
                        spareFaces = new ArrayList<>();
                        BoundingBox sourceBoundingBox = sourceComparedFace.getBoundingBox();
                        drawFaceBox( sourceImageImgHeight, sourceImageImgWidth, sourceBoundingBox, sourceImage.getScale(), sourceImage, sourceFaces, Color.WHITE, sourceLayout, " Your");

                        // only the first match is labelled
                        Iterator<CompareFacesMatch> matchIterator = compareFacesResult.getFaceMatches().iterator();
                        if (matchIterator.hasNext()) {
                            CompareFacesMatch faceMatch = matchIterator.next();
                            BoundingBox targetBoundingBox = faceMatch.getFace().getBoundingBox();
                            // The similarity is formatted with at most two decimals, so 87.456 is
                            // shown as "Your Doppelganger 87.46%".
                            drawFaceBox( targetImageImgHeight, targetImageImgWidth, targetBoundingBox, targetImage.getScale(), targetImage, targetFaces, Color.GREEN, targetLayout, "Your Doppelganger "+new DecimalFormat("#.##")
                                    .format(faceMatch.getSimilarity()) + "%");
                        }
                    }

                }
            }, 1000);
        }
        // The intro points at the toolbar after 500 ms and is keyed by its usage id
        // "user_start_doople_comprision".
        new MaterialIntroView.Builder(getActivity())
                .enableDotAnimation(true)
                .enableIcon(false).setFocusGravity(FocusGravity.RIGHT)
                .setFocusType(Focus.MINIMUM)
                .setDelayMillis(500)
                .enableFadeAnimation(true).performClick(true)
                .setInfoText("click here to write something  and share ").
                setTarget(toolbar).
                setUsageId("user_start_doople_comprision").show();


        // The name is set here and renewed at each share.
        shareFileName="FA_" + new SimpleDateFormat("yyyyMMdd_HHmmss",Locale.CHINA).format(new Date());
        // The menu and its click handler are attached here, after onCreateView has found the
        // toolbar.
        toolbar.inflateMenu(R.menu.sticker_face_menu);
        toolbar.setNavigationIcon(R.mipmap.ic_launcher_round);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.text:
                        // New text: a sticker tapped earlier is left as it is.
                        selectedSticker=null;
                        stickerView.setLocked(false);
                        Intent intent = new Intent(context, TextEditActivity.class);
                        intent.putExtra("TextString", "update text here");
                        startActivityForResult(intent,100);
                        return true;
                    case R.id.share:
                        // Named when shared, so each share writes the picture as it is then.
                        shareFileName="FA_" + new SimpleDateFormat("yyyyMMdd_HHmmss",Locale.CHINA).format(new Date());
                        // createImageFile can return null, which goes to the toast in the else
                        // branch instead of saving.
                        File file = ImageFileSaver.createImageFile(context, getString(R.string.app_name), shareFileName);

                        if (file != null) {
                            // Locking stops further sticker editing while the picture is saved;
                            // only the toolbar text item unlocks the view again.
                            stickerView.setLocked(true);
                            // The sticker view is written only when the file does not exist yet.
                            if (!file.exists()) {
                                stickerView.save(file);
                                Toast.makeText(context, "saved in " + file.getAbsolutePath() ,Toast.LENGTH_SHORT).show();
                            }
                            Intent intentShare = new Intent(context, ImageShareActivity.class);
                            intentShare.putExtra("imagePath", file.getAbsolutePath());
                            // The share screen opens whether the file was just written or already
                            // existed, always with the file's absolute path.
                            startActivity(intentShare);
                        }else{
                            Toast.makeText(context, "the file is null", Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    case R.id.rotate_left:
                        rotationSteps--;
                        // Only the source image rotates; the target image and the sticker layer
                        // are unchanged.
                        sourceImage.setRotation(rotationSteps * 90);
                        return true;
                    case R.id.rotate_right:
                        rotationSteps++;
                        sourceImage.setRotation(rotationSteps * 90);
                        return true;
                }
                return false;
            }
        });
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public void onDetach() {
        super.onDetach();
    }

    /**
     * Box values are read as fractions of the image and multiplied by the displayed width and
     * height to give view pixels. The FaceBox stores them divided by scale, with 1 used instead
     * when scale is 0, so no division by zero happens. Each call adds to the list passed in, then
     * hands the whole list to the image view and adds a removable name label to the given layout.
     */
    private void drawFaceBox(int height, int width, BoundingBox box, float scale, SubsamplingScaleImageView parent,
                             ArrayList<FaceBox> faceInformation, int color, final FrameLayout layout, String name) {

        // With left 0.25 and width 630, br is 157.5; at scale 2 the stored FaceBox left is 78.75.
        float br = box.getLeft() * width;
        float tr = box.getTop() * height;
        System.out.println("No estimated orientation information. Check Exif data.");


        if (scale != 0.0F) {
            FaceBox info = new FaceBox(br / scale, tr / scale, width * box.getWidth() / scale, height * box.getHeight() / scale, 0.0F, color);
            faceInformation.add(info);
        } else {
            FaceBox info = new FaceBox(br / 1.0F, tr / 1.0F, width * box.getWidth() / 1.0F, height * box.getHeight() / 1.0F, 0.0F, color);
            faceInformation.add(info);
        }

        parent.setFace(faceInformation);
        parent.invalidate();

        // Places the label at the horizontal middle of the box in view pixels: br 157.5 plus 630
        // times a box width of 0.2 divided by 2 gives 220.5.
        float footX = br + width * (float)box.getWidth() / (float) 2;
        // getContext is null if the fragment was detached during the one-second delay; the box is
        // still set on the image view, but no label is added.
        if (this.getContext() != null) {

            LinearLayout llTextView = rootView.findViewById(R.id.llTextView);

            // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
            LayoutInflater li = (LayoutInflater) getContext().getSystemService("layout_inflater");
            final View v1 = li.inflate(R.layout.row_textview, llTextView, false);

            Resources resources = getResources();

            float density = resources.getDisplayMetrics().density;

            // The label is 10 dp wide per character of the name and 150 dp tall; " Your" has 5
            // characters, so at density 2 it is 100 by 300 pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (10 * density * name.length()), (int) (150 * density));
            params.leftMargin = (int) footX;
            params.topMargin = (int) tr;
            layout.addView(v1, params);
            TextView tvUserName = v1.findViewById(R.id.tvUserName);
            tvUserName.setText(name);
            ImageView ivCross = v1.findViewById(R.id.ivCross);
            ivCross.setVisibility(View.VISIBLE);
            // Tapping the cross removes only this label from its layout; the face box drawn on the
            // image stays.
            ivCross.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View it) {
                    layout.removeView(v1);
                }
            });

        }
    }

    public void onStart() {
        super.onStart();
        // Reports this screen to Firebase Analytics each time the fragment starts.
        FirebaseAnalytics.getInstance(getActivity()).setCurrentScreen(getActivity(), "Face comparision Twin ", "FaceComparision twin");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent, as when the editor closes without returning data, leaves the stickers and
        // selectedSticker unchanged.
        if(data==null)return;
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                // selectedSticker is only ever assigned text stickers, so the cast holds here.
                if(selectedSticker!=null) {
                    TextSticker textSticker = (TextSticker) selectedSticker;
                    textSticker.setText(data.getStringExtra("TextString"));
                    stickerView.replace(textSticker);
                } else {

                    String stringTitle =data.getStringExtra("TextString");
                    // New stickers start with white text on the border_shadow drawable and are
                    // sized to fit their text.
                    Integer textColor= ContextCompat.getColor(context, R.color.white);
                    Drawable oldDrawable=ContextCompat.getDrawable(context, R.drawable.border_shadow);

                    TextSticker textSticker=new TextSticker(context).setDrawable(oldDrawable);
                    textSticker.setText(stringTitle);

                    // Without a selected sticker, a new text sticker is added with the returned
                    // text.
                    stickerView.addSticker(textSticker.setTextColor(textColor).fitToText().growToFitText(), 1);
                }

                // Cleared after each accepted edit, so the next edit creates a new sticker unless
                // a sticker is tapped or double-tapped first.
                selectedSticker=null;
                stickerView.invalidate();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed before super.onDestroy; the null check covers the case where
        // onCreateView never ran.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }
}
