/*
 * Shows an image through an on-demand GL surface, applies one of 23 platform media effects chosen
 * from a tappable list, and lays movable text stickers over it. onDrawFrame runs on the GL thread
 * and does the heavy work. While imageLoaded is false it rebuilds the effect context, shader
 * program and two textures, and decodes imagePath into texture 0. It then renders the selected
 * effect into texture 1 and draws whichever texture applies. The UI thread only writes
 * filterIndex, imagePath, imageLoaded and saveRequested and then calls requestRender. For a share,
 * the next frame reads back the pixels and posts the save and the share intent to the UI thread.
 */
package com.rentarel.effect;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.effect.Effect;
import android.media.effect.EffectContext;
import android.media.effect.EffectFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Bundle;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.view.MaterialIntroView;

import com.rentarel.ImageFileSaver;
import com.rentarel.ImageShareActivity;
import com.rentarel.ImageUtils;
import com.rentarel.R;
import com.rentarel.TextEditActivity;
import com.rentarel.font.FontCyclingStickerListener;

import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Image Filter Factory:
 *
 * allows the selection from a range of image filters and lets text stickers be manipulated on top of the image
 */
public final class FilterFragment extends Fragment implements GLSurfaceView.Renderer {

    /**
     * Set to redraw only when dirty, so any change of filter, image or share state must be
     * followed by requestRender or it is never drawn.
     */
    private GLSurfaceView glView;
    private Toolbar toolbar;
    StickerView stickerView;
    /**
     * Base name of the saved picture, "FA_" plus a timestamp; it is renewed when text is added,
     * when the image changes and at each share.
     */
    String outputName;
    /**
     * Position in filterNames. 0 draws the untouched image and 1 to 23 select an effect in
     * onDrawFrame. It is written on the UI thread and read on the GL thread.
     */
    int filterIndex;

    private Effect effect;
    /**
     * Tied to the GL context of the render thread, so it is created and released only inside
     * onDrawFrame.
     */
    private EffectContext effectContext;
    ImageView previewView;
    private TextureRenderer glRenderer;
    /**
     * Two texture names: [0] holds the decoded image and [1] receives the effect output. Both stay
     * 0 until glGenTextures fills them.
     */
    private int[] textures;
    private RecyclerView filterList;
    private String imagePath;
    private TextView filterNameView;

    /**
     * Same order as the adapter's list and the switch in onDrawFrame, so a tapped position yields
     * both the label and the effect; for example, 17 "Rotate" maps to the rotate effect.
     */
    private String[] filterNames = new String[]{"Normal", "Auto Tune", "Intense", "Brightness", "Contrast", "CrossProcess", "Documentary",
            "Duotone", "Fillight", "FishEye", "Flipert",  "Fliphor",  "Grain", "Grayscale", "Lomoish", "Negative", "Posterize",
            "Rotate",                                     "Saturate", "Sepia", "Sharpen", "Temperature",              "TintEffect",
            "Vignette"};

    Context context;
    private TextSticker textSticker;
    Sticker selectedSticker;
    /**
     * While false, the next frame tears down and rebuilds all GL state and decodes imagePath
     * again.
     */
    private boolean imageLoaded;

    /**
     * Pixel size of the decoded bitmap, passed to every effect.apply call.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Set on the UI thread and read and cleared on the GL thread, hence volatile.
     */
    private volatile boolean saveRequested;
    /**
     * Counts taps on text stickers to step through the colour array.
     */
    int colorIndex;
    private int rotation;


    public FilterFragment() {
        this.textures = new int[]{0, 0};
        // The renderer exists from construction, so onSurfaceChanged can give it the viewport size
        // before the first frame.
        this.glRenderer = new TextureRenderer();
        this.imageLoaded = false;
        this.colorIndex = 0;
        this.rotation = 0;

    }

    public static FilterFragment newInstance() {
        // The bundle is empty; onCreateView reads "imagePath" from it, so the caller must add that
        // key first or the path read there is null.
        Bundle args = new Bundle();
        FilterFragment filterFragment = new FilterFragment();
        filterFragment.setArguments(args);
        return filterFragment;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View view = inflater.inflate(R.layout.image_effect_factory, viewGroup, false);

        this.glView = view.findViewById(R.id.effectsview);
        this.toolbar = view.findViewById(R.id.toolbar);
        this.stickerView = view.findViewById(R.id.sticker_view);
        this.filterNameView = view.findViewById(R.id.tvFilterName);
        this.previewView = view.findViewById(R.id.ivFilterImage);

        // A GLES 2 context is needed for the shader program built in onDrawFrame, and
        // GLSurfaceView requires the version to be set before setRenderer.
        this.glView.setEGLContextClientVersion(2);
        this.glView.setRenderer(this);
        this.glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        this.filterIndex = 0;
        this.imagePath = getArguments().getString("imagePath");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        this.filterList = view.findViewById(R.id.rc_filter);
        this.filterList.setHasFixedSize(true);
        this.filterList.setLayoutManager(linearLayoutManager);
        // The adapter lists the same names as filterNames, so the tapped position is a valid
        // filterIndex.
        FilterAdapter filterAdapter = new FilterAdapter(getActivity());
        this.filterList.setAdapter(filterAdapter);

        this.filterList.addOnItemTouchListener(new RecyclerTapListener(getActivity(), new RecyclerTapListener.OnItemTapListener() {
            @Override
            public final void onItemTapped(int position) {
                // Only the index changes here; the GL thread builds the effect on the frame that
                // requestRender triggers.
                filterIndex = position;
                glView.requestRender();
                filterNameView.setText(filterNames[position]);
            }
        }));

        return view;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the sticker, toolbar and result callbacks, which all run after attach.
        this.context = context;
    }

    @Override
    public final void onDrawFrame(GL10 unused) {
        if (!this.imageLoaded) {
            // A reload releases the previous image's effect, effect context and textures first.
            if (this.effectContext != null) {
                if (this.effect != null) {
                    this.effect.release();
                    this.effect = null;
                }
                this.effectContext.release();
                GLES20.glDeleteTextures(2, this.textures, 0);
            }
            // Must run on the thread whose GL context is current, which is why it happens here and
            // not in onCreateView.
            this.effectContext = EffectContext.createWithCurrentGlContext();
            // compile and link the shader program used to draw the texture
            TextureRenderer textureRenderer = this.glRenderer;
            // The vertex shader passes position and texture coordinates through unchanged; the
            // fragment shader samples the bound texture.
            int vertexShader = GlUtil.compileShader(GLES20.GL_VERTEX_SHADER,
                    "attribute vec4 a_position;\nattribute vec2 a_texcoord;\nvarying vec2 v_texcoord;\nvoid main() {\n  gl_Position = a_position;\n  v_texcoord = a_texcoord;\n}\n");
            int program;
            // A zero shader handle leaves program at 0 instead of throwing; only a link failure
            // throws.
            if (vertexShader == 0) {
                program = 0;
            } else {
                int fragmentShader = GlUtil.compileShader(GLES20.GL_FRAGMENT_SHADER,
                        "precision mediump float;\nuniform sampler2D tex_sampler;\nvarying vec2 v_texcoord;\nvoid main() {\n  gl_FragColor = texture2D(tex_sampler, v_texcoord);\n}\n");
                if (fragmentShader == 0) {
                    program = 0;
                } else {
                    program = GLES20.glCreateProgram();
                    // When glCreateProgram returns 0, attaching and linking are skipped and the 0
                    // is stored.
                    if (program != 0) {
                        GLES20.glAttachShader(program, vertexShader);
                        GlUtil.checkGlError("glAttachShader");
                        GLES20.glAttachShader(program, fragmentShader);
                        GlUtil.checkGlError("glAttachShader");
                        GLES20.glLinkProgram(program);
                        int[] linkStatus = new int[1];
                        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
                        // On link failure the program is deleted and the exception is raised on
                        // the GL thread, ending the frame.
                        if (linkStatus[0] != GLES20.GL_TRUE) {
                            String info = GLES20.glGetProgramInfoLog(program);
                            GLES20.glDeleteProgram(program);
                            throw new RuntimeException("Could not link program: " + info);
                        }
                    }
                }
            }
            textureRenderer.program = program;
            // The lookup names must match the identifiers in the shader sources above.
            textureRenderer.textureUniform = GLES20.glGetUniformLocation(textureRenderer.program, "tex_sampler");
            textureRenderer.texCoordAttrib = GLES20.glGetAttribLocation(textureRenderer.program, "a_texcoord");
            textureRenderer.positionAttrib = GLES20.glGetAttribLocation(textureRenderer.program, "a_position");
            // Direct buffers in native byte order at 4 bytes per float, rewound to position 0 so
            // GL reads from the first coordinate.
            textureRenderer.texCoordBuffer = ByteBuffer.allocateDirect(TextureRenderer.TEX_COORDS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            textureRenderer.texCoordBuffer.put(TextureRenderer.TEX_COORDS).position(0);
            textureRenderer.vertexBuffer = ByteBuffer.allocateDirect(TextureRenderer.VERTEX_COORDS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            textureRenderer.vertexBuffer.put(TextureRenderer.VERTEX_COORDS).position(0);
            GLES20.glGenTextures(2, this.textures, 0);
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
            // If decoding fails nothing is uploaded and the previous width and height remain, yet
            // imageLoaded is still set below.
            if (bitmap != null) {
                this.imageWidth = bitmap.getWidth();
                this.imageHeight = bitmap.getHeight();

                // Width and height are joined with no separator; a 1080 by 1920 image logs
                // "10801920".
                Log.e("image width & height", "" + imageWidth + "" + imageHeight);

                this.glRenderer.imageWidth = this.imageWidth;
                this.glRenderer.imageHeight = this.imageHeight;
                // Runs once both sizes are set, since the renderer combines them with the viewport
                // size.
                this.glRenderer.adjustAspect();
                // Only texture 0 receives the image; texture 1 is filled by effect.apply.
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textures[0]);
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                // GLES 2 can sample textures that are not a power of two only with clamp-to-edge
                // wrapping and a filter that needs no mipmaps, so arbitrary photo sizes depend on
                // these settings.
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            }
            this.imageLoaded = true;
        }
        // On every frame with a non-zero index, a fresh effect is created and the old one
        // released, even if the index has not changed.
        if (this.filterIndex != 0) {
            EffectFactory effectFactory = this.effectContext.getFactory();
            if (this.effect != null) {
                this.effect.release();
            }
            switch (this.filterIndex) {
                case 1:
                    this.effect = effectFactory.createEffect(EffectFactory.EFFECT_AUTOFIX);
                    this.effect.setParameter("scale", 0.5f);
                    break;
                case 2:
                    this.effect = effectFactory.createEffect(EffectFactory.EFFECT_BLACKWHITE);
                    // Pixels darker than 0.3 are pushed toward black, and pixels lighter than 0.6
                    // toward white.
                    this.effect.setParameter("black", 0.3f);
                    this.effect.setParameter("white", 0.6f);
                    break;
                case 3:
                    this.effect = effectFactory.createEffect(EffectFactory.EFFECT_BRIGHTNESS);
                    this.effect.setParameter("brightness", 2.0f);
                    break;
                case 4:
                    this.effect = effectFactory.createEffect(EffectFactory.EFFECT_CONTRAST);
                    this.effect.setParameter("contrast", 1.4f);
                    break;
                case 5:
                    this.effect = effectFactory.createEffect(EffectFactory.EFFECT_CROSSPROCESS);
                    break;
                case 6:
                    this.effect = effectFactory.createEffect(EffectFactory.EFFECT_DOCUMENTARY);
                    break;
                case 7:
                    this.effect = effectFactory.createEffect(EffectFactory.EFFECT_DUOTONE);
                    // Colours are passed as packed ARGB ints.
                    this.effect.setParameter("first_color", Color.YELLOW);
                    this.effect.setParameter("second_color", Color.DKGRAY);
                    break;
                case 8:
                    this.effect = effectFactory.createEffect(EffectFactory.EFFECT_FILLLIGHT);
                    this.effect.setParameter("strength", 0.8f);
                    break;
                case 9:
                    this.effect = effectFactory.createEffect(EffectFactory.EFFECT_FISHEYE);
                    this.effect.setParameter("scale", 0.8f);
                    break;
                case 10:
                    this.effect = effectFactory.createEffect(EffectFactory.EFFECT_FLIP);
                    // Index 10 flips vertically and index 11 horizontally, using the same effect
                    // type with different parameters.
                    this.effect.setParameter("vertical", true);
                    break;
                case 11:
                    this.effect = effectFactory.createEffect(EffectFactory.EFFECT_FLIP);
                    this.effect.setParameter("horizontal", true);
                    break;
                case 12:
                    this.effect = effectFactory.createEffect(EffectFactory.EFFECT_GRAIN);
                    this.effect.setParameter("strength", 1.0f);
                    break;
                case 13:
                    this.effect = effectFactory.createEffect(EffectFactory.EFFECT_GRAYSCALE);
                    break;
                case 14:
                    this.effect = effectFactory.createEffect(EffectFactory.EFFECT_LOMOISH);
                    break;
                case 15:
                    this.effect = effectFactory.createEffect(EffectFactory.EFFECT_NEGATIVE);
                    break;
                case 16:
                    this.effect = effectFactory.createEffect(EffectFactory.EFFECT_POSTERIZE);
                    break;
                case 17:
                    this.effect = effectFactory.createEffect(EffectFactory.EFFECT_ROTATE);
                    // A fixed 180-degree turn; the rotate menu items also select this index,
                    // whatever the rotation counter holds.
                    this.effect.setParameter("angle", 180);
                    break;
                case 18:
                    this.effect = effectFactory.createEffect(EffectFactory.EFFECT_SATURATE);
                    this.effect.setParameter("scale", 0.5f);
                    break;
                case 19:
                    this.effect = effectFactory.createEffect(EffectFactory.EFFECT_SEPIA);
                    break;
                case 20:
                    this.effect = effectFactory.createEffect(EffectFactory.EFFECT_SHARPEN);
                    break;
                case 21:
                    this.effect = effectFactory.createEffect(EffectFactory.EFFECT_TEMPERATURE);
                    this.effect.setParameter("scale", 0.9f);
                    break;
                case 22:
                    this.effect = effectFactory.createEffect(EffectFactory.EFFECT_TINT);
                    this.effect.setParameter("tint", Color.MAGENTA);
                    break;
                case 23:
                    this.effect = effectFactory.createEffect(EffectFactory.EFFECT_VIGNETTE);
                    this.effect.setParameter("scale", 0.5f);
                    break;
            }
            // The source is always the original texture 0, so effects never stack: choosing Sepia
            // and then Negative shows only Negative.
            this.effect.apply(this.textures[0], this.imageWidth, this.imageHeight, this.textures[1]);
        }
        if (this.filterIndex != 0) {
            this.glRenderer.draw(this.textures[1]);
        } else {
            this.glRenderer.draw(this.textures[0]);
        }
        // The capture follows the draw so that glReadPixels returns this frame. It must run on the
        // GL thread, and the view work is posted to the UI thread.
        if (this.saveRequested) {
            final Bitmap captured = captureBitmap(unused);
            getActivity().runOnUiThread(new Runnable() {

                public final void run() {
                    previewView.setImageBitmap(captured);
                    // Named when shared, so each share writes the picture as it is then.
                    outputName = "FA_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
                    File file = ImageFileSaver.createImageFile(context, getString(R.string.app_name), outputName);
                    if (file != null) {
                        // The stickers are locked while the file is written and the share screen
                        // starts, then unlocked.
                        stickerView.setLocked(true);
                        // The name carries a timestamp renewed on text or image changes and at
                        // each share, so a later share saves the later edits.
                        if (!file.exists()) {
                            stickerView.save(file);
                            Toast.makeText(context, "saved in " + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                        }
                        // The share screen receives the absolute path, which holds the saved
                        // picture whenever the save branch above ran.
                        Intent intent = new Intent(context, ImageShareActivity.class);
                        intent.putExtra("imagePath", file.getAbsolutePath());
                        startActivity(intent);
                        previewView.setVisibility(View.INVISIBLE);
                        stickerView.setLocked(false);
                    } else {
                        Toast.makeText(context, "the file is null", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Cleared after posting, so each share tap captures once; the posted runnable may
            // still be pending.
            this.saveRequested = false;
        }
    }

    @Override
    public final void onSurfaceChanged(GL10 unused, int width, int height) {
        if (this.glRenderer != null) {
            TextureRenderer textureRenderer = this.glRenderer;
            // The viewport size is combined with the image size in adjustAspect to keep the
            // picture's proportions.
            textureRenderer.viewportWidth = width;
            textureRenderer.viewportHeight = height;
            textureRenderer.adjustAspect();
        }
    }

    @Override
    public final void onSurfaceCreated(GL10 unused, EGLConfig unused2) {
    }

    /**
     * Reads the whole surface at the view's size into two int buffers of width times height; a
     * 1080 by 1920 view needs 2,073,600 ints, about 8.3 MB, per buffer.
     */
    private Bitmap captureBitmap(GL10 gl) {
        int width = this.glView.getWidth();
        int height = this.glView.getHeight();
        IntBuffer pixels = IntBuffer.allocate(width * height);
        IntBuffer flipped = IntBuffer.allocate(width * height);
        gl.glReadPixels(0, 0, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixels);
        // flip the rows vertically, GL reads from the bottom up
        for (int row = 0; row < height; row++) {
            for (int column = 0; column < width; column++) {
                // GL row 0 is the bottom, so it lands in bitmap row height-1; with height 4, row 0
                // goes to row 3. The absolute put leaves the buffer position at 0 for
                // copyPixelsFromBuffer.
                flipped.put(((height - row) - 1) * width + column, pixels.get((row * width) + column));
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(flipped);
        return bitmap;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Delete, zoom, flip and font-cycle icons are attached to every sticker in this view.
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(context, R.drawable.sticker_ic_close_white_18dp), 0);
        deleteIcon.setIconEvent(new DeleteIconEvent());
        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(context, R.drawable.sticker_ic_scale_white_18dp), 3);
        zoomIcon.setIconEvent(new ZoomIconEvent());
        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(context, R.drawable.sticker_ic_flip_white_18dp), 1);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());
        BitmapStickerIcon fontCycleIcon = new BitmapStickerIcon(AppCompatResources.getDrawable(context, R.drawable.ic_text_fields_black_24dp), 2);
        // One listener per fragment, so its font position carries over between stickers.
        fontCycleIcon.setIconEvent(new FontCyclingStickerListener());
        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon, fontCycleIcon));

        stickerView.setBackgroundColor(Color.WHITE);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        this.textSticker = new TextSticker(context);
        textSticker.setDrawable(ContextCompat.getDrawable(context, R.drawable.sticker_transparent_background));
        textSticker.setText("Hello, world!");
        textSticker.setTextColor(Color.BLACK);
        textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        textSticker.growToFitText();
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {

            @Override
            public final void onStickerClicked(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    selectedSticker = sticker;
                    int[] colors = context.getResources().getIntArray(R.array.colors);
                    ((TextSticker) selectedSticker).setTextColor(colors[colorIndex % 10]);
                    stickerView.select(selectedSticker);
                    stickerView.invalidate();
                    colorIndex = colorIndex + 1;
                }
            }

            @Override
            public final void onStickerDoubleTapped(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    // The tapped sticker is remembered so that the editor's result under code 100
                    // replaces its text instead of adding a new sticker.
                    selectedSticker = sticker;
                    Intent intent = new Intent(context, TextEditActivity.class);
                    intent.putExtra("TextString", ((TextSticker) selectedSticker).getText());
                    startActivityForResult(intent, 100);
                }
            }
        });
        // The formatter is reused by the menu listener below to renew outputName.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        outputName = "FA_" + dateFormat.format(new Date());
        toolbar.inflateMenu(R.menu.sticker__text_menu);
        toolbar.setNavigationIcon(R.mipmap.ic_launcher_round);
        // Only the text item is shown and both rotate items are hidden, so the rotate cases below
        // are reached only if those items are made visible.
        toolbar.getMenu().findItem(R.id.text).setVisible(true);
        toolbar.getMenu().findItem(R.id.rotate_left).setVisible(false);
        toolbar.getMenu().findItem(R.id.rotate_right).setVisible(false);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                switch (id) {
                    case R.id.text:
                        outputName = "FA_" + dateFormat.format(new Date());
                        // New text: a sticker tapped earlier is left as it is.
                        selectedSticker = null;
                        stickerView.setLocked(false);
                        Intent intent = new Intent(context, TextEditActivity.class);
                        intent.putExtra("TextString", "update text here");
                        startActivityForResult(intent, 100);
                        return true;
                    case R.id.share:
                        // The preview is shown first; the captured frame fills it once the GL
                        // thread has rendered and read back.
                        previewView.setVisibility(View.VISIBLE);
                        saveRequested = true;
                        glView.requestRender();
                        return true;
                    case R.id.rotate_left:
                        // The counter moves by one per tap, but the drawn rotation is always the
                        // fixed 180 degrees of index 17.
                        rotation = rotation + 1;
                        filterIndex = 17;
                        glView.requestRender();
                        return true;
                    case R.id.rotate_right:
                        rotation = rotation - 1;
                        filterIndex = 17;
                        glView.requestRender();
                        return true;
                    case R.id.imagechnage:
                        outputName = "FA_" + dateFormat.format(new Date());
                        previewView.setVisibility(View.INVISIBLE);
                        stickerView.setLocked(false);
                        // With both granted the picker opens, answered under request code 0.
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            Intent picker = new Intent();
                            picker.setType("image/*");
                            picker.setAction(Intent.ACTION_GET_CONTENT);
                            startActivityForResult(Intent.createChooser(picker, "Select Picture"), 0);
                            return true;
                        }
                        // This branch does not open the picker; it only asks the activity for
                        // storage access.
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                        return true;
                    default:
                        return false;
                }
            }
        });

        // A one-time hint pointing at the filter list, keyed by its usage id.
        new MaterialIntroView.Builder(getActivity()).enableDotAnimation(true).enableIcon(false).setFocusGravity(FocusGravity.CENTER).setFocusType(Focus.MINIMUM).setDelayMillis(500).enableFadeAnimation(true).performClick(true).setInfoText("click to filter image").setTarget(this.filterList).setUsageId("custom_filter_sticker").show();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && requestCode == 0) {
            try {
                // A null path means the picked content could not be resolved, and a toast is shown
                // instead.
                if (ImageUtils.getPath(context, data.getData()) != null) {
                    this.imagePath = ImageUtils.getPath(context, data.getData());
                    // Resetting imageLoaded makes the next frame rebuild the GL state from the new
                    // path; it is reset before the render is requested.
                    this.imageLoaded = false;
                    this.glView.requestRender();
                    return;
                }
                Toast.makeText(context, "Please check image availabel in mobile.", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (data != null && requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // With a sticker selected its text is replaced; without one a new sticker with the
            // text is added.
            if (this.selectedSticker != null) {
                // The cast holds because selectedSticker is only ever assigned a TextSticker or
                // null in this class.
                TextSticker stickerText = (TextSticker) this.selectedSticker;
                stickerText.setText(data.getStringExtra("TextString"));
                this.stickerView.replace(stickerText);
            } else {
                String textString = data.getStringExtra("TextString");
                int txtColor = ContextCompat.getColor(context, R.color.white);
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.border_shadow);
                TextSticker text = new TextSticker(context).setDrawable(drawable);
                text.setText(textString);
                // New text is white on a bordered background, sized to fit its text.
                stickerView.addSticker(text.setTextColor(txtColor).fitToText().growToFitText(), 1);
            }
            // Cleared after either branch, so the next result adds a new sticker unless a sticker
            // is double-tapped again.
            this.selectedSticker = null;
            this.stickerView.invalidate();
        }
    }
}
