/*
 * Displays one image given by path and offers a floating menu of analyses on it: label, face, text
 * and celebrity detection through Amazon Rekognition, face comparison with a second picked image,
 * and jumps to text and filter screens. onCreate builds a Rekognition client from a key pair held
 * in PrefsHelper, while listeners on the Firebase database root refresh that pair, the
 * subscription limit gating the paid actions, and the analytics user id. Each detection runs as an
 * AsyncTask inner class that fills the shared resultBundle and opens CategoryActivity with a
 * category number.
 */
package com.rentarel.dashbord;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.content.res.AppCompatResources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.amazonaws.services.rekognition.model.DetectFacesRequest;
import com.amazonaws.services.rekognition.model.DetectFacesResult;
import com.amazonaws.services.rekognition.model.DetectLabelsRequest;
import com.amazonaws.services.rekognition.model.DetectLabelsResult;
import com.amazonaws.services.rekognition.model.DetectTextRequest;
import com.amazonaws.services.rekognition.model.DetectTextResult;
import com.amazonaws.services.rekognition.model.Image;
import com.amazonaws.services.rekognition.model.RecognizeCelebritiesRequest;
import com.amazonaws.services.rekognition.model.RecognizeCelebritiesResult;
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
import com.hlab.fabrevealmenu.listeners.OnFABMenuSelectedListener;
import com.hlab.fabrevealmenu.model.FABMenuItem;
import com.hlab.fabrevealmenu.view.FABRevealMenu;
import com.rentarel.CategoryActivity;
import com.rentarel.ImageUtils;
import com.rentarel.PrefsHelper;
import com.rentarel.R;
import com.rentarel.effect.FilterFragment;
import com.rentarel.models.SubscriptionInfo;
import com.rentarel.models.UserProfile;
import com.rentarel.view.SubsamplingScaleImageView;
import com.rentarel.view.BitmapImageSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * onMenuItemSelected is the FABRevealMenu callback registered in onActivityCreated. The tasks
 * below are inner classes, so they read imageView, context, isScreenActive and resultBundle
 * straight from the fragment.
 */
public final class ImageAnalysisFragment extends Fragment implements OnFABMenuSelectedListener {

    /**
     * True between onStart and onStop; each detection task opens its result screen only while it
     * holds, so a result arriving while the screen is stopped causes no navigation.
     */
    private boolean isScreenActive = true;
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String firstArgument;
    private String secondArgument;
    private ArrayList<FABMenuItem> menuItems;
    private Context context;
    private View rootView;
    SubsamplingScaleImageView imageView;
    String imagePath;
    /**
     * One bundle reused by every detection task; each run overwrites the same six keys (imagePath,
     * faceResult, width, height, scale, fragmentName), so it holds whatever the last finished task
     * wrote. The faceResult key carries whichever result type that task got, and fragmentName plus
     * the category extra tell the receiver which one it is.
     */
    Bundle resultBundle = new Bundle();
    /**
     * Built once in onCreate and handed to every task, so the timeout, retry and region settings
     * made there apply to all four detection calls.
     */
    AmazonRekognitionClient rekognitionClient;
    private AdView adView;
    private PrefsHelper credentialStore;
    /**
     * Stays 0 until the first appInfo snapshot arrives and is reset to 0 if that read is
     * cancelled; menu positions 1, 2, 4 and 5 run only while it is above 0.
     */
    private int subscriptionLimit;
    /**
     * databaseRef comes from getReference(), the database root, and appInfoRef is its getRoot(),
     * so both name the same root node and children are addressed from there.
     */
    private DatabaseReference databaseRef, appInfoRef;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional here; without them both params stay null.
        if (getArguments() != null) {
            firstArgument = getArguments().getString(ARG_PARAM1);
            secondArgument = getArguments().getString(ARG_PARAM2);
        }

        // The client uses whatever key pair PrefsHelper holds at this moment. The appInfo listener
        // in onCreateView writes a new pair only later, so an updated pair reaches a client only
        // when the fragment is created again. context is already set because onAttach runs before
        // onCreate.
        try {
            credentialStore = new PrefsHelper(context);
            BasicAWSCredentials awsCredentials = new BasicAWSCredentials(credentialStore.getString(getString(R.string.key)), credentialStore.getString(getString(R.string.secretKey)));
            ClientConfiguration cliCfg = new ClientConfiguration();
            // 120 * 1000 ms gives a 120-second socket timeout, and the SDK retries errors it
            // treats as retryable up to 3 times before the exception reaches the task.
            cliCfg.setSocketTimeout(120 * 1000);
            cliCfg.setMaxErrorRetry(3);
            rekognitionClient = new AmazonRekognitionClient(awsCredentials, cliCfg);
            // Every request from this client goes to the US_WEST_2 region.
            rekognitionClient.setRegion(Region.getRegion(Regions.US_WEST_2));
        } catch (Exception e) {
            // Any failure while building the client is rethrown as the unchecked
            // AmazonClientException, so it propagates out of onCreate instead of leaving a
            // half-built client.
            throw new AmazonClientException(
                    "Cannot load the credentials from the" +
                            "credential profiles file. Please make sure that your credentials file is at the correct " +
                            "location (/Users/userid/.aws/credentials), and is in a valid format.", e);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_image_analysis, container, false);
        imageView = rootView.findViewById(R.id.imageView);
        // The banner joins banner_container at once, but its ad request is posted to run 100 ms
        // later on this thread's looper.
        adView = new AdView(context, getString(R.string.dashbord_banner_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = rootView.findViewById(R.id.banner_container);
        adContainer.addView(adView);
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (adView != null) {
                    adView.loadAd();
                }
            }
        }, 100);
        // The arguments must hold an imagePath entry; newInstance puts only param1 and param2
        // there. A missing entry leaves imagePath null, and new File(null) then throws.
        imagePath = getArguments().getString("imagePath");
        // Glide decodes the file into a bitmap requested at 480 by 320 with neither disk nor
        // memory cache, so each opening reads the file again. The decoded bitmap becomes the
        // view's image, which the tasks later read through getBitmap() and getScale().
        Glide.with(context)
                .asBitmap().load(new File(imagePath))
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .override(480, 320))
                .into(
                        new SimpleTarget<Bitmap>() {
                            public final void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                                imageView.setImage(BitmapImageSource.fromBitmap(resource));
                            }
                        });
        databaseRef = FirebaseDatabase.getInstance().getReference();
        // The dialog covers the screen until the first appInfo callback; onDataChange and
        // onCancelled both dismiss it.
        final ProgressDialog loadingDialog = new ProgressDialog(context);
        loadingDialog.setMessage("please wait..");
        loadingDialog.show();
        appInfoRef = databaseRef.getRoot();
        // A value listener fires for the current data and again on every later change, so the
        // limit and the stored pair follow the database while it stays registered.
        ValueEventListener appInfoListener = new ValueEventListener() {
            public final void onDataChange(DataSnapshot dataSnapshot) {
                loadingDialog.dismiss();
                // The snapshot value is read into SubscriptionInfo; a missing node reads as no key
                // and limit 0. Its limit gates the paid actions, and its key pair is stored for
                // the next client build.
                SubscriptionInfo appInfo = dataSnapshot.getValue() == null ? new SubscriptionInfo() : dataSnapshot.getValue(SubscriptionInfo.class);
                subscriptionLimit = appInfo.limit;
                credentialStore.putString(getString(R.string.key), appInfo.key);
                credentialStore.putString(getString(R.string.secretKey), appInfo.secretKey);
            }

            // Cancellation also closes the paid actions by zeroing the limit.
            public final void onCancelled() {
                Toast.makeText(context, "please check internet connection.", Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
                subscriptionLimit = 0;
            }
        };
        // The child name comes from the appInfo string resource.
        appInfoRef.child(getString(R.string.appInfo)).addValueEventListener(appInfoListener);
        // Sets the Firebase Analytics user id to the profile name in lower case; a missing node
        // gives a null profile and the id is left unchanged.
        ValueEventListener getProfileInfo = new ValueEventListener() {
            public final void onDataChange(DataSnapshot dataSnapshot) {
                UserProfile profile = dataSnapshot.getValue(UserProfile.class);
                if (profile != null) {
                    FirebaseAnalytics.getInstance(context).setUserId(profile.name.toLowerCase());
                }
            }

            public final void onCancelled() {
            }
        };

        // The segment under user is the userId value PrefsHelper holds when the view is created;
        // the path is built once from it.
        appInfoRef.child("user").child(credentialStore.getString(getString(R.string.userId))).addValueEventListener(getProfileInfo);


        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The order here defines the menu positions handled in onMenuItemSelected(int): 0 Text, 1 Object find, 2
        // Face Analysis, 3 Face Comparison, 4 Celebrity Recognize, 5 Quote's Extraction, 6 Filter
        // image.
        menuItems = new ArrayList<>();
        menuItems.add(new FABMenuItem("Text", AppCompatResources.getDrawable(getActivity(), R.drawable.ic_format_textdirection_l_to_r_black_24dp)));
        menuItems.add(new FABMenuItem("Object find", AppCompatResources.getDrawable(getActivity(), R.drawable.ic_hand)));
        menuItems.add(new FABMenuItem("Face Analysis", AppCompatResources.getDrawable(getActivity(), R.drawable.ic_face_black_24dp)));
        menuItems.add(new FABMenuItem("Face Comparison", AppCompatResources.getDrawable(getActivity(), R.drawable.ic_emoticon)));
        menuItems.add(new FABMenuItem("Celebrity Recognize", AppCompatResources.getDrawable(getActivity(), R.drawable.ic_info_outline_black_24dp)));
        menuItems.add(new FABMenuItem("Quote's Extraction", AppCompatResources.getDrawable(getActivity(), R.drawable.ic_text_fields_black_24dp)));
        menuItems.add(new FABMenuItem("Filter image", AppCompatResources.getDrawable(getActivity(), R.drawable.ic_filter_black_24dp)));


        // If either view is missing from the layout the menu stays unwired; a failure during
        // wiring is only logged, and the intro hint below is shown either way.
        FloatingActionButton fab = rootView.findViewById(R.id.fab);
        FABRevealMenu fabMenu = rootView.findViewById(R.id.fabMenu);
        if (fab != null && fabMenu != null) {
            try {
                fabMenu.setMenuItems(menuItems);
                // attach the FAB to the reveal menu
                fabMenu.bindAnchorView(fab);


                // Registers this fragment so menu picks reach onMenuItemSelected(int).
                fabMenu.setOnFABMenuSelectedListener(this);



            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // After 500 ms a hint focuses on the FAB; performClick(true) makes a tap on the hint also
        // click the FAB, which opens the menu. The usage id user_menu names this hint to the
        // library.
        new MaterialIntroView.Builder(getActivity()).enableDotAnimation(true).enableIcon(false).setFocusGravity(FocusGravity.CENTER).setFocusType(Focus.MINIMUM).setDelayMillis(500).enableFadeAnimation(true).performClick(true).setInfoText("click here to begin  image analysis.").setTarget(fab).setUsageId("user_menu").show();
    }

    @Override
    public final void onMenuItemSelected(int position) {
        // With the seven items added above, only positions 0 to 6 pass; any other position, or a
        // call before onActivityCreated built the list, does nothing.
        if (position >= 0 && menuItems != null && menuItems.size() > position) {
            switch (position) {
                // Text: logs an analytics event, then after 800 ms opens CategoryActivity with
                // category 0 and a bundle holding only imagePath; no Rekognition call and no limit
                // check.
                case 0:
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "menu screen");
                    FirebaseAnalytics.getInstance(getActivity()).logEvent("write_text_event", bundle);
                    new Handler().postDelayed(
                            new Runnable() {
                                public final void run() {
                                    // A screen left during the delay opens nothing.
                                    if (!isAdded()) {
                                        return;
                                    }
                                    Bundle bundle = new Bundle();
                                    bundle.putString("imagePath", imagePath);
                                    StickerFragment.newInstance("", "");
                                    Intent intent = new Intent(context, CategoryActivity.class);
                                    intent.putExtra("category", 0);
                                    intent.putExtra("bundleData", bundle);
                                    startActivity(intent);
                                }
                            }, 800);


                    break;
                case 1:
                    // Label detection, shown as category 1 on success, runs only with a positive
                    // subscription limit.
                    if (subscriptionLimit > 0) {
                        Bundle objectDetect = new Bundle();
                        objectDetect.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Menu screen");
                        FirebaseAnalytics.getInstance(getActivity()).logEvent("object_detection_event", objectDetect);
                        // A new task per tap, since an AsyncTask instance can be executed only
                        // once.
                        LabelDetectionTask labelDetectionTask = new LabelDetectionTask(rekognitionClient, imagePath);
                        labelDetectionTask.execute();
                    } else {
                        Toast.makeText(context, "please upgrade subscription.", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    // Face detection, category 2 on success, gated like position 1.
                    if (subscriptionLimit > 0) {
                        Bundle faceAnalysis = new Bundle();
                        faceAnalysis.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "menu screen");
                        FirebaseAnalytics.getInstance(getActivity()).logEvent("facial_analysis_event", faceAnalysis);
                        FaceDetectionTask faceDetectionTask = new FaceDetectionTask(rekognitionClient, imagePath);
                        faceDetectionTask.execute();
                    } else {
                        Toast.makeText(context, "please upgrade subscription.", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3:
                    // Face comparison has no limit check. The user picks the second image first;
                    // onActivityResult then replaces this screen with FaceComparisonFragment.
                    Bundle faceComparison = new Bundle();
                    faceComparison.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "menu screen");
                    FirebaseAnalytics.getInstance(getActivity()).logEvent("face_comparision_event", faceComparison);
                    // After 800 ms opens the system chooser for any image type with request code
                    // 3, the code onActivityResult checks for.
                    new Handler().postDelayed(
                            new Runnable() {
                                public final void run() {
                                    if (!isAdded()) {
                                        return;
                                    }
                                    Intent intent = new Intent();
                                    intent.setType("image/*");
                                    intent.setAction(Intent.ACTION_GET_CONTENT);
                                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), 3);
                                }
                            }, 800);
                    break;
                case 4:
                    // Celebrity recognition, category 4 on success; here the task starts before
                    // the analytics event is logged.
                    if (subscriptionLimit > 0) {
                        CelebrityRecognitionTask celebrityRecognitionTask = new CelebrityRecognitionTask(rekognitionClient, imagePath);
                        celebrityRecognitionTask.execute();
                        Bundle celebrityRecognition = new Bundle();
                        celebrityRecognition.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "menu screen");
                        FirebaseAnalytics.getInstance(getActivity()).logEvent("celebrity_recog_event", celebrityRecognition);
                    } else {
                        Toast.makeText(context, "please upgrade subscription.", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 5:
                    // Text detection through Rekognition, category 5 on success, gated like the
                    // other paid actions.
                    if (subscriptionLimit > 0) {
                        Bundle textDetection = new Bundle();
                        textDetection.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "menu screen");
                        FirebaseAnalytics.getInstance(getActivity()).logEvent("text_get_event", textDetection);
                        TextDetectionTask textDetectionTask = new TextDetectionTask(rekognitionClient, imagePath);
                        textDetectionTask.execute();
                    } else {
                        Toast.makeText(context, "please upgrade subscription.", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 6:
                    // Filter: same pattern as position 0 but opens category 6, again with no limit
                    // check.
                    Bundle filterEvent = new Bundle();
                    filterEvent.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "menu screen");
                    FirebaseAnalytics.getInstance(getActivity()).logEvent("image_filter_event", filterEvent);
                    new Handler().postDelayed(
                            new Runnable() {
                                public final void run() {
                                    if (!isAdded()) {
                                        return;
                                    }
                                    Bundle levels = new Bundle();
                                    levels.putString("imagePath", imagePath);
                                    FilterFragment.newInstance();

                                    Intent intent = new Intent(context, CategoryActivity.class);
                                    intent.putExtra("category", 6);
                                    intent.putExtra("bundleData", levels);
                                    startActivity(intent);


                                }
                            }, 800);
                    break;


            }
        }
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The second image for face comparison (menu position 3); a cancelled pick opens nothing.
        String secondPath = data != null && requestCode == 3 ? ImageUtils.getPath(context, data.getData()) : null;
        if (secondPath != null) {
            Bundle bundle = new Bundle();
            bundle.putString("imagePath", imagePath);
            bundle.putString("imagePath2", secondPath);
            // setArguments swaps in a bundle holding both paths in place of the two params
            // newInstance set. The comparison screen replaces this fragment in mainContainer and
            // goes on the back stack, so Back returns here.
            FaceComparisonFragment fragment = FaceComparisonFragment.newInstance("", "");
            fragment.setArguments(bundle);
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.mainContainer, fragment).addToBackStack(null).commit();
        }
    }

    public final void onStop() {
        super.onStop();
        // From here on, finished tasks still fill resultBundle but skip opening CategoryActivity.
        isScreenActive = false;
    }

    public final void onStart() {
        super.onStart();
        // Reports this screen to analytics on each start, and the flag lets finished tasks
        // navigate again.
        FirebaseAnalytics.getInstance(this.getActivity()).setCurrentScreen(this.getActivity(), "Menu screen", "ImageAnalysis");
        isScreenActive = true;
    }

    public final void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // A non-null saved state is only logged; nothing is restored from it.
        if (savedInstanceState != null) {
            Log.e("bundle", savedInstanceState.toString());
            return;
        }

    }

    public final void onAttach(Context context) {
        super.onAttach(context);
        // Kept from attach onward; onCreate, the dialogs, the toasts and the intents use it.
        this.context = context;

    }


    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    public final void onDetach() {
        super.onDetach();
    }

    public final void onDestroy() {
        // The banner is destroyed before the superclass teardown; adView is null only if
        // onCreateView never ran.
        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();
    }


    /**
     * The two params land in the arguments bundle and are read back in onCreate; imagePath is not
     * among them.
     */
    public static ImageAnalysisFragment newInstance(String param1, String param2) {
        ImageAnalysisFragment fragment = new ImageAnalysisFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Label detection in three steps: onPreExecute on the main thread reads the whole file into
     * imageBuffer and works out the displayed size, doInBackground calls DetectLabels on a worker
     * thread, and onPostExecute on the main thread opens CategoryActivity with category 1 or shows
     * a toast when the result is null. The raw AsyncTask type passes results as Object.
     */
    final class LabelDetectionTask extends AsyncTask {
        AmazonRekognitionClient client;
        /**
         * Created with the fragment's context when the task is constructed, which happens only
         * from the menu while the fragment is attached.
         */
        ProgressDialog progressDialog = new ProgressDialog(context);
        int imageHeight = 0;
        int imageWidth = 0;
        private final String imagePath;
        ByteBuffer imageBuffer;
        /**
         * Only logs bytes transferred; it is attached to the request in detectLabels.
         */
        ProgressListener progressListener = new ProgressListener() {
            public void progressChanged(ProgressEvent progressEvent) {
                Log.e("image progress", "do in background" + progressEvent.getBytesTransferred());
            }
        };

        // Constructor for the task.
        LabelDetectionTask(AmazonRekognitionClient client, String imagePath) {
            this.client = client;
            this.imagePath = imagePath;
        }

        // Before execution, set up a progress dialog.
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Please wait getting details in  progress..");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            // The whole file is read into memory; if the read fails the error is only logged,
            // imageBuffer stays null and both sizes stay 0.
            try (
                    InputStream inputStream =
                            new FileInputStream(new File(imagePath));
            ) {
                imageBuffer =
                        ByteBuffer.wrap(IOUtils.toByteArray(inputStream));
                // Displayed size is bitmap size times the view's scale, minus its translation. For
                // example, a 320-pixel-high bitmap at scale 1.5 gives 480, and a translationY of
                // 30 leaves 450; the int casts drop fractions. Without a bitmap both sizes stay 0.
                if (imageView.getBitmap() != null) {
                    imageHeight = (int) (imageView.getBitmap().getHeight() * imageView.getScale());
                    imageWidth = (int) (imageView.getBitmap().getWidth() * imageView.getScale());
                    imageHeight = imageHeight - (int) (imageView.getTranslationY());
                    imageWidth = imageWidth - (int) (imageView.getTranslationX());

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected Object doInBackground(Object[] params) {
            return detectLabels();
        }

        @Override
        protected void onPostExecute(Object o) {
            // Either the DetectLabelsResult from detectLabels or null.
            DetectLabelsResult labelsResult = (DetectLabelsResult) o;
            super.onPostExecute(labelsResult);
            progressDialog.dismiss();
            // Null means the service call threw an AmazonClientException, which detectLabels
            // caught.
            if (labelsResult != null) {
                resultBundle.putString("imagePath", imagePath);
                resultBundle.putSerializable("faceResult", labelsResult);
                resultBundle.putInt("width", imageWidth);
                resultBundle.putInt("height", imageHeight);
                resultBundle.putFloat("scale", imageView.getScale());
                resultBundle.putString("fragmentName", "StickerImageDetectionFragment");
                // Navigation happens only while the activity exists and the screen is started;
                // otherwise only resultBundle changes.
                if (getActivity() != null && isScreenActive) {
                    StickerImageFragment.newInstance("", "");
                    Intent intent = new Intent(context, CategoryActivity.class);
                    intent.putExtra("category", 1);
                    intent.putExtra("bundleData", resultBundle);
                    startActivity(intent);
                }

            } else {
                Toast.makeText(context, "somthing went wrong please try again", Toast.LENGTH_SHORT).show();
            }
        }

        // The main image recognition method.
        private DetectLabelsResult detectLabels() {
            DetectLabelsResult labelsResult = null;
            try {
                DetectLabelsRequest request =
                        new DetectLabelsRequest()
                                .withImage(new Image()
                                        .withBytes(imageBuffer));
                // Sets a 120-second time offset on the shared client before the request; every
                // task sets the same value.
                client.withTimeOffset(2 * 60);
                request.setGeneralProgressListener(progressListener);
                // Blocking network call on the worker thread; an AmazonClientException is caught
                // and leaves the result null.
                labelsResult = client.detectLabels(request);
                Log.e("image progress", "do in background");


            } catch (AmazonClientException ex) {
                ex.printStackTrace();
            }
            return labelsResult;
        }
    }

    /**
     * Same flow as LabelDetectionTask, but it sends DetectFaces with all facial attributes and
     * opens category 2.
     */
    final class FaceDetectionTask extends AsyncTask {
        AmazonRekognitionClient client;
        ProgressDialog progressDialog = new ProgressDialog(context);
        int imageHeight = 0;
        int imageWidth = 0;
        private final String imagePath;
        ByteBuffer imageBuffer;
        ProgressListener progressListener = new ProgressListener() {
            public void progressChanged(ProgressEvent progressEvent) {
                Log.e("image progress", "do in background" + progressEvent.getBytesTransferred());
            }
        };

        // Constructor for the task.
        FaceDetectionTask(AmazonRekognitionClient client, String imagePath) {
            this.client = client;
            this.imagePath = imagePath;
        }

        // Before execution, set up a progress dialog.
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Please wait analysis progress..");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            // As in the label task, a failed read is only logged and leaves imageBuffer null and
            // both sizes 0.
            try (
                    InputStream inputStream =
                            new FileInputStream(new File(imagePath));
            ) {
                imageBuffer =
                        ByteBuffer.wrap(IOUtils.toByteArray(inputStream));

                // Same rule as in LabelDetectionTask: scaled bitmap size minus translation, 0
                // without a bitmap.
                if (imageView.getBitmap() != null) {
                    imageHeight = (int) (imageView.getBitmap().getHeight() * imageView.getScale());
                    imageWidth = (int) (imageView.getBitmap().getWidth() * imageView.getScale());
                    imageHeight = imageHeight - (int) (imageView.getTranslationY());
                    imageWidth = imageWidth - (int) (imageView.getTranslationX());

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected Object doInBackground(Object[] params) {
            return detectFaces();
        }

        @Override
        protected void onPostExecute(Object o) {
            // Either the DetectFacesResult from detectFaces or null after a caught
            // AmazonClientException.
            DetectFacesResult faceResult = (DetectFacesResult) o;
            super.onPostExecute(faceResult);
            progressDialog.dismiss();
            if (faceResult != null) {
                resultBundle.putString("imagePath", imagePath);
                resultBundle.putSerializable("faceResult", faceResult);
                resultBundle.putInt("width", imageWidth);
                resultBundle.putInt("height", imageHeight);
                resultBundle.putFloat("scale", imageView.getScale());
                resultBundle.putString("fragmentName", "StickerImageFragment");
                // Opens category 2 only while the activity exists and the screen is started.
                if (getActivity() != null && isScreenActive) {
                    FaceStickerFragment.newInstance("", "");
                    Intent intent = new Intent(context, CategoryActivity.class);
                    intent.putExtra("category", 2);
                    intent.putExtra("bundleData", resultBundle);
                    startActivity(intent);
                }
            } else {
                Toast.makeText(context, "somthing went wrong please try again", Toast.LENGTH_SHORT).show();
            }
        }

        // The main image recognition method.
        private DetectFacesResult detectFaces() {
            DetectFacesResult faceResult = null;
            try {
                DetectFacesRequest request =
                        new DetectFacesRequest()
                                .withImage(new Image()
                                        .withBytes(imageBuffer))
                                .withAttributes("ALL");
                // Same 120-second time offset on the shared client as the other tasks set.
                client.withTimeOffset(2 * 60);
                request.setGeneralProgressListener(progressListener);
                faceResult = client.detectFaces(request);
                Log.e("image progress", "do in background");


            } catch (AmazonClientException ex) {
                ex.printStackTrace();
            }
            return faceResult;
        }
    }

    /**
     * Same flow as LabelDetectionTask, but it sends DetectText and opens category 5.
     */
    final class TextDetectionTask extends AsyncTask {
        AmazonRekognitionClient client;
        ProgressDialog progressDialog = new ProgressDialog(context);
        int imageHeight = 0;
        int imageWidth = 0;
        private final String imagePath;
        ByteBuffer imageBuffer;
        ProgressListener progressListener = new ProgressListener() {
            public void progressChanged(ProgressEvent progressEvent) {
                Log.e("image progress", "do in background" + progressEvent.getBytesTransferred());
            }
        };

        // Constructor for the task.
        TextDetectionTask(AmazonRekognitionClient client, String imagePath) {
            this.client = client;
            this.imagePath = imagePath;
        }

        // Before execution, set up a progress dialog.
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Please wait getting text in progress..");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            // The whole file is read on the main thread; a failed read leaves imageBuffer null and
            // both sizes 0.
            try (
                    InputStream inputStream =
                            new FileInputStream(new File(imagePath));
            ) {
                imageBuffer =
                        ByteBuffer.wrap(IOUtils.toByteArray(inputStream));
                // Same displayed-size rule as the other tasks: scaled bitmap size minus
                // translation.
                if (imageView.getBitmap() != null) {
                    imageHeight = (int) (imageView.getBitmap().getHeight() * imageView.getScale());
                    imageWidth = (int) (imageView.getBitmap().getWidth() * imageView.getScale());
                    imageHeight = imageHeight - (int) (imageView.getTranslationY());
                    imageWidth = imageWidth - (int) (imageView.getTranslationX());

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected Object doInBackground(Object[] params) {
            return recognizeText();
        }

        @Override
        protected void onPostExecute(Object o) {
            // Either the DetectTextResult from recognizeText or null after a caught
            // AmazonClientException.
            DetectTextResult result = (DetectTextResult) o;
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (result != null) {
                resultBundle.putString("imagePath", imagePath);
                resultBundle.putSerializable("faceResult", result);
                resultBundle.putInt("width", imageWidth);
                resultBundle.putInt("height", imageHeight);
                resultBundle.putFloat("scale", imageView.getScale());
                resultBundle.putString("fragmentName", "StickerImageTextFragment");
                onSaveInstanceState(resultBundle);
                // Opens category 5 only while the activity exists and the screen is started.
                if (getActivity() != null && isScreenActive) {
                    StickerTextFragment.newInstance("", "");
                    Intent intent = new Intent(context, CategoryActivity.class);
                    intent.putExtra("category", 5);
                    intent.putExtra("bundleData", resultBundle);
                    startActivity(intent);
                }
            } else {
                Toast.makeText(context, "somthing went wrong please try again", Toast.LENGTH_SHORT).show();
            }
        }

        // The main image recognition method.
        private DetectTextResult recognizeText() {
            DetectTextResult textResult = null;
            try {
                DetectTextRequest request =
                        new DetectTextRequest()
                                .withImage(new Image()
                                        .withBytes(imageBuffer));
                // Same 120-second time offset on the shared client before the request.
                client.withTimeOffset(2 * 60);
                request.setGeneralProgressListener(progressListener);
                // Blocking call on the worker thread; an AmazonClientException leaves textResult
                // null.
                textResult = client.detectText(request);
                Log.e("image progress", "do in background");


            } catch (AmazonClientException ex) {
                ex.printStackTrace();
            }
            return textResult;
        }
    }

    /**
     * Same flow as LabelDetectionTask, but it sends RecognizeCelebrities and opens category 4.
     */
    final class CelebrityRecognitionTask extends AsyncTask {
        AmazonRekognitionClient client;
        ProgressDialog progressDialog = new ProgressDialog(context);
        int imageHeight = 0;
        int imageWidth = 0;
        private final String imagePath;
        ByteBuffer imageBuffer;
        ProgressListener progressListener = new ProgressListener() {
            public void progressChanged(ProgressEvent progressEvent) {
                Log.e("image progress", "do in background" + progressEvent.getBytesTransferred());
            }
        };

        // Constructor for the task.
        CelebrityRecognitionTask(AmazonRekognitionClient client, String imagePath) {
            this.client = client;
            this.imagePath = imagePath;
        }

        // Before execution, set up a progress dialog.
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Please wait analysis progress..");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            // The whole file is read on the main thread; a failed read leaves imageBuffer null and
            // both sizes 0.
            try (
                    InputStream inputStream =
                            new FileInputStream(new File(imagePath));
            ) {
                imageBuffer =
                        ByteBuffer.wrap(IOUtils.toByteArray(inputStream));
                // Same displayed-size rule as the other tasks: scaled bitmap size minus
                // translation, 0 without a bitmap.
                if (imageView.getBitmap() != null) {
                    imageHeight = (int) (imageView.getBitmap().getHeight() * imageView.getScale());
                    imageWidth = (int) (imageView.getBitmap().getWidth() * imageView.getScale());
                    imageHeight = imageHeight - (int) (imageView.getTranslationY());
                    imageWidth = imageWidth - (int) (imageView.getTranslationX());

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected Object doInBackground(Object[] params) {
            return recognizeCelebrities();
        }

        @Override
        protected void onPostExecute(Object o) {
            // Either the RecognizeCelebritiesResult from recognizeCelebrities or null after a
            // caught AmazonClientException.
            RecognizeCelebritiesResult celebritiesResult = (RecognizeCelebritiesResult) o;
            super.onPostExecute(celebritiesResult);
            progressDialog.dismiss();
            if (celebritiesResult != null) {
                resultBundle.putString("imagePath", imagePath);
                resultBundle.putSerializable("faceResult", celebritiesResult);
                resultBundle.putInt("width", imageWidth);
                resultBundle.putInt("height", imageHeight);
                resultBundle.putFloat("scale", imageView.getScale());
                resultBundle.putString("fragmentName", "StickerImageCelebretyFragment");
                // Opens category 4 only while the activity exists and the screen is started.
                if (getActivity() != null && isScreenActive) {
                    CelebrityStickerFragment.newInstance("", "");
                    Intent intent = new Intent(context, CategoryActivity.class);
                    intent.putExtra("category", 4);
                    intent.putExtra("bundleData", resultBundle);
                    startActivity(intent);
                }
            } else {
                Toast.makeText(context, "somthing went wrong please try again", Toast.LENGTH_SHORT).show();
            }
        }

        // The main image recognition method.
        private RecognizeCelebritiesResult recognizeCelebrities() {
            RecognizeCelebritiesResult celebritiesResult = null;
            try {
                RecognizeCelebritiesRequest request =
                        new RecognizeCelebritiesRequest()
                                .withImage(new Image()
                                        .withBytes(imageBuffer));
                // Same 120-second time offset on the shared client before the request.
                client.withTimeOffset(2 * 60);
                request.setGeneralProgressListener(progressListener);
                // Blocking call on the worker thread; an AmazonClientException leaves
                // celebritiesResult null, which onPostExecute turns into the toast.
                celebritiesResult = client.recognizeCelebrities(request);
                Log.e("image progress", "do in background");


            } catch (AmazonClientException ex) {
                ex.printStackTrace();
            }
            return celebritiesResult;
        }
    }
}
