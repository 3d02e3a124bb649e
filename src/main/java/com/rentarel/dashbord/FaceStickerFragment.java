/*
 * Shows a picture loaded from a file and draws the faces of a Rekognition face-detection result
 * over it. It lets the user turn each face's attributes into movable text stickers, then recolour,
 * edit, rotate and share the result. The context is saved in onAttach and the arguments are read
 * in onCreate. The view and image load are set up in onCreateView, and the toolbar, sticker icons
 * and delayed face analysis in onActivityCreated. The analysis fills three lists that share
 * indices: faceBoxes, faceCrops and faceAttributes. The face bottom sheet later reads faceCrops
 * and faceAttributes by those indices.
 */
package com.rentarel.dashbord;

import android.app.Activity;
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

import com.amazonaws.services.rekognition.model.AgeRange;
import com.amazonaws.services.rekognition.model.BoundingBox;
import com.amazonaws.services.rekognition.model.DetectFacesResult;
import com.amazonaws.services.rekognition.model.FaceDetail;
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
import com.rentarel.adapter.CategoryAdapter;
import com.rentarel.adapter.ColorAdapter;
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

public final class FaceStickerFragment extends Fragment {
    private String firstParam;
    private String secondParam;
    private int width, height;
    private String imagePath;
    private View rootView;
    /**
     * Set only in onAttach; every method from onCreateView on uses it to build views, colours and
     * drawables.
     */
    Context context;

    StickerView stickerView;
    SubsamplingScaleImageView imageView;
    RecyclerView colorList;

    /**
     * Keyed by a face's 0-based position in faceResult's detail list; each value is the list of
     * label strings offered for that face in the bottom sheet grid.
     */
    Map<Integer, List<String>> faceAttributes;
    List<Integer> colors;
    /**
     * Divisor for the face box coordinates in addFaceBox; 0, the default when the argument is
     * absent, means the coordinates are used unscaled.
     */
    float scale = 0;
    /**
     * Read modulo 8 on each sticker click, so the first click uses colors.get(7), white, and the
     * next uses 8 % 8 = 0, black.
     */
    int colorIndex = 7;
    private Toolbar toolbar;

    /**
     * The last text sticker clicked or double-tapped; the colour list and onActivityResult cast it
     * to TextSticker, which holds because only TextSticker instances are ever stored here.
     */
    Sticker selectedSticker;
    /**
     * Position of the face whose attributes the bottom sheet grid shows; an attribute tap reads
     * faceAttributes with it.
     */
    int selectedFaceIndex;

    private int rotationSteps;
    String fileName;

    private AdView adView;
    private TextSticker textSticker;
    /**
     * One box per detected face in detection order, passed whole to imageView.setFace on every
     * addFaceBox call.
     */
    private List<FaceBox> faceBoxes;
    /**
     * Each addFaceBox call appends exactly one crop, so crop i belongs to the same face as
     * faceAttributes key i.
     */
    private List<DetectedItem> faceCrops;

    DetectFacesResult faceResult;

    /**
     * Only param1 and param2 are stored here; onCreate also reads width, height, imagePath, scale
     * and faceResult, which come back as 0 or null when the arguments lack them.
     */
    public static FaceStickerFragment newInstance(String param1, String param2) {
        FaceStickerFragment fragment = new FaceStickerFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstParam = getArguments().getString("param1");
            secondParam = getArguments().getString("param2");
            width = getArguments().getInt("width");
            height = getArguments().getInt("height");
            imagePath = getArguments().getString("imagePath");
            scale = getArguments().getFloat("scale");
            // The result arrives as a Serializable in the arguments; every later use dereferences
            // it, so it must be present.
            faceResult = (DetectFacesResult) getArguments().getSerializable("faceResult");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sticker_image, container, false);
        adView = new AdView(context, getString(R.string.sticker_banner_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = rootView.findViewById(R.id.banner_container);
        adContainer.addView(adView);
        // Starts empty so the face bottom sheet has a list to bind before, or without, any
        // analysis.
        faceCrops = new ArrayList<>();
        stickerView = rootView.findViewById(R.id.sticker_view);
        imageView = rootView.findViewById(R.id.imageView);

        Log.e("faceresult", faceResult.toString());
        // Decoded without disk or memory caching at a requested 480 by 320. addFaceBox crops from
        // this bitmap, so the box coordinates must fit its pixel size.
        Glide.with(context).asBitmap().load(new File(imagePath))
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).override(480, 320))
                .into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                imageView.setImage(BitmapImageSource.fromBitmap(resource));
            }
        });

        faceAttributes = new HashMap<>();
        colorList = rootView.findViewById(R.id.rvColorList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorList.setLayoutManager(layoutManager);

        // These colour resource ids are in palette order; a tap position in the colour list and
        // colorIndex % 8 both index this list, so it must keep eight entries.
        colors = new ArrayList<>();
        colors.add(R.color.black);
        colors.add(R.color.red);
        colors.add(R.color.green);
        colors.add(R.color.blue);
        colors.add(R.color.grey);
        colors.add(R.color.yellow);
        colors.add(R.color.pink);
        colors.add(R.color.white);

        colorList.setAdapter(new ColorAdapter(context, colors));
        colorList.addOnItemTouchListener(new RecyclerTapListener(context, new RecyclerTapListener.ItemTapListener() {
            @Override
            public void onItemTapped(int position) {
                // Only a text sticker tapped before is recoloured.
                if (selectedSticker != null) {
                    ((TextSticker) selectedSticker).setTextColor(ContextCompat.getColor(context, colors.get(position)));
                    stickerView.select(selectedSticker);
                }
                stickerView.invalidate();
                // The palette is hidden after any tap, even when no sticker was selected.
                colorList.setVisibility(View.GONE);
            }
        }));

        return rootView;
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        toolbar = rootView.findViewById(R.id.toolbar);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.sticker_ic_close_white_18dp);
        BitmapStickerIcon closeIcon = new BitmapStickerIcon(drawable, 0);
        closeIcon.setIconEvent(new DeleteIconEvent());

        drawable = ContextCompat.getDrawable(context, R.drawable.sticker_ic_scale_white_18dp);
        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(drawable, 3);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        drawable = ContextCompat.getDrawable(context, R.drawable.sticker_ic_flip_white_18dp);
        BitmapStickerIcon flipIcon = new BitmapStickerIcon(drawable, 1);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        drawable = AppCompatResources.getDrawable(context, R.drawable.ic_text_fields_black_24dp);
        BitmapStickerIcon textIcon = new BitmapStickerIcon(drawable, 2);
        textIcon.setIconEvent(new FontCyclingStickerListener());
        // These icons are drawn on the selected sticker and run their event when touched: delete,
        // zoom, flip and font cycling.
        stickerView.setIcons(Arrays.asList(closeIcon, zoomIcon, flipIcon, textIcon));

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
                    selectedSticker = sticker;
                    // Each touched text sticker takes the next colour of the palette
                    ((TextSticker) selectedSticker).setTextColor(ContextCompat.getColor(context, colors.get(colorIndex % 8)));
                    stickerView.select(selectedSticker);
                    stickerView.invalidate();
                    colorIndex += 1;
                }
            }

            @Override
            public void onStickerDoubleTapped(final Sticker sticker) {
                // Text editing through TextEditActivity happens only when the result holds no
                // faces; with faces present a double tap does nothing.
                if (faceResult.getFaceDetails() != null && faceResult.getFaceDetails().size()>0){

                } else {
                    if (sticker instanceof TextSticker) {
                        selectedSticker = sticker;
                        Intent intent = new Intent(context, TextEditActivity.class);
                        intent.putExtra("TextString", ((TextSticker) selectedSticker).getText());
                        // Request code 100 is the one onActivityResult checks before applying the
                        // edited text.
                        startActivityForResult(intent, 100);
                    }
                }
            }
        });

        // A timestamp name such as FA_20240101_120000, built from the pattern.
        fileName = "FA_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());

        if(faceResult.getFaceDetails() != null && faceResult.getFaceDetails().size()>0){
            // Analysis waits one second for Glide to deliver the bitmap. If the bitmap is still
            // null by then, nothing is analysed and faceCrops and faceAttributes stay empty for
            // this view.
            imageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (imageView.getBitmap() != null) {
                        faceCrops = new ArrayList<DetectedItem>();
                        faceBoxes = new ArrayList<FaceBox>();
                        List<FaceDetail> faceDetails = faceResult.getFaceDetails();
                        // The running index is the faceAttributes key for this face; index 0 is
                        // also the face passed as selected.
                        int count = 0;
                        for (FaceDetail faceDetail : faceDetails) {
                            List<String> att = new ArrayList<>();
                            System.out.println("Face:");
                            if (count == 0) {
                                addFaceBox(height, width, faceDetail.getBoundingBox(), faceDetail.getPose().getRoll(), faceDetail, true);
                            } else {
                                addFaceBox(height, width, faceDetail.getBoundingBox(), faceDetail.getPose().getRoll(), faceDetail, false);
                            }

                            AgeRange ageRange = faceDetail.getAgeRange();
                            System.out.println("The detected face is estimated to be between "
                                    + ageRange.getLow().toString() + " and " + ageRange.getHigh().toString()
                                    + " years old.");
                            System.out.println();

                            // "#.##" keeps at most two decimals, so a confidence of 99.8765 gives
                            // "Smile 99.88%".
                            if (faceDetail.getSmile().getValue()) {
                                att.add("Smile " + new DecimalFormat("#.##").format(faceDetail.getSmile().getConfidence()) + "%");
                            }

                            if (faceDetail.getBeard().getValue()) {
                                att.add("Beard " + new DecimalFormat("#.##").format(faceDetail.getBeard().getConfidence()) + "%");
                            }

                            if (faceDetail.getMustache().getValue()) {
                                att.add("Mustache " + new DecimalFormat("#.##").format(faceDetail.getMustache().getConfidence()) + "%");
                            }

                            // Every emotion is listed with its confidence, whatever that
                            // confidence is.
                            if (faceDetail.getEmotions().size() > 0) {
                                for (int i = 0; i < faceDetail.getEmotions().size(); i++) {
                                    faceDetail.getEmotions().get(i).getType();
                                    faceDetail.getEmotions().get(i).getConfidence();
                                    att.add(faceDetail.getEmotions().get(i).getType() + " " + new DecimalFormat("#.##").format(faceDetail.getEmotions().get(i).getConfidence()) + "%");
                                }
                            }

                            if (faceDetail.getEyeglasses().getValue()) {
                                att.add("Eyeglasses " + new DecimalFormat("#.##").format(faceDetail.getEyeglasses().getConfidence()) + "%");
                            }

                            if (faceDetail.getEyesOpen().getValue()) {
                                att.add("EyesOpen " + new DecimalFormat("#.##").format(faceDetail.getEyesOpen().getConfidence()) + "%");
                            }

                            if (faceDetail.getSunglasses().getValue()) {
                                att.add("Sunglasses " + new DecimalFormat("#.##").format(faceDetail.getSunglasses().getConfidence()) + "%");
                            }

                            // The low end of the age range follows a dash, e.g. a low of 25 gives
                            // "Min Age -25".
                            att.add("Min Age -" + faceDetail.getAgeRange().getLow());
                            att.add(faceDetail.getGender().getValue());

                            if (faceDetail.getMouthOpen().getValue()) {
                                att.add("MouthOpen " + new DecimalFormat("#.##").format(faceDetail.getMouthOpen().getConfidence()) + "%");
                            }

                            faceAttributes.put(count, att);
                            count++;
                        }
                    }
                }
            }, 1000);
        } else {
            // With no faces, a single editable sticker is placed instead; the double-tap handler
            // above opens the text editor for it.
            Toast.makeText(context, "Oops face not found  don't worry  you can write here something", Toast.LENGTH_SHORT).show();
            showStickerText("Facelyser Double click here to update text.");
        }

        toolbar.inflateMenu(R.menu.sticker_menu);
        toolbar.setNavigationIcon(R.mipmap.ic_launcher_round);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.face:
                        if(faceResult.getFaceDetails() != null && faceResult.getFaceDetails().size()>0) {
                        // Stickers are unlocked again here, since sharing leaves them locked.
                        stickerView.setLocked(false);
                        final BottomSheetDialog dialog = new BottomSheetDialog(context);
                        if (getActivity() != null) {
                            View view = getActivity().getLayoutInflater().inflate(R.layout.bottom_sheet_face_sticker, null);
                            final RecyclerView rvImages = view.findViewById(R.id.rvImages);
                            final RecyclerView rvImageResult = view.findViewById(R.id.rvImageResult);
                            LinearLayoutManager imageLayoutManager = new LinearLayoutManager(context);
                            imageLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                            rvImages.setLayoutManager(imageLayoutManager);
                            rvImages.clearDisappearingChildren();

                            rvImageResult.setLayoutManager(new GridLayoutManager(context, 2));
                            // The adapter shares the faceCrops list, so the selection flags set
                            // below show after notifyDataSetChanged.
                            final ImageSelectAdapter selectAdapter = new ImageSelectAdapter(context, faceCrops);
                            rvImages.setAdapter(selectAdapter);
                            selectedFaceIndex = 0;
                            // Each opening resets the selection to the first face, matching
                            // selectedFaceIndex = 0 and the first grid shown below.
                            if (faceCrops != null) {
                                for (int i = 0; i < faceCrops.size(); i++) {
                                    if (i == 0) {
                                        faceCrops.get(0).isSelected = true;
                                    } else {
                                        faceCrops.get(i).isSelected = false;
                                    }
                                }
                            }
                            selectAdapter.notifyDataSetChanged();
                            rvImages.addOnItemTouchListener(new RecyclerTapListener(context, new RecyclerTapListener.ItemTapListener() {
                                @Override
                                public void onItemTapped(int position) {
                                    selectedFaceIndex = position;
                                    // The tap position indexes both the thumbnails and
                                    // faceAttributes, which is valid because each face adds one
                                    // crop and one attribute list.
                                    rvImageResult.setAdapter(new CategoryAdapter(context, faceAttributes.get(position)));
                                }
                            }));

                            rvImageResult.addOnItemTouchListener(new RecyclerTapListener(context, new RecyclerTapListener.ItemTapListener() {
                                @Override
                                public void onItemTapped(int position) {
                                    // The chosen label becomes a new sticker on the image; earlier
                                    // stickers stay.
                                    showStickerText(faceAttributes.get(selectedFaceIndex).get(position));
                                    dialog.dismiss();
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
                                    fileName = "FA_" + simpleDateFormat.format(new Date());
                                }
                            }));

                            // The grid first shows face 0; with faces present but no attributes
                            // stored, it gets a null list.
                            rvImageResult.setAdapter(new CategoryAdapter(context, faceAttributes.get(0)));

                            dialog.setContentView(view);
                            dialog.show();
                        }
                        } else {
                            Toast.makeText(context, "Oops face not found  Results not Available.", Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case R.id.share:
                        // Named when shared, so each share writes the picture as it is then.
                        fileName = "FA_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
                        // A null file means no file could be made, and the user is told instead of
                        // sharing.
                        File file = ImageFileSaver.createImageFile(context, getString(R.string.app_name), fileName);
                        if (file != null) {
                            // Locking before the save keeps stickers from being edited, and they
                            // stay locked until the face item unlocks them.
                            stickerView.setLocked(true);
                            // An already existing file is shared as it is without being written
                            // again.
                            if (!file.exists()) {
                                stickerView.save(file);
                                Toast.makeText(context, "saved in " + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                            }
                            Intent migs = new Intent(context, ImageShareActivity.class);
                            migs.putExtra("imagePath", file.getAbsolutePath());
                            startActivity(migs);
                        } else {
                            Toast.makeText(context, "the file is null", Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case R.id.rotate_right:
                        // setRotation takes an absolute angle, so a step counter is kept instead
                        // of adding to the current value. The counter is never wrapped, so 5
                        // steps give 450 degrees.
                        rotationSteps++;
                        imageView.setRotation(rotationSteps * 90);
                        break;

                    case R.id.rotate_left:
                        rotationSteps--;
                        imageView.setRotation(rotationSteps * 90);
                        break;

                    default:
                        return false;
                }

                return true;
            }
        });

        // The one intro overlay is attached to the whole toolbar, half a second after setup, under
        // the usage id "image_sticker".
        new MaterialIntroView.Builder(getActivity())
                .enableDotAnimation(true)
                .enableIcon(false)
                .setFocusGravity(FocusGravity.RIGHT)
                .setFocusType(Focus.MINIMUM)
                .setDelayMillis(500)
                .enableFadeAnimation(true)
                .performClick(true)
                .setInfoText("click here to get image  result .")
                .setTarget(toolbar)
                .setUsageId("image_sticker")
                .show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Each call adds a new cyan text sticker on the border_shadow drawable, sized to its text;
     * existing stickers are left as they are.
     */
    void showStickerText(String data) {
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.border_shadow);
        TextSticker textItem = new TextSticker(context).setDrawable(drawable);
        textItem.setText(data);
        stickerView.addSticker(textItem.setTextColor(Color.CYAN)
                .fitToText()
                .growToFitText(), 1);
    }

    // Marks the face on the image and crops it from the bitmap, shrinking boxes that run past its edges
    private void addFaceBox(int previewHeight, int previewWidth, BoundingBox faceBoundingBox,
                            Float faceRollAngle, FaceDetail faceDetail, boolean isSelected) {
        // Rekognition box values are ratios of the image size, so x = previewWidth * left; for
        // example a width of 1000 and a left of 0.25 give x = 250, and a scale of 2 then gives
        // 125.
        FaceBox faceBox;
        float x = previewWidth *
                faceBoundingBox.getLeft();
        float y = previewHeight *
                faceBoundingBox.getTop();

        if (scale != 0)
        {
            faceBox = new FaceBox(x/scale,y/scale,previewWidth * faceBoundingBox.getWidth()/scale,previewHeight * faceBoundingBox.getHeight()/scale,faceRollAngle);
            faceBoxes.add(faceBox);
        }
        else {
            faceBox = new FaceBox(x/1,y/1,previewWidth * faceBoundingBox.getWidth()/1,previewHeight * faceBoundingBox.getHeight()/1,faceRollAngle);
            faceBoxes.add(faceBox);
        }

        // A box strictly inside the bitmap, with top and left above 0, is cropped exactly; a box
        // at top or left 0 falls to the last branch.
        if (faceBox.top > 0 && faceBox.left > 0 && (faceBox.left + faceBox.width) < imageView.getBitmap().getWidth() && (faceBox.height + faceBox.top) <= imageView.getBitmap().getHeight()) {
            DetectedItem detectedItem = new DetectedItem();
            detectedItem.bitmap = Bitmap.createBitmap(imageView.getBitmap(), (int) faceBox.left, (int) faceBox.top, (int) faceBox.width, (int) faceBox.height);
            detectedItem.faceDetail = faceDetail;
            faceCrops.add(detectedItem);
        } else if( faceBox.left<0 ||  faceBox.top<0) {
            DetectedItem detectedItem = new DetectedItem();
            detectedItem.bitmap = Bitmap.createBitmap(imageView.getBitmap(), 1, 1, 1, 1);
            detectedItem.faceDetail = faceDetail;
            detectedItem.isSelected = isSelected;
            faceCrops.add(detectedItem);
        }else
        {
            // Width and height are trimmed by the overrun plus a margin. For example, a left of
            // 900, a width of 200 and a bitmap width of 1000 give difX = 101 and a crop width of
            // 98, ending at 998. A top of 700, a height of 400 and a bitmap height of 1000 give
            // difY = 100 and a crop height of 299.
            // A side that does not run past its edge is not trimmed.
            int difX = Math.max(0, (int) (faceBox.left + faceBox.width - imageView.getBitmap().getWidth()) + 1);
            int difY = Math.max(0, (int) (faceBox.top + faceBox.height - imageView.getBitmap().getHeight()));
            DetectedItem detectedItem = new DetectedItem();
            detectedItem.bitmap = Bitmap.createBitmap(imageView.getBitmap(), (int) faceBox.left, (int) faceBox.top, (int) faceBox.width - (difX + 1), (int) faceBox.height - (difY + 1));
            detectedItem.faceDetail = faceDetail;
            detectedItem.isSelected = isSelected;
            faceCrops.add(detectedItem);
        }

        // The full list is passed each time, so after the last face every box is drawn.
        imageView.setFace(faceBoxes);
        imageView.invalidate();
    }


    @Override
    public void onStart() {
        super.onStart();
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        firebaseAnalytics.setCurrentScreen(getActivity(), "Face analysis screen", "StickerImageFragment");
        // The banner load runs 100 ms later on the main thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adView.loadAd();
            }
        }, 100);
    }

    @Override
    public void onDestroy() {
        // The ad view is created in onCreateView, so it can be null if the view was never built.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed edit from the request started on double-tap is applied.
        if (data != null && requestCode == 100 && resultCode == Activity.RESULT_OK) {
            TextSticker editedSticker = (TextSticker) selectedSticker;
            // The new text replaces the text of the sticker that was double-tapped, held in
            // selectedSticker.
            editedSticker.setText(data.getStringExtra("TextString"));
            stickerView.replace(editedSticker);
            showStickerText(data.getStringExtra("TextString"));
            stickerView.invalidate();
        }
    }
}
