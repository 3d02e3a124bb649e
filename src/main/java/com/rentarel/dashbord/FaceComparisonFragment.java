/*
 * Lets the user run one face comparison between two image files, then opens
 * FaceComparisonTwinFragment with the result. onCreate builds a Rekognition client from
 * credentials stored in preferences. onCreateView loads both images and listens to Firebase for a
 * subscription limit that gates the compare button. A click runs FaceCompareTask, which reads both
 * files and the views' displayed sizes on the UI thread and calls compareFaces in the background.
 * In onPostExecute it turns each returned bounding box into a FaceBox drawn on the matching view,
 * with a removable text label for the source face and each match. The screen also hosts a sticker
 * editor whose text stickers round-trip through TextEditActivity and can be saved and shared.
 */
package com.rentarel.dashbord;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.view.MaterialIntroView;

import com.amazonaws.AmazonClientException;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.event.ProgressEvent;
import com.amazonaws.event.ProgressListener;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.rekognition.AmazonRekognitionClient;
import com.amazonaws.services.rekognition.model.BoundingBox;
import com.amazonaws.services.rekognition.model.CompareFacesMatch;
import com.amazonaws.services.rekognition.model.CompareFacesRequest;
import com.amazonaws.services.rekognition.model.CompareFacesResult;
import com.amazonaws.services.rekognition.model.ComparedFace;
import com.amazonaws.services.rekognition.model.ComparedSourceImageFace;
import com.amazonaws.services.rekognition.model.Image;
import com.amazonaws.util.IOUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.rentarel.ImageShareActivity;
import com.rentarel.ImageFileSaver;
import com.rentarel.ImageUtils;
import com.rentarel.PrefsHelper;
import com.rentarel.R;
import com.rentarel.TextEditActivity;
import com.rentarel.font.FontCyclingStickerListener;
import com.rentarel.models.FaceBox;
import com.rentarel.models.SubscriptionInfo;
import com.rentarel.view.SubsamplingScaleImageView;
import com.rentarel.view.BitmapImageSource;

import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class FaceComparisonFragment extends Fragment {

    /**
     * Request code for TextEditActivity. StickerEventListener passes the literal 100 for the same
     * purpose, so edits started from either place arrive in onActivityResult under this code.
     */
    private static final int SELECT_STICKER = 100;
    /**
     * Argument keys read in onCreate only; the two image paths arrive under the separate keys
     * "imagePath" and "imagePath2".
     */
    private static String PARAM1 = "param1";
    private static String PARAM2 = "param2";
    /**
     * Set in onAttach, which runs before onCreate, so the preferences helper, dialogs and views
     * built later all have a context.
     */
    Context context;
    String sourcePath;
    private View rootView;
    Button compareButton;
    SubsamplingScaleImageView sourceImageView;
    AmazonRekognitionClient rekognitionClient;
    private boolean initialized = true;
    private String param1;
    private String param2;
    private SubsamplingScaleImageView targetImageView;
    /**
     * Displayed size of the source image in pixels, measured in FaceCompareTask.onPreExecute and
     * used by drawFaceBox to scale Rekognition's box values into view coordinates.
     */
    private int sourceWidth;
    private int sourceHeight;
    private String targetPath;
    /**
     * Created fresh in onPostExecute for each successful comparison and then filled by
     * drawFaceBox; the list passed in decides which view a face box is drawn on.
     */
    private ArrayList<FaceBox> sourceFaceBoxes;
    private ArrayList<FaceBox> targetFaceBoxes;
    private ArrayList<FaceBox> unusedFaceBoxes;
    private CompareFacesResult compareResult;
    /**
     * Count of 90° turns applied to the source view; it is not wrapped, so it can grow past ±4.
     */
    private int rotationQuarterTurns;
    private FrameLayout sourceFrame;
    private FrameLayout targetFrame;
    private PrefsHelper credentialProvider;
    /**
     * Switches the compare button from running a comparison to opening the results screen. It is
     * set only when compareFaces returned a result, and it survives view re-creation when the
     * fragment comes back from the back stack.
     */
    private boolean faceComparedFlag;
    Bundle extras = new Bundle();
    /**
     * Displayed size of the target image, measured the same way as the source size and used for
     * matched and unmatched faces.
     */
    private int targetWidth;
    private int targetHeight;
    private Toolbar toolbar;
    private String shareFileName;
    StickerView stickerView;
    Sticker selectedSticker;
    /**
     * Colour resource ids cycled by StickerEventListener; colorIndex only ever grows and is
     * reduced with % 8 there.
     */
    ArrayList<Integer> stickerColors;
    int colorIndex = 0;

    private DatabaseReference appInfoRef;
    /**
     * Comparisons are allowed only while this is above zero. It is filled from Firebase and set to
     * 0 when the read is cancelled.
     */
    private int subscriptionLimit;

    /**
     * Only PARAM1 and PARAM2 go into this bundle. onCreateView also needs "imagePath" and
     * "imagePath2", so those must arrive through arguments set with these keys before the view is
     * built.
     */
    public static FaceComparisonFragment newInstance(String param1, String param2) {
        FaceComparisonFragment fragment = new FaceComparisonFragment();
        Bundle args = new Bundle();
        args.putString(PARAM1, param1);
        args.putString(PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString(PARAM1);
            param2 = getArguments().getString(PARAM2);
        }
        // Nine colour ids. StickerEventListener picks with colorIndex % 8, so its cycle reaches
        // only the first eight, up to pink.
        stickerColors = new ArrayList<>();
        stickerColors.add(R.color.cyan);
        stickerColors.add(R.color.black);
        stickerColors.add(R.color.red);
        stickerColors.add(R.color.green);
        stickerColors.add(R.color.blue);
        stickerColors.add(R.color.grey);
        stickerColors.add(R.color.yellow);
        stickerColors.add(R.color.pink);
        stickerColors.add(R.color.white);
        // Any failure while building the client is rethrown as an unchecked AmazonClientException
        // from onCreate, so the fragment cannot start without a client.
        try {
            credentialProvider = new PrefsHelper(context);
            BasicAWSCredentials credentials = new BasicAWSCredentials(credentialProvider.getString(getString(R.string.key)),
                    credentialProvider.getString(getString(R.string.secretKey)));
            ClientConfiguration clientConfig = new ClientConfiguration();
            // The socket timeout is in milliseconds: 120 × 1000 gives 120 s. A failed request is
            // retried up to three times.
            clientConfig.setSocketTimeout(120 * 1000);
            clientConfig.setMaxErrorRetry(3);

            // Create client
            rekognitionClient = new AmazonRekognitionClient(credentials, clientConfig);
            rekognitionClient.setRegion(Region.getRegion(Regions.US_WEST_2));
        } catch (Exception e) {
            throw new AmazonClientException("Cannot load the credentials from thecredential profiles file. "
                    + "Please make sure that your credentials file is at the correct "
                    + "location (/Users/userid/.aws/credentials), and is in a valid format.", e);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_face_comprision, container, false);
        compareButton = rootView.findViewById(R.id.button);
        // The banner is attached now and loaded 100 ms later through a Handler on the main thread.
        adView = new AdView(context, getString(R.string.sticker_banner_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = rootView.findViewById(R.id.banner_container);
        adContainer.addView(adView);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adView.loadAd();
            }
        }, 100);

        sourceImageView = rootView.findViewById(R.id.imageView);
        targetImageView = rootView.findViewById(R.id.imageView2);
        sourceFrame = rootView.findViewById(R.id.flSource);
        targetFrame = rootView.findViewById(R.id.flTarget);
        stickerView = rootView.findViewById(R.id.sticker_view);
        // Precondition: the arguments must hold both paths. getArguments() is dereferenced with no
        // null check, and both paths are turned into Files below.
        sourcePath = getArguments().getString("imagePath");
        targetPath = getArguments().getString("imagePath2");
        // Shows each file at once; the Glide callbacks below replace these with bitmaps decoded
        // against a 480×320 override when decoding finishes.
        sourceImageView.setImage(BitmapImageSource.fromPath(sourcePath));
        targetImageView.setImage(BitmapImageSource.fromPath(targetPath));

        // Memory and disk caching are both off, so a new file written at the same path is decoded
        // fresh rather than served from cache.
        Glide.with(context)
                .asBitmap()
                .load(new File(sourcePath))
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).override(480, 320))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        sourceImageView.setImage(BitmapImageSource.fromBitmap(bitmap));
                    }
                });
        Glide.with(context)
                .asBitmap()
                .load(new File(targetPath))
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).override(480, 320))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        targetImageView.setImage(BitmapImageSource.fromBitmap(bitmap));
                    }
                });
        databaseRef = FirebaseDatabase.getInstance().getReference();
        // The dialog stays up until Firebase delivers the first value or a cancel arrives,
        // covering the first read of subscriptionLimit.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("please wait..");
        progressDialog.show();
        appInfoRef = databaseRef.getRoot();
        ValueEventListener mSubscriptionListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                progressDialog.dismiss();
                // A missing node yields a default SubscriptionInfo, so subscriptionLimit takes
                // that object's default limit instead of failing on null.
                SubscriptionInfo userSub = dataSnapshot.getValue() == null ? new SubscriptionInfo() : dataSnapshot.getValue(SubscriptionInfo.class);
                subscriptionLimit = userSub.limit;
            }

            @Override
            public void onCancelled() {
                Toast.makeText(context, "please check internet connection.", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                subscriptionLimit = 0;
            }
        };

        // addValueEventListener keeps listening, so a later change to this node also updates
        // subscriptionLimit.
        appInfoRef.child(getString(R.string.appInfo)).addValueEventListener(mSubscriptionListener);

        return rootView;
    }
    private DatabaseReference databaseRef;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the view is rebuilt after Back from the results screen, the fields still hold the
        // earlier result, so the button label is restored here.
        if (faceComparedFlag) {
            compareButton.setText("See your Doppelgangers");
        }
        compareButton.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                // A first click, with no result yet, runs a comparison if subscriptionLimit is
                // positive. Once faceComparedFlag is set, clicks open FaceComparisonTwinFragment
                // with the stored result instead.
                if (!faceComparedFlag) {
                    if (subscriptionLimit > 0) {
                        Bundle params = new Bundle();
                        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "face comparision screen");
                        FirebaseAnalytics.getInstance(getActivity()).logEvent("face_comparision_event", params);
                        // A new task is created per click, because an AsyncTask instance can
                        // execute only once.
                        FaceCompareTask faceCompareTask = new FaceCompareTask(rekognitionClient, sourcePath, targetPath);
                        faceCompareTask.execute();
                    } else {
                        Toast.makeText(context, "please upgrade subscription.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (sourcePath != null && targetPath != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("imagePath2", targetPath);
                        bundle.putString("imagePath", sourcePath);
                        // compareResult travels as a Serializable, and both paths are passed again
                        // under the same keys this fragment reads.
                        bundle.putSerializable("faceResult", compareResult);
                        FaceComparisonTwinFragment fragment = FaceComparisonTwinFragment.newInstance("", "");
                        fragment.setArguments(bundle);
                        // addToBackStack lets Back return to this fragment instance, whose fields
                        // still hold the result.
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.mainContainer, fragment)
                                .addToBackStack(null).commit();
                    }
                }

            }
        });

        // Points a tutorial hint at the compare button after 500 ms, keyed by the usage id.
        new MaterialIntroView.Builder(getActivity()).enableDotAnimation(true).enableIcon(false).setFocusGravity(FocusGravity.CENTER).setFocusType(Focus.MINIMUM).setDelayMillis(500).enableFadeAnimation(true).performClick(true)
                .setInfoText("click here to start face comprision.")
                .setTarget(compareButton)
                .setUsageId("user_start_face_comprision")
                .show();

        toolbar = rootView.findViewById(R.id.toolbar);
        //stickers
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(context, R.drawable.sticker_ic_close_white_18dp), 0);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        BitmapStickerIcon scaleIcon = new BitmapStickerIcon(ContextCompat.getDrawable(context, R.drawable.sticker_ic_scale_white_18dp), 3);
        scaleIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(context, R.drawable.sticker_ic_flip_white_18dp), 1);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        BitmapStickerIcon addTextIcon = new BitmapStickerIcon(AppCompatResources.getDrawable(context, R.drawable.ic_text_fields_black_24dp), 2);
        addTextIcon.setIconEvent(new FontCyclingStickerListener());

        List<BitmapStickerIcon> stickers = Arrays.asList(deleteIcon, scaleIcon, flipIcon, addTextIcon);
        stickerView.setIcons(stickers);
        stickerView.setBackgroundColor(Color.WHITE);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        // Sticker taps go to StickerEventListener, which writes selectedSticker and colorIndex
        // back into this fragment.
        stickerView.setOnStickerOperationListener(new StickerEventListener(this));
        // Built here and renewed at each share. The fixed locale keeps the timestamp digits
        // independent of the device locale.
        shareFileName = "FA_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        toolbar.inflateMenu(R.menu.sticker_face_menu);
        toolbar.setNavigationIcon(R.mipmap.ic_launcher_round);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.text: {
                        // New text: a sticker tapped earlier is left as it is.
                        selectedSticker = null;
                        Intent intent = new Intent(context, TextEditActivity.class);
                        intent.putExtra("TextString", "update text here");
                        startActivityForResult(intent, SELECT_STICKER);

                        return true;
                    }
                    case R.id.rotate_left: {
                        // Rotation changes only the source view; FaceCompareTask still sends the
                        // file's bytes unrotated. Example: three left taps give −270°, which shows
                        // the same as 90°.
                        rotationQuarterTurns--;
                        sourceImageView.setRotation(90 * rotationQuarterTurns);

                        return true;
                    }
                    case R.id.rotate_right: {
                        rotationQuarterTurns++;
                        sourceImageView.setRotation(90 * rotationQuarterTurns);

                        return true;
                    }
                    case R.id.share: {
                        // Named when shared, so each share writes the picture as it is then.
                        shareFileName = "FA_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
                        File saved = ImageFileSaver.createImageFile(context, getString(R.string.app_name), shareFileName);
                        // A null file is only reported by toast; nothing is saved or shared.
                        if (saved != null) {
                            // Locking the sticker view before it is drawn to the file stops
                            // further sticker editing.
                            stickerView.setLocked(true);
                            // A file that already exists, e.g. from a second share within the same
                            // second and so with the same name, is shared as it is without being
                            // saved again.
                            if (!saved.exists()) {
                                stickerView.save(saved);
                                Toast.makeText(context, "saved in " + saved.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                            }
                            Intent intent = new Intent(context, ImageShareActivity.class);
                            intent.putExtra("imagePath", saved.getAbsolutePath());
                            startActivity(intent);
                        } else {
                            Toast.makeText(context, "the file is null", Toast.LENGTH_SHORT).show();
                        }

                        return true;
                    }
                }

                return false;
            }
        });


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
     * Turns one Rekognition bounding box into a FaceBox appended to the given list and drawn on
     * the given view, and can add a label whose cross removes it. Example: width 960 with box left
     * 0.25 and box width 0.5 gives left 240 and face width 480; with scale 2 the FaceBox gets 120
     * and 240.
     */
    private void drawFaceBox(int height, int width, BoundingBox box, float scale,
                             SubsamplingScaleImageView targetImageView, ArrayList<FaceBox> targetFaceBoxes, int color, FrameLayout frame, String matched, boolean showlabel) {
        // bounding box values are ratios of the image size
        float left = width * box.getLeft();
        float top = height * box.getTop();
        System.out.println("No estimated orientation information. Check Exif data.");
        System.out.println("Left: " + String.valueOf((int) left));
        System.out.println("Top: " + String.valueOf((int) top));
        System.out.println("Face Width: " + String.valueOf((int) (width * box.getWidth())));
        System.out.println("Face Height: " + String.valueOf((int) (height * box.getHeight())));
        // A zero scale falls back to dividing by 1, which keeps the coordinates finite instead of
        // the infinities a float division by zero gives.
        if (scale != 0) {
            targetFaceBoxes.add(new FaceBox(left / scale, top / scale,
                    width * box.getWidth() / scale,
                    height * box.getHeight() / scale,
                    0,
                    color));
        } else {
            targetFaceBoxes.add(new FaceBox(left / 1, top / 1,
                    width * box.getWidth() / 1,
                    height * box.getHeight() / 1,
                    0,
                    color));

        }
        // The whole list is handed over each time, so every box added since the list was created
        // stays drawn.
        targetImageView.setFace(targetFaceBoxes);
        targetImageView.invalidate();
        if (showlabel) {
            // The label's x is the face's horizontal centre in unscaled pixels: left 240 plus half
            // of 480 gives 360. Its top is the face's unscaled top edge.
            float label = left + (width * box.getWidth() / 2);
            // This is skipped once the fragment is detached, because inflation and resources need
            // a context; the FaceBox above is still added.
            if (getContext() != null) {

                LinearLayout llTextView = rootView.findViewById(R.id.llTextView);
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // llTextView only supplies layout parameters for inflation; the label is added to
                // the frame passed in.
                View view = inflater.inflate(R.layout.row_textview, llTextView, false);
                final float density = getResources().getDisplayMetrics().density;
                // The label is 10 dp wide per character, so " Your face" (10 characters) gives 100
                // dp. Its height is a fixed 150 dp, and its margins are pixel values.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (10.0F * density * matched.length()), (int) (density * 150.0F));
                layoutParams.leftMargin = (int) label;
                layoutParams.topMargin = (int) top;
                frame.addView(view, layoutParams);
                TextView tvUserName = view.findViewById(R.id.tvUserName);
                tvUserName.setText(matched);
                ImageView imageView = view.findViewById(R.id.ivCross);
                imageView.setVisibility(View.VISIBLE);
                // The cross removes only this label view; the drawn FaceBox stays.
                imageView.setOnClickListener(new RemoveFaceClickListener(this, frame, view));
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        FirebaseAnalytics.getInstance(getActivity()).
                setCurrentScreen(getActivity(), "Face comparision ", "FaceComparision");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no Intent is ignored, as is any other request code.
        if (data != null && requestCode == SELECT_STICKER) {

            // -1 is Activity.RESULT_OK, so a cancelled editor changes nothing.
            if (resultCode == -1) {
                // Non-null only when a double tap in StickerEventListener opened the editor,
                // because the text menu item clears it first. Only TextStickers are ever stored,
                // so the cast holds.
                if (selectedSticker != null) {
                    TextSticker textSticker = (TextSticker) selectedSticker;
                    textSticker.setText(data.getStringExtra("TextString"));
                    stickerView.replace(selectedSticker);
                } else {
                    // Without an edited sticker, a new white text sticker with the returned text is
                    // added.
                    String textString = data.getStringExtra("TextString");
                    Integer cColor = ContextCompat.getColor(context, R.color.white);
                    Drawable imageOfTextBox = ContextCompat.getDrawable(context, R.drawable.border_shadow);
                    TextSticker newSticker = new TextSticker(context).setDrawable(imageOfTextBox);
                    newSticker.setText(textString);
                    stickerView.addSticker(newSticker.setTextColor(cColor)
                            .fitToText()
                            .growToFitText(), 16);
                }
                // Cleared so that a later result with no double tap adds a new sticker rather than
                // overwriting this one.
                selectedSticker = null;
                stickerView.invalidate();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases the banner created in onCreateView.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    private AdView adView;

    /**
     * Inner AsyncTask that reads and writes this fragment's fields directly. onPreExecute fills
     * the byte buffers and sizes on the UI thread before doInBackground uses them.
     */
    final class FaceCompareTask extends AsyncTask {
        /**
         * Built with the fragment's context when the task is created. It is shown in onPreExecute
         * and dismissed in onPostExecute.
         */
        ProgressDialog progressDialog = new ProgressDialog(context);
        private String sourcePath;
        private String targetPath;
        AmazonRekognitionClient client;
        ByteBuffer targetBytes;
        ByteBuffer sourceBytes;
        /**
         * Logs the bytes transferred as the request is sent.
         */
        ProgressListener progressListener = new ProgressListener() {
            @Override
            public void progressChanged(ProgressEvent progressEvent) {
                Log.e("image progress", "do in background" + progressEvent.getBytesTransferred());
            }
        };
        FaceCompareTask(AmazonRekognitionClient client, String sourcePath, String targetPath) {
            this.client = client;
            this.sourcePath = sourcePath;
            this.targetPath = targetPath;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return compareFaces();
        }

        @Override
        protected void onPostExecute(Object o) {
            // A null result means compareFaces caught an SDK error, and the toast at the end is
            // then the only outcome.
            CompareFacesResult result = (CompareFacesResult) o;
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (result != null) {
                compareResult = result;
                // From here on the button opens the results screen instead of comparing again.
                faceComparedFlag = true;
                compareButton.setText("See your Doppelgangers");
                Log.e("compare face result", result.toString());
                ComparedSourceImageFace srcFace = result.getSourceImageFace();
                // New lists are made so that boxes from an earlier result are not drawn again.
                sourceFaceBoxes = new ArrayList<>();
                targetFaceBoxes = new ArrayList<>();
                unusedFaceBoxes = new ArrayList<>();
                BoundingBox faceBox = srcFace.getBoundingBox();
                String orientation = result.getSourceImageOrientationCorrection();
                // The source face is boxed in white and labelled, scaled by the source view's
                // measured size and scale.
                drawFaceBox(sourceHeight, sourceWidth, faceBox, sourceImageView.getScale(), sourceImageView, sourceFaceBoxes, Color.WHITE, sourceFrame, " Your face", true);
                List<CompareFacesMatch> faceDetailList = result.getFaceMatches();
                List<ComparedFace> unMatchedList = result.getUnmatchedFaces();
                // Every face in FaceMatches is drawn green with its similarity. Example: 87.456
                // formatted with "#.##" shows as "Match face Similarity 87.46%".
                for (CompareFacesMatch faceDetail : faceDetailList) {
                    BoundingBox faceBound = faceDetail.getFace().getBoundingBox();
                    String orientationCorrection = result.getTargetImageOrientationCorrection();
                    drawFaceBox(targetHeight, targetWidth, faceBound, targetImageView.getScale(), targetImageView, targetFaceBoxes, Color.GREEN, targetFrame, "Match face Similarity " + new DecimalFormat("#.##").format(faceDetail.getSimilarity()) + "%", true);
                }
                // Unmatched faces are drawn white and get no label.
                for (ComparedFace unMatched : unMatchedList) {
                    BoundingBox faceBound = unMatched.getBoundingBox();
                    String orientationCorrection = result.getTargetImageOrientationCorrection();
                    drawFaceBox(targetHeight, targetWidth, faceBound, targetImageView.getScale(), targetImageView, targetFaceBoxes, Color.WHITE, targetFrame, "Other face :" + unMatched.getConfidence(), false);
                }

                return;
            }
            ImageUtils.showToast(context, "Oops it seems like image has not a Face. please choose other image");

        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            progressDialog.setMessage("Please wait analysis progress..");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            // A read or measuring failure is only printed, and the task goes on; a buffer that
            // failed to load stays null.
            try (InputStream inputStream = new FileInputStream(new File(sourcePath))) {
                sourceBytes = ByteBuffer.wrap(IOUtils.toByteArray(inputStream));
                if (sourceImageView.getBitmap() != null) {
                    // Displayed size is the bitmap size × the view scale, less the view's
                    // translation. Example: a bitmap 320 pixels high at scale 1.5 gives 480, and a
                    // translationY of 20 leaves 460. With no bitmap, the earlier size (0 at first)
                    // is kept.
                    float totalH = (sourceImageView.getBitmap().getHeight() * sourceImageView.getScale());
                    float totalW = (sourceImageView.getBitmap().getWidth() * sourceImageView.getScale());
                    sourceHeight = (int) totalH;
                    sourceWidth = (int) totalW;
                    sourceHeight = sourceHeight - (int) sourceImageView.getTranslationY();
                    sourceWidth = sourceWidth - (int) sourceImageView.getTranslationX();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            try (InputStream inputStream = new FileInputStream(new File(targetPath))) {
                targetBytes = ByteBuffer.wrap(IOUtils.toByteArray(inputStream));
                // Same measurement for the target view; its result feeds drawFaceBox for matched
                // and unmatched faces.
                if (targetImageView.getBitmap() != null) {
                    float totalH2 = targetImageView.getBitmap().getHeight() * targetImageView.getScale();
                    float totalW2 = targetImageView.getBitmap().getWidth() * targetImageView.getScale();
                    targetHeight = (int) totalH2;
                    targetWidth = (int) totalW2;
                    targetHeight = targetHeight - (int) targetImageView.getTranslationY();
                    targetWidth = targetWidth - (int) targetImageView.getTranslationX();

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private CompareFacesResult compareFaces() {
            CompareFacesResult compareFacesResult = null;
            try {


                // A similarity threshold of 0 lets Rekognition put every compared target face into
                // FaceMatches with its similarity score.
                CompareFacesRequest request = new CompareFacesRequest()
                        .withSourceImage(new Image().withBytes(sourceBytes))
                        .withTargetImage(new Image().withBytes(targetBytes))
                        .withSimilarityThreshold(0F);

                // withTimeOffset sets the client's clock offset in seconds; it applies to every
                // request the client signs.
                client.withTimeOffset(120);
                request.setGeneralProgressListener(progressListener);
                compareFacesResult = client.compareFaces(request);
                Log.e("image progress", "do in background");
            } catch (AmazonClientException ace) {
                ace.printStackTrace();

            }
            return compareFacesResult;
        }

    }

}
