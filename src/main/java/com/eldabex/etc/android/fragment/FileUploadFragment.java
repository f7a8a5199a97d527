/*
 * Screen for resumable file upload: the user picks a file through the system content picker, sees
 * its path and formatted size, and starts an upload that first posts the file's MD5 to the check
 * endpoint. The idle flag blocks a second start until the cancel button sets it back. uploadChunk
 * sends the file from a given byte offset, issuing a request that carries the offset, name and
 * MD5, then streaming at most 512000 bytes read from that offset. The latest request is kept in
 * uploader so cancel can reach it.
 */
package com.eldabex.etc.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.eldabex.basic.util.FileDigest;
import com.eldabex.sdk.base.util.StringUtils;
import com.eldabex.etc.android.R;
import com.eldabex.etc.android.entity.BreakFileVo;
import com.eldabex.etc.android.fragment.base.BaseFragment;
import com.eldabex.etc.android.view.CustomProgressBar;
import com.eldabex.etc.utils.UploadProgressTracker;
import com.eldabex.sdk.base.http.Request;
import com.eldabex.sdk.base.util.FileUtils;
import com.eldabex.sdk.base.util.ToastUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

import helper.ActivityHelper;

/**
 * 文件断点续传、可重传Fragment
 */
public class FileUploadFragment extends BaseFragment implements View.OnClickListener {

    private Button cancelButton;
    private Button pickButton;
    private Button uploadButton;
    private TextView pathText;
    /**
     * statusText, progressBar, fileUtils and idle are package-visible, so other classes in this
     * package can read and change them; the callback objects created below receive this fragment.
     */
    TextView statusText;
    CustomProgressBar progressBar;
    private TextView sizeText;
    private String filePath;
    private Request uploader;
    UploadProgressTracker fileUtils;
    /**
     * True when no upload is running; upload clicks are ignored while it is false.
     */
    boolean idle = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_upload, container, false);
        ActivityHelper.bind(this.activity,rootView);
        fileUtils = UploadProgressTracker.getInstance();
        cancelButton = rootView.findViewById(R.id.button2);
        pickButton = rootView.findViewById(R.id.button3);
        uploadButton = rootView.findViewById(R.id.button4);
        pathText = rootView.findViewById(R.id.path_text);
        statusText = rootView.findViewById(R.id.status_text);
        sizeText = rootView.findViewById(R.id.chunk_text);
        // 进度条对象
        progressBar = rootView.findViewById(R.id.progress);
        cancelButton.setOnClickListener(this);
        pickButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the picker started from the pick button; other results and
        // cancelled picks are ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            filePath = data.getData().getPath();
            // 去掉路径前缀 /root
            if( filePath.startsWith("/root"))
                filePath = filePath.substring(5);
            pathText.setText(filePath);
            // A new pick resets the status and progress shown for any earlier file.
            statusText.setText("--");
            progressBar.setProgress(0);
            String sizeTemp = FileUtils.formatFileSize(filePath);
            sizeText.setText(sizeTemp);
            ToastUtils.showShortToast(activity, filePath);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button2:
                // Cancel marks the fragment idle before closing the latest request, so a new
                // upload can start even if no request was made yet.
                idle = true;
                if (uploader != null) {
                    uploader.onComplete();
                }
                break;
            case R.id.button3:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, 1);
                break;
            case R.id.button4:
                if (!idle) {
                    break;
                }
                if (StringUtils.isBlank(filePath)) {
                    ToastUtils.showShortToast(activity, "请先选择文件");
                    break;
                }
                // Set before the check request goes out, so repeated taps cannot start parallel
                // uploads.
                idle = false;
                verifyFile(filePath);
                break;
        }
    }

    final void uploadChunk(String filePath, long contentRange, long total) {
        Map<String, Object> params = new HashMap<>();
        // 文件请求位置范围
        params.put("contentRange", contentRange);

        // 文件名称
        params.put("file", "test.pdf");
        // If the file cannot be found, no request is created and the method returns early.
        try {
            params.put("md5", FileUtils.computeMd5(filePath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtils.showShortToast(activity, "文件路径不正确");
            return;
        }

        // Replaces the previous request object, so cancel only reaches the request of the latest
        // chunk.
        uploader = Request.create(this.activity, String.class);

        uploader.setUrl("fileUpload/breakpoint/zipUpload.do");
        uploader.setParams(params);
        // The GET carries only the parameters; UploadRangeHolder gets the total size and this
        // chunk's start offset.
        uploader.get(new UploadRangeHolder(this,total,contentRange));


        //读取文件流
        RandomAccessFile raf = null;
        try {
            //随机读取文件
            raf = new RandomAccessFile(filePath, "r");
            //移动指针到指定位置
            raf.seek(contentRange);
            byte[] buffer ;

            long num = total - contentRange ;


            // Bytes left from the offset decide the buffer: total 1,200,000 with contentRange
            // 1,024,000 leaves 176,000, so a 176,000-byte buffer, while contentRange 0 on the same
            // file is capped at 512,000.
            if (512000 < num) {
                buffer = new byte[512000];
            } else {
                //如果剩余文件大小<=1024*500，则按剩余文件大小定义byte数组
                buffer = new byte[(int)num];
            }

            //读取文件
            raf.read(buffer);
            //获取读取的文件流
            InputStream is = new ByteArrayInputStream(buffer);

            // The chunk goes out as a stream under the form field file, tagged with contentRange
            // as its start offset; UploadSuccessCallback receives the path.
            uploader.uploadStream(new UploadSuccessCallback(this,filePath),"file","test.pdf", is,false,contentRange);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The file is closed whether or not reading or sending failed.
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


    }

    final void verifyFile(String fileName) {
        Map<String, Object> params = new HashMap<>();
        File file = new File(fileName);
        try {
            params.put("md5", FileDigest.computeMd5(file));
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showShortToast(activity, "文件路径不正确");
        }
        // 文件校验请求参数
        Request request = Request.create(this.activity, BreakFileVo.class);
        request.setParams(params);
        request.setUrl("fileUpload/breakpoint/checkFile.do");
        // BreakFileUploadCallback gets both the File and its path; the response is parsed as
        // BreakFileVo.
        request.post(new BreakFileUploadCallback(this,file,fileName));
    }

    public static FileUploadFragment newInstance() {
        return new FileUploadFragment();
    }
}
