/*
 * Dialog that shows a supplement record from a JSON string and a grid of photos taken with the
 * camera. Views are bound in onCreateView, then loadContent fills the texts and switches to view
 * mode, which appends an add-icon bitmap to the end of the photo list. Each camera result is
 * shrunk, saved to the photo directory under a timestamp name and inserted just before that icon,
 * scaled to the icon's size. Edit mode removes the icon again, and onDestroy recycles every bitmap
 * and drops the list.
 */
package com.eldabex.etc.android.fragment;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import com.eldabex.basic.util.EditTextReader;
import com.eldabex.etc.R;
import com.eldabex.etc.android.adapter.BitmapAdapter;
import com.eldabex.etc.config.LocationHolder;
import com.eldabex.etc.config.AppConfig;
import com.eldabex.etc.utils.BitmapUtils;
import com.eldabex.etc.android.activity.b.BridgeCallback;

import butterknife.BindView;
import helper.ActivityHelper;

public class SupplementDialogFragment extends DialogFragment {
    private String logTag = "SupplementFragment";
    private View contentView;
    private BitmapAdapter adapter;
    /**
     * Backs the grid adapter; outside edit mode its last element is the add icon, not a photo.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();
    //保存的照片文件名
    private List<String> photoPaths = new ArrayList<>();
    //照片保存目录
    private String photoDir = EditTextReader.getStoragePath() + AppConfig.PHOTO_DIR;
    //照片规定宽高
    private int photoWidth = 0;
    /**
     * Both sizes are taken from the first bitmap in loadContent and used to size new grid photos.
     */
    private int photoHeight = 0;
    private List<Object> pendingObjects = new ArrayList<>();
    private HashMap<String, List<Bitmap>> photoCache = new HashMap<>();
    //页面所需数据
    private String infoJson = "";
    private String emptyText = "";
    //是否编辑状态
    private boolean editing = false;

    @BindView(R.id.supplement_close)
    ImageButton closeButton;
    @BindView(R.id.supplement_cancel)
    TextView cancelButton;
    @BindView(R.id.supplement_hint)
    TextView hintText;
    @BindView(R.id.supplement_title)
    TextView titleText;
    @BindView(R.id.supplement_add_hint)
    TextView addHintText;
    @BindView(R.id.supplement_skip)
    TextView skipText;
    @BindView(R.id.supplement_grid)
    GridView photoGrid;
    @BindView(R.id.supplement_photo_layout)
    LinearLayout photoLayout;
    @BindView(R.id.supplement_hint_layout)
    RelativeLayout hintLayout;
    @BindView(R.id.supplement_bottom_layout)
    LinearLayout bottomLayout;
    @BindView(R.id.supplement_bottom_bar)
    LinearLayout bottomBar;
    @BindView(R.id.supplement_name)
    TextView nameText;
    @BindView(R.id.supplement_card_no)
    TextView cardNoText;
    @BindView(R.id.supplement_content)
    TextView contentText;
    @BindView(R.id.supplement_add_icon)
    ImageView addIcon;

    private BridgeCallback listener;
    private Context context;

    /**
     * Leaves listener and context null.
     */
    public SupplementDialogFragment() {
    }

    public SupplementDialogFragment(Context context, BridgeCallback listener) {
        this.listener = listener;
        this.context = context;
    }

    //设置成编辑模式
    private void setEditMode(boolean edit) {
        // Calls must alternate between modes: each false call appends one icon and each true call
        // removes the last bitmap, so two false calls in a row would leave two icons.
        this.editing = edit;
        if (edit) {
            closeButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            photoLayout.setVisibility(View.GONE);
            hintLayout.setVisibility(View.GONE);
            hintText.setVisibility(View.GONE);
            addHintText.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            titleText.setText(LocationHolder.editTitle);
            //抛弃添加加号图标
            if (bitmaps != null && bitmaps.size() > 0)
                bitmaps.remove(bitmaps.size() - 1);
        } else {
            closeButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            photoLayout.setVisibility(View.VISIBLE);
            hintLayout.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.VISIBLE);
            addHintText.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            skipText.setText("补件");
            //加上加号图标
            if (bitmaps != null)
                bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.btn_add_pic));
        }
        // Needs adapter, so it can only run once loadContent has created it.
        adapter.notifyDataSetChanged();
    }

    //设置展示数据
    private void loadContent() {
        // Created before setEditMode, which notifies it.
        adapter = new BitmapAdapter(getActivity(), bitmaps);
        photoGrid.setAdapter(adapter);
        try {
            // An empty infoJson leaves the texts as laid out; a malformed string is printed and no
            // text is set.
            if (!TextUtils.isEmpty(infoJson)) {
                JSONObject object = new JSONObject(infoJson);
                nameText.setText(object.optString("name", "") + ":");
                cardNoText.setText(object.optString("cardNo", ""));
                contentText.setText(object.optString("content", ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // View mode adds the icon, so the list holds at least one bitmap before get(0) below.
        setEditMode(false);

        refreshAddIcon();
        //图片宽高
        photoWidth = bitmaps.get(0).getWidth();
        photoHeight = bitmaps.get(0).getHeight();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; only request 1 is handled.
        if (resultCode == -1 && resultCode != 0) {
            if (requestCode == 1) {
                // The camera result is read from a fixed file in external storage, not from the
                // intent.
                String fileSrc = Environment.getExternalStorageDirectory() + "/image.jpg";
                Bitmap bitmap = BitmapFactory.decodeFile(fileSrc);

                // Shrinks each side to a fifth, so 4000x3000 becomes 800x600; the full-size bitmap
                // is recycled straight after.
                Bitmap scaledBitmap = BitmapUtils.scaleBitmap(bitmap, bitmap.getWidth() / 5, bitmap.getHeight() / 5);
                bitmap.recycle();

                //保存图片
                String str = String.valueOf(System.currentTimeMillis());
                // Saved under the current time in milliseconds; the same name plus ".jpg" is
                // recorded in photoPaths.
                BitmapUtils.saveBitmap(scaledBitmap, photoDir, str);

                // A second copy at the grid cell size goes into the list.
                Bitmap resultBitmap = BitmapUtils.scaleBitmap(scaledBitmap, photoWidth, photoHeight);
                // Inserting at size-1 keeps the add icon last.
                bitmaps.add(bitmaps.size() - 1, resultBitmap);
                //保存的图片名称加入集合
                photoPaths.add(str + ".jpg");
                for (int i = 0; i < photoPaths.size(); i++) {
                    Log.i("TAG", "第" + i + "张照片的地址：" + photoPaths.get(i));
                }
                // Two or more bitmaps means at least one photo beside the icon, which switches the
                // add image.
                refreshAddIcon();
                adapter.setBitmaps(bitmaps);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog has no title, a fully transparent background, and cannot be dismissed by back
        // or outside touches.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        contentView = inflater.inflate(R.layout.supplement_fragment_layout, container);
        // Binding must precede loadContent, which uses the bound views; setInfoJson must be called
        // before the dialog is shown for its texts to appear.
        ActivityHelper.bind(this, contentView);
        setupListeners();
        loadContent();

        return contentView;
    }

    private void setupListeners() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (Bitmap bitmap : bitmaps) {
            bitmap.recycle();
        }
        bitmaps.clear();
        // Once nulled, a later setEditMode call only toggles views and skips the list.
        bitmaps = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ActivityHelper.unbind(this);
    }

    //重置加号图标状态
    private void refreshAddIcon() {
        // The count includes the icon itself, so 1 means no photos.
        if (bitmaps.size() > 1) {
            addIcon.setImageResource(R.drawable.tianjia2);
        } else {
            addIcon.setImageResource(R.drawable.tianjia);
        }
    }

    public void setInfoJson(String json) {
        this.infoJson = json;
    }
}
