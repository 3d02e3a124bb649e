/*
 * Shows a photo with its celebrity recognition result and lets the user place, recolor and share
 * text stickers on it. onCreate reads the image path, size, scale and recognition result from the
 * arguments. onCreateView loads the bitmap and the color picker. onActivityCreated wires the
 * sticker icons and the toolbar menu, and one second later builds the face boxes and details when
 * the bitmap is ready. addFaceBox adds to faceBoxes and faceCrops in the same order as the
 * faceDetailMap keys, so index i in all three means the same celebrity. The face menu reads those
 * shared lists in a bottom sheet, and the ad banner is created with the view, loaded after onStart
 * and destroyed in onDestroy.
 */
package com.rentarel.dashbord;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.GridLayoutManager;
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
import com.amazonaws.services.rekognition.model.Celebrity;
import com.amazonaws.services.rekognition.model.RecognizeCelebritiesResult;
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
import com.rentarel.adapter.ColorAdapter;
import com.rentarel.adapter.DetailsAdapter;
import com.rentarel.adapter.ImageSelectAdapter;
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
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * State lives in fields shared by the lifecycle callbacks and the anonymous listeners. context is
 * set in onAttach, and the view-building callbacks rely on it being set by then.
 */
public final class CelebrityStickerFragment extends Fragment {
    StickerView stickerView;
    SubsamplingScaleImageView imageView;
    RecyclerView colorListView;
    /**
     * Keyed by the celebrity's position in the recognition result, starting at 0. Each value holds
     * a "name confidence%" line, then the first URL when the result has one.
     */
    Map<Integer, List<String>> faceDetailMap;
    /**
     * Holds eight color resources. Both the picker's tap position and the click cycle colorIndex %
     * 8 index into this list, so its size and that modulus go together.
     */
    List<Integer> colorIds;
    private String param1;
    private String param2;
    /**
     * Root view of fragment.
     */
    private View rootView;
    Context context;
    private TextSticker textSticker;
    /**
     * Bounding boxes of the detected faces.
     */
    private List<FaceBox> faceBoxes;
    /**
     * Holds one cropped bitmap per face, in the same order as faceBoxes, and is given to the face
     * sheet's adapter along with each item's isSelected flag.
     */
    private List<DetectedItem> faceCrops;
    /**
     * Detail of all detected faces.
     */
    private RecognizeCelebritiesResult faceResult;

    private String imagePath;
    /**
     * Width of image, passed in the arguments.
     */
    private int imageWidth;
    /**
     * Height of image, passed in the arguments.
     */
    private int imageHeight;
    /**
     * This is the text sticker last clicked or double-tapped. The color picker recolors it, so it
     * must be set before the picker is shown.
     */
    Sticker activeSticker;
    /**
     * Index of the face whose details the sheet shows; a tap on a detail reads faceDetailMap with
     * it.
     */
    int selectedFaceIndex;

    /**
     * Base name for the saved image, built from the current time to the second, so two names made
     * within the same second are equal.
     */
    String fileName;

    /**
     * Factory method to create a new instance of the fragment.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of CelebrityStickerFragment.
     */
    public static CelebrityStickerFragment newInstance(String param1, String param2) {
        CelebrityStickerFragment fragment = new CelebrityStickerFragment();
        Bundle args = new Bundle();
        // Only the two param keys are set here. onCreateView calls faceResult.toString(), so the
        // caller must also put a faceResult into the arguments or that call throws.
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
            // A missing width, height or scale reads as 0, and addFaceBox treats a scale of 0 as
            // 1.
            imageWidth = getArguments().getInt("width");
            imageHeight = getArguments().getInt("height");
            imagePath = getArguments().getString("imagePath");
            scale = getArguments().getFloat("scale");
            // The recognition result arrives as a Serializable and is cast back to its type.
            faceResult = (RecognizeCelebritiesResult) getArguments().getSerializable("faceResult");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sticker_image, container, false);

        faceCrops = new ArrayList<>();
        // Uses the context stored in onAttach, which the fragment lifecycle runs before
        // onCreateView.
        adView= new AdView(context, getString(R.string.sticker_banner_id), AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = rootView.findViewById(R.id.banner_container);
        adContainer.addView(adView);
        stickerView = rootView.findViewById(R.id.sticker_view);

        imageView = rootView.findViewById(R.id.imageView);
        Log.e("faceresult", faceResult.toString());

        // Loads the photo as a bitmap requested at 480x320 with disk and memory caching off. The
        // face step later reads this bitmap back through imageView.getBitmap().
        Glide.with(context).asBitmap().load(new File(imagePath))
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).override(480, 320))
                .into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                imageView.setImage(BitmapImageSource.fromBitmap(resource));
            }
        });
        faceDetailMap = new HashMap<>();

        colorListView = rootView.findViewById(R.id.rvColorList);
        LinearLayoutManager colorLayoutManager = new LinearLayoutManager(context);
        colorLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorListView.setLayoutManager(colorLayoutManager);
        colorIds = new ArrayList<>();
        colorIds.add(R.color.black);
        colorIds.add(R.color.red);
        colorIds.add(R.color.green);
        colorIds.add(R.color.blue);
        colorIds.add(R.color.grey);
        colorIds.add(R.color.yellow);
        colorIds.add(R.color.pink);
        colorIds.add(R.color.white);

        colorListView.setAdapter(new ColorAdapter(context, colorIds));

        // A tap on a color recolors activeSticker and selects it again so the view redraws it. It
        // then hides the picker until the next double tap.
        colorListView.addOnItemTouchListener(new RecyclerTapListener(context, new RecyclerTapListener.ItemTapListener() {
            @Override
            public void onItemTapped(int position) {
                ((TextSticker) activeSticker).setTextColor(ContextCompat.getColor(context, colorIds.get(position)));
                stickerView.select(activeSticker);
                stickerView.invalidate();
                colorListView.setVisibility(View.GONE);
            }
        }));


        return rootView;
    }

    private AdView adView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        toolbar = rootView.findViewById(R.id.toolbar);


        // Four icons are attached to the selected sticker. Each has its own position value from 0
        // to 3 and an event that deletes, zooms, flips or cycles the font.
        Drawable delete = ContextCompat.getDrawable(context, R.drawable.sticker_ic_close_white_18dp);
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(delete, 0);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        Drawable resize = ContextCompat.getDrawable(context, R.drawable.sticker_ic_scale_white_18dp);
        BitmapStickerIcon resizeIcon = new BitmapStickerIcon(resize, 3);
        resizeIcon.setIconEvent(new ZoomIconEvent());

        Drawable flip = ContextCompat.getDrawable(context, R.drawable.sticker_ic_flip_white_18dp);
        BitmapStickerIcon flipIcon = new BitmapStickerIcon(flip, 1);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        Drawable fontChange = AppCompatResources.getDrawable(context, R.drawable.ic_text_fields_black_24dp);
        BitmapStickerIcon font = new BitmapStickerIcon(fontChange, 2);

        font.setIconEvent(new FontCyclingStickerListener());


        List<BitmapStickerIcon> icons = Arrays.asList(deleteIcon, resizeIcon, flipIcon, font);



        stickerView.setIcons(icons);
        stickerView.setBackgroundColor(Color.WHITE);
        stickerView.setLocked(false);



        stickerView.setConstrained(true);
        textSticker = new TextSticker(context);
        textSticker.setDrawable(ContextCompat.getDrawable(context, R.drawable.sticker_transparent_background));
        textSticker.setText("Hello, world!");
        textSticker.setTextColor(Color.BLACK);
        textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        textSticker.growToFitText();
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerClicked(Sticker sticker) {

                if (sticker instanceof TextSticker) {
                    activeSticker = sticker;
                    ((TextSticker) activeSticker).setTextColor(ContextCompat.getColor(context, colorIds.get(colorIndex % 8)));
                    stickerView.select(activeSticker);
                    stickerView.invalidate();
                    colorIndex++;
                }

            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    // A double tap only remembers the sticker and shows the picker; the color
                    // itself is applied by the picker's tap listener.
                    colorListView.setVisibility(View.VISIBLE);
                    activeSticker = sticker;
                }
            }
        });

        // This is the initial name; the share handler and the face-sheet handler replace it.
        fileName = "FA_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());


        // With no recognized celebrity, no boxes are built and faceBoxes stays null, so the face
        // menu shows its "not available" toast.
        if (faceResult.getCelebrityFaces() != null && faceResult.getCelebrityFaces().size() > 0) {
            // Waits one second so the Glide load can put the bitmap into imageView. If the bitmap
            // is still null then, the face step is skipped and not retried.
            imageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (imageView.getBitmap() != null) {
                        List<Celebrity> celebrityFaces = faceResult.getCelebrityFaces();
                        faceCrops = new ArrayList<>();
                        faceBoxes = new ArrayList<>();


                        int i = 0;
                        for (Celebrity celebrity : celebrityFaces) {
                            List<String> detailList = new ArrayList<>();
                            System.out.println("Face:");
                            // Only the first face is marked as selected when its crop is made.
                            if (i == 0) {
                                addFaceBox(imageHeight, imageWidth, celebrity.getFace().getBoundingBox(), faceResult.getOrientationCorrection(), celebrity.getFace().getPose().getRoll(), true);
                            } else {
                                addFaceBox(imageHeight, imageWidth, celebrity.getFace().getBoundingBox(), faceResult.getOrientationCorrection(), celebrity.getFace().getPose().getRoll(), false);
                            }


                            // The "#.##" format keeps at most two decimals, so a confidence of
                            // 98.456 shows as "98.46%".
                            DecimalFormat df = new DecimalFormat("#.##");
                            detailList.add(celebrity.getName() + " " + df.format(celebrity.getMatchConfidence()) + "%");
                            // Entry 1 exists only when the celebrity has at least one URL; the
                            // detail tap handler opens position 1 as a web page.
                            if (celebrity.getUrls().size() > 0) {
                                detailList.add(celebrity.getUrls().get(0));
                            }

                            // Key i matches the index of the crop just added, because each branch
                            // of addFaceBox adds exactly one crop per call.
                            faceDetailMap.put(i, detailList);
                            i++;
                        }
                    }
                }
            }, 1000);
        } else {
            Toast.makeText(context, "Oops celebrity not recognized", Toast.LENGTH_SHORT).show();
        }
        toolbar.inflateMenu(R.menu.sticker_menu);
        toolbar.setNavigationIcon(R.mipmap.ic_launcher_round);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Returns false only for ids not handled below, leaving those to other handlers.
                boolean consumed = true;

                switch (item.getItemId()) {
                    case R.id.share:
                        // Named when shared, so each share writes the picture as it is then.
                        fileName = "FA_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
                        File tempFilesDirectory =
                                ImageFileSaver.createImageFile(context, getString(R.string.app_name), fileName);


                        if (tempFilesDirectory != null) {
                            // Locks the sticker view before saving; it stays locked until the face
                            // menu unlocks it.
                            stickerView.setLocked(true);
                            // An existing file is shared as it stands; only a missing one is
                            // written. That is why fileName is renewed after each sticker added
                            // from the face sheet and at each share.
                            if (!tempFilesDirectory.exists()) {
                                stickerView.save(tempFilesDirectory);
                                Toast.makeText(context, "saved in " + tempFilesDirectory.getAbsolutePath(), Toast.LENGTH_SHORT).show();

                            }

                            // The share screen gets the file's absolute path, whether the file was
                            // just written or was already there.
                            Intent intent = new Intent(context, ImageShareActivity.class);
                            intent.putExtra("imagePath", tempFilesDirectory.getAbsolutePath());

                            startActivity(intent);

                        } else {
                            Toast.makeText(context, "the file is null", Toast.LENGTH_SHORT).show();
                        }

                        break;

                    case R.id.rotate_left:
                        // Each step is 90 degrees and the counter is unbounded. Five steps give
                        // -450, which displays the same as -90.
                        rotationSteps--;
                        imageView.setRotation(rotationSteps * 90);
                        break;
                    case R.id.rotate_right:
                        rotationSteps++;
                        imageView.setRotation(rotationSteps * 90);


                        break;
                    case R.id.face:
                        // faceBoxes is null until the delayed face step has run with a loaded
                        // bitmap.
                        if (faceBoxes != null && faceBoxes.size() > 0) {
                            stickerView.setLocked(false);
                            // A new sheet, adapter and set of tap listeners are built on each
                            // press of the face item.
                            final BottomSheetDialog dialog = new BottomSheetDialog(context);


                            if (getActivity() != null) {
                                View show_text =
                                        getActivity().getLayoutInflater().inflate(R.layout.bottom_sheet_face_sticker, null);

                                final RecyclerView rvImages = show_text.findViewById(R.id.rvImages);

                                final RecyclerView rvTovalue = show_text.findViewById(R.id.rvImageResult);

                                LinearLayoutManager manager = new LinearLayoutManager(context);
                                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                rvImages.setLayoutManager(manager);


                                rvImages.clearDisappearingChildren();

                                rvTovalue.setLayoutManager(new GridLayoutManager(context, 2));
                                ImageSelectAdapter adapter = new ImageSelectAdapter(context, faceCrops);
                                rvImages.setAdapter(adapter);

                                // Each opening resets the selection to the first face: its flag is
                                // set, the others are cleared, and its details are shown.
                                selectedFaceIndex = 0;

                                if (faceCrops != null) {
                                    for (int i = 0; i < faceCrops.size(); i++) {
                                        if (i == 0) {
                                            faceCrops.get(0).isSelected = true;
                                        } else {
                                            faceCrops.get(i).isSelected = false;
                                        }
                                    }
                                }

                                adapter.notifyDataSetChanged();

                                rvImages.addOnItemTouchListener(new RecyclerTapListener(context, new RecyclerTapListener.ItemTapListener() {
                                    @Override
                                    public void onItemTapped(int position) {
                                        selectedFaceIndex = position;
                                        // Swaps the details list to the tapped face. Because
                                        // faceCrops and faceDetailMap share indices, position
                                        // picks the matching celebrity.
                                        rvTovalue.setAdapter(new DetailsAdapter(context, faceDetailMap.get(position)));
                                    }
                                }));

                                rvTovalue.addOnItemTouchListener(new RecyclerTapListener(context, new RecyclerTapListener.ItemTapListener() {
                                    @Override
                                    public void onItemTapped(int position) {

                                        // Position 1 is the URL entry and opens in
                                        // WebViewActivity. Position 0, the name and confidence
                                        // line, becomes a cyan text sticker sized to its text.
                                        if(position==1) {
                                            Intent intent = new Intent(context, WebViewActivity.class);
                                            intent.putExtra("show_info", faceDetailMap.get(selectedFaceIndex).get(position));


                                            startActivity(intent);

                                        }else {
                                            final String text = faceDetailMap.get(selectedFaceIndex).get(position);
                                            Drawable someDrawable = ContextCompat.getDrawable(context, R.drawable.border_shadow);
                                            final TextSticker textSticker = new TextSticker(context).setDrawable(someDrawable);
                                            textSticker.setText(text);
                                            stickerView.addSticker(textSticker.setTextColor(Color.CYAN).fitToText().growToFitText(), 1);
                                        }

                                        // The sheet closes after either choice.
                                        dialog.dismiss();

                                        final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
                                        fileName = "FA_" + sdf.format(new Date());


                                    }

                                }));


                                // Shows the first face's details at first, matching
                                // selectedFaceIndex 0.
                                rvTovalue.setAdapter(new DetailsAdapter(context, faceDetailMap.get(0)));

                                dialog.setContentView(show_text);
                                dialog.show();

                            }

                        } else {
                            Toast.makeText(context, "Oops details not avaible", Toast.LENGTH_SHORT).show();
                        }


                        break;

                    default:
                        consumed = false;
                }

                return consumed;
            }
        });

        // Shows an intro overlay focused on the toolbar after a 500 ms delay, tagged with the
        // usage id "image_celebrety_name".
        new MaterialIntroView.Builder(getActivity())
                .enableDotAnimation(true)
                .enableIcon(false)
                .setFocusGravity(FocusGravity.RIGHT)
                .setFocusType(Focus.MINIMUM)
                .setDelayMillis(500)
                .enableFadeAnimation(true)
                .performClick(true)
                .setInfoText("click here to get celebrity  result .")
                .setTarget(toolbar)
                .setUsageId("image_celebrety_name")
                .show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the view-building callbacks and listeners, which all run after attachment.
        this.context = context;

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }


    /**
     * Adds a face bounding box, scaled to the displayed bitmap, and a crop of that face.
     */
    private void addFaceBox(int imageHeight, int imageWidth, BoundingBox boundingBox, String orientation, Float roll, boolean isSelected) {
        FaceBox face;
        float left;
        float top;
        // Rekognition bounding boxes are ratios of the image size. Multiplying by the width and
        // height arguments gives pixels, and dividing by scale maps them to the bitmap. For
        // example, left 0.25 with width 1200 and scale 2.5 gives 300 / 2.5 = 120.
        left = boundingBox.getLeft() * imageWidth;
        top = boundingBox.getTop() * imageHeight;
        // A scale of 0, which is what a missing argument gives, divides by 1 instead.
        if (scale != 0) {
            face = new FaceBox(left / scale,
                    top / scale,
                    (boundingBox.getWidth() * imageWidth) / scale,
                    (boundingBox.getHeight() * imageHeight) / scale, roll);
            faceBoxes.add(face);
        } else {
            face = new FaceBox(left / 1.0f,
                    top / 1.0f,
                    (boundingBox.getWidth() * imageWidth) / 1.0f,
                    (boundingBox.getHeight() * imageHeight) / 1.0f, roll);
            faceBoxes.add(face);
        }


        // The full crop needs left and top strictly above 0, a right edge strictly inside the
        // bitmap width and a bottom at most the bitmap height. A box at exactly 0 on either side
        // skips the first two branches and goes to the last one.
        if (face.top > 0
                && face.left > 0
                && (face.left + face.width) < imageView.getBitmap().getWidth()
                && (face.height + face.top) <= imageView.getBitmap().getHeight()) {
            DetectedItem item = new DetectedItem();
            // The casts truncate toward zero, so a box starting at 120.7 starts the crop at pixel
            // 120.
            item.bitmap = Bitmap.createBitmap(imageView.getBitmap(), (int) face.left, (int) face.top, (int) face.width, (int) face.height);
            faceCrops.add(item);
        } else if (face.left < 0 || face.top < 0) {
            // Box starts outside the bitmap: use a 1x1 placeholder crop
            DetectedItem item = new DetectedItem();
            item.bitmap = Bitmap.createBitmap(imageView.getBitmap(), 1, 1, 1, 1);
            item.isSelected = isSelected;
            faceCrops.add(item);

        } else {
            // Box runs past the right or bottom edge: shrink the crop to fit
            // A side that does not run past its edge is not trimmed.
            int deltaX = Math.max(0, (int) (face.left + face.width - imageView.getBitmap().getWidth()) + 1);
            int deltaY = Math.max(0, (int) (face.top + face.height - imageView.getBitmap().getHeight()));
            DetectedItem item = new DetectedItem();
            item.bitmap = Bitmap.createBitmap(imageView.getBitmap(), (int) face.left, (int) face.top, (int) face.width - (deltaX + 1), (int) face.height - (deltaY + 1));
            item.isSelected = isSelected;
            faceCrops.add(item);
        }


        // Passes the whole list to the image view after each face, so the boxes appear as they are
        // added.
        imageView.setFace(faceBoxes);
        imageView.invalidate();

    }


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Stays 0 until onCreate reads the argument; addFaceBox treats 0 as 1.
     */
    float scale=0.0f;
    /**
     * Counts quarter turns applied to imageView; a negative count turns it counterclockwise.
     */
    private int rotationSteps;

    int colorIndex = 7;
    @Override
    public void onStart() {
        super.onStart();


        // Reports this screen to Firebase Analytics each time the fragment starts.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        firebaseAnalytics.setCurrentScreen(getActivity(), "Celebrity screen", "StickerImageCelebbrityFragment");
        // The banner created in onCreateView is loaded 100 ms after each start, so it loads again
        // whenever the fragment restarts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adView.loadAd();
            }
        }, 100);


    }
    @Override
    public void onDestroy() {
        // adView is created in onCreateView, so it is null only if the view was never made.
        if (adView!=null)
            adView.destroy();
        super.onDestroy();
    }

}
