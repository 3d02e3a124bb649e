/*
 * Shows a live camera preview and turns each taken picture into a JPEG file that the crop screen
 * opens. onCreateView sets up the view and its picture callback, onResume starts the camera once
 * both permissions are granted, and onPause stops it. A tap on the button asks the camera for a
 * picture, and its bytes come back through the callback to openCrop. openCrop writes them to a
 * timestamped file and replaces the current screen with CropFragment, which receives the file URI
 * under imagePath.
 */
package com.rentarel.dashbord;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.cameraview.CameraView;
import com.rentarel.ImageFileSaver;
import com.rentarel.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The dashboard's camera screen. It asks for the camera and storage with request code 1, which
 * DashbordActivity answers. A picture taken is saved as a file and opened in CropFragment.
 */
public class CameraFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * The order matters: onResume checks index 0 for the camera and index 1 for storage, and
     * requests both together.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Set in onCreateView and used by onResume and onPause, which the fragment lifecycle calls
     * only after the view exists.
     */
    private CameraView cameraView;

    /** Implemented by the hosting activity. */
    public interface OnFragmentInteractionListener {
    }

    /**
     * Stores the two strings in the fragment's arguments under param1 and param2, so they survive
     * the fragment being recreated.
     */
    public static CameraFragment newInstance(String param1, String param2) {
        CameraFragment fragment = new CameraFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_camera, container, false);
        cameraView = rootView.findViewById(R.id.camera);
        cameraView.addCallback(new CameraView.Callback() {
            @Override
            public void onPictureTaken(CameraView view, byte[] data) {
                openCrop(data);
            }
        });
        // The picture arrives later through the callback's onPictureTaken, not as a return value
        // here.
        rootView.findViewById(R.id.take_picture).setOnClickListener(view -> cameraView.takePicture());
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera starts only when both permissions are held; otherwise the request is sent and
        // the camera starts on a later onResume.
        if (ContextCompat.checkSelfPermission(getActivity(), PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), PERMISSIONS[1]) == PackageManager.PERMISSION_GRANTED) {
            cameraView.start();
        } else {
            ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, 1);
        }
    }

    @Override
    public void onPause() {
        // The camera is stopped before super.onPause so it is released while the fragment is still
        // in a resumed state.
        cameraView.stop();
        super.onPause();
    }

    private void openCrop(byte[] jpeg) {
        // The picture callback can arrive after the fragment has left its activity, and both the
        // file folder and the fragment transaction need that activity.
        if (getActivity() == null) {
            return;
        }
        // Gives names such as FA_ followed by 15 date and time characters; two pictures in the
        // same second get the same name, and FileOutputStream overwrites the first.
        String fileName = "FA_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        File file = ImageFileSaver.createImageFile(getActivity(), getString(R.string.app_name), fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(jpeg);
        } catch (IOException | RuntimeException e) {
            // No folder (file null) or no room: the camera stays open.
            Toast.makeText(getActivity(), "The picture could not be saved.", Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle bundle = new Bundle();
        // A file URI string, so a reader of imagePath gets a URI rather than a bare path.
        bundle.putString("imagePath", Uri.fromFile(file).toString());
        CropFragment cropFragment = CropFragment.newInstance();
        cropFragment.setArguments(bundle);
        // Added to the back stack so that Back returns to the camera, which then resumes and
        // restarts.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.mainContainer, cropFragment).addToBackStack(null).commit();
    }
}
