/*
 * Shows a picture loaded from a file path under text stickers the user can add, recolour, rotate
 * and then save or share. onAttach stores the context that every later step uses. onCreate reads
 * the image path and a serialized Rekognition DetectLabelsResult from the arguments, and
 * onCreateView loads the bitmap asynchronously with Glide and builds the colour palette.
 * onActivityCreated sets up the sticker icons and the toolbar menu, and one second later turns the
 * detected labels into the strings offered in the face bottom sheet. Fields such as
 * selectedSticker, colorIndex, fileName and labelsByIndex carry state between these callbacks and
 * the click listeners.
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

import com.amazonaws.services.rekognition.model.DetectLabelsResult;
import com.amazonaws.services.rekognition.model.Label;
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

public final class StickerImageFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    StickerView stickerView;
    SubsamplingScaleImageView imageView;
    String fileName;
    /**
     * Start of the click colour cycle: the first sticker click picks colorIds index 7 % 8 = 7,
     * which is white, and the next picks 8 % 8 = 0, which is black. The modulus 8 matches the
     * eight colour ids added in onCreateView.
     */
    int colorIndex = 7;
    RecyclerView colorListView;
    /**
     * Key into labelsByIndex for the image row chosen in the bottom sheet. Opening the sheet
     * resets it to 0.
     */
    int selectedLabelIndex;
    /**
     * Created only when arguments exist, then filled with "name confidence%" strings by the
     * delayed runnable in onActivityCreated. The face menu item offers labels only when this list
     * is non-empty.
     */
    List<String> labelTexts;
    float imageScale = 0.0f;
    /**
     * Only onStickerClicked assigns this, and only after an instanceof TextSticker check, so the
     * palette's cast to TextSticker holds.
     */
    Sticker selectedSticker;
    /**
     * The delayed runnable stores the labelTexts list object itself under key 0, so this map and
     * labelTexts share one list.
     */
    Map<Integer, List<String>> labelsByIndex;
    /**
     * Holds colour resource ids, not colour values. Each use converts them with
     * ContextCompat.getColor.
     */
    List<Integer> colorIds;
    private Toolbar toolbar;
    /**
     * Set in onAttach, which runs before onCreate and onCreateView, so every later callback can
     * use it.
     */
    Context mContext;
    private String firstParam;
    private String secondParam;
    private DetectLabelsResult labelsResult;
    private int imageWidth;
    /**
     * Holds the picture shown as the single selectable item in the bottom sheet's image row. The
     * delayed runnable replaces the list, so adapters must be built after it has run.
     */
    private List<DetectedItem> stickerItems;
    private int imageHeight;
    private String imagePath;
    private AdView bannerAd;
    private int rotationSteps;
    private TextSticker mSticker;
    private View rootView;

    public StickerImageFragment() {
    }

    /**
     * Puts only param1 and param2 in the arguments. The "width", "height", "imagePath", "scale"
     * and "faceResult" values that onCreate reads must be added to the same bundle by the caller;
     * otherwise Bundle returns 0 or null for them.
     */
    public static StickerImageFragment newInstance(String param1, String param2) {
        StickerImageFragment fragment = new StickerImageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments labelTexts stays null, and the face menu item then shows its "not
        // available" toast.
        if (getArguments() != null) {
            firstParam = getArguments().getString(ARG_PARAM1);
            secondParam = getArguments().getString(ARG_PARAM2);
            imageWidth = getArguments().getInt("width");
            imageHeight = getArguments().getInt("height");
            imagePath = getArguments().getString("imagePath");
            imageScale = getArguments().getFloat("scale");
            // Kept for onCreateView, which logs it, and for onActivityCreated, which builds the
            // label strings from it.
            labelsResult = (DetectLabelsResult) getArguments().getSerializable("faceResult");
            labelTexts = new ArrayList<>();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sticker_image, container, false);
        stickerItems = new ArrayList<>();
        // Only created and attached here. The request is made in onStart, and onDestroy releases
        // it.
        bannerAd = new AdView(mContext, getString(R.string.sticker_banner_id), AdSize.BANNER_HEIGHT_50);
        ((LinearLayout) rootView.findViewById(R.id.banner_container)).addView(bannerAd);
        stickerView = rootView.findViewById(R.id.sticker_view);
        imageView = rootView.findViewById(R.id.imageView);
        // Dereferences labelsResult, so the "faceResult" argument must be present before the view
        // is created.
        Log.e("faceresult", labelsResult.toString());
        // Both caches are skipped, so each load reads the file again. The override asks Glide for
        // a 480 by 320 bitmap. The result arrives later on the callback, which is why the label
        // step in onActivityCreated waits before reading imageView.getBitmap().
        Glide.with(mContext).asBitmap().load(new File(imagePath)).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).override(480, 320)).into(new SimpleTarget<Bitmap>() {
            @Override
            public final void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                imageView.setImage(BitmapImageSource.fromBitmap(resource));
            }
        });
        labelsByIndex = new HashMap<>();

        colorListView = rootView.findViewById(R.id.rvColorList);
        LinearLayoutManager colorLayoutManager = new LinearLayoutManager(mContext);
        colorLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorListView.setLayoutManager(colorLayoutManager);
        colorIds = new ArrayList<>();
        // The order sets the palette positions: a tap on position i uses colorIds.get(i), so
        // position 1 is red and position 7 is white.
        colorIds.add(R.color.black);
        colorIds.add(R.color.red);
        colorIds.add(R.color.green);
        colorIds.add(R.color.blue);
        colorIds.add(R.color.grey);
        colorIds.add(R.color.yellow);
        colorIds.add(R.color.pink);
        colorIds.add(R.color.white);
        colorListView.setAdapter(new ColorAdapter(mContext, colorIds));
        // A palette tap recolours selectedSticker, the text sticker last selected through the
        // stickerView callback.
        colorListView.addOnItemTouchListener(new RecyclerTapListener(mContext, new RecyclerTapListener.ItemTapListener() {
            @Override
            public final void onItemTapped(int selectedIndex) {
                // Only a text sticker tapped before is recoloured.
                if (selectedSticker != null) {
                    ((TextSticker) selectedSticker).setTextColor(ContextCompat.getColor(mContext, colorIds.get(selectedIndex)));
                    stickerView.select(selectedSticker);
                }
                stickerView.invalidate();
                // Hides the palette after every tap, whether or not a sticker was recoloured.
                colorListView.setVisibility(View.GONE);
            }
        }));
        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Looked up here rather than in onCreateView. This works because onActivityCreated runs
        // after rootView has been inflated.
        toolbar = rootView.findViewById(R.id.toolbar);
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(
                ContextCompat.getDrawable(mContext, R.drawable.sticker_ic_close_white_18dp), 0);
        deleteIcon.setIconEvent(new DeleteIconEvent());
        BitmapStickerIcon scaleIcon = new BitmapStickerIcon(ContextCompat.getDrawable(mContext, R.drawable.sticker_ic_scale_white_18dp), 3);
        scaleIcon.setIconEvent(new ZoomIconEvent());
        BitmapStickerIcon flipIcon = new BitmapStickerIcon(
                ContextCompat.getDrawable(mContext, R.drawable.sticker_ic_flip_white_18dp), 1);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());
        BitmapStickerIcon editIcon = new BitmapStickerIcon(
                AppCompatResources.getDrawable(mContext, R.drawable.ic_text_fields_black_24dp), 2);
        editIcon.setIconEvent(new FontCyclingStickerListener());
        // Each icon gets a different second argument, and each has its own event: delete, zoom,
        // horizontal flip, or the font listener.
        stickerView.setIcons(Arrays.asList(deleteIcon, scaleIcon, flipIcon, editIcon));
        stickerView.setBackgroundColor(Color.WHITE);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        mSticker = new TextSticker(mContext);
        mSticker.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.sticker_transparent_background));
        mSticker.setText("Hello, world!");
        mSticker.setTextColor(Color.BLACK);
        mSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        mSticker.growToFitText();
        // Each newly selected text sticker gets the next color from the palette
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            // Each click on a text sticker, including a repeated click on the same one, moves to
            // the next palette colour. For example, the third click overall uses 9 % 8 = 1, red.
            @Override
            public final void onStickerClicked(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    selectedSticker = sticker;
                    ((TextSticker) selectedSticker).setTextColor(ContextCompat.getColor(mContext, colorIds.get(colorIndex % 8)));
                    stickerView.select(selectedSticker);
                    stickerView.invalidate();
                    // Incremented after use, so the value used is the one before the click. The
                    // count is not bounded, but the % 8 keeps the index in range.
                    colorIndex++;
                }
            }

            @Override
            public final void onStickerDoubleTapped(Sticker sticker) {
            }
        });
        // Second-resolution timestamp. Two names made within the same second are equal, and
        // because sharing writes only when the file is missing, a second share in that second
        // reuses the first file.
        fileName = "FA_" + new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.CHINA).format(new Date());
        // With no labels, labelTexts stays empty, so the face menu item later reports that data is
        // unavailable.
        if (labelsResult.getLabels() != null && labelsResult.getLabels().size() > 0) {
            // Build the label list once the image bitmap has had time to load
            imageView.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // If the Glide load has not finished within the 1000 ms delay, nothing is
                    // built and the label list stays empty.
                    if (imageView.getBitmap() != null) {
                        List<Label> labels = labelsResult.getLabels();
                        stickerItems = new ArrayList<>();
                        for (Label label : labels) {
                            // "#.##" keeps up to two decimals and drops trailing zeros. A
                            // confidence of 97.456 becomes "97.46", and 90.0 becomes "90", giving
                            // strings such as "Person 97.46%".
                            labelTexts.add(label.getName() + " " + new DecimalFormat("#" +
                                    ".##").format(label.getConfidence()) + "%");
                        }
                        // Key 0 matches the single DetectedItem added below at position 0 of
                        // stickerItems.
                        labelsByIndex.put(0, labelTexts);
                        DetectedItem item = new DetectedItem();
                        item.isSelected = true;
                        item.bitmap = imageView.getBitmap();
                        stickerItems.add(item);
                    }
                }
            }, 1000);

        } else {
            Toast.makeText(mContext, "uh- something went wrong please try again.",
                    Toast.LENGTH_SHORT).show();
        }
        toolbar.inflateMenu(R.menu.sticker_menu);
        toolbar.setNavigationIcon(R.mipmap.ic_launcher_round);
        // Returns true for the ids handled below and false for any other item, so unhandled items
        // pass on.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem item) {
                boolean status = true;
                switch (item.getItemId()) {
                    case R.id.rotate_left:
                        // No wrap is applied. Four left taps give -360 degrees, which looks the
                        // same as no rotation.
                        rotationSteps--;
                        // rotationSteps counts quarter turns and is not bounded. Two left taps
                        // give -180 degrees, and one right tap from zero gives 90.
                        imageView.setRotation(rotationSteps * 90);
                        break;
                    case R.id.rotate_right:
                        rotationSteps++;
                        imageView.setRotation(rotationSteps * 90);
                        break;
                    case R.id.text:
                        stickerView.setLocked(false);
                        // Request code 100 and the "TextString" extra are what onActivityResult
                        // checks before adding the returned text.
                        Intent textIntent = new Intent(mContext, TextEditActivity.class);
                        textIntent.putExtra("TextString", "update text here");
                        startActivityForResult(textIntent, 100);
                        break;
                    case R.id.share:
                        // Named when shared, so each share writes the picture as it is then.
                        fileName = "FA_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
                        // May return null, which is handled by the toast in the else branch.
                        File file =
                                ImageFileSaver.createImageFile(mContext, getString(R.string.app_name),
                                        fileName);
                        // The file is written only when it does not exist yet. fileName is renewed
                        // after a label sticker is added and at each share.
                        if (file != null) {
                            // Locks the stickers before saving. The text and face menu items
                            // unlock them again.
                            stickerView.setLocked(true);
                            if (!file.exists()) {
                                stickerView.save(file);
                                Toast.makeText(mContext, "saved in " + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                            }
                            // The share screen is opened with the path whether the file was just
                            // written or already existed.
                            Intent intent = new Intent(mContext, ImageShareActivity.class);
                            intent.putExtra("imagePath", file.getAbsolutePath());
                            startActivity(intent);
                        } else {
                            Toast.makeText(mContext, "the file is null", Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case R.id.face:
                        stickerView.setLocked(false);
                        // Non-empty only after the delayed runnable in onActivityCreated has added
                        // the label strings.
                        if (labelTexts != null && labelTexts.size() > 0) {
                            final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(mContext);
                            // getActivity() is null when the fragment is detached. In that case no
                            // sheet is shown and no message is given.
                            if (getActivity() != null) {

                                View sheetView =
                                        getActivity().getLayoutInflater().inflate(R.layout.bottom_sheet_face_sticker, null);
                                final RecyclerView rvImages = sheetView.findViewById(R.id.rvImages);
                                final RecyclerView rvImageResult = sheetView.findViewById(R.id.rvImageResult);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                rvImages.setLayoutManager(layoutManager);
                                rvImages.clearDisappearingChildren();
                                RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(mContext, 2);
                                rvImageResult.setLayoutManager(mLayoutManager);
                                final ImageSelectAdapter imageAdapter = new ImageSelectAdapter(mContext, stickerItems);
                                rvImages.setAdapter(imageAdapter);
                                // Each opening starts on key 0, with only the first image item
                                // marked selected, to match the grid's starting list set further
                                // down.
                                selectedLabelIndex = 0;
                                if (stickerItems != null) {
                                    for (int i = 0; i < stickerItems.size(); i++) {
                                        if (i == 0) {
                                            stickerItems.get(0).isSelected = true;
                                        } else {
                                            stickerItems.get(i).isSelected = false;
                                        }
                                    }
                                }
                                imageAdapter.notifyDataSetChanged();
                                rvImages.addOnItemTouchListener(new RecyclerTapListener(mContext, new RecyclerTapListener.ItemTapListener() {
                                    @Override
                                    public final void onItemTapped(int selectedIndex) {

                                        // Changes both the list the grid shows and the list that
                                        // later grid taps read from, since both use labelsByIndex
                                        // with this index.
                                        selectedLabelIndex = selectedIndex;
                                        rvImageResult.setAdapter(new CategoryAdapter(mContext,
                                                labelsByIndex.get(selectedIndex)));
                                    }
                                }));
                                rvImageResult.addOnItemTouchListener(new RecyclerTapListener(mContext, new RecyclerTapListener.ItemTapListener() {
                                    @Override
                                    public final void onItemTapped(int selectedIndex) {
                                        // The tap position indexes the same list that the grid's
                                        // CategoryAdapter shows, so the chosen text matches the
                                        // row that was tapped.
                                        String selectedLabel = labelsByIndex.get(selectedLabelIndex).get(selectedIndex);
                                        Drawable borderDrawable = ContextCompat.getDrawable(mContext, R.drawable.border_shadow);
                                        TextSticker textSticker;
                                        textSticker = new TextSticker(mContext).setDrawable(borderDrawable);
                                        textSticker.setText(selectedLabel);
                                        // Cyan text on the bordered background, sized to its text.
                                        // The sheet is then closed and fileName renewed, so the
                                        // next share writes a new file.
                                        stickerView.addSticker(textSticker.setTextColor(Color.CYAN)
                                                .fitToText().growToFitText(), 1);
                                        bottomSheetDialog.dismiss();
                                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss",
                                                Locale.CHINA);
                                        fileName = "FA_" + simpleDateFormat.format(new Date());
                                    }
                                }));
                                // Before any image tap, the grid shows the key 0 labels, matching
                                // selectedLabelIndex reset to 0.
                                CategoryAdapter categoryAdapter = new CategoryAdapter(mContext, labelsByIndex.get(0));
                                rvImageResult.setAdapter(categoryAdapter);
                                bottomSheetDialog.setContentView(sheetView);
                                bottomSheetDialog.show();
                            }
                        } else {
                            Toast.makeText(mContext, "so sorry data not available please again detect image.",
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        status = false;
                        break;
                }
                return status;
            }
        });
        // After 500 ms, points a one-off hint at the toolbar. The usage id names this hint among
        // others.
        new MaterialIntroView.Builder(getActivity()).enableDotAnimation(true)
                .enableIcon(false).setFocusGravity(FocusGravity.RIGHT).setFocusType(Focus.MINIMUM).setDelayMillis(500)
                .enableFadeAnimation(true).performClick(true).setInfoText("click here to get image  result .").setTarget(toolbar).setUsageId("image_label_sticker").show();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Reports this screen to Firebase Analytics under the given screen and class names.
        FirebaseAnalytics.getInstance(getActivity()).setCurrentScreen(getActivity(),
                "Object detection screen", "StickerImageDetectionFragment");
        // Requests the banner 100 ms after start through a Handler on this thread. bannerAd
        // already exists because onCreateView runs before onStart.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                bannerAd.loadAd();
            }
        }, 100);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The text from the menu's editor (request code 100) is added as a new white sticker.
        if (data != null && requestCode == 100 && resultCode == Activity.RESULT_OK) {
            TextSticker textSticker = new TextSticker(mContext).setDrawable(ContextCompat.getDrawable(mContext, R.drawable.border_shadow));
            textSticker.setText(data.getStringExtra("TextString"));
            // White text on the bordered background, sized to fit. The invalidate redraws the view
            // with the new sticker.
            stickerView.addSticker(textSticker.setTextColor(ContextCompat.getColor(mContext, R.color.white)).fitToText().growToFitText(), 1);
            stickerView.invalidate();
        }
    }

    @Override
    public final void onDestroy() {
        // bannerAd is null if the view was never created. It is released before the superclass
        // call.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }
}
