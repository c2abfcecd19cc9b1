/*
 * onCreate reads the crop parameters from intent extras and loads the bitmap, closing at once with
 * RESULT_CANCELED if it cannot. On confirm, crop is called and the result is written as a jpg at
 * quality 90, and RESULT_OK is set only when the write finishes without an IOException.
 */
package tv.cylenor.chengxing.survivalgame.activitys;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import tv.cylenor.chengxing.survivalgame.R;
import tv.cylenor.chengxing.survivalgame.cropimge.util.BitmapUtil;

/**
 * Crops the image at "image-path" to the aspectX:aspectY area in its centre, scales it to
 * outputX x outputY and writes it as jpg to external storage + "imgpath"; returns RESULT_OK.
 */
public class CropActivity extends BaseActivity implements View.OnClickListener {
    ImageView cropImage;
    Button cancelButton;
    Button confirmButton;
    Bitmap source;
    private String imgPath;
    private int aspectX;
    private int aspectY;
    private int outputX;
    private int outputY;

    // 按比例取中间最大的一块，再缩放到输出大小
    private Bitmap crop() {
        int width = source.getWidth();
        int height = source.getHeight();
        int cropWidth = width;
        // The crop tries the full width first; for example, a 1000x800 source at 4:3 gives
        // 1000x750, which fits, while at 1:1 the height of 1000 exceeds 800, so the crop becomes
        // 800x800.
        int cropHeight = width * aspectY / aspectX;
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = height * aspectX / aspectY;
        }
        // The offsets centre the region: an 800x800 crop in a 1000x800 source starts 100 from the
        // left and 0 from the top.
        Bitmap cropped = Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2,
                cropWidth, cropHeight);
        // Scaling ignores the crop's own ratio, so an output size with a different ratio stretches
        // the image.
        return Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.cancel:
            setResult(RESULT_CANCELED);
            finish();
            break;
        case R.id.confirm:
            // imgpath is joined to the storage root path exactly as given.
            File file = new File(Environment.getExternalStorageDirectory() + imgPath);
            // Creates any missing parent folders without checking the result; if the file still
            // cannot be opened, the IOException branch handles it.
            file.getParentFile().mkdirs();
            try {
                FileOutputStream out = new FileOutputStream(file);
                crop().compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                setResult(RESULT_OK);
            } catch (IOException e) {
                Log.e("crop", "save failed", e);
                setResult(RESULT_CANCELED);
            }
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        cropImage = (ImageView) findViewById(R.id.CropImageView);
        cancelButton = (Button) findViewById(R.id.cancel);
        confirmButton = (Button) findViewById(R.id.confirm);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        imgPath = getIntent().getStringExtra("imgpath");
        aspectX = getIntent().getIntExtra("aspectX", 1);
        aspectY = getIntent().getIntExtra("aspectY", 1);
        outputX = getIntent().getIntExtra("outputX", 100);
        outputY = getIntent().getIntExtra("outputY", 100);
        try {
            source = BitmapUtil.loadBitmap(getIntent().getStringExtra("image-path"));
        } catch (IOException e) {
            // 图片读不出时直接返回
            showToastRes(R.string.cannot_findfile);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        cropImage.setImageBitmap(source);
    }
}
