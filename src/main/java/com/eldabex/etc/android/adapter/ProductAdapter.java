package com.eldabex.etc.android.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eldabex.basic.android.activity.video.VideoPlayerActivity;
import com.eldabex.basic.log.AppLogger;
import com.eldabex.basic.util.EditTextReader;
import com.eldabex.basic.util.FileUtils;
import com.eldabex.etc.R;
import com.eldabex.etc.android.entity.login.ProductVo;
import com.eldabex.etc.config.AppConfig;
import com.eldabex.sdk.base.http.Request;
import com.eldabex.sdk.base.http.callback.DownloadCallback;
import com.radaee.reader.PDFReaderActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lays out ProductVo entries as rows of up to five cells, each showing an icon whose resource id
 * is parsed from the product's IMG_URL string. getCount rounds the product count up to whole rows.
 * getItem slices one row's products out of productList, and getView fills a product_row view's
 * five cells through bindRow, then attaches click listeners through bindRowListeners. A click
 * either opens an existing local PDF or downloads one first, showing a progress dialog driven by
 * the shared ProductDownloadCallback. openFile launches a PDF reader or a video player depending
 * on the file type.
 */
public class ProductAdapter extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater = null;
    protected List<ProductVo> products = new ArrayList<ProductVo>();
    protected List<ProductVo> productList;
    ProgressDialog progressDialog;
    /**
     * One callback instance serves every download; it reads progressDialog and context back
     * through its owner reference.
     */
    DownloadCallback downloadCallback = new ProductDownloadCallback(this);

    public ProductAdapter(Context context, List<ProductVo> productList) {
        this.context = context;
        this.productList = productList;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Holds the five cell layouts of one row view, found once and then reused.
     */
    public static class ProductRowHolder {
        private LinearLayout cell1;
        private LinearLayout cell2;
        private LinearLayout cell3;
        private LinearLayout cell4;
        private LinearLayout cell5;
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows, so getView and getItem are never asked for a row.
        if (productList == null) {
            return 0;
        }
        // Rows are the product count divided by five, rounded up: 12 products give 2 full rows
        // plus 1 for the remaining 2, so 3.
        int count = productList.size() / 5;
        if (productList.size() % 5 > 0) {
            count++;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        ArrayList<ProductVo> product = new ArrayList<>();
        // For 12 products, row 0 takes indices 0 to 4 and row 1 takes 5 to 9. Row 2 fails the
        // outer test because 15 is not below 12, so it takes 10 to 11; toIndex is inclusive.
        int index = position * 5;
        int toIndex;
        if ((position + 1) * 5 < productList.size()) {
            if (position >= getCount() - 1) {
                toIndex = index + productList.size() % 5;
            } else {
                toIndex = index + 5 - 1;
            }
        } else {
            toIndex = productList.size() - 1;
        }
        // The loop bound is inclusive, which is why the full-row case sets toIndex to index + 5 -
        // 1.
        for (int j = index; j <= toIndex; j++) {
            product.add(productList.get(j));
        }
        return product;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductRowHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.product_row, null);
            holder = new ProductRowHolder();
            holder.cell1 = (LinearLayout) convertView.findViewById(R.id.product_cell1);
            holder.cell2 = (LinearLayout) convertView.findViewById(R.id.product_cell2);
            holder.cell3 = (LinearLayout) convertView.findViewById(R.id.product_cell3);
            holder.cell4 = (LinearLayout) convertView.findViewById(R.id.product_cell4);
            holder.cell5 = (LinearLayout) convertView.findViewById(R.id.product_cell5);
            convertView.setTag(holder);
        } else {
            holder = (ProductRowHolder) convertView.getTag();
        }
        // getItem builds a new list on every call, so each bind copies the row's products afresh.
        ArrayList<ProductVo> product = (ArrayList<ProductVo>) getItem(position);

        // bindRow sets all five visibilities every time, which hides cells left over when a reused
        // view showed a fuller row.
        bindRow(position, holder, product);
        bindRowListeners(position, holder);
        return convertView;
    }

    /**
     * A new non-cancelable dialog is built for each download, and its 0 to 100 range matches the
     * percentage that ProductDownloadCallback reports.
     */
    private void prepareProgressDialog() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("正在下载");
        progressDialog.setMax(100);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
    }

    private void bindRow(int position, ProductRowHolder holder, ArrayList<ProductVo> products) {
        // Cells past the row's product count are made INVISIBLE rather than GONE, so a short last
        // row keeps the five-cell spacing. A size outside 1 to 5 leaves the cells untouched.
        switch (products.size()) {
            case 1:
                holder.cell1.setVisibility(View.VISIBLE);
                holder.cell2.setVisibility(View.INVISIBLE);
                holder.cell3.setVisibility(View.INVISIBLE);
                holder.cell4.setVisibility(View.INVISIBLE);
                holder.cell5.setVisibility(View.INVISIBLE);
                setIcon(holder.cell1, products.get(0));
                break;
            case 2:
                holder.cell1.setVisibility(View.VISIBLE);
                holder.cell2.setVisibility(View.VISIBLE);
                holder.cell3.setVisibility(View.INVISIBLE);
                holder.cell4.setVisibility(View.INVISIBLE);
                holder.cell5.setVisibility(View.INVISIBLE);
                setIcon(holder.cell1, products.get(0));
                setIcon(holder.cell2, products.get(1));
                break;
            case 3:
                holder.cell1.setVisibility(View.VISIBLE);
                holder.cell2.setVisibility(View.VISIBLE);
                holder.cell3.setVisibility(View.VISIBLE);
                holder.cell4.setVisibility(View.INVISIBLE);
                holder.cell5.setVisibility(View.INVISIBLE);
                setIcon(holder.cell1, products.get(0));
                setIcon(holder.cell2, products.get(1));
                setIcon(holder.cell3, products.get(2));
                break;
            case 4:
                holder.cell1.setVisibility(View.VISIBLE);
                holder.cell2.setVisibility(View.VISIBLE);
                holder.cell3.setVisibility(View.VISIBLE);
                holder.cell4.setVisibility(View.VISIBLE);
                holder.cell5.setVisibility(View.INVISIBLE);
                setIcon(holder.cell1, products.get(0));
                setIcon(holder.cell2, products.get(1));
                setIcon(holder.cell3, products.get(2));
                setIcon(holder.cell4, products.get(3));
                break;
            case 5:
                holder.cell1.setVisibility(View.VISIBLE);
                holder.cell2.setVisibility(View.VISIBLE);
                holder.cell3.setVisibility(View.VISIBLE);
                holder.cell4.setVisibility(View.VISIBLE);
                holder.cell5.setVisibility(View.VISIBLE);
                setIcon(holder.cell1, products.get(0));
                setIcon(holder.cell2, products.get(1));
                setIcon(holder.cell3, products.get(2));
                setIcon(holder.cell4, products.get(3));
                setIcon(holder.cell5, products.get(4));
                break;
        }
    }

    private void bindRowListeners(int position, ProductRowHolder holder) {
        // Each cell's tag holds its row position, and new listener objects are created on every
        // bind.
        holder.cell1.setTag(position);
        holder.cell2.setTag(position);
        holder.cell3.setTag(position);
        holder.cell4.setTag(position);
        holder.cell5.setTag(position);
        holder.cell1.setOnClickListener(new ProductClickListener());
        holder.cell2.setOnClickListener(new ProductClickListener());
        holder.cell3.setOnClickListener(new ProductClickListener());
        holder.cell4.setOnClickListener(new ProductClickListener());
        holder.cell5.setOnClickListener(new ProductClickListener());
    }

    private void setIcon(LinearLayout product, ProductVo p) {
        // Each cell is expected to hold a LinearLayout whose first child is the ImageView. IMG_URL
        // must be a decimal resource id, or parseInt throws NumberFormatException.
        LinearLayout prod_cell = (LinearLayout) product.getChildAt(0);
        ImageView prod_cell_ico = (ImageView) prod_cell.getChildAt(0);
        prod_cell_ico.setImageResource(Integer.parseInt(p.getIMG_URL()));
    }

    private class ProductClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Every case, the default included, reads the row position from the tag set in
            // bindRowListeners. The URL and file name that follow do not depend on which cell was
            // tapped.
            int id = v.getId();
            int pos;
            switch (id) {
                case R.id.product_cell1:
                    pos = Integer.parseInt(v.getTag().toString());
                    break;
                case R.id.product_cell2:
                    pos = Integer.parseInt(v.getTag().toString());
                    break;
                case R.id.product_cell3:
                    pos = Integer.parseInt(v.getTag().toString());
                    break;
                case R.id.product_cell4:
                    pos = Integer.parseInt(v.getTag().toString());
                    break;
                default:
                    pos = Integer.parseInt(v.getTag().toString());
                    break;
            }
            String url = "http://swf.ishare.down.sina" +
                    ".com.cn/023593927643.pdf?ssig=iqh2UdVVKj&Expires=1493436607&KID=sina,ishare&ip=&fn=%E5%9F%BA%E9%87%91%E7%90%86%E8%B4%A2%E7%9A%845%E7%A7%8D%E9%A3%8E%E9%99%A9.pdf";
            // The file name is fixed, so once test.pdf exists locally, every later click opens
            // that file without downloading again.
            downloadAndOpen(url, "test.pdf");
        }

    }

    /**
     * 下载并打开文件
     */
    private void downloadAndOpen(String url, String fileName) {
        // The file path is the storage path followed by the same pdf directory under
        // AppConfig.rootPath that ensureDirectory receives.
        String path = AppConfig.rootPath + "pdf" + File.separator;
        FileUtils.ensureDirectory(path);
        File file = new File(EditTextReader.getStoragePath() + path + fileName);
        // The only test is whether the local file exists. A missing file is downloaded with the
        // dialog showing, and a present file opens at once as a PDF.
        if (!file.exists()) {
            // The dialog must exist and be showing before the download starts, because the
            // callback's onProgress and completion methods write to progressDialog.
            prepareProgressDialog();
            progressDialog.show();
            Request request = Request.create(context, null);
            request.setUrl(url);
            request.setEncrypt(true);
            request.createDownloadCall(downloadCallback, file);
        } else {
            openFile(file.getAbsolutePath(), 1);
        }
    }

    /**
     * 打开文件
     */
    void openFile(String path, int fileType) {
        // Type 1 passes the path to the PDF reader under the pdfPath extra. Type 2 passes it to
        // the video player under videoPath. Any other type is only logged and nothing opens.
        switch (fileType) {
            case 1:
                Intent intent = new Intent();
                intent.setClass(context, PDFReaderActivity.class);
                intent.putExtra("pdfPath", path);
                context.startActivity(intent);
                break;
            case 2:
                Intent intent1 = new Intent(context, VideoPlayerActivity.class);
                intent1.putExtra("videoPath", path);
                context.startActivity(intent1);
                break;
            default:
                AppLogger.log("cx.hell.android.pdfview", "不支持此文件类型");
                break;
        }
    }
}
