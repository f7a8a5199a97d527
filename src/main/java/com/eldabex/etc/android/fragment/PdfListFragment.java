/*
 * Document library screen: a grid of LearngardBean entries with five tabs, "all" plus four
 * document types, that filter what the grid shows. onCreateView finds the views, builds the
 * adapter over items and then binds the listeners. Tab clicks highlight one tab and swap the
 * adapter's list, and grid clicks open a PDF in PDFReaderActivity. A horizontal progress dialog is
 * prepared for downloads reported by PdfDownloadCallback2.
 */
package com.eldabex.etc.android.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.eldabex.basic.util.EditTextReader;
import com.eldabex.etc.R;
import com.eldabex.etc.android.adapter.LearngardAdapter;
import com.eldabex.etc.android.entity.LearngardBean;
import com.eldabex.etc.config.AppConfig;
import com.eldabex.sdk.base.http.callback.DownloadCallback;
import com.radaee.reader.PDFReaderActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * PDF列表页
 */
public class PdfListFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener{

    private Activity activity;

    private LinearLayout tabLayoutAll;
    private LinearLayout tabLayoutGuide;
    private LinearLayout tabLayoutManage;
    private LinearLayout tabLayoutBook;
    private LinearLayout tabLayoutTrain;

    /**
     * Indexed in tab order: 0 all, 1 marketing guides, 2 management rules, 3 internal
     * publications, 4 training material. initViews, selectTab and onClick all rely on this order.
     */
    private TextView[] tabTexts = new TextView[5];
    private ImageView[] tabIcons= new ImageView[5];

    /**
     * Master list. Filtering builds new lists and leaves this one unchanged, so the all tab can
     * show it again.
     */
    List<LearngardBean> items = new ArrayList<LearngardBean>();

    /**
     * Hex colours parsed with Color.parseColor whenever a tab is drawn as selected or normal.
     */
    private String normalColor = "#9198ab";
    private String selectedColor = "#00aeef";

    private GridView gridView;

    LearngardAdapter adapter;

    private void initViews(View rootView) {
        gridView = (GridView) rootView.findViewById(R.id.pdf_gridView);
        tabLayoutAll = (LinearLayout) rootView.findViewById(R.id.tab_all_layout);
        tabLayoutGuide = (LinearLayout) rootView.findViewById(R.id.tab_guide_layout);
        tabLayoutManage = (LinearLayout) rootView.findViewById(R.id.tab_manage_layout);
        tabLayoutBook = (LinearLayout) rootView.findViewById(R.id.tab_book_layout);
        tabLayoutTrain = (LinearLayout) rootView.findViewById(R.id.tab_train_layout);
        tabTexts[0] = (TextView) tabLayoutAll.findViewById(R.id.tab_txt);
        tabTexts[1] = (TextView) tabLayoutGuide.findViewById(R.id.tab_txt);
        tabTexts[2] = (TextView) tabLayoutManage.findViewById(R.id.tab_txt);
        tabTexts[3] = (TextView) tabLayoutBook.findViewById(R.id.tab_txt);
        tabTexts[4] = (TextView) tabLayoutTrain.findViewById(R.id.tab_txt);
        tabIcons[0] = (ImageView) tabLayoutAll.findViewById(R.id.tab_icon);
        tabIcons[1] = (ImageView) tabLayoutGuide.findViewById(R.id.tab_icon);
        tabIcons[2] = (ImageView) tabLayoutManage.findViewById(R.id.tab_icon);
        tabIcons[3] = (ImageView) tabLayoutBook.findViewById(R.id.tab_icon);
        tabIcons[4] = (ImageView) tabLayoutTrain.findViewById(R.id.tab_icon);
        tabTexts[0].setText("全部");
        tabTexts[1].setText("产品营销指引");
        tabTexts[2].setText("产品管理办法");
        tabTexts[3].setText("内部刊物");
        tabTexts[4].setText("培训资料");

        // Starts with the all tab highlighted, matching the adapter, which is first given the
        // unfiltered items.
        tabTexts[0].setTextColor(Color.parseColor(selectedColor));
        tabIcons[0].setVisibility(View.VISIBLE);

        initProgressDialog();
    }

    public static PdfListFragment newInstance() {
        PdfListFragment fragment = new PdfListFragment();
        return fragment;
    }

    private void bindListeners() {
        tabLayoutAll.setOnClickListener(this);
        tabLayoutGuide.setOnClickListener(this);
        tabLayoutManage.setOnClickListener(this);
        tabLayoutBook.setOnClickListener(this);
        tabLayoutTrain.setOnClickListener(this);
        gridView.setOnItemClickListener(this);
    }

    private void initAdapter() {
        adapter = new LearngardAdapter(getActivity(), items);
        gridView.setAdapter(adapter);
    }

    /**
     * Created in initViews. Its max of 100 lets PdfDownloadCallback2 feed percentages in directly.
     * Because it is not cancelable, Back cannot close it; only the callback's success or failure
     * path dismisses it.
     */
    ProgressDialog progressDialog ;
    private void initProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("正在下载");
        progressDialog.setMax(100);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each tab id selects its matching index. The all tab restores the full list, and the
        // others filter by a LearngardBean type constant.
        if (v.getId() == R.id.tab_all_layout) {
            selectTab(0);
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.tab_guide_layout) {
            selectTab(1);
            filterByType(LearngardBean.LB_TYPE_CPYXZY);
        } else if (v.getId() == R.id.tab_manage_layout) {
            selectTab(2);
            filterByType(LearngardBean.LB_TYPE_CPGLBF);
        } else if (v.getId() == R.id.tab_book_layout) {
            selectTab(3);
            filterByType(LearngardBean.LB_TYPE_NBKW);
        } else if (v.getId() == R.id.tab_train_layout) {
            selectTab(4);
            filterByType(LearngardBean.LB_TYPE_PXZL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ch__learngarden_activity, container, false);

        // initViews must run first, because initAdapter and bindListeners use the gridView and tab
        // layouts it finds.
        initViews(rootView);
        initAdapter();
        bindListeners();

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every grid item opens one path, built from the storage path, AppConfig.rootPath, a pdf
        // folder and the file name test.pdf.
        Intent intent = new Intent();
        intent.setClass(getActivity(), PDFReaderActivity.class);
        intent.putExtra("pdfPath", EditTextReader.getStoragePath()+ AppConfig.rootPath + "pdf"+ File.separator + "test.pdf");

        getActivity().startActivity(intent);

    }

    DownloadCallback downloadCallback = new PdfDownloadCallback2(this);

    /**
     * Keeps items in their original order: five items of which two have the requested type give a
     * two-item list. The adapter is then pointed at this new list.
     */
    private void filterByType(String type) {
        List<LearngardBean> filterItems = new ArrayList<LearngardBean>();
        for (LearngardBean item : items) {
            if (item.getType().equals(type)) {
                filterItems.add(item);
            }
        }
        adapter.setItems(filterItems);
        adapter.notifyDataSetChanged();
    }

    /**
     * Exactly one tab ends up highlighted. selectTab(2) colours tab 2 with selectedColor and shows
     * its icon, while the other four get normalColor and INVISIBLE icons, which keep their layout
     * space.
     */
    private void selectTab(int n) {
        for (int i=0;i<5;i++) {
            if (n == i) {
                tabTexts[i].setTextColor(Color.parseColor(selectedColor));
                tabIcons[i].setVisibility(View.VISIBLE);
            } else {
                tabTexts[i].setTextColor(Color.parseColor(normalColor));
                tabIcons[i].setVisibility(View.INVISIBLE);
            }
        }
    }

}
