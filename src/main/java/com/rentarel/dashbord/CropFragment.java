/*
 * Shows an image in a crop view, lets the toolbar crop, rotate and flip it, and hands the cropped
 * image on to ImageAnalysisFragment in the activity's mainContainer. The source comes in as a URI
 * string under the "imagePath" argument and loads asynchronously once the view exists. The crop
 * action starts an asynchronous crop whose result arrives in onCropImageComplete, and results from
 * the crop activity arrive in onActivityResult. Both go through handleCropResult, which forwards
 * either the result URI or a bitmap saved to a new file. The fragment is the load and crop
 * listener from onViewCreated until onDetach.
 */
package com.rentarel.dashbord;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.rentarel.ImageFileSaver;
import com.rentarel.R;
import com.rentarel.crop.CropOptions;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Implements both crop view listener interfaces so the view reports load errors and crop results
 * straight back to this fragment.
 */
public final class CropFragment extends Fragment implements CropImageView.OnSetImageUriCompleteListener, CropImageView.OnCropImageCompleteListener {

    private CropImageView cropView;

    private View rootView;

    /**
     * Set in onAttach and used later when a bitmap result has to be saved to a file.
     */
    private Context context;

    public static CropFragment newInstance() {
        return new CropFragment();
    }

    /*--------------------------------------------------------------------------------------------------------------------
|                                           Fragment life cycle
-------------------------------------------------------------------------- */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main_rect, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // first get view instances
        cropView = view.findViewById(R.id.cropImageView);

        final Toolbar toolbar = view.findViewById(R.id.toolbar);
        // The toolbar is a view in this layout, not the activity's action bar, so its menu clicks
        // are routed by hand to onOptionsItemSelected.
        toolbar.inflateMenu(R.menu.crop_main);
        toolbar.setNavigationIcon(R.mipmap.ic_launcher_round);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return CropFragment.this.onOptionsItemSelected(item);
            }
        });

        // Registered before the image load starts below, so the outcome of that load reports back
        // to this fragment.
        cropView.setOnSetImageUriCompleteListener(this);
        cropView.setOnCropImageCompleteListener(this);

        // check load image
        if (getArguments().getString("imagePath") != null) {
            // Only reached when the bundle has "imagePath". The arguments bundle itself is read
            // without a null check, so a fragment made by newInstance needs arguments set before
            // it is shown.
            Uri uri = Uri.parse(getArguments().getString("imagePath"));
            cropView.setImageUriAsync(uri);
        }

        CropOptions cropOptions = new CropOptions();
        cropOptions.scaleType = cropView.getScaleType();
        cropOptions.cropShape = cropView.getCropShape();
        cropOptions.guidelines = cropView.getGuidelines();
        cropOptions.aspectRatio = cropView.getAspectRatio();
        cropOptions.multiTouchEnabled = cropView.isMultiTouchEnabled();
        cropOptions.autoZoomEnabled = cropView.isAutoZoomEnabled();
        cropOptions.showCropOverlay = cropView.isShowCropOverlay();
        cropOptions.fixAspectRatio = cropView.isFixAspectRatio();
        cropOptions.maxZoom = cropView.getMaxZoom();
        cropOptions.flipHorizontally = cropView.isFlippedHorizontally();
        cropOptions.flipVertically = cropView.isFlippedVertically();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.main_action_crop) {
            // Returns at once; the crop result is delivered later to onCropImageComplete.
            cropView.getCroppedImageAsync();
        } else if (item.getItemId() == R.id.main_action_rotate) {
            // Each tap turns the image a further 90 degrees, so four taps bring it back to where
            // it started.
            cropView.rotateImage(90);
        }
        // flip the image horizontally
        else if (item.getItemId() == R.id.main_action_flip_horizontally) {
            cropView.flipImageHorizontally();

        }
        // flip the image vertically
        else if (item.getItemId() == R.id.main_action_flip_vertically) {
            cropView.flipImageVertically();

        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The view is null if the fragment detaches before onViewCreated ran; clearing the
        // listeners keeps late load or crop callbacks from reaching a detached fragment.
        if (cropView != null) {
            cropView.setOnSetImageUriCompleteListener(null);
            cropView.setOnCropImageCompleteListener(null);
        }
    }

    @Override
    public void onSetImageUriComplete(Exception e) {
        // A null exception means the image loaded; only failures are shown, with the exception
        // message appended to the text.
        if (e != null) {
            Toast.makeText(getActivity(), "Facelyser not loaded image please try again."
                    + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCropImageComplete(CropImageView.CropResult cropImageResult) {
        handleCropResult(cropImageResult);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 203 is handled; the result is read from the "CROP_IMAGE_EXTRA_RESULT"
        // extra and is null when the activity returned no data intent.
        if (requestCode == 203) {
            CropImage.ActivityResult result = data != null
                    ? (CropImage.ActivityResult) data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT") : null;
            handleCropResult(result);
        }
    }

    /*-------------------------------------------------------------------------------------------------------------------
                         Helper Methods
    ---------------------------------------------------------------------------------------------------------------------*/
    private void handleCropResult(CropImageView.CropResult result) {
        // if cropping was success, otherwise show the error
        if (result.getError() == null) {
            // Any exception while handing over the result is printed and shown, and the user stays
            // on the crop screen.
            try {
                // use the cropped image uri if there is one, else save the cropped bitmap to a file
                if (result.getUri() != null) {
                    // With a result URI the URI string is passed on unchanged, and the transaction
                    // joins the back stack so Back returns to this crop screen.
                    Bundle bundle = new Bundle();
                    bundle.putString("imagePath", result.getUri().toString());
                    ImageAnalysisFragment imageAnalysisFragment = ImageAnalysisFragment.newInstance("", "");
                    imageAnalysisFragment.setArguments(bundle);
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.mainContainer, imageAnalysisFragment).addToBackStack(null).commit();
                } else {
                    // The new file's name is "FA_" plus the current time to the second in
                    // yyyyMMdd_HHmmss form.
                    String fileName = "FA_"
                            + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
                    // A null file means it could not be created; then nothing is saved, the screen
                    // does not change and no message is shown.
                    File file = ImageFileSaver.createImageFile(context, getString(R.string.app_name), fileName);
                    if (file != null) {
                        try {
                            // get the cropped image from the cropper result and save it to the file
                            ImageFileSaver.saveBitmap(file, result.getBitmap());
                            Bundle bundle = new Bundle();
                            bundle.putString("imagePath", file.getAbsolutePath());
                            ImageAnalysisFragment imageAnalysisFragment = ImageAnalysisFragment.newInstance("", "");
                            imageAnalysisFragment.setArguments(bundle);
                            // Unlike the URI branch, this replace is not added to the back stack,
                            // and the next screen gets an absolute file path instead of a URI
                            // string.
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.mainContainer, imageAnalysisFragment).commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "Image crop failed: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "Image crop failed: " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else {
            // Failure reported by the cropper itself: it is logged with its stack trace under tag
            // AIC and its message shown to the user.
            Log.e("AIC", "Failed to crop image", result.getError());

            Toast.makeText(getActivity(), "Image crop failed: " +
                    result.getError().getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
