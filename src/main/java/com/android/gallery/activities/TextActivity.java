/*
 * Lets the user type text, style it, place it as movable stickers over the image chosen in
 * MediaActivity, and save the result as a PNG. onCreate calls initViews, which loads the image as
 * the background, reads the color and font lists, and wires the buttons. The buttons change shared
 * state (fontName, textColor, textSize, alignment) that both the EditText preview and each new
 * TextSticker read. The toolbar's done item locks the stickers and draws the root layout into
 * savedBitmap, and SaveImageTask writes that bitmap off the UI thread before the screen closes.
 */
package com.android.gallery.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.gallery.AdHelper;
import com.android.gallery.AppColors;
import com.android.gallery.AppUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sevenstar.gallary2017.R;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class TextActivity extends AppCompatActivity{
    EditText editText;
    /**
     * Color used for the preview and for the next sticker; it starts as the first rainbow_text
     * entry and changes only through the color grid.
     */
    int textColor;
    Toolbar toolbar;
    RelativeLayout rootLayout;
    LinearLayout textSizeButton;
    LinearLayout colorButton;
    LinearLayout keyboardButton;
    LinearLayout styleButton;
    LinearLayout alignButton;
    LinearLayout applyButton;
    RelativeLayout editTextContainer;
    int[] colors;
    String[] fontFiles;
    /**
     * File name inside assets/textfonts, not a path; every typeface load prefixes it with
     * "textfonts/".
     */
    String fontName;
    FontAdapter fontAdapter;
    ColorAdapter colorAdapter;
    GridView gridView;
    RelativeLayout backgroundLayout;
    String imagePath;
    DiscreteSeekBar blurSeekBar;
    RelativeLayout sizeLayout;
    ProgressBar saveLoader;
    /**
     * Filled on the UI thread by onOptionsItemSelected just before the task starts, then read by
     * the task's background step.
     */
    Bitmap savedBitmap;
    ImageView alignmentIcon;
    /**
     * 0 means centered, 1 start, 2 end; the align button cycles through them and addStickerText
     * maps the same numbers to Layout alignments.
     */
    int alignment = 0;
    /**
     * Tells the shared grid what a tap means: 1 picks a font, 2 picks a color, and 0, the value
     * before either picker is opened, makes taps do nothing.
     */
    int pickerMode = 0;
    LinearLayout bannerContainer;
    private AdView adView;



    /**
     * Raw AsyncTask whose background step writes savedBitmap and returns it, or null on failure,
     * so the UI-thread callback can tell which happened.
     */
    public class SaveImageTask extends AsyncTask
    {


        //These methods are executed in the UI thread:
        //just before the task is executed in the background
        protected void onPreExecute()
        {
            saveLoader.setVisibility(View.VISIBLE);

        }

        //this is where the saving work executes in the background
        protected Bitmap saveBitmap(String... strings)
        {
            // Files go to an "SB Gallery" folder at the top of external storage.
            File filepath= new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/SB Gallery/");

            // The result is ignored; if the folder cannot be made, opening the stream fails and the
            // save is reported as failed.
            filepath.mkdirs();

            Time now = new Time(Time.getCurrentTimezone());
            now.setToNow();

            // The name holds the date and time to the second, e.g. "Photo_20261218_164805.png".
            File file = new File (filepath,"Photo_"+now.format("%Y%m%d_%H%M%S")+".png");
            MediaScannerConnection.scanFile(TextActivity.this, new String[] {file.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {

                public void onScanCompleted(String path, Uri uri) {
                }

            });

            // On failure the stack trace is printed, the stream closed and null returned, so the
            // screen stays open with the work.
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                // PNG is lossless, so the quality value of 100 has no effect; the full ARGB
                // capture, transparency included, is written.
                savedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();

            } catch (Exception e) {
                e.printStackTrace();
                try { out.close(); } catch (Exception ignored) { }
                return null;
            }

            // These broadcasts ask the system to rescan storage: from KitKat on with a scan
            // request for the storage root, and before it with a media-mounted notice.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.parse("file://"
                        + Environment.getExternalStorageDirectory());
                mediaScanIntent.setData(contentUri);
                TextActivity.this.sendBroadcast(mediaScanIntent);
            } else {
                // for older version
                TextActivity.this.sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
                        + Environment.getExternalStorageDirectory())));
            }
            // A scan request for the new file itself, so gallery apps can list it.
            TextActivity.this.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(
                    file.getAbsolutePath()))));


            // The saved bitmap tells onSaveFinished that the write succeeded.
            return savedBitmap;
        }

        //delegate method for onPostExecute that allows us to update the UI thread
        protected void onSaveFinished(Bitmap result)
        {
            // Unlocks the sticker view, which onOptionsItemSelected locked before the capture.
            stickerView.setLocked(false);
            saveLoader.setVisibility(View.GONE);
            if (result == null) {
                AppUtils.showToast(getApplicationContext(), R.string.unknown_error);
                return;
            }
            Toast.makeText(getApplicationContext(),"Image saved to SB Gallery folder",Toast.LENGTH_SHORT).show();
            finish();
        }


        /**
         * execute received a String[], which is the array passed in here, so the cast holds.
         */
        protected Object doInBackground(Object[] params)
        {
            // Runs on a background thread; only file and broadcast work happens in saveBitmap.
            return saveBitmap((String[])params);
        }

        //when doInBackground completes this will execute in the UI thread
        protected void onPostExecute(Object result)
        {
            onSaveFinished((Bitmap) result);
        }
    }

    /**
     * Lists the file names under the given assets folder. If listing throws, fontFiles stays an
     * empty array instead of null.
     */
    private void loadFontFiles(String filesDir){
        AssetManager assetManager = getResources().getAssets();
        fontFiles = new String[0];
        try {
            fontFiles = assetManager.list(filesDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a banner ad view to bannerContainer and starts loading it; the listener callbacks are
     * empty, so a load error only leaves the banner blank.
     */
    public void loadAd() {
        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        bannerContainer.addView(adView);
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        adView.loadAd();
    }

    /**
     * Builds one text sticker from the current settings and adds it to the sticker view. An
     * alignment outside 0 to 2 leaves the sticker's default alignment.
     */
    public void addStickerText(String string,int color,String fontFile,int alignment,int spare,int size) {


        TextSticker sticker = new TextSticker(this);
        sticker.setText(string);
        sticker.setTextColor(color);
        // Min and max both take the chosen size, so the sticker uses the size set with the seek
        // bar, 33 by default.
        sticker.setMinTextSize(size);
        sticker.setMaxTextSize(size);
        // Loads the same asset font the preview shows, e.g. "textfonts/" plus fontName.
        sticker.setTypeface(Typeface.createFromAsset(getAssets(),"textfonts/"+fontFile));
        if(alignment == 0){
            sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        }
        else if(alignment == 1){
            sticker.setTextAlign(Layout.Alignment.ALIGN_NORMAL);
        }
        else if(alignment == 2){
            sticker.setTextAlign(Layout.Alignment.ALIGN_OPPOSITE);
        }

        // Lays the text out again after text, font and size have changed and before the sticker is
        // added.
        sticker.resizeText();
        stickerView.addSticker(sticker);
    }
    /**
     * Finds the views, loads the background image, and fills the color and font lists. fontName
     * and textColor take element 0 of those lists, so both must be filled first and hold at least
     * one entry.
     */
    public void initViews(){

        // The image path comes from a static field on MediaActivity, set before this screen opens.
        imagePath = MediaActivity.selectedPath;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("  "+getResources().getString(R.string.app_name));
        getSupportActionBar().setIcon(R.drawable.ab_logo);
        rootLayout = (RelativeLayout)findViewById(R.id.rl_content_root);
        // Same id as rootLayout, so the background image lands on the very layout that is later
        // drawn into the saved bitmap.
        backgroundLayout = (RelativeLayout)findViewById(R.id.rl_content_root);

        saveLoader = (ProgressBar)findViewById(R.id.img_save_loader);
        editTextContainer = (RelativeLayout)findViewById(R.id.loutEdittext);
        // Both caches are skipped, so the file is decoded fresh each time. The result arrives
        // asynchronously, after initViews has returned.
        Glide.with(this)
                .load(imagePath)
                .asBitmap()
                .diskCacheStrategy( DiskCacheStrategy.NONE )
                .skipMemoryCache(true)
                .into(new SimpleTarget<Bitmap>()
                {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {

                        // Sizing the sticker view to the bitmap's pixel size keeps stickers within
                        // the image's area.
                        stickerView.getLayoutParams().height = bitmap.getHeight();
                        stickerView.getLayoutParams().width = bitmap.getWidth();
                        BitmapDrawable drawable = new BitmapDrawable(bitmap);

                        backgroundLayout.setBackgroundDrawable(drawable);
                    }
                });
        keyboardButton = (LinearLayout) findViewById(R.id.lout_keyboard);
        styleButton = (LinearLayout)findViewById(R.id.lout_textstyle);
        colorButton = (LinearLayout)findViewById(R.id.lout_color);
        alignButton = (LinearLayout)findViewById(R.id.lout_alignment);
        applyButton = (LinearLayout)findViewById(R.id.lout_apply);
        textSizeButton = (LinearLayout)findViewById(R.id.lout_textsize);
        blurSeekBar = (DiscreteSeekBar) findViewById(R.id.seekbarBlur);
        sizeLayout = (RelativeLayout)findViewById(R.id.lout_size);
        stickerView = (StickerView) findViewById(R.id.sticker_view);
        alignmentIcon = (ImageView)findViewById(R.id.ivAlignment);
        editText = (EditText) findViewById(R.id.etEdittext);
        gridView = (GridView)findViewById(R.id.grid);
        // Reads each rainbow_text entry as a color, with 0 (transparent) for any entry that is not
        // one; recycle returns the TypedArray to the system once read.
        TypedArray ta = getResources().obtainTypedArray(R.array.rainbow_text);
        colors = new int[ta.length()];
        for (int i = 0; i < ta.length(); i++) {
            colors[i] = ta.getColor(i, 0);
        }

        ta.recycle();
        loadFontFiles("textfonts");
        // The preview and the sticker start at the same size.
        editText.setTextSize(textSize);
        fontName = fontFiles[0];
        textColor = colors[0];
        setupButtons();
        // On every text change the current font and color are applied again, so the preview always
        // matches what the next sticker will use.
        editText.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editText.setTypeface(Typeface.createFromAsset(getAssets(),"textfonts/"+fontName));
                editText.setTextColor(textColor);


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The meaning of a tap depends on which picker last filled the grid. Position 5 in color
        // mode sets textColor to colors[5]; in font mode it sets fontName to fontFiles[5].
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(pickerMode == 1){
                    fontName = fontFiles[position];
                    editText.setTypeface(Typeface.createFromAsset(getAssets(), "textfonts/" + fontFiles[position]));
                }
                else if(pickerMode == 2){
                    textColor = colors[position];
                    editText.setTextColor(colors[position]);
                }
            }


        });
    }
    /**
     * Shows the size panel and, on every call, replaces the seek bar listener; moving the bar
     * updates both textSize and the preview.
     */
    public void showSizeControls(){
        sizeLayout.setVisibility(View.VISIBLE);
        blurSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                textSize = value;
                editText.setTextSize(value);
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });
    }
    /**
     * Default text size in scaled pixels, used by the preview at start and by stickers until the
     * seek bar moves.
     */
    int textSize=33;
    /**
     * Called on every apply: it shows the sticker view, installs four corner icons (delete, zoom,
     * flip, and one without an event), unlocks it, and sets its listener.
     */
    public void setupStickers(){
        stickerView.setVisibility(View.VISIBLE);
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this,
                R.drawable.sticker_ic_close_white_18dp), 0);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        BitmapStickerIcon scaleIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this,
                R.drawable.sticker_ic_scale_white_18dp), 3);
        scaleIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this,
                R.drawable.sticker_ic_flip_white_18dp), 1);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        BitmapStickerIcon heartIcon =
                new BitmapStickerIcon( ContextCompat.getDrawable(this, R.drawable.ic_favorite_white_24dp), 2);

        stickerView.setIcons(Arrays.asList(deleteIcon, scaleIcon, flipIcon, heartIcon));

        stickerView.setLocked(false);

        // Constrained mode keeps stickers from being dragged outside the view's bounds.
        stickerView.setConstrained(true);

        //textsticker

        textSticker = new TextSticker(this);
        //"Transparent Background"
        textSticker.setDrawable(ContextCompat.getDrawable(getApplicationContext(),
                R.drawable.sticker_transparent_background));
        textSticker.setText("Hello, world!");
        textSticker.setTextColor(Color.BLACK);
        textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        textSticker.resizeText();
        // Apart from logging, clicking a text sticker turns its text red and redraws it in place.
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(Sticker sticker) {
                Log.d("AddTextActivity","onStickerAdded");
            }

            @Override
            public void onStickerClicked(Sticker sticker) {
                Log.d("AddTextActivity","onStickerClicked");
                if (sticker instanceof TextSticker) {
                    ((TextSticker)sticker)
                            .setTextColor(Color.RED);
                    stickerView.replace(sticker);
                    stickerView.invalidate();
                }
            }

            @Override
            public void onStickerDeleted(Sticker sticker) {
                Log.d("AddTextActivity","onStickerDeleted");
            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {
                Log.d("AddTextActivity","onStickerDragFinished");
            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {
                Log.d("AddTextActivity","onStickerZoomFinished");
            }

            @Override
            public void onStickerFlipped(Sticker sticker) {
                Log.d("AddTextActivity","onStickerFlipped");
            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {
                Log.d("AddTextActivity","onDoubleTapped: double tap will be with two click");
            }
        });

    }
    private TextSticker textSticker;
    private StickerView stickerView;
    /**
     * Wires the six bottom buttons. The font and color buttons share one grid and differ only in
     * pickerMode, column count and adapter.
     */
    public void setupButtons(){

        // Shows the input box, hides the picker grid, and forces the soft keyboard open on the
        // EditText.
        keyboardButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                editTextContainer.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager)getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInputFromWindow(editText.getApplicationWindowToken(),
                        InputMethodManager.SHOW_FORCED, 0);
                editText.requestFocus();

            }
        });
        // Hides the keyboard and fills the grid with two columns of font samples; a new adapter is
        // made on every press.
        styleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pickerMode = 1;
                editTextContainer.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                gridView.setVisibility(View.VISIBLE);
                gridView.setNumColumns(2);
                fontAdapter = new FontAdapter(TextActivity.this,fontFiles);
                gridView.setAdapter(fontAdapter);
            }
        });
        // Same as the font button, but with eight columns of swatches from colors.
        colorButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pickerMode = 2;
                editTextContainer.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                gridView.setVisibility(View.VISIBLE);
                gridView.setNumColumns(8);
                colorAdapter = new ColorAdapter(TextActivity.this,colors);
                gridView.setAdapter(colorAdapter);

            }
        });
        textSizeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSizeControls();

            }
        });
        // Cycles 0 to 1 to 2 and back to 0: from 2, one press gives 0, which is centered.
        alignButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                editTextContainer.setVisibility(View.VISIBLE);
                if(alignment == 2){
                    alignment = 0;
                }
                else{
                    alignment++;
                }

                applyAlignment();

            }
        });
        // Only non-empty text becomes a sticker. Clearing the EditText afterwards lets the next
        // text start empty, while font, color, size and alignment carry over.
        applyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if( editText.getText().length()>0) {
                    editTextContainer.setVisibility(View.GONE);
                    setupStickers();
                    addStickerText(editText.getText().toString(), textColor, fontName, alignment,spareValue,textSize);
                    editText.setText("");

                }
            }
        });
    }
    /**
     * Mirrors the alignment on the preview EditText and on the toolbar icon; the sticker gets its
     * own alignment later, in addStickerText.
     */
    public void applyAlignment(){
        if(alignment == 0) {
            editText.setGravity(Gravity.CENTER_HORIZONTAL);

            alignmentIcon.setBackgroundResource(R.drawable.iv_center_alignment);
        }
        else if(alignment == 1){
            editText.setGravity(Gravity.START);

            alignmentIcon.setBackgroundResource(R.drawable.iv_left_alignment);
        }
        else if(alignment == 2){
            editText.setGravity(Gravity.END);

            alignmentIcon.setBackgroundResource(R.drawable.iv_right_alignment);
        }
    }
    int spareValue=-1;

    /**
     * With RESULT_OK and request code 2, this screen closes and passes on a successful result,
     * adding "iseffect" = true only when data came back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    if (data != null) {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("iseffect", true);
                        setResult(RESULT_OK, returnIntent);
                        finish();

                    } else {
                        setResult(RESULT_OK);
                        finish();
                    }

            }
        }

    }

    /**
     * bannerContainer is looked up after initViews and before loadAd, which adds the banner to it;
     * the ad is only requested when a network is connected.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        this.initViews();
        bannerContainer = (LinearLayout) findViewById(R.id.banner_container);
        if(AdHelper.isNetworkConnected(getApplicationContext())) {
            loadAd();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return true;
    }

    /**
     * Always returns true, whatever item was chosen; any exception during the capture is caught
     * here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            switch (item.getItemId()) {
                case R.id.iv_apply:
                    // Locking the stickers keeps them from being moved while the capture and save
                    // run, until onSaveFinished unlocks them.
                    stickerView.setLocked(true);
                    // The capture is the size of the root layout on screen, and drawing it paints
                    // the background image and every sticker into savedBitmap on the UI thread.
                    savedBitmap = Bitmap.createBitmap(rootLayout.getWidth(), rootLayout.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas c = new Canvas(savedBitmap);
                    rootLayout.draw(c);
                    new SaveImageTask().execute(new String[0]);
                    break;

            }
        } catch (Exception e) {

        }
        return true;
    }

    @Override
    protected void onResume() {
        // Applies the current theme color to the toolbar on each resume, and to the status bar on
        // Lollipop and later, where that call exists.
        super.onResume();
        toolbar.setBackgroundColor(AppColors.themeColor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(AppColors.themeColor);
        }
    }
}
