package com.rentarel.effect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

    private GLSurfaceView glView;
    private Toolbar toolbar;
    StickerView stickerView;
    String outputName;
    /**
     * 0 means Normal: no effect is run and the source texture is drawn; 1 to 23 select an effect
     * in onDrawFrame.
     */
    int filterIndex;

    private Effect effect;
    private EffectContext effectContext;
    ImageView previewView;
    private TextureRenderer glRenderer;
    /**
     * Index 0 holds the decoded source image and index 1 the effect output; both stay 0 until the
     * first frame generates them.
     */
    private int[] textures;
    private RecyclerView filterList;
    private String imagePath;
    private TextView filterNameView;

    /**
     * Indexes must match the switch in onDrawFrame and FilterAdapter's list, because the tapped
     * adapter position becomes filterIndex directly.
     */
    private String[] filterNames = new String[]{"Normal", "Auto Tune", "Intense", "Brightness", "Contrast", "CrossProcess", "Documentary",
            "Duotone", "Fillight", "FishEye", "Flipert",  "Fliphor",  "Grain", "Grayscale", "Lomoish", "Negative", "Posterize",
            "Rotate",                                     "Saturate", "Sepia", "Sharpen", "Temperature",              "TintEffect",
            "Vignette"};

    Context context;
    private TextSticker textSticker;
    Sticker selectedSticker;
    /**
     * False until the GL setup in onDrawFrame has run; setting it back to false makes the next
     * frame rebuild everything and reload imagePath.
     */
    private boolean needsLoad;

    private int imageWidth;
    private int imageHeight;
    /**
     * Volatile because the menu handler sets it on the UI thread while onDrawFrame reads and
     * clears it on the GL thread.
     */
    private volatile boolean saveRequested;
    int colorIndex;
    private int rotation;


    public FilterFragment() {
        this.textures = new int[]{0, 0};
        this.glRenderer = new TextureRenderer();
        this.needsLoad = false;
        this.colorIndex = 0;
        this.rotation = 0;

    }

    public static FilterFragment newInstance() {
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
        View inflate = inflater.inflate(R.layout.image_effect_factory, viewGroup, false);

        this.glView = (GLSurfaceView) inflate.findViewById(R.id.effectsview);
        this.toolbar = (Toolbar) inflate.findViewById(R.id.toolbar);
        this.stickerView = (StickerView) inflate.findViewById(R.id.sticker_view);
        this.filterNameView = (TextView) inflate.findViewById(R.id.tvFilterName);
        this.previewView = (ImageView) inflate.findViewById(R.id.ivFilterImage);

        // Version 2 is required, since drawing goes through GLES20 shaders and the media effects.
        this.glView.setEGLContextClientVersion(2);
        this.glView.setRenderer(this);
        // After any change to filterIndex, imagePath or saveRequested the code calls
        // requestRender, so onDrawFrame sees it.
        this.glView.setRenderMode(0);
        this.filterIndex = 0;
        // newInstance puts no "imagePath" into the arguments, so the caller must add it before the
        // fragment is shown.
        this.imagePath = getArguments().getString("imagePath");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        this.filterList = (RecyclerView) inflate.findViewById(R.id.rc_filter);
        this.filterList.setHasFixedSize(true);
        this.filterList.setLayoutManager(linearLayoutManager);
        FilterAdapter filterAdapter = new FilterAdapter(getActivity());
        this.filterList.setAdapter(filterAdapter);

        this.filterList.addOnItemTouchListener(new RecyclerTapListener(getActivity(), new RecyclerTapListener.OnItemTapListener() {
            @Override
            public final void onItemTapped(int position) {
                // Written on the UI thread and read by onDrawFrame on the GL thread.
                filterIndex = position;
                glView.requestRender();
                filterNameView.setText(filterNames[position]);
            }
        }));

        return inflate;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final void onDrawFrame(GL10 unused) {
        // Setup runs here and not in onSurfaceCreated, so a new image can also trigger it later;
        // createWithCurrentGlContext needs the GL thread's current context.
        if (!this.needsLoad) {
            // A reload releases the previous image's effect, effect context and textures first.
            if (this.effectContext != null) {
                if (this.effect != null) {
                    this.effect.release();
                    this.effect = null;
                }
                this.effectContext.release();
                GLES20.glDeleteTextures(2, this.textures, 0);
            }
            this.effectContext = EffectContext.createWithCurrentGlContext();
            // compile and link the shader program used to draw the texture
            TextureRenderer textureRenderer = this.glRenderer;
            int vertexShader = GlUtil.compileShader(35633,
                    "attribute vec4 a_position;\nattribute vec2 a_texcoord;\nvarying vec2 v_texcoord;\nvoid main() {\n  gl_Position = a_position;\n  v_texcoord = a_texcoord;\n}\n");
            int program;
            // If either shader fails to load, the program stays 0; a link failure instead throws
            // with the driver's info log.
            if (vertexShader == 0) {
                program = 0;
            } else {
                int fragmentShader = GlUtil.compileShader(35632,
                        "precision mediump float;\nuniform sampler2D tex_sampler;\nvarying vec2 v_texcoord;\nvoid main() {\n  gl_FragColor = texture2D(tex_sampler, v_texcoord);\n}\n");
                if (fragmentShader == 0) {
                    program = 0;
                } else {
                    program = GLES20.glCreateProgram();
                    if (program != 0) {
                        GLES20.glAttachShader(program, vertexShader);
                        GlUtil.checkGlError("glAttachShader");
                        GLES20.glAttachShader(program, fragmentShader);
                        GlUtil.checkGlError("glAttachShader");
                        GLES20.glLinkProgram(program);
                        int[] linkStatus = new int[1];
                        GLES20.glGetProgramiv(program, 35714, linkStatus, 0);
                        if (linkStatus[0] != 1) {
                            String info = GLES20.glGetProgramInfoLog(program);
                            GLES20.glDeleteProgram(program);
                            throw new RuntimeException("Could not link program: " + info);
                        }
                    }
                }
            }
            textureRenderer.program = program;
            textureRenderer.textureUniform = GLES20.glGetUniformLocation(textureRenderer.program, "tex_sampler");
            textureRenderer.texCoordAttrib = GLES20.glGetAttribLocation(textureRenderer.program, "a_texcoord");
            textureRenderer.positionAttrib = GLES20.glGetAttribLocation(textureRenderer.program, "a_position");
            // Four bytes per float; direct buffers in native order are needed for GL to read the
            // vertex data.
            textureRenderer.texCoordBuffer = ByteBuffer.allocateDirect(TextureRenderer.TEX_COORDS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            textureRenderer.texCoordBuffer.put(TextureRenderer.TEX_COORDS).position(0);
            textureRenderer.vertexBuffer = ByteBuffer.allocateDirect(TextureRenderer.VERTEX_COORDS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            textureRenderer.vertexBuffer.put(TextureRenderer.VERTEX_COORDS).position(0);
            // New texture names are generated on every reload, so each new image gets fresh ones.
            GLES20.glGenTextures(2, this.textures, 0);
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
            // If decoding fails nothing is uploaded and the previous width and height remain, yet
            // needsLoad is still set below.
            if (bitmap != null) {
                this.imageWidth = bitmap.getWidth();
                this.imageHeight = bitmap.getHeight();

                Log.e("image width & height", "" + imageWidth + "" + imageHeight);

                int i = this.imageWidth;
                int i2 = this.imageHeight;
                this.glRenderer.imageWidth = i;
                this.glRenderer.imageHeight = i2;
                // Aspect depends on both image and viewport size; onSurfaceChanged supplies the
                // viewport half.
                this.glRenderer.adjustAspect();
                GLES20.glBindTexture(3553, this.textures[0]);
                GLUtils.texImage2D(3553, 0, bitmap, 0);
                GLES20.glTexParameteri(3553, 10240, 9729);
                GLES20.glTexParameteri(3553, 10241, 9729);
                GLES20.glTexParameteri(3553, 10242, 33071);
                GLES20.glTexParameteri(3553, 10243, 33071);
            }
            // Set only after setup, so later frames go straight to filtering and drawing.
            this.needsLoad = true;
        }
        // The effect is rebuilt on every frame with a nonzero filter; the previous one is released
        // first so its GL resources are freed.
        if (this.filterIndex != 0) {
            EffectFactory effectFactory = this.effectContext.getFactory();
            if (this.effect != null) {
                this.effect.release();
            }
            // Case numbers equal filterNames indexes, e.g. 17 is Rotate; the rotate menu items set
            // 17, giving a fixed 180 degree turn.
            switch (this.filterIndex) {
                case 1:
                    this.effect = effectFactory.createEffect("android.media.effect.effects.AutoFixEffect");
                    this.effect.setParameter("scale", Float.valueOf(0.5f));
                    break;
                case 2:
                    this.effect = effectFactory.createEffect("android.media.effect.effects.BlackWhiteEffect");
                    this.effect.setParameter("black", Float.valueOf(0.3f));
                    this.effect.setParameter("white", Float.valueOf(0.6f));
                    break;
                case 3:
                    this.effect = effectFactory.createEffect("android.media.effect.effects.BrightnessEffect");
                    this.effect.setParameter("brightness", Float.valueOf(2.0f));
                    break;
                case 4:
                    this.effect = effectFactory.createEffect("android.media.effect.effects.ContrastEffect");
                    this.effect.setParameter("contrast", Float.valueOf(1.4f));
                    break;
                case 5:
                    this.effect = effectFactory.createEffect("android.media.effect.effects.CrossProcessEffect");
                    break;
                case 6:
                    this.effect = effectFactory.createEffect("android.media.effect.effects.DocumentaryEffect");
                    break;
                case 7:
                    this.effect = effectFactory.createEffect("android.media.effect.effects.DuotoneEffect");
                    this.effect.setParameter("first_color", Integer.valueOf(-256));
                    this.effect.setParameter("second_color", Integer.valueOf(-12303292));
                    break;
                case 8:
                    this.effect = effectFactory.createEffect("android.media.effect.effects.FillLightEffect");
                    this.effect.setParameter("strength", Float.valueOf(0.8f));
                    break;
                case 9:
                    this.effect = effectFactory.createEffect("android.media.effect.effects.FisheyeEffect");
                    this.effect.setParameter("scale", Float.valueOf(0.8f));
                    break;
                case 10:
                    this.effect = effectFactory.createEffect("android.media.effect.effects.FlipEffect");
                    this.effect.setParameter("vertical", Boolean.valueOf(true));
                    break;
                case 11:
                    this.effect = effectFactory.createEffect("android.media.effect.effects.FlipEffect");
                    this.effect.setParameter("horizontal", Boolean.valueOf(true));
                    break;
                case 12:
                    this.effect = effectFactory.createEffect("android.media.effect.effects.GrainEffect");
                    this.effect.setParameter("strength", Float.valueOf(1.0f));
                    break;
                case 13:
                    this.effect = effectFactory.createEffect("android.media.effect.effects.GrayscaleEffect");
                    break;
                case 14:
                    this.effect = effectFactory.createEffect("android.media.effect.effects.LomoishEffect");
                    break;
                case 15:
                    this.effect = effectFactory.createEffect("android.media.effect.effects.NegativeEffect");
                    break;
                case 16:
                    this.effect = effectFactory.createEffect("android.media.effect.effects.PosterizeEffect");
                    break;
                case 17:
                    this.effect = effectFactory.createEffect("android.media.effect.effects.RotateEffect");
                    this.effect.setParameter("angle", Integer.valueOf(180));
                    break;
                case 18:
                    this.effect = effectFactory.createEffect("android.media.effect.effects.SaturateEffect");
                    this.effect.setParameter("scale", Float.valueOf(0.5f));
                    break;
                case 19:
                    this.effect = effectFactory.createEffect("android.media.effect.effects.SepiaEffect");
                    break;
                case 20:
                    this.effect = effectFactory.createEffect("android.media.effect.effects.SharpenEffect");
                    break;
                case 21:
                    this.effect = effectFactory.createEffect("android.media.effect.effects.ColorTemperatureEffect");
                    this.effect.setParameter("scale", Float.valueOf(0.9f));
                    break;
                case 22:
                    this.effect = effectFactory.createEffect("android.media.effect.effects.TintEffect");
                    this.effect.setParameter("tint", Integer.valueOf(-65281));
                    break;
                case 23:
                    this.effect = effectFactory.createEffect("android.media.effect.effects.VignetteEffect");
                    this.effect.setParameter("scale", Float.valueOf(0.5f));
                    break;
            }
            // Reads textures[0] and writes textures[1] at the image size, so the source is never
            // changed and every filter starts from the original.
            this.effect.apply(this.textures[0], this.imageWidth, this.imageHeight, this.textures[1]);
        }
        // Same test as above: a nonzero filter always has a fresh result in textures[1].
        if (this.filterIndex != 0) {
            this.glRenderer.draw(this.textures[1]);
        } else {
            this.glRenderer.draw(this.textures[0]);
        }
        if (this.saveRequested) {
            // Captured in the same frame right after drawing, so the read sees the filtered image.
            final Bitmap captured = captureBitmap(unused);
            // Views, files and activities are handled on the UI thread; the GL thread only reads
            // pixels.
            getActivity().runOnUiThread(new Runnable() {

                public final void run() {
                    previewView.setImageBitmap(captured);
                    // Named when shared, so each share writes the picture as it is then.
                    outputName = "FA_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
                    File file = ImageFileSaver.createImageFile(context, getString(R.string.app_name), outputName);
                    if (file != null) {
                        stickerView.setLocked(true);
                        // The name carries a timestamp renewed on text or image changes and at
                        // each share, so a later share saves the later edits.
                        if (!file.exists()) {
                            stickerView.save(file);
                            Toast.makeText(context, "saved in " + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                        }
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
            // Cleared on the GL thread after posting, so one request yields one capture.
            this.saveRequested = false;
        }
    }

    @Override
    public final void onSurfaceChanged(GL10 unused, int width, int height) {
        // Runs on the GL thread whenever the view size changes.
        if (this.glRenderer != null) {
            TextureRenderer textureRenderer = this.glRenderer;
            textureRenderer.viewportWidth = width;
            textureRenderer.viewportHeight = height;
            textureRenderer.adjustAspect();
        }
    }

    @Override
    public final void onSurfaceCreated(GL10 unused, EGLConfig unused2) {
    }

    /**
     * Reads the full view size into width * height ints, e.g. 1080 * 1920 = 2073600 ints per
     * buffer.
     */
    private Bitmap captureBitmap(GL10 gl10) {
        int width = this.glView.getWidth();
        int height = this.glView.getHeight();
        IntBuffer allocate = IntBuffer.allocate(width * height);
        IntBuffer allocate2 = IntBuffer.allocate(width * height);
        gl10.glReadPixels(0, 0, width, height, 6408, 5121, allocate);
        // flip the rows vertically, GL reads from the bottom up
        for (int i = 0; i < height; i++) {
            for (int i2 = 0; i2 < width; i2++) {
                allocate2.put(((height - i) - 1) * width + i2, allocate.get((i * width) + i2));
            }
        }
        Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        createBitmap.copyPixelsFromBuffer(allocate2);
        return createBitmap;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(context, R.drawable.sticker_ic_close_white_18dp), 0);
        deleteIcon.setIconEvent(new DeleteIconEvent());
        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(context, R.drawable.sticker_ic_scale_white_18dp), 3);
        zoomIcon.setIconEvent(new ZoomIconEvent());
        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(context, R.drawable.sticker_ic_flip_white_18dp), 1);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());
        BitmapStickerIcon font_cycle_sticker = new BitmapStickerIcon(AppCompatResources.getDrawable(context, R.drawable.ic_text_fields_black_24dp), 2);
        // This icon cycles the font of the current text sticker.
        font_cycle_sticker.setIconEvent(new FontCyclingStickerListener());
        stickerView.setIcons(Arrays.asList( deleteIcon, zoomIcon, flipIcon, font_cycle_sticker ));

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
                    // Each call recolors the text sticker with the next entry; the index wraps at
                    // 10, so the eleventh call uses colors[0].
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
                    selectedSticker = sticker;
                    // Opens the editor with the sticker's current text; the result returns under
                    // request code 100.
                    Intent intent = new Intent(context, TextEditActivity.class);
                    intent.putExtra("TextString", ((TextSticker) selectedSticker).getText());
                    startActivityForResult(intent, 100);
                }
            }
        });
        // Output names are "FA_" plus a timestamp in yyyyMMdd_HHmmss form; renewing it gives the
        // next save a new file.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        outputName = "FA_" + dateFormat.format(new Date());
        toolbar.inflateMenu(R.menu.sticker__text_menu);
        toolbar.setNavigationIcon(R.mipmap.ic_launcher_round);
        // Only text is shown; rotate_left and rotate_right stay hidden, so their cases run only if
        // made visible.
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
                        previewView.setVisibility(View.VISIBLE);
                        // The capture itself happens in the next onDrawFrame on the GL thread.
                        saveRequested = true;
                        glView.requestRender();
                        return true;
                    case R.id.rotate_left:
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
                        // 0 is PackageManager.PERMISSION_GRANTED; with both granted the picker
                        // opens, answered under request code 0.
                        if (ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") == 0 && ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                            Intent intent2 = new Intent();
                            intent2.setType("image/*");
                            intent2.setAction("android.intent.action.GET_CONTENT");
                            startActivityForResult(Intent.createChooser(intent2, "Select Picture"), 0);
                            return true;
                        }
                        // Without permission the picker is not opened; the user has to tap again
                        // once it is granted.
                        ActivityCompat.requestPermissions(getActivity(), new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 100);
                        return true;
                    default:
                        return false;
                }
            }
        });

        new co.mobiwise.materialintro.view.MaterialIntroView.Builder(getActivity()).enableDotAnimation(true).enableIcon(false).setFocusGravity(FocusGravity.CENTER).setFocusType(Focus.MINIMUM).setDelayMillis(500).enableFadeAnimation(true).performClick(true).setInfoText("click to filter image").setTarget(this.filterList).setUsageId("custom_filter_sticker").show();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 0 is the image picker; code 100 with RESULT_OK is the text editor.
        if (data != null && requestCode == 0) {
            try {
                if (ImageUtils.getPath(context, data.getData()) != null) {
                    this.imagePath = ImageUtils.getPath(context, data.getData());
                    // Resetting needsLoad makes the next frame rebuild the GL state from the new
                    // path; it is reset before the render is requested.
                    this.needsLoad = false;
                    this.glView.requestRender();
                    return;
                }
                // Shown when no file path can be resolved for the picked image.
                Toast.makeText(context, "Please check image availabel in mobile.", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (data != null && requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // With a sticker selected its text is replaced; without one a new sticker with the
            // text is added.
            if (this.selectedSticker != null) {
                TextSticker stickerText = (TextSticker) this.selectedSticker;
                stickerText.setText(data.getStringExtra("TextString"));
                this.stickerView.replace(stickerText);
            } else {
                String textString = data.getStringExtra("TextString");
                Integer txtColor = ContextCompat.getColor(context, R.color.white);
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.border_shadow);
                StickerView stickerView = this.stickerView;
                TextSticker text = new TextSticker(context).setDrawable(drawable);
                text.setText(textString);
                stickerView.addSticker(text.setTextColor(txtColor.intValue()).fitToText().growToFitText(), 1);
            }
            // Cleared so a later editor result without a selection only adds a sticker.
            this.selectedSticker = null;
            this.stickerView.invalidate();
        }
    }
}
