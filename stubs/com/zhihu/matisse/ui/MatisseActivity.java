// Stand-in for Matisse (com.zhihu.matisse.ui.MatisseActivity), which no registry serves: the picture
// chooser. A grid of the device's pictures (MediaStore), drawn by the spec's ImageEngine, with a
// camera cell first when capture is on; tapping picks or unpicks up to maxSelectable pictures, and
// the confirm button (or a photo taken) returns them as content Uris and file paths.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MatisseActivity extends Activity {

    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    private static final int REQUEST_CODE_CAPTURE = 24;
    private static final String STATE_PHOTO = "state_photo";

    private final SelectionSpec spec = SelectionSpec.getInstance();
    private final List<Uri> uris = new ArrayList<>();
    private final List<String> paths = new ArrayList<>();
    /** Indexes into uris, in pick order. */
    private final ArrayList<Integer> picked = new ArrayList<>();
    private TextView confirm;
    private File photoFile;
    private int cellSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (spec.themeId != 0) {
            setTheme(spec.themeId);
        }
        super.onCreate(savedInstanceState);
        setRequestedOrientation(spec.orientation);
        if (savedInstanceState != null && savedInstanceState.getString(STATE_PHOTO) != null) {
            photoFile = new File(savedInstanceState.getString(STATE_PHOTO));
        }
        float density = getResources().getDisplayMetrics().density;
        int width = getResources().getDisplayMetrics().widthPixels;
        int columns = Math.max(1, spec.gridExpectedSize > 0 ? width / spec.gridExpectedSize : 3);
        cellSize = width / columns;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (16 * density);
        bar.setPadding(pad, 0, pad, 0);
        TextView title = new TextView(this);
        title.setText("选择图片");
        title.setTextSize(18);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        confirm = new TextView(this);
        confirm.setTextSize(16);
        confirm.setOnClickListener(v -> {
            if (!picked.isEmpty()) {
                ArrayList<Uri> resultUris = new ArrayList<>();
                ArrayList<String> resultPaths = new ArrayList<>();
                for (int index : picked) {
                    resultUris.add(uris.get(index));
                    resultPaths.add(paths.get(index));
                }
                finishWith(resultUris, resultPaths);
            }
        });
        bar.addView(confirm);
        root.addView(bar, ViewGroup.LayoutParams.MATCH_PARENT, (int) (56 * density));

        GridView grid = new GridView(this);
        grid.setNumColumns(columns);
        grid.setAdapter(new GridAdapter());
        grid.setOnItemClickListener((parent, view, position, id) -> {
            int index = position - (spec.capture ? 1 : 0);
            if (index < 0) {
                capture();
            } else {
                toggle(index);
                ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        loadPictures();
        updateConfirm();
    }

    /**
     * Queries MediaStore synchronously on the main thread during onCreate, whereas Matisse loads
     * its albums and pictures through a loader in the background.
     */
    private void loadPictures() {
        StringBuilder selection = new StringBuilder();
        List<String> args = new ArrayList<>();
        for (MimeType type : spec.mimeTypeSet) {
            selection.append(selection.length() == 0 ? "" : " OR ").append(MediaStore.Images.Media.MIME_TYPE).append("=?");
            args.add(type.toString());
        }
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                selection.toString(), args.toArray(new String[0]), MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                uris.add(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getString(0)));
                paths.add(cursor.getString(1));
            }
        } catch (SecurityException e) {
            Toast.makeText(this, "没有读取相册的权限", Toast.LENGTH_SHORT).show();
        }
    }

    private void toggle(int index) {
        if (picked.contains(index)) {
            picked.remove(Integer.valueOf(index));
        } else if (picked.size() < spec.maxSelectable) {
            picked.add(index);
        } else {
            Toast.makeText(this, "最多只能选择" + spec.maxSelectable + "张图片", Toast.LENGTH_SHORT).show();
        }
        updateConfirm();
    }

    private void updateConfirm() {
        confirm.setText("确定(" + picked.size() + "/" + spec.maxSelectable + ")");
        confirm.setEnabled(!picked.isEmpty());
        confirm.setAlpha(picked.isEmpty() ? 0.5f : 1f);
    }

    private void capture() {
        // Without a capture strategy the camera cell silently does nothing; Matisse instead throws
        // a RuntimeException in onCreate when capture is on but no CaptureStrategy was set.
        if (spec.captureStrategy == null) {
            return;
        }
        File dir = spec.captureStrategy.isPublic
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                : getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (dir == null || intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            return;
        }
        dir.mkdirs();
        photoFile = new File(dir, "JPEG_" + System.currentTimeMillis() + ".jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, spec.captureStrategy.authority, photoFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CODE_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CAPTURE && resultCode == RESULT_OK && photoFile != null) {
            ArrayList<Uri> resultUris = new ArrayList<>();
            ArrayList<String> resultPaths = new ArrayList<>();
            resultUris.add(FileProvider.getUriForFile(this, spec.captureStrategy.authority, photoFile));
            resultPaths.add(photoFile.getAbsolutePath());
            finishWith(resultUris, resultPaths);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the pending photo survives recreation here, so the picks in picked are lost;
        // Matisse saves its selected items in the instance state.
        if (photoFile != null) {
            outState.putString(STATE_PHOTO, photoFile.getAbsolutePath());
        }
    }

    private void finishWith(ArrayList<Uri> resultUris, ArrayList<String> resultPaths) {
        Intent result = new Intent();
        result.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, resultUris);
        result.putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, resultPaths);
        setResult(RESULT_OK, result);
        finish();
    }

    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return uris.size() + (spec.capture ? 1 : 0);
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
            int index = position - (spec.capture ? 1 : 0);
            FrameLayout cell = new FrameLayout(MatisseActivity.this);
            cell.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
            int gap = Math.max(1, cellSize / 50);
            cell.setPadding(gap, gap, gap, gap);
            if (index < 0) {
                TextView camera = new TextView(MatisseActivity.this);
                camera.setText("拍照");
                camera.setTextColor(Color.WHITE);
                camera.setGravity(Gravity.CENTER);
                camera.setBackgroundColor(0xFF37474F);
                cell.addView(camera);
                return cell;
            }
            ImageView image = new ImageView(MatisseActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image);
            if (spec.imageEngine != null) {
                spec.imageEngine.loadThumbnail(MatisseActivity.this, (int) (cellSize * spec.thumbnailScale),
                        new ColorDrawable(0xFF37474F), image, uris.get(index));
            }
            int order = picked.indexOf(index);
            TextView check = new TextView(MatisseActivity.this);
            check.setGravity(Gravity.CENTER);
            check.setTextColor(Color.WHITE);
            check.setBackgroundColor(order >= 0 ? 0xFF1E8AE8 : 0x66000000);
            check.setText(order < 0 ? "" : spec.countable ? String.valueOf(order + 1) : "✓");
            int size = cellSize / 4;
            cell.addView(check, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
            return cell;
        }
    }
}
