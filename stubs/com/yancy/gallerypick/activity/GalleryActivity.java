// Stand-in for GalleryPick (com.yancy.gallerypick.activity.GalleryActivity), which no registry serves:
// the picture picker. A grid of the device's pictures (MediaStore) drawn by the config's ImageLoader,
// with a camera cell first when asked; single select returns the tapped picture, multi select up to
// maxSize pictures with the confirm button; the result, a cancel (back) or an error goes to the
// config's IHandlerCallBack, then onFinish.
package com.yancy.gallerypick.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends Activity {

    private static final int REQUEST_CAMERA = 100;
    private static final int COLUMNS = 3;
    private static final String STATE_PHOTO = "state_photo";

    private GalleryConfig config;
    private final List<String> paths = new ArrayList<>();
    private final ArrayList<String> picked = new ArrayList<>();
    private TextView confirm;
    private File photoFile;
    private int cellSize;
    private boolean reported;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = GalleryPick.getInstance().getGalleryConfig();
        if (config == null) {
            finish();
            return;
        }
        if (savedInstanceState != null && savedInstanceState.getString(STATE_PHOTO) != null) {
            photoFile = new File(savedInstanceState.getString(STATE_PHOTO));
        }
        picked.addAll(config.getPathList());
        float density = getResources().getDisplayMetrics().density;
        cellSize = getResources().getDisplayMetrics().widthPixels / COLUMNS;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFF303030);
        int pad = (int) (16 * density);
        bar.setPadding(pad, 0, pad, 0);
        TextView title = new TextView(this);
        title.setText("图片");
        title.setTextSize(18);
        title.setTextColor(Color.WHITE);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        confirm = new TextView(this);
        confirm.setTextSize(16);
        confirm.setTextColor(Color.WHITE);
        confirm.setOnClickListener(v -> {
            if (!picked.isEmpty()) {
                succeed(picked);
            }
        });
        confirm.setVisibility(config.isMultiSelect() ? View.VISIBLE : View.GONE);
        bar.addView(confirm);
        root.addView(bar, ViewGroup.LayoutParams.MATCH_PARENT, (int) (56 * density));

        GridView grid = new GridView(this);
        grid.setNumColumns(COLUMNS);
        grid.setAdapter(new GridAdapter());
        grid.setOnItemClickListener((parent, view, position, id) -> {
            int index = position - (config.isShowCamera() ? 1 : 0);
            if (index < 0) {
                openCamera();
            } else if (!config.isMultiSelect()) {
                ArrayList<String> one = new ArrayList<>();
                one.add(paths.get(index));
                succeed(one);
            } else {
                toggle(paths.get(index));
                ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        loadPictures();
        updateConfirm();
    }

    /**
     * Every picture on the device goes into one grid, newest first. GalleryPick also lets the user
     * switch between picture folders, which this stub does not offer.
     */
    private void loadPictures() {
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        } catch (SecurityException e) {
            Toast.makeText(this, "没有读取相册的权限", Toast.LENGTH_SHORT).show();
        }
    }

    private void toggle(String path) {
        if (picked.contains(path)) {
            picked.remove(path);
        } else if (picked.size() < config.getMaxSize()) {
            picked.add(path);
        } else {
            Toast.makeText(this, "最多只能选择" + config.getMaxSize() + "张图片", Toast.LENGTH_SHORT).show();
        }
        updateConfirm();
    }

    private void updateConfirm() {
        confirm.setText("完成(" + picked.size() + "/" + config.getMaxSize() + ")");
    }

    private void openCamera() {
        File dir = getExternalFilesDir(null);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (dir == null || config.getProvider() == null || intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            if (config.getIHandlerCallBack() != null) {
                config.getIHandlerCallBack().onError();
            }
            return;
        }
        File folder = new File(dir, config.getFilePath());
        folder.mkdirs();
        photoFile = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, config.getProvider(), photoFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && photoFile != null) {
            ArrayList<String> photo = new ArrayList<>();
            photo.add(photoFile.getAbsolutePath());
            succeed(photo);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString(STATE_PHOTO, photoFile.getAbsolutePath());
        }
    }

    private void succeed(List<String> photos) {
        IHandlerCallBack callBack = config.getIHandlerCallBack();
        reported = true;
        if (callBack != null) {
            callBack.onSuccess(new ArrayList<>(photos));
            callBack.onFinish();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        IHandlerCallBack callBack = config.getIHandlerCallBack();
        if (!reported && callBack != null) {
            reported = true;
            callBack.onCancel();
            callBack.onFinish();
        }
        super.onBackPressed();
    }

    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return paths.size() + (config.isShowCamera() ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int index = position - (config.isShowCamera() ? 1 : 0);
            FrameLayout cell = new FrameLayout(GalleryActivity.this);
            cell.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
            int gap = Math.max(1, cellSize / 50);
            cell.setPadding(gap, gap, gap, gap);
            if (index < 0) {
                TextView camera = new TextView(GalleryActivity.this);
                camera.setText("拍照");
                camera.setTextColor(Color.WHITE);
                camera.setGravity(Gravity.CENTER);
                camera.setBackgroundColor(0xFF505050);
                cell.addView(camera);
                return cell;
            }
            ImageView image = new ImageView(GalleryActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image);
            config.getImageLoader().displayImage(GalleryActivity.this, GalleryActivity.this, paths.get(index), image, cellSize, cellSize);
            if (config.isMultiSelect()) {
                TextView check = new TextView(GalleryActivity.this);
                check.setGravity(Gravity.CENTER);
                check.setTextColor(Color.WHITE);
                boolean isPicked = picked.contains(paths.get(index));
                check.setBackgroundColor(isPicked ? 0xFF1E8AE8 : 0x66000000);
                check.setText(isPicked ? "✓" : "");
                int size = cellSize / 4;
                cell.addView(check, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
            }
            return cell;
        }
    }
}
